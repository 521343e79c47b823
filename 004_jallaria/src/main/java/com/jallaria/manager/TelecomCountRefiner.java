/*
 * Counts disconnect events per telecom code from a log file, parsing each line as an EventLine and
 * keeping running totals in a Hashtable from code to Long. Lines that are not disconnects, or that
 * carry no telecom, are skipped. After construction, callers read the maximum, the total, single
 * counts, a list sorted by descending count, and each entry's share of the total. The no-argument
 * constructor leaves the table empty, so every aggregate is 0 and the sorted list is empty.
 */
package com.jallaria.manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TelecomCountRefiner {
	/**
	 * When true, addCount prints each code it counts.
	 */
	public static boolean debug = false;

	private Hashtable pair = new Hashtable();

	private File file = null;

    public TelecomCountRefiner() { // for test
    	System.out.println("TelecomCountRefiner: for GUI design test");
    }

	public TelecomCountRefiner(File file) throws IOException {
		this.file = file;

		System.out.println("TelecomCountRefiner: file=" + file);

		BufferedReader in = new BufferedReader(new FileReader(file));

		String s = null;
		EventLine line = null;
		while ((s = in.readLine()) != null) {
			line = new EventLine(s);
			if (line.isDisconnected()) {
				String telecom = line.getTelecom();
				if (telecom != null) {
					addCount(telecom);
				}
			}
		}

		in.close();
	}

	void addCount(String telecom) {
		if (telecom == null) {
			System.out.println("TelecomCountRefiner: addCount: telecom is null");
			return;
		}

		if (debug) {
			System.out.println("TelecomCountRefiner: addCount: telecom=" + telecom);
		}

		// The first time a code is seen it stores 1; each later time replaces the stored Long with
		// one more.
		if (pair.containsKey(telecom)) {
			Long pre = (Long) pair.get(telecom);
			long pre_long = pre.longValue();

			pair.put(telecom, new Long(pre_long + 1));
		} else {
			pair.put(telecom, new Long(1));
		}
	}

	public long getCountFor(String telecom) {
		Long counter = (Long) pair.get(telecom);
		long count = counter.longValue(); // can be exceptional

		return count;
	}

	/**
	 * These codes are the ones TelecomCountData.getTelecomName maps to display names, and each
	 * needs that code to have been counted.
	 */
	public long getWebCount() {
		return getCountFor("web");
	}

	public long getSKTelecomCount() {
		return getCountFor("skt");
	}

	public long getKTFCount() {
		return getCountFor("ktf");
	}

	public long getLGTelecomCount() {
		return getCountFor("lgt");
	}

	/**
	 * Number of distinct codes, which equals the length of the array from
	 * getSortedTelecomCountDatas.
	 */
	public int getDataLength() {
		return pair.size();
	}

	public long getMaxCount() {
		long max = 0;
	    for (Enumeration en = pair.keys(); en.hasMoreElements();) {
	    	String key = (String) en.nextElement();
	    	Long counter = (Long) pair.get(key);

			long count = counter.longValue();
			if (max < count) {
				max = count;
			}
	    }

	    return max;
	}

	public long getTotalCount() {
		long c = 0;
	    for (Enumeration en = pair.keys(); en.hasMoreElements();) {
	    	String key = (String) en.nextElement();
	    	Long counter = (Long) pair.get(key);

			long count = counter.longValue();
			c += count;
	    }

	    return c;
	}

	public Enumeration getKeys() {
	    return pair.keys();
	}

	/**
	 * Unlike getCountFor, a code with no entry raises IllegalArgumentException rather than failing
	 * on unboxing.
	 */
	public long getValue(String key) {
		Long value = (Long) pair.get(key);

		if (value == null) {
			throw new IllegalArgumentException("can not find telecom count for TELECOM " + key); 
		}

		return value.longValue();
	}

	public TelecomCountData[] getSortedTelecomCountDatas() {
		Vector v = new Vector();

	    Enumeration en = getKeys();
	    while (en.hasMoreElements()) {
	      String key = (String) en.nextElement();

	      long count = getValue(key);

	      TelecomCountData data = new TelecomCountData(key, count);
	      v.addElement(data);
	    }
	    
	    // Puts the largest count first. Hashtable order is unspecified, so entries with equal
	    // counts come out in no fixed order.
	    Collections.sort(v, new TelecomCountDataComparator());

	    TelecomCountData[] list = null;

	    int size = v.size();

	    list = new TelecomCountData[size];
	    for (int i = 0; i < size; i++) {
	      TelecomCountData data = (TelecomCountData) v.elementAt(i);
	      list[i] = data;
	    }

	    return list;
	}

	public double getPercent(TelecomCountData data) {
		long t = getTotalCount();
		long c = data.getCount();

		System.out.println("t=" + t + ", c=" + c);

		// The multiply and divide run in long arithmetic, so the fraction is dropped before
		// conversion: c = 1, t = 3 gives 33.0. If t is 0, the division throws ArithmeticException.
		double p = (c * 100) / t;
		return p;
	}
}
