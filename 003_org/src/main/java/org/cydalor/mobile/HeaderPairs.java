/*
 * Splits an HTTP header value at ';' into name=value pairs, held in a Properties map keyed by
 * lowercased, trimmed names, so lookups ignore case and surrounding spaces. A null header value
 * makes StringTokenizer throw NullPointerException.
 */
package org.cydalor.mobile;

import java.util.Properties;
import java.util.StringTokenizer;

/**
 * http header의 value에 ;과 = 형태의 pairs가 붙어 있을 경우
 * 내부로 하나씩 분리
 * <p/>
 * 
 */
public class HeaderPairs {
    private Properties p = new Properties();
    
    public HeaderPairs(String headerValue) {
        StringTokenizer st = new StringTokenizer(headerValue, ";");
        while(st.hasMoreElements()) {
            String token = st.nextToken();
            // Only the first '=' splits a token, so a value may itself contain '='. Tokens without
            // '=' are dropped: text/html; Charset = UTF-8 keeps only charset mapped to UTF-8. A
            // later duplicate name replaces an earlier one.
            int i = token.indexOf("=");
            if(i != -1) {
                String key = token.substring(0, i);
                String value = token.substring(i+1);
                if(key == null) {
                    continue;
                }
                
                String key2 = key.toLowerCase().trim();// case insensitive
                
                if(value != null) {
                    value = value.trim();
                }
                p.put(key2, value);
            }
        }
    }
    
    public int getSize() {
        return p.size();
    }
    
    public boolean hasPairs() {
        int size = p.size();
        if(size > 0) {
            return true;
        }
        else {
            return false;
        }
    }
    
    public String getValue(String key) {
        // A null key throws NullPointerException here and in hasKey.
        String key2 = key.toLowerCase().trim(); // case insensitive
        return p.getProperty(key2);
    }
    
    public boolean hasKey(String key) {
        String key2 = key.toLowerCase().trim(); // case insensitive
        return p.containsKey(key2);
    }
    
    public String toString() {
        return p.toString();
    }
}
