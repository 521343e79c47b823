/*
 * Base class for a page's content. Subclasses decide whether SQL is involved and produce the page
 * text. This class holds the shared state: a list of NextTo parameters, a list of Line objects, an
 * optional Memo and a telecom code. The telecom code decides which newline markup getPageNewLine
 * returns. getNextToQueryString turns the NextTo list into a URL query string, and getTextPart
 * cuts long text into fixed-size pieces.
 */
package com.jallaria.mobile.tree;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import org.cydalor.mobile.Memo;
import org.cydalor.mobile.MobileServerConfig;

public abstract class Content  {

    public static boolean debug = false;


    /**
     * Untyped list of NextTo entries that is cast on every read, so only NextTo objects may be
     * added.
     */
    ArrayList nextToList = new ArrayList();

    public boolean hasNextTo() {
        if (nextToList.size() > 0) {
            return true;
        }
        return false;
    }

    public int getNextToSize() {
        return nextToList.size();
    }

    /**
     * Builds a fresh typed array on each call, so changing the returned array does not change the
     * list.
     */
    public NextTo[] getNextToList() {
        int size = nextToList.size();
        NextTo[] list = new NextTo[size];
        for (int i = 0; i < size; i++) {
            list[i] = (NextTo) nextToList.get(i);
        }
        return list;
    }


    /**
     * Joins name=value pairs with &. Example: entries (word, a, "x y") and (prev, b, id), with
     * prevParams id=7, give a=x+y&b=7.
     */
    public String getNextToQueryString(Properties prevParams) {
        StringBuffer sb = new StringBuffer();
        int size = nextToList.size();
        for (int i = 0; i < size; i++) {
            NextTo nt = (NextTo) nextToList.get(i);
            nt.getFromDataSource(); //word,prev,sql
            String name = nt.getParameterName();
            String value = null;
            if (nt.isFromWord()) {
                value = nt.getValue();
            }
            else if (nt.isFromPrev()) {

                value = nt.getValue();
                // For a prev entry, the stored value is a key into prevParams, so prevParams must
                // be non-null. A missing key gives null, which becomes an empty value.
                value = prevParams.getProperty(value);

            }
            else  if (nt.isFromSql()) {
                value = nt.getValue();
            }
            else {
                System.out.println("Content: getNextToQueryString: unknown from dataSource. from=" + nt.getFromDataSource());
            }
            // Entries with an unknown source or no value still emit their pair, as name=.
            if (value == null) {
                value = "";
            }
            // The one-argument URLEncoder.encode uses the platform default charset.
            sb.append(name + "=" + URLEncoder.encode(value));
            if (i < size - 1) {
                sb.append("&");
            }
        }
        String s = sb.toString();
        if (debug) {
            System.out.println("Content: getNextToQueryString: qs=" + s);
        }
        return s;
    }


    ArrayList lines = new ArrayList();


    public Line[] getPresentaionLines() {
        int size = lines.size();
        Line[] list = new Line[size];
        for (int i = 0; i < size; i++) {
            list[i] = (Line) lines.get(i);
        }
        return list;
    }

    public int getLineCount() {
        return lines.size();
    }


    Memo memo = null;


    public Memo getMemo() {
        return memo;
    }


    public void setMemo(Memo memo) {
        this.memo = memo;
    }


    public abstract boolean hasSql();


    public abstract String getMobileString(MobileServerConfig serverConfig, Connection sqlConnection, Properties prevParams) throws SQLException;


    // 0: web, 1: SK Telecom, 2: KTF, 3: LG Telecom
    int telecom = 0;

    public void setTelecom(int telecom) {
        this.telecom = telecom;
    }

    public int getTelecom() {
        return telecom;
    }

    public boolean isSKTelecom() {
        if (telecom == 1) {
            return true;
        }
        return false;
    }

    public boolean isKTF() {
        if (telecom == 2) {
            return true;
        }
        return false;
    }

    public boolean isLGTelecom() {
        if (telecom == 3) {
            return true;
        }
        return false;
    }

    public boolean isWEB() {
        if (telecom == 0) {
            return true;
        }
        return false;
    }

    /**
     * Codes 1 and 3 get the self-closing break. Codes 0, 2 and any other code get the HTML form.
     */
    public String getPageNewLine() {
        if (isWEB() || isKTF()) {
            return "<br>";
        }
        else if (isSKTelecom() || isLGTelecom()) {
            return "<br/>";
        }
        return "<br>";
    }


    /**
     * Returns piece number index of s after cutting it into partSize-character pieces; partSize 0
     * returns s whole. Example: with length 10 and partSize 4, index 2 gives characters 8 to 10,
     * the end clamped from 12. Index 3 would start at 12, past the end, and substring throws.
     */
    public static String getTextPart(String s, int partSize, int index) {
        if (partSize == 0) {
            return s;
        }

        int start_index = partSize * index;

        int stop_index = partSize * index + partSize;

        if (stop_index >= s.length()) {
            stop_index = s.length();
        }
        String s2 = s.substring(start_index, stop_index);

        return s2;
    }

}
