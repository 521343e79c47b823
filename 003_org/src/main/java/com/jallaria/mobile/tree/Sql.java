/*
 * Turns SQL text containing <prev...> tags into a JDBC prepared statement. The constructor runs
 * parse, which replaces each tag from left to right with "?" and records its type and name in the
 * same order. execute then prepares realSql, binds each position from a Properties map by name and
 * returns the open ResultSet to the caller.
 */
package com.jallaria.mobile.tree;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

// ------------------------------------------
// SELECT * FROM item where item.name Like ?
// ------------------------------------------
// <prev.name>
// <prev.name>%
// <prev.string.name>%
public class Sql
{
    public static boolean debug = false;
    String originalSql = null;
    String realSql = null;

    /**
     * There is one PrevParamInfo per tag, in order of appearance, so element i binds JDBC
     * parameter i+1.
     */
    Vector prevParamInfos = new Vector();

    public Sql(String sql)
    {
        this.originalSql = sql;

        parse();
    }

    public String toString()
    {
        return originalSql;
    }

    public ResultSet execute(Connection jdbcConnection, Properties nameValues)
        throws SQLException
    {

        PreparedStatement stmt = jdbcConnection.prepareStatement(realSql);

        int size = getPrevParamInfoSize();
        PrevParamInfo[] infos = getPrevParamInfos();
        for(int i=0; i<size; i++)
        {
            PrevParamInfo info = infos[i];

            String type = info.getType();
            String name = info.getName();

            // A missing name gives null; setString binds that null, but Integer.parseInt(null)
            // throws NumberFormatException.
            String value = nameValues.getProperty(name);
            if(type.equals("java.lang.String"))
            {
                if(debug)
                {
                    System.out.println("Sql: execute: setString " + (i+1) + " " + value + " for sql=" + realSql);
                }

                stmt.setString(i+1, value);
            }
            else if(type.equals("int"))
            {
                if(debug)
                {
                    System.out.println("Sql: execute: setInt " + (i+1) + " " + value + " for sql=" + realSql);
                }

                // For example, <prev.int.count> with count=5 binds 5 at this position.
                stmt.setInt(i+1, Integer.parseInt(value));
            }
            else
            {
                // Types other than java.lang.String and int are only logged, and their position is
                // left unbound.
                System.out.println("Sql: execute: type unknown type=" + type);
            }
        }

        ResultSet rs = stmt.executeQuery();
        return rs;
    }

    /**
     * p is the dot inside "<prev." and p2 is the last dot before '>'. With one dot, the name is
     * the text after the 6-character prefix and the type is String. Otherwise the type is the text
     * between the first and last dots and the name is the text after the last dot. Example: "WHERE
     * no = <prev.int.no>" gives type "int", name "no" and realSql "WHERE no = ?"; <prev.a.b.c>
     * gives type "a.b" and name "c".
     */
    protected void parse()
    {
        String s = originalSql;
        int i = -1;
        int p = -1;
        int p2 = -1;
        int i2 = -1;
        // ---------------------------------------------------------
        // property in value
        // ---------------------------------------------------------
        // memo: This item for <prev.no> is <prev.int.no>.
        // memo: page title: <prev.title>.
        // Valid syntax:
        // ~ <prev.person.no>
        // ~ <prev.person.name>
        // ~ <prev.int.count>
        // ~ <prev.string.firstName>

        int index = 1;

        while(true)
        {
            i = s.indexOf("<prev.");
            if (i == -1)
            {
                realSql = s;
                return;
            }

            i2 = s.indexOf(">", i);
            if (i2 == -1)
            {
                // prefix only
                System.out.println("Sql: parse: closing '>' not found : " + s);
                // Any tags already replaced stay replaced, and the unclosed tag text is kept as it
                // is.
                realSql = s;
                return;
            }

            p = s.indexOf(".", i);
            p2 = s.lastIndexOf(".", i2);

            if((p == -1) || (p2 == -1))
            {
                System.out.println("Sql: parse: i2=" + i2 + ", p=" + p + ", p2=" + p2 + " for s=" + s);
            }

            String prevName = null;
            String paramType = null;
            if(p == p2)
            {
                // single parameter
                prevName = s.substring(i+6, i2);
                paramType = "java.lang.String";
            }
            else
            {
                // prev.string.count
                prevName = s.substring(p2+1, i2);

                if(debug)
                {
                    System.out.println("Sql: parse: p=" + p + ",p2=" + p2 + ", s=" + s);
                }
                paramType = s.substring(p+1, p2);

                // Only "string" and "s" are normalised; other type words such as "int" are kept as
                // they are and must match the names execute checks.
                if(paramType.equals("string") || paramType.equals("s"))
                {
                    paramType = "java.lang.String";
                }
            }

            if(debug)
            {
                System.out.println("Sql: parse: paramType=" + paramType + ", prevName=" + prevName);
            }

            PrevParamInfo param_info = new PrevParamInfo(paramType, prevName);
            prevParamInfos.add(param_info);

            // Each pass removes one "<prev." occurrence, so the next indexOf finds the next tag
            // and the loop ends.
            s = s.substring(0,i) + "?" + s.substring(i2+1);
        }
    }

    public String getOriginalSql()
    {
        return originalSql;
    }

    public String getRealSql()
    {
        return realSql;
    }

    public int getPrevParamInfoSize()
    {
        return prevParamInfos.size();
    }

    public boolean hasPrevParamInfos()
    {
        if(prevParamInfos.size() > 0) return true;

        return false;
    }

    public PrevParamInfo[] getPrevParamInfos()
    {
        int size = prevParamInfos.size();
        PrevParamInfo[] list = new PrevParamInfo[size];
        for(int i=0; i<size; i++)
        {
            list[i] = (PrevParamInfo)prevParamInfos.elementAt(i);
        }

        return list;
    }
}
