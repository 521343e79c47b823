/*
 * Builds a bit string in four parts: the first argument, its inverse, the second argument, then
 * its inverse. Only '0' and '1' characters are kept, and any other character is dropped. The
 * result goes in the inherited field s. Example: bin1 "10" and bin2 "1" give "10" + "01" + "1" +
 * "0" = "100110".
 */
package com.jallaria.remocon;

public class BinBar_BinBar_String extends BinString {
    public BinBar_BinBar_String(String bin1, String bin2) {
        StringBuffer sb = new StringBuffer();
        // 1. data1
        int size = bin1.length();
        for (int i = 0; i < size; i++) {
            char c = bin1.charAt(i);
            if (c == '0') {
                sb.append(c);
            } else if (c == '1') {
                sb.append(c);
            }
        }
        // 2. inverted data1
        for (int i = 0; i < size; i++) {
            char c = bin1.charAt(i);
            if (c == '0') {
                sb.append('1');
            } else if (c == '1') {
                sb.append('0');
            }
        }
        // 3. data2
        size = bin2.length();
        for (int i = 0; i < size; i++) {
            char c = bin2.charAt(i);
            if (c == '0') {
                sb.append(c);
            } else if (c == '1') {
                sb.append(c);
            }
        }
        // 4. inverted data2
        for (int i = 0; i < size; i++) {
            char c = bin2.charAt(i);
            if (c == '0') {
                sb.append('1');
            } else if (c == '1') {
                sb.append('0');
            }
        }
        s = sb.toString();
    }
}
