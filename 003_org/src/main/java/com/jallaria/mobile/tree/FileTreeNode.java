/*
 * Builds a flat page graph from one directory whose file names encode links as up-down.title.ext.
 * Built from a directory, the node becomes a context with id 0. It creates a FileTreeNode for each
 * regular file and reads each name's prefix into node and parent ids. It then links every node to
 * its parent by id and registers the node with id 1 as the shared root. Built from a file, the
 * node parses its content and takes its title from the middle part of the name. setPhoneInfo or
 * setTelecom picks the device code, and getPageString wraps the content's output in a WML card or
 * an HTML page to match.
 */
package com.jallaria.mobile.tree;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

import org.cydalor.mobile.Command;
import org.cydalor.mobile.Linkage;
import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.MobileServerConfig;
import org.cydalor.mobile.PhoneInfo;
import org.cydalor.mobile.SimpleLink;
import org.cydalor.mobile.Telecom;
import org.cydalor.mobile.Title;

public class FileTreeNode extends Node {

    Vector simpleLinks = new Vector();

    public void addSimpleLink(SimpleLink simpleLink) {
        simpleLinks.addElement(simpleLink);
    }

    public static boolean debug = false;
    File file = null;
    Command command = null;
    int telecom = 0;
    Connection jdbcConnection = null;
    String linkParam = null;
    boolean root = false;
    ArrayList nodes = new ArrayList();

    /**
     * True only for a node built from a directory.
     */
    boolean context = false;

    MobilePage rootPage = null;

    public MobilePage getRootPage() {
        return rootPage;
    }

    public boolean isContext() {
        return context;
    }

    public FileTreeNode(File file) {
        if (debug) System.out.println("FileTreeNode(): file=" + file);
        this.file = file;
        // makeFileTreeNodes skips subdirectories, so only the top-level directory becomes a
        // context.
        if (file.isDirectory()) {
            setNodeId(0);
            context = true;
            this.makeFileTreeNodes(file);
        }
        else {
            parse(file);
        }

        // file name : 1-2.title.txt
        String filename = file.getName();
        // Example: "1-2.title.txt" has a dash, its first dot at 3 and its last dot at 9, so the
        // title is "title". A name with only one dot, such as "1-2.txt", keeps whatever title the
        // node already has.
        int i = filename.indexOf("-");
        if (i != -1) { //has link info
            int j = filename.indexOf(".");
            if (j != -1 && filename.lastIndexOf(".") > j) {
                int z = filename.lastIndexOf(".");
                String name = filename.substring(j + 1, z);
                Title t = new Title(name);
                super.setTitle(t);
            }
        }
    }

    /**
     * The default context is the mpage directory relative to the working directory.
     */
    public FileTreeNode() {
        this(new File("mpage"));
    }

    protected void makeFileTreeNodes(File dir) {
        if (debug) System.out.println("FileTreeNode: makeFileTreeNodes: dir=" + dir);
        File list[] = dir.listFiles();
        int size = list.length;
        for (int i = 0; i < size; i++) {
            File f = list[i];
            if (f.isDirectory()) {
                // has no mobile web page that associated context directory, do nothing
            }
            else {
                if (debug) System.out.println("FileTreeNode: makeFileTreeNodes: file=" + f);
                // The node parses its own content and title here, before ids are assigned below.
                FileTreeNode node = new FileTreeNode(f);
                // file name : 1-2.title.txt
                String filename = f.getName();
                int index = filename.indexOf(".");
                if (index != -1) { //has link info
                    // The prefix before the first dot carries the ids, so "3-5.list.sql" gives
                    // parent 3 and node id 5.
                    String link_info = filename.substring(0, index);
                    // A 0- prefix marks this context as root and points rootPage at it, but
                    // rootPage is reassigned after linking.
                    if (link_info.startsWith("0-")) {
                        root = true;
                        this.rootPage = this;
                    }
                    int j = link_info.indexOf("-");
                    if (j != -1) {
                        String up_id = link_info.substring(0, j);
                        String down_id = link_info.substring(j + 1);
                        // setNodeId runs only after both parts parse. A non-numeric part is logged
                        // and leaves both ids at their defaults.
                        try {
                            int down = Integer.parseInt(down_id);
                            int up = Integer.parseInt(up_id);
                            node.setNodeId(down);
                            node.setParentNodeId(up);
                        }
                        catch (NumberFormatException e) {
                            System.out.println("FileTreeNode: makeFileTreeNodes: invalid link info for file=" + f);
                        }
                    }
                }
                // Every file joins nodes, even without link info, so it can still be found by id.
                nodes.add(node);
            }
        }//end for

        // Linking waits until all files are read, so a parent may come after its child in the
        // listing.
        linkNodes();

        // The node with id 1 becomes the root page, or null if there is none, and is registered as
        // the shared root node.
        rootPage = getFileTreeNode(1,  nodes);

        if (debug) System.out.println("FileTreeNode: makeFileTreeNodes: root node is " + rootPage);
        Node.setRootNode((Node) rootPage);
    }

