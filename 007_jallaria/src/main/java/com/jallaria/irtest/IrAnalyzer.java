/*
 * Decodes a raw list of integers captured from the serial line into a lead signal, a run of
 * decoded bytes and a trailing stop value, and renders them as text. The constructor keeps two
 * copies of the input: parse consumes one destructively, while the untouched one feeds toOldString
 * and getCopiedSignal. parse groups the remaining entries into mode/duration values, pairs them
 * into bits, then packs eight bits per IrByte. The other methods only read those results and rely
 * on the constructor having run parse.
 */
package com.jallaria.irtest;

import java.util.Vector;

public class IrAnalyzer
{

    /**
     * Working copy that parse strips and consumes; oldV keeps the input as received.
     */
    Vector v;
    Vector oldV;

    LeadSignal lead;
    Vector<IrByte> bytes = new Vector<IrByte>();
    Bid stopBid;

    /**
     * Cloning keeps the caller's list unchanged by parse and unaffected by values added to it
     * later.
     */
    public IrAnalyzer(Vector v)
    {
        this.v = (Vector) (v.clone());
        oldV = (Vector) (v.clone());
        parse();
    }

    public String toOldString()
    {
        String s = "";
        for (int i = 0; i < oldV.size(); i++)
        {
            s = s + oldV.elementAt(i).toString() + " ";
        }
        return s;
    }

    @Override
    public String toString()
    {
        String s = lead + " ";

        for (int i = 0; i < bytes.size(); i++)
        {
            IrByte irByte = bytes.elementAt(i);
            s = s + irByte.toString() + " ";
        }

        s = s + " stopBid=" + stopBid;
        return s;
    }

    /**
     * Yields only the durations, comma separated: after dropping the same two-entry prefix as
     * parse, it takes every odd-indexed entry, e.g. 0,12,1,5 gives "12,5"; the lead entries are
     * included.
     */
    public String getCopiedSignal()
    {
        Vector copy = (Vector) oldV.clone();
        int r = (Integer) copy.elementAt(0);
        if (r == 1)
        {
            copy.remove(0);
            copy.remove(0);
        }
        int count = copy.size() / 2;
        String s = "";

        for (int i = 0; i < count; i++)
        {
            r = (Integer) copy.elementAt(i * 2 + 1);
            s = s + r;
            if (i < count - 1)
            {
                s = s + ",";
            }
        }
        return s;
    }

    /**
     * Renders the decoded bytes as a Java array literal, e.g. bytes 1a and 80 give "byte[] data =
     * new byte[] {(byte)0x1a,(byte)0x80};".
     */
    public String getCommandSrc()
    {
        String s = "byte[] data = new byte[] {";
        for (int i = 0; i < bytes.size(); i++)
        {
            IrByte irByte = bytes.elementAt(i);
            s = s + "(byte)0x" + irByte.getHex();

            if (i < bytes.size() - 1)
            {
                s = s + ",";
            }
        }
        s = s + "};";
        return s;
    }

    void parse()
    {
        System.out.println("\r\n");
        // A first value of 1 marks a two-entry prefix that is dropped before the lead is read.
        int r = (Integer) v.elementAt(0);
        if (r == 1)
        {
            v.remove(0);
            v.remove(0);
        }

        // The lead takes the durations at indexes 1 and 3, the first two mode/duration entries,
        // which the loop below then removes.
        lead = new LeadSignal(((Integer) v.elementAt(1)).intValue(),
                ((Integer) v.elementAt(3)).intValue());
        for (int i = 0; i < 4; i++)
        {
            v.remove(0);
        }

        int size = v.size();

        System.out.println("size=" + size);

        Vector<Bid> bids = new Vector<Bid>();
        Vector<BitPair> bitPairs = new Vector<BitPair>();

        for (int i = 0; i < size; i++)
        {
            // Entries alternate mode then duration; for mode 0 or 1 the index also skips the
            // duration, but any other value is skipped alone, so the entry after it is read as a
            // mode.
            int value = ((Integer) v.elementAt(i)).intValue();
            if (value == 0)
            {
                int b1 = ((Integer) v.elementAt(++i)).intValue();
                Bid bid = new Bid(value, b1);
                bids.add(bid);
            }
            else
            {
                if (value == 1)
                {
                    int b1 = ((Integer) v.elementAt(++i)).intValue();
                    Bid bid = new Bid(value, b1);
                    bids.add(bid);
                }
                else
                {
                    System.out.print("unknown mode=" + value);
                }
            }
        }

        System.out.println("bids count = " + bids.size());
        int pairCount = bids.size() / 2;
        for (int i = 0; i < bids.size(); i++)
        {
            // Bids are paired in order; with an odd count the last bid becomes stopBid, e.g. 33
            // bids give 16 pairs plus a stop value, while an even count leaves stopBid null.
            if (i < bids.size() - 1)
            {
                BitPair bitPair = new BitPair(bids.elementAt(i), bids.
                        elementAt(i + 1));
                i++;
                bitPairs.add(bitPair);
            }
            else
            {
                stopBid = bids.elementAt(i);
            }
        }
        System.out.println("bitPairs count = " + bitPairs.size());
        // Integer division drops trailing pairs that do not fill a whole byte, e.g. 20 pairs give
        // 2 bytes and the last 4 pairs are ignored.
        int byteCount = bitPairs.size() / 8;

        for (int i = 0; i < byteCount; i++)
        {
            IrByte irByte = new IrByte();

            irByte.addBit(bitPairs.elementAt(i * 8));
            irByte.addBit(bitPairs.elementAt(i * 8 + 1));
            irByte.addBit(bitPairs.elementAt(i * 8 + 2));
            irByte.addBit(bitPairs.elementAt(i * 8 + 3));
            irByte.addBit(bitPairs.elementAt(i * 8 + 4));
            irByte.addBit(bitPairs.elementAt(i * 8 + 5));
            irByte.addBit(bitPairs.elementAt(i * 8 + 6));
            irByte.addBit(bitPairs.elementAt(i * 8 + 7));

            bytes.add(irByte);
        }
        System.out.println("IrBytes count = " + bytes.size());

    }
}
