/*
 * Maps integer carrier codes to a display name and to the HTTP content type to send.
 */
package org.cydalor.mobile;

import java.io.Serializable;

public class Telecom implements Serializable {
    public final static int WEB = 0;
    public final static int SKTelecom = 1;
    public final static int KTF = 2;
    public final static int LGTelecom = 3;
    public final static int KTPowerTel = 4;
    public final static int XHTML = 5;

    /**
     * Returns null for KTPowerTel, XHTML and any unknown code.
     */
    public static String getTelecomName (int telecom) {
        String name = null;
        if (telecom == SKTelecom)
            name = "SKTelecom";
        else if (telecom == KTF)
            name = "KTF";
        else if (telecom == LGTelecom)
            name = "LGTelecom";
        else if (telecom == WEB) {
            name = "WEB";
        }    
        return name;
    }

    /**
     * SKTelecom and LGTelecom get WML in euc-kr, KTF gets plain text/html and XHTML gets its XHTML
     * type; every other code, WEB included, falls back to text/html with euc-kr.
     */
    public static String getContentTypeForTelecom(int telecom) {
        String type = null;
        if (telecom == SKTelecom)
            type = "text/vnd.wap.wml;charset=euc-kr";
        else if (telecom == KTF)
            type = "text/html";
        else if (telecom == LGTelecom)
            type = "text/vnd.wap.wml;charset=euc-kr";
        else if (telecom == XHTML)
            type = "application/vnd.wap.xhtml+xml";
        else
            type = "text/html; charset=euc-kr";
        return type;
    }

    
}
