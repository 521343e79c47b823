/*
 * Orders TelecomCountData by count, largest first: counts 5 and 9 give 1, placing 9 ahead, and
 * equal counts give 0.
 */
package com.jallaria.manager;

import java.util.Comparator;

public class TelecomCountDataComparator implements Comparator {
	public TelecomCountDataComparator() {}

	public int compare(Object o1, Object o2) {
		TelecomCountData data1 = (TelecomCountData) o1;
		TelecomCountData data2 = (TelecomCountData) o2;
		
		long c1 = data1.getCount();
		long c2 = data2.getCount();
		
		if (c1 > c2) {
			return -1;
		} else if (c1 == c2) {
			return 0;
		} else {
			return 1;
		}
	}
}
