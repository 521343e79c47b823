/*
 * Table node carrying a number assigned after parsing, able to pick out the rows that hold text.
 */
package com.jallaria.htmlparser;

import java.util.Vector;

public class TableElement extends Element
{
	
	int tableId = -1;
	
	public TableElement(Element parent, String name)
	{
		super(parent,name);
	}
	
	public void setTableId(int tableId)
	{
		this.tableId = tableId;
	}
	
	public int getTableId()
	{
		return tableId;
	}
	
	public boolean hasTableId()
	{
		if(tableId==-1)
			return false;
		return true;
	}
	
	public String toString()
	{
		String s = super.toString();
		return s + " tid="+tableId;
	}

	/**
	 * Only direct tr children are checked, so rows under tbody or any other wrapper are not
	 * returned; order follows the document.
	 */
	public Tr[] getUsableTrList()
	{
		int size = size();
		Element[] list = getChildren();
		Vector usable = new Vector();
		for(int i=0;i<size;i++)
		{
			Element e = list[i];
			if(e instanceof Tr)
			{
				Tr tr = (Tr)e;
				if(tr.hasUsableChild())
				{
					usable.add(tr);
				}
			}
		}
		
		Tr[] tr_list = new Tr[usable.size()];
		for(int i=0;i<usable.size();i++)
		{
			tr_list[i] = (Tr)usable.elementAt(i);
		}
		
		return tr_list;
	}
}
