/*
 * Checks that a Form renders its fields, its command name and its added hidden parameters both as
 * HTML (mode 0) and as WML (mode 1), with the hidden values escaped.
 */
package org.cydalor.mobile;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Test;

public class FormTest
{
    @Test
    public void hiddenParametersAreWrittenIntoTheForm()
    {
        Form form = new Form("Search", new FormSubmit("Go", "/servlet/Find"));
        form.addFormParameter(new FormParameter("Word", "q"));
        form.setCommandName("find");
        Properties p = new Properties();
        p.setProperty("page", "a\"&b");
        form.addHiddenParameter(p);
        // The name set by setCommandName becomes a hidden parameter called command, ahead of those
        // taken from the Properties.
        assertArrayEquals(new String[] {"command", "page"}, form.getHiddenParameterNames());

        String web = form.getMobileString(0);
        assertTrue(web, web.startsWith("Search<br><form method=\"get\" action=\"/servlet/Find\" >Word:<input type=\"text\" name=\"q\" >"));
        // The quote and ampersand in the hidden value come out as &quot; and &amp;.
        assertTrue(web, web.contains("<input type=\"hidden\" name=\"command\" value=\"find\" ><input type=\"hidden\" name=\"page\" value=\"a&quot;&amp;b\" >"));

        String wml = form.getMobileString(1);
        assertTrue(wml, wml.contains("<go href=\"/servlet/HiddenServlet/"));
        // In WML the text field is read through the variable $(q), and every pair ends with an
        // escaped &, the last one included.
        assertTrue(wml, wml.contains("?q=$(q)&amp;command=find&amp;page=a&quot;&amp;b&amp;\" />"));
    }
}
