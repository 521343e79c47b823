/*
 * Holds a template string and replaces each <prev.KEY> tag with the value of KEY from a Properties
 * object. applyMap stores the result, and getMappedString returns that stored result or, before
 * any applyMap call, the original text. main is a standalone demonstration of String.replaceAll.
 */
package com.jallaria.mobile.tree;

import java.util.Enumeration;
import java.util.Properties;

public class PreparedText
{
    public static boolean debug = false;

    public static void main(String[] arg)
    {
        String s = "java and java";
        String s2 = s.replaceAll("java", "bean");

        System.out.println("s =" + s);
        System.out.println("s2=" + s2);
    }

    String originalString = null;
    String mappedString = null;

    public PreparedText(String originalString)
    {
        this.originalString = originalString;
    }

    public String getOriginalString()
    {
        return this.originalString;
    }

    public String getMappedString()
    {
        if(mappedString == null) return originalString;
        return mappedString;
    }

    public void applyMap(Properties nameValues)
    {
        mappedString = getMappedText(nameValues);
        if(debug)
        {
            System.out.println("PreparedText: applyMap: " + mappedString);
        }
    }

    public String getMappedText(Properties nameValues)
    {

        String new_str = originalString;
        for(Enumeration en = nameValues.keys();
            en.hasMoreElements();
           )
        {
             String key = (String)en.nextElement();
             String value = nameValues.getProperty(key);
             String tagname = "<prev." + key + ">";
             // This is a literal replacement of every occurrence, so "Hi <prev.name>" with
             // name=kim becomes "Hi kim"; tags that have no property stay as they are.
             new_str = new_str.replace(tagname, value);
        }
        return new_str;
    }
}
