/*
 * Turns a BinString into a byte sequence of pulse widths: an optional lead pair, one high/low pair
 * per bit, then a tail pair. Each constructor stores the widths in fields before calling parse,
 * which reads those fields. The two-frame constructor relies on this by swapping the lead widths
 * between its two parse calls. The bytes end up in data for getDataArray; if parse throws, the
 * exception is logged and data stays null.
 */
package com.jallaria.remocon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IrSignal {
    private int leadH;
    private int leadL;
    private int H_for_1_short;
    private int H_for_0_long;
    private int L_short;
    private int L_long;
    
    /**
     * One high width H serves both bit values, so bits differ only by their low width, and the
     * tail always takes the equal-high branch. Example: leadH 9, leadL 4, H 1, L_short 1, L_long 3
     * and bin "10" give 9,4,1,3,1,1,1,80.
     */
    public IrSignal(int leadH, int leadL, int H, int L_short, int L_long, BinString bin) {
        this.leadH = leadH;
        this.leadL = leadL;
        
        H_for_1_short = H;
        H_for_0_long = H;
        
        this.L_short = L_short;
        this.L_long = L_long;
        
        try {
            data = parse(bin);
        } catch (IOException ex) {
            Logger.getLogger(IrSignal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
        
    public IrSignal(int leadH, int leadL, int H, int L_short, int L_long, BinString bin, int leadH2, int leadL2, BinString bin2) {
        this.leadH = leadH;
        this.leadL = leadL;
        
        H_for_1_short = H;
        H_for_0_long = H;
        
        this.L_short = L_short;
        this.L_long = L_long;
        
        try {
            ByteArrayOutputStream frames = new ByteArrayOutputStream();
            frames.write(parse(bin));
            // The second frame uses its own lead widths, which are put back afterwards so any
            // later parse uses the first lead again.
            this.leadH = leadH2;
            this.leadL = leadL2;
            frames.write(parse(bin2));
            this.leadH = leadH;
            this.leadL = leadL;
            data = frames.toByteArray();
        } catch (IOException ex) {
            Logger.getLogger(IrSignal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public IrSignal(int H_short_as_1, int L_long_as_1, int H_long_as_0, int L_short_as_0, BinString bin) {
        // -1 in both lead fields makes parse skip the lead pair.
        leadH = -1;
        leadL = -1;
        
        H_for_1_short = H_short_as_1;
        L_long = L_long_as_1;
        
        H_for_0_long = H_long_as_0;
        L_short = L_short_as_0;
        
        try {
            data = parse(bin);
        } catch (IOException ex) {
            Logger.getLogger(IrSignal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public boolean isSameH_for_Samsung_Hauzen_Aircon() {
        return H_for_1_short == H_for_0_long;
    }
    
    private byte[] data;
    public byte[] getDataArray() {
        return data;
    }
    
    boolean isShortL_AtLastData_for_Shinil_Fan() {
        
        // lastDataL holds the low width of the last bit that parse wrote, so it matches L_short
        // after a final '0'; before any bit is written it is 0.
        if (lastDataL == L_short) {
            return true;
        }
        return false;
    }
    private int lastDataL = 0;
    
    byte[] parse(BinString binString) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (leadH != -1 && leadL != -1) {
            // lead signal
            out.write(leadH);
            out.write(leadL);
        }
        
        // data
        String bin = binString.getString();
        int s_size = bin.length();
        
        for (int i = 0; i < s_size; i++) {
            char c = bin.charAt(i);
            if (c == '1') {
                out.write(H_for_1_short);
                out.write(L_long);
                lastDataL = L_long;
            } else if (c == '0') {
                out.write(H_for_0_long);
                out.write(L_short);
                lastDataL = L_short;
            }
        }
        
        // tail signal
        if (isSameH_for_Samsung_Hauzen_Aircon()) {
            out.write(H_for_1_short);
            out.write(80);
        } else if (isShortL_AtLastData_for_Shinil_Fan()) {
            out.write(H_for_1_short);
            out.write(80);
        } else {
            out.write(H_for_0_long);
            out.write(70);
        }

        out.flush();
        out.close();
        
        byte[] buf =out.toByteArray();
        return buf;
    }
}
