/*
 * Row node that reports whether any element in its subtree has text.
 */
package com.jallaria.htmlparser;

public class Tr extends Element
{
	
	public static boolean debug = true;
	
	public Tr(Element parent, String name)
	{
		super(parent,name);
	}
	
	public boolean hasUsableChild()
	{
		return hasUsableChild(this);
	}
	
	/**
	 * Depth first, returning true at the first node, itself included, whose getText is non-null
	 * and non-empty; every visited node is printed.
	 */
	private boolean hasUsableChild(Element e)
	{
		System.out.println("Tr: hasUsableChild: name="+e.getName() + " text="+e.getText());
		
		if(e.getText()==null || e.getText().equals(""))
		{
		}
		else
		{
			if(debug) System.out.println("Tr: hasUsableChild: " + e.getText());
			return true;
		}
		
		int size = e.size();
		Element[] list = e.getChildren();
		for(int i=0;i<size;i++)
		{
			Element ne = list[i];
			if(hasUsableChild(ne))
				return true;
		}
		
		return false;
	}
	
}
