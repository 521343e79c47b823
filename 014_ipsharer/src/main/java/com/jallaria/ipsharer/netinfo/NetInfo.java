/*
 * Scrapes the router's LAN information page to list connected hosts. getIpMacMemoArray fetches the
 * page with Basic authentication and decodes it as MS949. It then takes the last table of class
 * menu_content_list_table and turns each data row into an IpMacMemo. getWirelessIpMacMemoArray
 * filters that list with isWireless. Each call makes a fresh HTTP request with the credentials
 * fixed at construction.
 */
package com.jallaria.ipsharer.netinfo;

import com.jallaria.ipsharer.Base64Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Vector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NetInfo {
    private String ip;
    private String id;
    private String password;

    public NetInfo(String ip, String id, String password) {
        this.ip=ip;
        this.id=id;
        this.password=password;
    }

    public IpMacMemo[] getWirelessIpMacMemoArray() throws Exception {
        IpMacMemo[] list = getIpMacMemoArray();
        // Passes null through when the table had no data rows; otherwise the result may be an
        // empty array.
        if (list==null) return null;
        Vector<IpMacMemo> v = new Vector<IpMacMemo>();

        for (IpMacMemo item : list) {
            if (item.isWireless()) {
                v.add(item);
            }
        }
        return v.toArray(new IpMacMemo[0]);
    }
    
    public IpMacMemo[] getIpMacMemoArray() throws Exception {
        String idpass = id + ":" + password;
        String auth = Base64Util.base64Encode(idpass.getBytes());

        URL u = new URL("http://" + ip + "//cgi-bin/timepro.cgi?tmenu=netconf&smenu=laninfo");
        URLConnection con = u.openConnection();
        // Both timeouts are 15 seconds, so an unresponsive router makes the call throw instead of
        // stalling the caller indefinitely.
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);

        HttpURLConnection hcon = (HttpURLConnection) con;
        hcon.setRequestMethod("GET");
        hcon.setRequestProperty("Authorization", "Basic " + auth);

        hcon.setRequestProperty("Connection", "close");
        hcon.setRequestProperty("Host", "192.168.1.1");

        // The whole body is buffered before decoding, so a multi-byte character is never split.
        InputStream in = hcon.getInputStream();
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            m.write(c);
        }
        m.flush();
        m.close();

        // Decoded as MS949, the Korean Windows code page; a different charset would garble the
        // memo text that isWireless tests.
        String s = new String(m.toByteArray(), "MS949");
        Document doc = Jsoup.parse(s);
        // Null when no matching table exists, in which case the next line throws
        // NullPointerException.
        Element row = getLastTable(doc);

        Vector<IpMacMemo> v = new Vector<IpMacMemo>();

        Iterator<Element> iterElem = row.getElementsByTag("tr").iterator();
        // Row index 0 is the header row and is skipped.
        for (int i = 0; iterElem.hasNext(); i++) {
            Element tr = iterElem.next();
            if (i == 0) { //헤더
                continue;
            }

            Iterator<Element> list = tr.getElementsByTag("td").iterator();

            String ipMemo = "";
            String mac = "";
            String memo = "";
            int j=0;
            while (list.hasNext()) {
                Element td=list.next();                
                String text=td.text();
                // Cells map by position: column 1 is the IP with its optional note, 2 the MAC, 3
                // the memo; column 0 and any later ones are ignored, and missing cells leave empty
                // strings.
                if (j == 1) {
                    ipMemo = text;                    
                }
                else if (j == 2) {
                    mac = text;
                }
                else if (j == 3) {
                    memo=text;
                }
                j++;
            }
            IpMacMemo ipMacMemo=new IpMacMemo(ipMemo, mac, memo);
            v.add(ipMacMemo);
        }

        // A table with only a header gives null rather than an empty array.
        if (v.size()==0) return null;

        return v.toArray(new IpMacMemo[0]);
    }

    private static Element getLastTable(Document doc) {
        // select returns matches in document order, so the loop keeps the last one, or null if
        // there are none.
        Elements rows = doc.select("table.menu_content_list_table");
        Element last = null;
        for (Element row : rows) {
            last = row;
        }
        return last;
    }
}
