/*
 * Adapts a MobilePage into a Linkage whose name is the page's title string. The nodes' getLinkages
 * build one of these per child.
 */
package com.jallaria.mobile.tree;

import org.cydalor.mobile.Linkage;
import org.cydalor.mobile.MobilePage;

public class FileLinkage implements Linkage {

    MobilePage linkedMobilePage = null;

    public FileLinkage(MobilePage linkedMobilePage) {
        this.linkedMobilePage = linkedMobilePage;
    }

    /**
     * Needs a non-null page that has a title, so check hasLinkedPage first.
     */
    public String getName() {
        return linkedMobilePage.getTitle().getTitleString();
    }

    public boolean hasLinkedPage() {
        if (linkedMobilePage == null) {
            return false;
        }
        else {
            return true;
        }
    }

    public MobilePage getLinkedMobilePage() {
        return linkedMobilePage;
    }

    public void setLinkedMobilePage(MobilePage linkedMobilePage) {
        this.linkedMobilePage = linkedMobilePage;
    }

}