    protected void linkNodes() {
        int size = nodes.size();
        if (debug) System.out.println("FileTreeNode: linkNodes: nodes size=" + size + " at node=" + this);
        for (int i = 0; i < size; i++) {
            FileTreeNode node = (FileTreeNode) nodes.get(i);
            if (debug) System.out.println("FileTreeNode: linkNodes: node info=" + node);
            int parent_node_id = node.getParentNodeId();
            // Parent ids -1 and 0 mean the node sits directly under the context and gets no parent
            // link.
            if (parent_node_id == -1 || parent_node_id == 0) {
                if (debug) System.out.println("FileTreeNode: linkNodes: parent is context for node=" + node);
                continue;
            }
            FileTreeNode parent_node = getFileTreeNode(parent_node_id, nodes);

            if (parent_node != null) {
                node.setParent(parent_node);
                parent_node.appendChild(node);
                if (debug) System.out.println("FileTreeNode: linkNodes: " + parent_node.getNodeId() + "-" + node.getNodeId());
            }
            else {
                // A parent id that matches no file is logged, and the node stays in nodes but
                // outside the tree.
                System.out.println("FileTreeNode: linkNodes: parent node(" + parent_node_id + ") is null for node=" + node);
            }

        }
    }

    /**
     * Linear search that returns the first match, so with duplicate ids the result depends on
     * listing order.
     */
    static FileTreeNode getFileTreeNode(int targetNodeId, ArrayList nodes) {
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            FileTreeNode node  = (FileTreeNode) nodes.get(i);
            int node_id = node.getNodeId();
            if (node_id == targetNodeId) {
                return node;
            }
        }
        return null;
    }

    public String toString() {
        return "parentid=" + getParentNodeId() + ",nid=" + getNodeId() + ", " + file.getAbsolutePath();
    }

    public boolean isRoot() {
        return root;
    }

    void parse(File f) {
        if (!f.exists()) {
            System.out.println("FileTreeNode: parse: file do not exist. file=" + f);
            return;
        }
        if (f.isFile()) {
            if (debug) System.out.println("FileTreeNode: parse: file=" + f);
            String filename = f.getName();
            if (filename.endsWith("txt")) {
                content = new TxtContent(f);
                if (debug) System.out.println("FileTreeNode: parse: TxtContent for nid=" + getSerial());
            }

            else if (filename.endsWith("sql")) {
                content = new SqlContent(this, f);
                if (debug) System.out.println("FileTreeNode: parse: SqlContent for nid=" + getSerial());
            }
            else {
                System.out.println("FileTreeNode: parse: unknown content type file=" + f);
            }
        }
    }

    public Linkage[] getLinkages() {
        int size = getChildrenCount();
        Linkage[] list = new Linkage[size];
        for (int i = 0; i < size; i++) {
            // The cast holds for children added by linkNodes, which are all FileTreeNode objects.
            list[i] = new FileLinkage(((FileTreeNode) children.elementAt(i)));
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
        // Maps the phone's flags to codes 1, 2 and 3, checked in that order, and to 0 when none is
        // set. setTelecom then passes the code on to the content.
        setTelecom(phoneInfo.isSKTelecom() ? 1 : phoneInfo.isKTF() ? 2 : phoneInfo.isLGTelecom() ? 3 : 0);
    }

    public Command getCommand() {
        return command;
    }

    public void setJdbcConnection(Connection con) {
        this.jdbcConnection = con;
    }

    public void setTelecom(int telecom) {
        this.telecom = telecom;
        if (content != null) {
            content.setTelecom(telecom);
        }
        else {
            System.out.println("FileTreeNode: setTelecom: content is null for nid=" + getSerial());
        }
    }

    public String getContentType() {
        return Telecom.getContentTypeForTelecom(telecom);
    }

    public boolean hasSql() {
        if (content == null) {
            System.out.println("FileTreeNode: hasSql: content is null for nid=" + getNodeId());
            return false;
        }
        return content.hasSql();
    }

    public String getPageString(MobileServerConfig serverConfig) {
        // Uses the connection stored by setJdbcConnection and no previous parameters.
        return getPageString(serverConfig, jdbcConnection, null);
    }

    public String getPageString(MobileServerConfig serverConfig, Connection sqlConnection, Properties prevParams) {
        System.out.println("FileTreeNode: getPageString: prevParams=" + prevParams);
        StringBuffer sb = new StringBuffer();
        String s = null;
        try {

            // Codes 1 and 3 both get a WML card: code 1 puts the title in the title attribute and
            // code 3 in the id attribute. Codes 0 and 2 get HTML with the title in the head.
            if (content.isSKTelecom()) {
                sb.append("<wml><card ");
                if (getTitle() != null) {
                    String t = getTitle().getTitleString();
                    if (t != null) {
                        sb.append("title=\"" + t + "\"");
                    }
                }
                else {
                    if (debug) System.out.println("FileTreeNode: getPageString: Title is null");
                }
                sb.append(">");
                s = content.getMobileString(serverConfig, sqlConnection, prevParams);
                sb.append(s);
                sb.append("</card></wml>");
            }
            else if (content.isLGTelecom()) {
                sb.append("<wml><card ");
                if (getTitle() != null) {
                    String t = getTitle().getTitleString();
                    if (t != null) {
                        sb.append("id=\"" + t + "\"");
                    }
                }
                else {
                    if (debug) System.out.println("FileTreeNode: getPageString: Title is null");
                }
                sb.append(">");
                s = content.getMobileString(serverConfig, sqlConnection, prevParams);
                sb.append(s);
                sb.append("</card></wml>");
            }
            else if (content.isKTF() || content.isWEB()) {
                sb.append("<html>");
                if (getTitle() != null) {
                    String t = getTitle().getTitleString();
                    if (t != null) {
                        sb.append("<head><title>" + t + "</title></head>");
                    }
                }
                else {
                    if (debug) System.out.println("FileTreeNode: getPageString: Title is null");
                }
                sb.append("<body>");
                s = content.getMobileString(serverConfig, sqlConnection, prevParams);
                sb.append(s);
                sb.append("</body>");
                sb.append("</html>");
            }
            else {
                // Any other code logs and returns an empty page.
                System.out.println("FileTreeNode: getPageString: unknown telecom=" + content.getTelecom());
            }

        }
        catch (Exception e) {
            // On failure, the output keeps the markup already appended, ends with the exception
            // text and has no closing tags. Content that was never set shows up here as a
            // NullPointerException.
            e.printStackTrace();
            s = e.toString();
            sb.append(s);
        }
        return sb.toString();
    }

    public void setSplitPageIndex(int pageIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
