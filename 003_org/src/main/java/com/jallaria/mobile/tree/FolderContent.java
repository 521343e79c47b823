/*
 * Renders a folder node as links to its children, one per child in child order, each pointing at
 * /mas with that child's node id. Only telecom code 0 is handled; any other code returns a message
 * naming the code.
 */
package com.jallaria.mobile.tree;

import java.io.File;
import java.sql.Connection;
import java.util.Properties;

import org.cydalor.mobile.MobileServerConfig;

public class FolderContent extends Content {

    public boolean debug = false;

    File folderFile = null;
    String[] subFileNames = null;
    File[] subFiles = null;
    Node node = null;

    /**
     * Keeps the directory listings given by its owner, but rendering reads the node's children
     * rather than these arrays.
     */
    public FolderContent(Node node, File folderFile, String[] subFileNames, File[] subFiles) {
        if (debug) {
            System.out.println("FolderContent(): nid=" + node.getNodeId());
        }
        this.node = node;
        this.folderFile = folderFile;
        this.subFileNames = subFileNames;
        this.subFiles = subFiles;
    }

    public boolean hasSql() {
        return false;
    }

    public String getMobileString(MobileServerConfig serverConfig, Connection jdbcConnection, Properties prevParams) {
        StringBuffer sb = new StringBuffer();
        int size = node.getChildrenCount();
        Node[] children = node.getChildren();
        // web only
        if (getTelecom() == 0) {
            sb.append("<html><body>");
            for (int i = 0; i < size; i++) {
                Node child = children[i];
                // Every child must have a title, or this throws NullPointerException.
                String name = child.getTitle().getTitleString();
                sb.append("<a href=/mas?nid=" + child.getNodeId() + ">");
                sb.append(name);
                sb.append("</a>");
                sb.append("<br>");
            }
            sb.append("</body></html>");
        }
        else {
            sb.append("unknown telecom type=" + getTelecom());
        }
        return sb.toString();
    }
}
