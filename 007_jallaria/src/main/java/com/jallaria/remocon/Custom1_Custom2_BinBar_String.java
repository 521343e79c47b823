/*
 * Concatenates custom1, custom2, data, and then data with each '0' and '1' swapped, keeping only
 * those two characters from every input. Example: custom1 "1", custom2 "0" and data "10" give "1"
 * + "0" + "10" + "01" = "101001". Only data is followed by its inverse; the first two parts are
 * copied as they are.
 */
package com.jallaria.remocon;

public class Custom1_Custom2_BinBar_String extends BinString {
    public Custom1_Custom2_BinBar_String(String custom1, String custom2, String data) {
        StringBuffer sb = new StringBuffer();
        int size = custom1.length();
        for (int i = 0; i < size; i++) {
            char c = custom1.charAt(i);
            if (c == '0') {
                sb.append(c);
            } else if (c == '1') {
                sb.append(c);
            }
        }

        size = custom2.length();
        for (int i = 0; i < size; i++) {
            char c = custom2.charAt(i);
            if (c == '0') {
                sb.append(c);
            } else if (c == '1') {
                sb.append(c);
            }
        }
        
        // data
        size = data.length();
        for (int i = 0; i < size; i++) {
            char c = data.charAt(i);
            if (c == '0') {
                sb.append(c);
            } else if (c == '1') {
                sb.append(c);
            }
        }
        // inverted data
        for (int i = 0; i < size; i++) {
            char c = data.charAt(i);
            if (c == '0') {
                sb.append('1');
            } else if (c == '1') {
                sb.append('0');
            }
        }
        s = sb.toString();
    }
}
