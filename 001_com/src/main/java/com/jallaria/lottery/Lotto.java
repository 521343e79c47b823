/*
 * Builds a 45-entry lottery of the strings "1" to "45" and draws six distinct numbers per call.
 * The same Lottery persists, so numbers from earlier calls are never drawn again.
 */
package com.jallaria.lottery;

public class Lotto {

    private Lottery lot = new Lottery();

    public Lotto() {
        for (int i = 0; i < 45; i++) {
            lot.addElement(String.valueOf(i+1));
        }
    }

    public String[] getStrings() {
        String[] list = new String[6];
        for (int i = 0; i < 6; i++) {
            list[i] = lot.getNewWinner();
        }

        return list;
    }

    public String getHumanString() {
        String[] list = getStrings();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 6; i ++) {
            String s = list[i];
            sb.append(s+" ");
        }

        String hs = sb.toString().trim();
        return hs;
    }
}
