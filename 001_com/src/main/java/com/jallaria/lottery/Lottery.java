/*
 * Draws strings at random from a list without returning one already drawn. Entries come from
 * addElement or from a text file, one trimmed line each. getNewWinner picks a random index, and if
 * that entry was drawn before, getOneWinner steps forward to the next undrawn one. Drawn strings
 * pile up in winners for the object's life, so once all are drawn getNewWinner records and returns
 * null.
 */
package com.jallaria.lottery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Implement random method to choose one string from vector with String.
 *
 */
public class Lottery {
    /**
     * Static, so turning it on makes every instance print the list size and drawn index.
     */
    public static boolean debug = false;

    private String       name   = null;
    private ArrayList list   = new ArrayList();
    /**
     * Holds each string already returned, compared with equals, so equal entries count as drawn
     * together.
     */
    private Vector       winners= new Vector();

    public Lottery() {
    }

    public Lottery(File list) {
        this(null, list);
    }

    public Lottery(String name, File list) {
        this.name = name;

        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(list));

            String s = null;
            // Blank lines become empty-string entries. A missing file or read error is printed,
            // and the lines read before it are kept.
            while ( (s = in.readLine()) != null) {
                s = s.trim();
                addElement(s);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (in != null ) {
                try {
                    in.close();
                }catch (Exception e2) {

                }
            }
        }

    }

    public Lottery(String item_class) {
        this.name = item_class;
    }

    public String getName() {
        return this.name;
    }

    public void addElement(String m) {
        this.list.add(m);
    }

    public int getSize() {
        return this.list.size();
    }

    public int getWinnerSize() {
        return this.winners.size();
    }

    public String getNewWinner() {
        String s = null;

        int size = this.list.size();
        if (size == 0) {
            return null;
        }

        // Math.random() is below 1, so the product truncates into 0..size-1; with 9 entries and
        // 0.5 the index is 4.
        int index = (int) (Math.random() * size);
        index = index % size;
        if (debug) System.out.println("Lottery: getNewWinner: size="+size + ", index="+index);
        s = (String) this.list.get(index);
        if (this.winners.contains(s)) {
            // already drawn: take the next one not yet drawn
            s = getOneWinner(size, index);
            this.winners.add(s);
        }else {
            this.winners.add(s);
        }

        return s;
    }

    /**
     * Steps circularly from index+1 for up to size entries, so with size 9 and index 8 it checks 0
     * through 8; it returns null when every entry is drawn.
     */
    private String getOneWinner(int size, int index) {
        int winner_index = index;
        String winner = null;
        for (int i = 0; i < size; i++) {
            winner_index++;
            winner_index = winner_index % size;
            String s = (String)this.list.get(winner_index);
            if (!this.winners.contains(s)) {
                winner = s;
                break;
            }
        }
        return winner;
    }

    /* Test main
     */
    public static void main(String args[]) {
        Lottery lot = new Lottery("test");
        lot.addElement("1");
        lot.addElement("2");
        lot.addElement("3");
        lot.addElement("4");
        lot.addElement("5");
        lot.addElement("6");
        lot.addElement("7");
        lot.addElement("8");
        lot.addElement("9");

        for (int i = 0; i < 30; i++) {
            System.out.print(lot.getNewWinner() + " ");
        }
    }
}
