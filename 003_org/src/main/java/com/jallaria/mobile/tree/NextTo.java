/*
 * Holds one query-string parameter for Content.getNextToQueryString: its name, a value and a
 * source tag. The tag decides whether the value is used as written or looked up in the previous
 * parameters.
 */
package com.jallaria.mobile.tree;

public class NextTo {

    public static boolean debug = false;

    String fromDataSource = null; //(word, sql, prev)
    String parameterName = null;
    String value = null;

    public NextTo(String fromDataSource, String parameterName, String value) {
        this.fromDataSource = fromDataSource;
        this.parameterName = parameterName;
        this.value = value;
        if (debug) System.out.println("NextTo(): " + this.toString());
    }

    public String toString() {
        return "fromDataSource=" + fromDataSource + ",parameterName=" + parameterName + ",value=" + value;
    }

    public String getFromDataSource() {
        return fromDataSource;
    }

    /**
     * The checks compare exactly and are case-sensitive. A null source tag throws
     * NullPointerException. A tag other than word, sql or prev makes all three checks false.
     */
    public boolean isFromSql() {
        if (fromDataSource.equals("sql")) {
            return true;
        }
        return false;
    }

    public boolean isFromPrev() {
        if (fromDataSource.equals("prev")) {
            return true;
        }
        return false;
    }

    public boolean isFromWord() {
        if (fromDataSource.equals("word")) {
            return true;
        }
        return false;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getValue() {
        return value;
    }

}
