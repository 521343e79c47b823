/*
 * Maps a keyword to two files: ./wincgate/76/<keyword>.wincgate, whose presence marks a shop
 * keyword, and ./usms/<keyword>.usms, which is read as a UsmsAddress to supply the id.
 */
package com.jallaria.uspaceutil;

import java.io.File;
import java.io.IOException;

import org.bellera.usmssender.UsmsAddress;

public class UshopInfo {

    File gate = null;
    String keyword = null;

    public UshopInfo(String keyword) {
        this.gate = new File("./wincgate/76/"+keyword+".wincgate");
        this.keyword = keyword;
    }

    public boolean isShopKeyword() {
        return gate.exists();
    }

    /** return the id of the ushop address of this keyword. */
    public String getId() throws IOException {
        UsmsAddress address = getUshopAddress();
        return address.getId();
    }

    public boolean hasId() {
        // Any exception from loading the address or reading its id counts as having no id.
        try {
             getId();
             return true;
        } catch(Exception e) {
            return false;
        }
    }

    public UsmsAddress getUshopAddress() throws IOException {
        File f = new File("./usms/"+keyword+".usms");
        UsmsAddress address = new UsmsAddress(f);
        return address;
    }
}
