/*
 * Holds one LAN host row: an IP with an optional parenthesised note, its MAC and a memo column.
 * The constructor splits the IP text into ip and memoOfIp. isWireless classifies the host by the
 * memo prefix.
 */
package com.jallaria.ipsharer.netinfo;

public class IpMacMemo {
    private String ip;
    private String memoOfIp;
    private String mac;
    private String memo;

    public IpMacMemo(String ip, String mac, String memo) {
        // For a.b.c.d(pc), ip becomes a.b.c.d and memoOfIp becomes pc; without "(" memoOfIp stays
        // null, and a "(" with no later ")" makes substring throw.
        int i=ip.indexOf("(");
        if ( i== -1) {
            this.ip=ip;
        }
        else {
            this.ip=ip.substring(0,i);
            int k=ip.indexOf(")");
            memoOfIp=ip.substring(i+1,k);
        }
        this.mac=mac;
        this.memo=memo;
    }

    public boolean isWireless () {
        if (this.memo==null) return false;
        // True only when memo begins with the fixed literal prefix; a null memo gives false.
        if (memo.startsWith("무선")) return true;
        return false;
    }

    public String getIp() {
        return ip;
    }

    public String getMemoOfIp() {
        return memoOfIp;
    }

    public boolean hasMemoOfIp() {
        if (memoOfIp==null || memoOfIp.equals("")) return false;
        else return true;
    }

    public String getMac() {
        return mac;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        String s="ip="+ip+", memoOfIp="+memoOfIp+", mac="+mac+", memo="+memo;
        return s;
    }
    
    
}
