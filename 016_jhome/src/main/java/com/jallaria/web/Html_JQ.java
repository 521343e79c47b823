/*
 * Keeps the item list, form and link building of Html and only changes the body layout. toString
 * from the parent still supplies the head and title around it.
 */
package com.jallaria.web;

import org.cydalor.mobile.SimpleLink;
import org.cydalor.mobile.Telecom;

/**
 * The page in jQuery Mobile markup: a header with the title, memos, and the links as a list view.
 */
public class Html_JQ extends Html {

    public Html_JQ(String title) {
        super(title);
    }

    /**
     * Every item, memo or link, becomes an li of one listview. The form follows the closed list
     * but stays inside the content div. The title appears here in the header and again in the
     * head.
     */
    protected String getBody() {
        StringBuffer sb = new StringBuffer();
        sb.append("<div data-role=\"page\">\n<div data-role=\"header\"><h1>" + title + "</h1></div>\n");
        sb.append("<div data-role=\"content\">\n<ul data-role=\"listview\">\n");
        for (Object item : items) {
            if (item instanceof SimpleLink) {
                SimpleLink link = (SimpleLink) item;
                sb.append("<li><a href=\"" + getLinkUrl(link) + "\">" + link.getName() + "</a></li>\n");
            } else {
                sb.append("<li>" + item + "</li>\n");
            }
        }
        sb.append("</ul>\n");
        if (form != null) {
            sb.append(form.getMobileString(Telecom.WEB));
        }
        sb.append("</div>\n</div>\n");
        return sb.toString();
    }
}
