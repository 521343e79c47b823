/*
 * Identifies one sign-on by client IP, creation timestamp and serial number, and converts it to
 * and from several text and byte forms. New items get the current time and a SecureRandom serial;
 * the encoding written by getNetworkDataBytes is what the byte-array constructor reads back.
 */
package com.jallaria.server.sso.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.StringTokenizer;

public class SsoItem {

    static long serialMaster = 0;
    private static final SecureRandom serialRandom = new SecureRandom();
    String clientIp = null;
    long serialNumber = 0;
    long timeStamp = 0;
    static final String SEPERATOR = "_";

    public SsoItem(String clientIp) {
        this.clientIp = clientIp;
        this.timeStamp = System.currentTimeMillis();
        // Masking with Long.MAX_VALUE clears the sign bit, so serials are never negative.
        this.serialNumber = serialRandom.nextLong() & Long.MAX_VALUE;
    }

    public void renewTimeStamp() {
        this.timeStamp = System.currentTimeMillis();
    }

    public SsoItem(String clientIp, long timeStamp, long serialNumber) {
        this.clientIp = clientIp;
        this.timeStamp = timeStamp;
        this.serialNumber = serialNumber;
    }

    /**
     * Tokens are read in threes as IP, timestamp, serial; with "_" as separator, "x_5000_42" gives
     * IP "x", timestamp 5000 and serial 42. Later triples overwrite earlier ones, and a token
     * count not divisible by three throws NoSuchElementException. A null string leaves every field
     * at its default.
     */
    public SsoItem(String clientIp_timeStamp_serialNumber, String separator) {
        if (clientIp_timeStamp_serialNumber == null) {
            return;
        }
        StringTokenizer tokens = new StringTokenizer(clientIp_timeStamp_serialNumber, separator);
        while (tokens.hasMoreElements()) {
            clientIp = tokens.nextToken();
            timeStamp = Long.parseLong(tokens.nextToken());
            serialNumber = Long.parseLong(tokens.nextToken());
        }
    }

    public String getSessionString() {

        // Order is IP, timestamp, serial, which the separator constructor parses back.
        return clientIp + SEPERATOR + timeStamp + SEPERATOR + serialNumber;
    }

    public boolean equals(SsoItem item) {
        if (clientIp.equals(item.getClientIp())
                && (serialNumber == item.getSerialNumber()
                && timeStamp == item.getTimeStamp())) {
            return true;
        }
        return false;
    }

    public String toString() {
        return "clientIp=" + clientIp
                + ",serialNumber=" + serialNumber
                + ",timestamp=" + timeStamp;
    }

    public String getClientIp() {
        return clientIp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public long getElapsedTime() {
        long elapsedTime = (System.currentTimeMillis() - timeStamp);
        return elapsedTime;
    }

    /**
     * @param maxWaitTime ミリ秒で指定
     */
    public boolean isExpired(long maxWaitTime) {
        long elapsedTime = getElapsedTime();
        // Expired only when strictly more time has passed: with maxWaitTime 1000, an elapsed 1000
        // is still valid.
        if (maxWaitTime < elapsedTime) {
            return true;
        }
        return false;
    }

    public String getSsoStarterTag() {
        // Field order here is IP, serial, timestamp, unlike getSessionString.
        String s = "/sso/"
                + clientIp + "_"
                + serialNumber + "_"
                + timeStamp + "-";
        return s;
    }

    /**
     * Each field is written as one length byte, then its bytes in the platform default charset, in
     * the order IP, serial, timestamp; a nine-character IP starts with the byte 09.
     */
    public byte[] getNetworkDataBytes() {
        byte[] buf = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            buf = clientIp.getBytes();
            out.write(buf.length);
            out.write(buf);

            buf = String.valueOf(serialNumber).getBytes();
            out.write(buf.length);
            out.write(buf);

            buf = String.valueOf(timeStamp).getBytes();
            out.write(buf.length);
            out.write(buf);
            out.flush();
            out.close();
            buf = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * Reads the three length-prefixed fields in the order getNetworkDataBytes writes them,
     * decoding with the same default charset.
     */
    public SsoItem(byte[] itemdata) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(itemdata);
        int i = in.read();
        byte[] buf = new byte[i];
        in.read(buf);
        this.clientIp = new String(buf);

        i = in.read();
        buf = new byte[i];
        in.read(buf);
        this.serialNumber = Long.parseLong(new String(buf));

        i = in.read();
        buf = new byte[i];
        in.read(buf);
        this.timeStamp = Long.parseLong(new String(buf));

        in.close();
    }
}
