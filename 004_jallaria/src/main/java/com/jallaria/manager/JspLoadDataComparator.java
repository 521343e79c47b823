/*
 * Orders JspLoadData by count with the highest first, so a sort puts the largest counts at the
 * front; equal counts compare as 0.
 */
package com.jallaria.manager;

import java.util.Comparator;

public class JspLoadDataComparator implements Comparator {
	public JspLoadDataComparator() {
		super();
	}
	public int compare(Object o1, Object o2) {
		JspLoadData data1 = (JspLoadData)o1;
		JspLoadData data2 = (JspLoadData)o2;

		long c1 = data1.getCount();
		long c2 = data2.getCount();
		
		// sort in descending order
		if(c1 > c2)
			return -1;
		if(c1 == c2)
			return 0;
		return 1;
		
	}
}
