/*
 * Collects page content and renders it as HTML. addMemo and addSimpleLink append to one list in
 * call order, and setForm keeps a single form. toString wraps getBody() in a UTF-8 head carrying
 * the title. Subclasses change the layout by overriding getBody() and reuse getLinkUrl for the
 * hrefs.
 */
package com.jallaria.web;

import java.util.Vector;

import org.cydalor.mobile.Form;
import org.cydalor.mobile.SimpleLink;
import org.cydalor.mobile.Telecom;

/**
 * A web page of memos and links (in the order added) and a form; toString() renders it.
 */
public class Html {

    protected String title = null;
    protected Vector<Object> items = new Vector<Object>();
    protected Form form = null;

    public Html(String title) {
        this.title = title;
    }

    public void addSimpleLink(SimpleLink link) {
        items.add(link);
    }

    public void addMemo(String memo) {
        items.add(memo);
    }

    public void setForm(Form form) {
        this.form = form;
    }

    /**
     * Adds the link's query after '?' or '&', depending on whether the URL already has a '?', then
     * writes every '&' as '&amp;' for the attribute; e.g. "a?x=1" with "y=2" becomes
     * "a?x=1&amp;y=2".
     */
    protected String getLinkUrl(SimpleLink link) {
        String url = link.getLinkUrl();
        String query = link.getQueryString();
        if (query != null) {
            url = url + (url.indexOf('?') == -1 ? "?" : "&") + query;
        }
        return url.replace("&", "&amp;");
    }

    protected String getBody() {
        StringBuffer sb = new StringBuffer();
        for (Object item : items) {
            if (item instanceof SimpleLink) {
                SimpleLink link = (SimpleLink) item;
                sb.append("<a href=\"" + getLinkUrl(link) + "\">" + link.getName() + "</a><br/>\n");
            } else {
                // Memos are appended as given, so any markup in them stays live.
                sb.append(item + "<br/>\n");
            }
        }
        if (form != null) {
            sb.append(form.getMobileString(Telecom.WEB));
        }
        return sb.toString();
    }

    public String toString() {
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>"
                + "<title>" + title + "</title></head>\n<body>\n" + getBody() + "</body></html>\n";
    }
}
