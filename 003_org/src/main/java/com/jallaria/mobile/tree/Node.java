/*
 * Abstract tree node that is also a MobilePage: each instance gets a sequential id from a static
 * counter, keeps a parent link, an ordered list of children, and an optional title, content, form
 * and image. The static id counter and root node are shared by every node, so searchNode only
 * works after setRootNode has been called. Lookups walk depth-first from a start node and compare
 * ids. Many methods here do nothing or return null or false, leaving subclasses to override them,
 * and memo calls are passed on to the Content object.
 */
package com.jallaria.mobile.tree;

import java.util.Vector;

import org.cydalor.mobile.CommandListener;
import org.cydalor.mobile.Form;
import org.cydalor.mobile.ImageMap;
import org.cydalor.mobile.Memo;
import org.cydalor.mobile.MobileImage;
import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.MobileResponse;
import org.cydalor.mobile.SimpleLink;
import org.cydalor.mobile.SimplePage;
import org.cydalor.mobile.Softkey;
import org.cydalor.mobile.Telephone;
import org.cydalor.mobile.Title;

public abstract class Node implements MobilePage
{
    /**
     * When true, the constructors and the parent and child mutators print trace lines to standard
     * output.
     */
    public static boolean debug = false;
    /**
     * Each constructor pre-increments this counter, so the first node gets id 1, the second id 2,
     * and so on.
     */
    protected static int nodeIdMaster = 0;
    int nodeId = 0;
    Node parent = null;
    /**
     * Children are held in append order in a raw Vector; getChildren copies them into a typed
     * array.
     */
    Vector children = new Vector();
    Content content = null;
    Title title = null;
    /**
     * -1 means no parent id has been recorded yet; only setParent and setParentNodeId change it.
     */
    private int parentNodeId = -1;
    /**
     * A single root shared by all nodes; searchNode starts its search from here.
     */
    static Node rootNode = null;
    /**
     * Off by default; this class only stores the flag and the size for other code to read.
     */
    boolean autoSplit = false;
    /** it will split string into segments after the autoSplitSize */
    int autoSplitSize = 200;
    private MobileImage mobileImage = null;

    Form form = null;

    public Node()
    {

        nodeId = ++nodeIdMaster;
        if(debug) System.out.println("Node(): nodeId=" + nodeId);
    }

    public Node(String title)
    {

        this.title = new Title(title);
        nodeId = ++nodeIdMaster;
        if(debug) System.out.println("Node(): nodeId=" + nodeId);
    }

    public Node(String title, Node parent)
    {

        this.title = new Title(title);
        nodeId = ++nodeIdMaster;
        // Only the parent link is set: parentNodeId stays -1 and the node is not added to the
        // parent's children, so the caller must also call appendChild on the parent.
        this.parent = parent;
        if(debug) System.out.println("Node(): nodeId=" + nodeId + ", parent=" + parent);
    }

    public Node findNode(int id)
    {
        return findNode(this, id);
    }

    public Content getContent()
    {

        return content;
    }

    public static Node searchNode(int id)
    {
        // getRootNode must already be non-null, because findNode reads the id of its start node
        // straight away.
        return findNode(getRootNode(), id);
    }

    /**
     * Pre-order depth-first search that checks the start node, then checks each child directly and
     * then recurses into it. Example: root 1 with children 2 and 3, where 2 has child 4; searching
     * for 4 fails at 1 and at 2, recurses into 2 and returns 4 before 3 is visited.
     */
    protected static Node findNode(Node start, int id)
    {
        Node result = null;

        if(start.getNodeId() == id)
        {
            return start;
        }

        if(start.hasChildren())
        {
            int size = start.getChildrenCount();
            Node[] list = start.getChildren();
            for(int i=0; i<size; i++)
            {
                Node node = list[i];
                if(node.getNodeId() == id)
                {
                    return node;
                }
                result = findNode(node, id);
                if((result != null) && (result.getNodeId() == id))
                {
                    return result;
                }
            }
        }
        // Reached only when nothing matched, so result is null here.
        return result;
    }

    public static int getTotalNodeSize()
    {
        // Equals the number of nodes constructed so far; removeChild and setNodeId never lower it.
        return nodeIdMaster;
    }

    public int getNodeId()
    {

        return nodeId;
    }

    public void setNodeId(int nodeId)
    {

        // The counter is not updated, so duplicate ids are possible, and findNode then returns the
        // first one in pre-order.
        this.nodeId = nodeId;
    }

