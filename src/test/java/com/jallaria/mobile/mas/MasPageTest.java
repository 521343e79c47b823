/*
 * Builds the same two-page tree for five request profiles, told apart by the User-Agent, cookie
 * and x-up-subno headers, and checks the markup chosen for each. render asserts the shared parts:
 * the memo, the child's title, and a link carrying the child's serial as pid. It returns the page
 * so each case can check its own format: HTML for a desktop browser, XHTML Mobile when the cookie
 * carries BROWSER_TYPE, WML cards, HTML for a KUN agent, and WML select options when x-up-subno is
 * present.
 */
package com.jallaria.mobile.mas;

import static org.junit.Assert.*;

import org.cydalor.mobile.Parameters;
import org.cydalor.mobile.PhoneInfo;
import org.junit.Test;

import com.jallaria.uservletgate.server.JallariaPhoneInfo;

public class MasPageTest
{
    // renders root page with a memo and a menu to a child page, as ResponseUtilOutputStream does (setPhoneInfo(PhoneInfo) then toString)
    private String render(String ua, String cookie, String subno)
    {
        Parameters req = new Parameters();
        req.setServletPath("/index.jsp");
        req.setHeader("User-Agent", ua);
        if (cookie != null) req.setCookieHeader(cookie);
        if (subno != null) req.setHeader("x-up-subno", subno);
        MasPage root = new MasPage("Home");
        root.addMemo("Welcome");
        MasPage child = new MasPage("News");
        root.addMenuPage(child);
        PhoneInfo pi = new JallariaPhoneInfo(req);
        root.setPhoneInfo(pi);
        String page = root.toString();
        assertTrue(page, page.contains("Welcome"));
        // The trailing & shows that further parameters follow pid.
        assertTrue(page, page.contains("/mobilegate/mobilegate.jsp?pid=" + child.getSerial() + "&"));
        assertTrue(page, page.contains("News"));
        return page;
    }

    @Test(timeout = 10000)
    public void rendersPageAndChildLinkForEachPhone()
    {
        String web = render("Mozilla/5.0 Firefox/115.0", null, null);
        assertTrue(web, web.startsWith("<html><head><title>Home</title>") && web.contains("<a href=/mobilegate/"));

        // The two requests differ only by BROWSER_TYPE in the cookie, which switches the output
        // from WML to XHTML.
        String xhtml = render("SKT11SSH-100S240320 MSMB", "MIN=1234567;CARRIER=011;BROWSER_TYPE=25", null);
        assertTrue(xhtml, xhtml.contains("XHTML Mobile 1.0") && xhtml.contains("<br/>"));

        String skt = render("SKT11SSH-100S240320 MSMB", "MIN=1234567;CARRIER=011", null);
        assertTrue(skt, skt.contains("<wml><card title=\"Home\">") && skt.contains("<go href=\"/mobilegate/"));

        String ktf = render("Mozilla/1.22 (compatible; KUN/2.1.2; 240*320)", null, null);
        assertTrue(ktf, ktf.startsWith("<html><head><title>Home</title></head><body>") && !ktf.contains("<wml>"));

        String lgt = render("MobileExplorer UP.Browser/4.1", null, "AU12345_ezweb");
        assertTrue(lgt, lgt.contains("<wml><card>") && lgt.contains("<option onpick=\"/mobilegate/") && lgt.contains("</option></select>"));
    }
}
