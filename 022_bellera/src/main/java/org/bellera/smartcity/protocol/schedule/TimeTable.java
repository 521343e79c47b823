/*
 * Message that holds a schedule's TimeTableItem entries. addItem drops an item whose start and
 * duration are already present, so each time slot appears once. toString prints the count followed
 * by each item.
 */
package org.bellera.smartcity.protocol.schedule;

import java.io.Serializable;
import java.util.Vector;

import org.bellera.messagegrid.Message;

public class TimeTable extends Message implements Serializable{
	protected static final long serialVersionUID = 1L;
	private Vector<TimeTableItem> items=new Vector<TimeTableItem>();
	public TimeTable(){}
	public void addItem(TimeTableItem item){
		if (this.hasSameItemData(item)) return;
		items.add(item);
	}
	/**
	 * The static type TimeTableItem selects the overloaded equals, which ignores the id, so a
	 * 09:00 item lasting 90 minutes under a new id still counts as present.
	 */
	public boolean hasSameItemData(TimeTableItem item){
		int size=items.size();
		for(int i=0;i<size;i++){
			TimeTableItem vitem=items.elementAt(i);
			if (vitem.equals(item)) return true;
		}
		return false;
	}
	public void removeItem(TimeTableItem item){
		items.remove(item);
	}
	public void removeAllItems(){
		items.removeAllElements();
	}
	public int getTimeTableItemCount(){
		return items.size();
	}
	public TimeTableItem[] getTimeTableItems(){
		return items.toArray(new TimeTableItem[0]);
	}
	public String toString(){
		int size=items.size();
		String s="size="+size;
		for(int i=0;i<size;i++){
			TimeTableItem item=items.elementAt(i);
			s+=item.toString();
		}
		return s;
	}
}