    public void appendChild(Node child)
    {

        if(debug) System.out.println("Node: appendChild: parent=" + parent + ", child=" + child);
        // The child's parent link is not set here; setParent has to be called separately.
        children.addElement(child);
    }

    public void removeChild(Node child)
    {

        // Vector.remove(Object) removes the first element equal to child and does nothing if it is
        // absent.
        children.remove(child);
    }

    public int getChildrenCount()
    {

        return children.size();
    }

    public boolean isLeaf()
    {

        int size = children.size();
        if(size == 0)
        {
            return true;
        }

        return false;
    }

    public boolean hasChildren()
    {

        return !isLeaf();
    }

    public Node[] getChildren()
    {

        int size = children.size();
        Node[] list = new Node[size];
        for(int i=0; i<size; i++)
        {
            list[i] = (Node)children.elementAt(i);
        }

        return list;
    }

    public boolean isRoot()
    {
        // Being a root depends only on the parent link, not on the static rootNode.
        if(parent == null)
        {
            return true;
        }

        return false;
    }

    public boolean hasParent()
    {
        if(parent == null)
        {
            return false;
        }
        return true;
    }

    public Node getParent()
    {

        return parent;
    }

    public void setParent(Node parent)
    {

        if(debug) System.out.println("Node: setParent: parent=" + parent + " for node=" + this);
        this.parent = parent;
        // parent must be non-null, because its id is read immediately.
        parentNodeId = parent.getNodeId();
    }

    public void setParentNodeId(int parentNodeId)
    {

        if(debug) System.out.println("Node: setParentNodeId: parentNodeId=" + parentNodeId + " for node=" + this);
        this.parentNodeId = parentNodeId;
    }

    public int getParentNodeId()
    {

        return parentNodeId;
    }

    public void setTitle(String s)
    {
        setTitle(new Title(s));
    }

    public void setTitle(Title title)
    {
        this.title = title;
    }

    public Title getTitle()
    {
        return title;
    }

    public void setCommandListener(CommandListener listener)
    {
    }

    public void removeCommandListener()
    {
    }

    public boolean hasCommandListener()
    {
        return false;
    }

    public CommandListener getCommandListener()
    {
        return null;
    }
    
    public void addRemoteLink(RemoteLink remoteLink)
    {
    }

    public void addSimplePage(SimplePage simp)
    {
    }

    public void addSimpleLinkAtFirst(SimpleLink link)
    {
    }
    
    public void addImageMap(ImageMap map)
    {
    }

    public void addTelephone(Telephone phoneNumber)
    {
    }

    public Telephone getTelephone()
    {
        return null;
    }

    public boolean hasTelephone()
    {
        return false;
    }

    public void setSoftkey(Softkey softkey)
    {
    }

    public Memo getMemo()
    {
        if(content == null) return null;

        return content.getMemo();
    }

    public void setServletResponse(MobileResponse response)
    {
        // Always throws, whatever response is passed.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean hasForm()
    {
        if(form == null) return false;

        return true;
    }

    public void clear()
    {
    }

    public Form getForm()
    {
        return form;
    }

    public void addMemo(String memo)
    {
    }

    public void addMemo(Memo memo)
    {
    }

    /**
     * The argument is ignored, so form only changes through direct field access.
     */
    public void setForm(Form form)
    {
    }

    public static void setRootNode(Node root)
    {
        rootNode = root;
    }

    public static Node getRootNode()
    {
        return rootNode;
    }

    public static boolean hasRootNode()
    {
        if(rootNode == null) return false; 

        return true;
    }

    public void setMemo(String memo)
    {
        // Memo is implemented in Content
        setMemo(new Memo(memo));
    }

    /**
     * Without a Content object the memo is dropped silently.
     */
    public void setMemo(Memo memo)
    {
        // Memo is implemented in Content
        if(content != null)
        {
            content.setMemo(memo);
        }
    }

    public void addMobileImage(MobileImage mobileImage)
    {
        // Only one image is kept; each call replaces the previous one.
        this.mobileImage = mobileImage;
    }

    public MobileImage getMobileImage()
    {
        return mobileImage;
    }

    public boolean hasMobileImage()
    {

        if(mobileImage == null) return false;

        return true;
    }

    public boolean isAutoSplit()
    {
        return autoSplit;
    }

    public void setAutoSplit(boolean autoSplit)
    {
        this.autoSplit = autoSplit;
    }

    public int getAutoSplitSize()
    {
        return autoSplitSize;
    }

    public void setAutoSplitSize(int size)
    {
        this.autoSplitSize = size;
    }

}
