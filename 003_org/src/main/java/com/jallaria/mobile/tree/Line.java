/*
 * Wraps one raw text line and gives views of it: one with angle brackets escaped for HTML, and
 * ones with placeholders filled in. Tags of the form <prev.key> take values from the previous
 * parameters, and tags of the form <sql.key> take values from the sql properties.
 * getAllMappedString runs the prev pass first and then the sql pass.
 */
package com.jallaria.mobile.tree;

import java.util.Enumeration;
import java.util.Properties;

public abstract class Line {

    public static boolean debug = false;

    String line = null;

    public Line(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }

    public String getConvertedLine() {
        // Only < and > are escaped. Both are plain characters in these regular expressions.
        String s = line.replaceAll("<", "&lt;");
        s = s.replaceAll(">", "&gt;");
        return s;
    }

    public String toString() {
        return line;
    }



    /**
     * Every occurrence of each tag is replaced literally. Example: "Hi <prev.name>" with name=abc
     * gives "Hi abc". A null prev returns the line unchanged.
     */
    public String getPrevMappedString(Properties prev) {
        String s = line;
        if (prev != null) {
            Enumeration en = prev.keys();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                String value = prev.getProperty(key);
                String tag_key = "<prev." + key + ">";
                s = s.replace(tag_key, value);
            }
        }
        if (debug) System.out.println("Line: getPrevMappedString: line=" + line + ",s=" + s + ",prev=" + prev);
        return s;
    }

    /**
     * Unlike the prev variant, p must be non-null.
     */
    public String getSqlMappedString(Properties p) {
        String s = line;
        Enumeration en = p.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            String value = p.getProperty(key);
            String tag_key = "<sql." + key + ">";
            s = s.replace(tag_key, value);
        }
        if (debug) System.out.println("Line: getSqlMappedString: line=" + line + ",s=" + s + ",p=" + p);
        return s;
    }

    protected static String getSqlMappedStringForString(String s, Properties p) {
        String old = s;
        Enumeration en = p.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            String value = p.getProperty(key);
            String tag_key = "<sql." + key + ">";
            s = s.replace(tag_key, value);
        }
        if (debug) System.out.println("Line: getSqlMappedStringForString: s=" + old + ",s2=" + s + ",p=" + p);
        return s;
    }

    /**
     * Because the prev pass runs first, a prev value that itself contains a <sql.key> tag is
     * filled in by the sql pass.
     */
    public String getAllMappedString(Properties params, Properties sqlProp) {
        String s = getPrevMappedString(params);
        s = getSqlMappedStringForString(s, sqlProp);
        if (debug) System.out.println("Line: getAllMappedString: line=" + line + ",prev=" + params + ",sqlprop=" + sqlProp);
        return s;
    }

}
