/*
 * Mirrors a directory tree as a tree of nodes, and each constructor parses its File at once. A
 * .txt file gets a TxtContent and a .sql file gets an SqlContent. A directory gets a FolderContent
 * plus one child node per entry, built recursively. setTelecom forwards the device code to the
 * content, and getPageString hands rendering to that content. Several setters required by the node
 * contract throw UnsupportedOperationException here and must not be called.
 */
package com.jallaria.mobile.tree;

import java.io.File;
import java.sql.Connection;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

import org.cydalor.mobile.Command;
import org.cydalor.mobile.Linkage;
import org.cydalor.mobile.MobileServerConfig;
import org.cydalor.mobile.PhoneInfo;
import org.cydalor.mobile.SimpleLink;
import org.cydalor.mobile.Telecom;

public class FileFolderNode extends Node  {

    public static boolean debug = false;

    Vector simpleLinks = new Vector();

    public void addSimpleLink(SimpleLink simpleLink) {
        simpleLinks.addElement(simpleLink);
    }

    File file = null;

    Command command = null;

    int telecom = 0;

    String linkParam = null;

    public FileFolderNode(String title, File file) {
        super(title);
        if (debug) System.out.println("FileNode(): nid=" + getNodeId() + ", file=" + file);
        this.file = file;
        parse(file);
    }

    /**
     * The default root reads the mpage directory relative to the process working directory.
     */
    public FileFolderNode () {
        this("root", new File("mpage"));
    }

    public FileFolderNode(String title, FileFolderNode parent, File file) {
        super(title, parent);
        if (debug) System.out.println("FileNode(): nid=" + getNodeId() + ", child=" + file);
        this.file = file;
        parse(file);
    }

    public String toString() {
        return "nid=" + getNodeId() + ", " + file.getAbsolutePath();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    /**
     * A missing file or an unrecognised suffix leaves content unset. hasSql then returns false and
     * setTelecom only logs. The suffix test has no dot, so any name ending in txt or sql matches.
     */
    void parse(File f) {
        if (!f.exists()) {
            System.out.println("FileNode: parse: file do not exist. file=" + f);
            return;
        }
        if (f.isFile()) {
            String filename = f.getName();
            if (filename.endsWith("txt")) {
                content = new TxtContent(f);
                if (debug) System.out.println("FileNode: parse: TxtContent for nid=" + getSerial());
            }

            else if (filename.endsWith("sql")) {
                content = new SqlContent(this, f);
                if (debug) System.out.println("FileNode: parse: SqlContent for nid=" + getSerial());
            }
            else {
                System.out.println("FileNode: parse: unknown content type file=" + f);
            }
        }
        else if (f.isDirectory()) {
            // Names and files come from two separate listings, and list[i] is taken as the name of
            // files[i], so the two must line up index by index.
            String list[] = f.list();
            File files[] = f.listFiles();
            content = new FolderContent(this, f, list, files);
            for (int i = 0; i < files.length; i++) {
                String sname = list[i];
                //skip conf and bak files...
                if (sname.endsWith("conf") || sname.endsWith("bak")) {
                    continue;
                }


                String node_name = list[i];
                // Only a real .sql or .txt extension is stripped for the title, so "news.txt"
                // becomes "news".
                if (node_name.endsWith(".sql") || node_name.endsWith(".txt")) {
                    node_name = node_name.substring(0, node_name.length() - 4);
                }
                // The recursive constructor parses each child before it is appended, so whole
                // subtrees are built depth-first.
                FileFolderNode node = new FileFolderNode(node_name, this, files[i]);
                appendChild(node);
            }
        }
    }

    public Linkage[] getLinkages() {
        int size = getChildrenCount();
        Linkage[] list = new Linkage[size];
        for (int i = 0; i < size; i++) {
            // The cast holds because parse appends only FileFolderNode children.
            list[i] = new FileLinkage(((FileFolderNode) children.elementAt(i)));
        }
        return list;
    }

    public void setLinkParam(String linkParam) {
        this.linkParam = linkParam;
    }

    public String getLinkParam() {
        return linkParam;
    }

    public int getSerial() {
        return getNodeId();
    }


    public void setRequestParameters(Properties requestParameters) {
    }

    public void setServletResponse(HttpServletResponse response) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setDescription(String description) {
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public boolean hasCommand() {
        if (command != null) {
            return true;
        }
        return false;
    }

    public void setPhoneInfo(PhoneInfo phoneInfo) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Command getCommand() {
        return command;
    }

    public void setJdbcConnection(Connection con) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Call this before rendering, because the content's output depends on this code.
     */
    public void setTelecom(int telecom) {
        this.telecom = telecom;
        if (content != null) {
            content.setTelecom(telecom);
        }
        else {
            System.out.println("FileNode: setTelecom: content is null for nid=" + getSerial());
        }
    }

    public String getContentType() {
        return Telecom.getContentTypeForTelecom(telecom);
    }

    public boolean hasSql() {
        if (content == null) {
            return false;
        }
        return content.hasSql();
    }


    public String getPageString(MobileServerConfig serverConfig) {
        return getPageString(serverConfig, null, null);
    }

    /**
     * Any exception is printed, and its text is returned as the page instead of being thrown. This
     * includes a NullPointerException when content was never set. sqlConnection and prevParams
     * pass straight through to the content.
     */
    public String getPageString(MobileServerConfig serverConfig, Connection sqlConnection, Properties prevParams) {
        String s = null;
        try {
            s = content.getMobileString(serverConfig, sqlConnection, prevParams);
        }
        catch (Exception e) {
            e.printStackTrace();
            s = e.toString();
        }
        return s;
    }

    public void setSplitPageIndex(int pageIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
