/*
 * Builds a mutable tree node for parsed HTML: each node keeps its tag name, its parent, its child
 * nodes and a separate list of text runs, plus an id set by the parser. Text comes from the node's
 * own runs or, for a few inline tags, is gathered from its children; the trace methods and
 * getElement walk the tree depth first from the node they are called on.
 */
package com.jallaria.htmlparser;

import java.util.Vector;

public class Element
{	
	private Vector children = new Vector();
	/**
	 * Holds the text runs found between tags, which the parser adds as TextElement objects, not
	 * tag attributes; getAttributeText skips any entry that is not a TextElement.
	 */
	private Vector attributes = new Vector();
	private String name = null;
	private Element parent = null;
	/**
	 * Stays -1 until setElementId is called, so toString shows id=-1 for nodes built outside the
	 * parser.
	 */
	private int elementId = -1;

	public Element(Element parent,String name)
	{
		this.parent = parent;
		this.name = name;
	}
	
	public Element(String name)
	{
		this.name = name;
	}
	
	public Element getParent()
	{
		return parent;
	}
	
	public void addAttribute(Element e)
	{
		attributes.add(e);
	}
	
	public boolean hasAttributes()
	{
		int size = attributes.size();
		if(size > 0 )
			return true;
		return false;
	}
	
	public String getAttributeText()
	{
		int size = attributes.size();
		if(size==0)
			return "";
		
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<size;i++)
		{
			Object obj = attributes.elementAt(i);
			if(obj instanceof TextElement)
			{
				TextElement te = (TextElement)obj;
				sb.append(te.getText());
			}
		}
		
		return sb.toString();
	}
	
	public boolean isTextGroup()
	{
		if(name==null)
			return false;
		if(name.equals("strong") || name.equals("text") || name.equals("font") )
			return true;
		return false;
	}
	
	/**
	 * The node's own text wins; only when it is empty do strong, font and a concatenate their
	 * children's text, e.g. <a><strong>Hi</strong></a> gives "Hi" from the child. Any other tag
	 * with no text of its own returns null.
	 */
	public String getText()
	{
		String s = getAttributeText();
		if(s!=null && !s.equals(""))
			return s;
		
		if(name.equals("strong") || name.equals("font") || name.equals("a") )
		{
			int size = children.size();
			StringBuffer sb =  new StringBuffer();
			for(int i=0;i<size;i++)
			{
				Element e = (Element)children.elementAt(i);
				sb.append(e.getText());
			}
			return sb.toString();
		}
		return null;
	}
	
	public void setElementId(int id)
	{
		this.elementId = id;
	}
	
	public int getElementId()
	{
		return elementId;
	}
	
	public boolean hasParent()
	{
		return(parent!=null);
	}
	
	public String getName()
	{
		return name;
	}
	
	public void addElement(Element e)
	{
		children.add(e);
	}
	
	public boolean hasChildren()
	{
		return(!children.isEmpty());
	}
	
	public boolean isEmpty()
	{
		return children.isEmpty();
	}
	
	public int size()
	{
		return children.size();
	}
	
	public String toString()
	{
		String s = name+" id="+elementId+" size="+children.size();
		if(hasAttributes())
			s+=(" "+getAttributeText());
		return s;
	}
	
	public void printTextTrace()
	{
		printTextTrace(0);
	}
	
	/**
	 * A text-group node prints its text on one line and its subtree is not visited; other nodes
	 * print their summary and recurse, two spaces deeper per level.
	 */
	private void printTextTrace(int indent)
	{
		for(int i=0;i<indent;i++)
			System.out.print("  ");
		
		if(isTextGroup())
		{
			System.out.println(getText());
		}
		else
		{
			System.out.println(toString());
		
			int size = children.size();
			for(int i=0;i<size;i++)
			{
				Element e = (Element)children.elementAt(i);
				e.printTextTrace(indent+1);
			}
			
		}
	}
	
	public void printTrace()
	{
		printTrace(0);
	}
	
	private void printTrace(int indent)
	{
		for(int i=0;i<indent;i++)
			System.out.print("  ");
		
		System.out.println(toString());
		
		int size = children.size();
		for(int i=0;i<size;i++)
		{
			Element e = (Element)children.elementAt(i);
			e.printTrace(indent+1);
		}
	}
	
	public Element[] getChildren()
	{
		int size = children.size();
		Element[] list = new Element[size];
		for(int i=0;i<size;i++)
		{
			Element e = (Element)children.elementAt(i);
			list[i] = e;
		}
		
		return list;
	}
	
	/**
	 * Preorder search: this node first, then each child subtree in order, returning the first
	 * match, or null if no node in the subtree has the id.
	 */
	public Element getElement(int id)
	{
		if(this.elementId == id)
			return this;
		
		int size = children.size();
		for(int i=0;i<size;i++)
		{
			Element e = (Element)children.elementAt(i);
			Element rs = e.getElement(id);
			if(rs!=null)
				return rs;
		}
		
		return null;
	}
	
}
