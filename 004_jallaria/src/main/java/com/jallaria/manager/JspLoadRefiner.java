/*
 * Counts log events per path. The file constructor reads every line, parses it as an EventLine and
 * counts only lines reporting a disconnect, keyed by getPathinfo(). The other methods read that
 * table: the largest count, the number of paths, and JspLoadData snapshots sorted by
 * JspLoadDataComparator.
 */
package com.jallaria.manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JspLoadRefiner {

	public static boolean debug = false;
	private File file = null;
	/**
	 * Path string to Long count; one entry per distinct path.
	 */
	private Hashtable pair = new Hashtable();

public JspLoadRefiner(){
	System.out.println("JspLoadRefiner: for GUI design only");
}

/**
 * Throws IOException if the file cannot be opened or read; the whole file is consumed before the
 * reader is closed.
 */
public JspLoadRefiner(File file)throws IOException{
	this.file = file;

	Vector v = new Vector();
	BufferedReader in = new BufferedReader(new FileReader(file));
	String s = null;
	EventLine line = null;
	while((s=in.readLine())!=null){
		line = new EventLine(s);

		if(line.isDisconnected()){
			String pathinfo = line.getPathinfo();
			addCount(pathinfo);		
		}
	}	
	in.close();
}

public long getMaxCount(){
	
	// Returns 0 when no path has been counted.
	long max = 0;
	Collection col = pair.values();
	int size = col.size();
	Object[] list = col.toArray();
	for(int i=0;i<size;i++){
		long  value = ((Long)list[i]).longValue();
		if(max < value){
			max = value;
		}		
	}
	return max;
}
public int getDataLength(){

	return pair.size();
}
/**
 * Overwrites any existing count for the path.
 */
public void setCount(String jsp,long count){
	pair.put(jsp,new Long(count));
}
/**
 * Null paths are skipped; the first occurrence stores 1 and each later one adds 1, so three
 * disconnect lines for one path give 3.
 */
void addCount(String jsp){
	System.out.println("JspLoadRefiner: addCount: jsp="+jsp);

	if(jsp == null){
		System.out.println("JspLoadRefiner: addCount: jsp is null error");
		return;
	}
	
	if(pair.containsKey(jsp)){
		Long pre = (Long)pair.get(jsp);
		long pre_long  = pre.longValue();
		pair.put(jsp,new Long(pre_long+1));
	}
	else{
		pair.put(jsp,new Long(1));
	}
}
public Enumeration getKeys(){

	return pair.keys();
}
/**
 * The key must already be in the table.
 */
public long getValue(String key){

	Long value = (Long)pair.get(key);
	return value.longValue();
}
public JspLoadData[] getSortedJspLoadDatas(){

	Vector v = new Vector();
	for(Enumeration en = getKeys();en.hasMoreElements();){
		String jsp = (String)en.nextElement();
		long count = getValue(jsp);
		JspLoadData data = new JspLoadData(jsp,count);
		v.addElement(data);
	}	
	// Descending by count; JspLoadData objects are built fresh on each call.
	Collections.sort(v,new JspLoadDataComparator());
	int size = v.size();
	JspLoadData[] list = new JspLoadData[size];
	for(int i =0;i<size;i++){
		list[i] = (JspLoadData)v.elementAt(i);
	}
	return list;
}
	
}
