/*
 * Models a named link out of one designer page that may point at another page. The select flag
 * marks the link as the one being dragged out. setLinkedPage always clears that flag, then ignores
 * a target equal to the owning page, which leaves the previous target in place.
 */
package com.jallaria.mobile.designer;

import java.io.Serializable;

public class Link implements Serializable {
    static final long serialVersionUID = -6976243145290418644L;
    String name = null;
    boolean select = false;
    MobilePageInDesign linkedPage = null;

    MobilePageInDesign page = null;
    public Link(MobilePageInDesign page, String name) {
        this.page = page;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String toString() {
        return name;
    }

    public void setStartingLink(boolean select) {
        this.select = select;
    }

    public boolean isSelected() {
        return this.select;
    }

    public void setLinkedPage(MobilePageInDesign page) {
        this.setStartingLink(false);

        // cannot link to its own page
        if (page == this.page) {
            return;
        }

        this.linkedPage = page;
    }

    public MobilePageInDesign getLinkedPage() {
        return this.linkedPage;
    }

    public boolean hasLinkedPage() {
        if (this.linkedPage == null) {
            return false;
        }
        return true;
    }

}
