/*
 * Splits one day into 48 half-hour NetworkCountData bars and counts connection events into the bar
 * whose time range holds each event. Both constructors first compute startTime and then call
 * init() to build the bars before any count is touched. The no-argument constructor then sets
 * fixed sample counts, and the file constructor parses each log line as an EventLine. Callers then
 * read the total, the largest bar, or single bars by index or by time.
 */
package com.jallaria.manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class NetworkCountRefiner {
	/**
	 * Calendar day as the caller gives it; month counts from 1 here and is shifted to 0-based when
	 * set on the Calendar.
	 */
	int year;
	int month;
	int day;
	File file = null;
	
	/**
	 * Start of the day in epoch milliseconds: midnight GMT of the given date minus 9 hours
	 * (32,400,000 ms, which fits in int), which is midnight in a zone 9 hours ahead of GMT. Every
	 * bar's range is built from it.
	 */
	long startTime;
	public long getStartTime(){
		return startTime;
	}
	NetworkCountData[] data = null;

	public NetworkCountRefiner() { // for test
		year = 2005;
		month = 7;
		day = 5;
		TimeZone tz = TimeZone.getTimeZone("GMT");
		Calendar cal = new GregorianCalendar(tz, Locale.UK);
		cal.set(year, month - 1, day, 0, 0, 0);
		startTime = cal.getTime().getTime() - 9 * 60 * 60 * 1000; // 9 hours;

		init();

		// One fixed sample count per bar, with the largest at index 23 so getMaxCount returns
		// 1578. This needs init() to have run first, since data is null until then.
		data[0].setCount(30);
		data[1].setCount(26);
		data[2].setCount(15);
		data[3].setCount(10);
		data[4].setCount(5);
		data[5].setCount(0);
		data[6].setCount(0);
		data[7].setCount(0);
		data[8].setCount(0);
		data[9].setCount(0);
		data[10].setCount(4);
		data[11].setCount(6);
		data[12].setCount(11);
		data[13].setCount(18);
		data[14].setCount(26);
		data[15].setCount(29);
		data[16].setCount(57);
		data[17].setCount(122);
		data[18].setCount(237);
		data[19].setCount(356);

		data[20].setCount(679);
		data[21].setCount(1023);
		data[22].setCount(1204);
		data[23].setCount(1578); // test for max

		data[24].setCount(1150);
		data[25].setCount(1184);
		data[26].setCount(1145);
		data[27].setCount(1130);
		data[28].setCount(1100);
		data[29].setCount(1078);
		data[30].setCount(1023);
		data[31].setCount(976);
		data[32].setCount(953);

		data[33].setCount(912);
		data[34].setCount(874);
		data[35].setCount(860);
		data[36].setCount(920);
		data[37].setCount(1054);
		data[38].setCount(952);
		data[39].setCount(843);
		data[40].setCount(648);
		data[41].setCount(425);

		data[42].setCount(276);
		data[43].setCount(167);
		data[44].setCount(152);
		data[45].setCount(125);
		data[46].setCount(53);
		data[47].setCount(36);

	}

	public NetworkCountRefiner(int year, int month, int day, File file) throws IOException {
		this.year = year;
		this.month = month;
		this.day = day;
		this.file = file;

		TimeZone tz = TimeZone.getTimeZone("GMT");
		Calendar cal = new GregorianCalendar(tz, Locale.UK);
		// Calendar months count from 0, hence month - 1, so month 7 selects the seventh month.
		cal.set(year, month - 1, day, 0, 0, 0);
		startTime = cal.getTime().getTime() - 9 * 60 * 60 * 1000; // 9 hours

		init();

		Vector<EventLine> v = new Vector<EventLine>();
		BufferedReader in = new BufferedReader(new FileReader(file));

		String s = null;
		EventLine line = null;
		// Lines are read in file order, and only connect events are counted, each adding one to
		// its bar.
		while ((s = in.readLine()) != null) {
			line = new EventLine(s);
			if (line.isConnected()) {
				long time = line.getTime();
				NetworkCountData result = getNetworkCountDataOfTime(time);
				// An event that falls in no bar gives null and is dropped, after
				// getNetworkCountDataOfTime prints a message.
				if (result != null) {
					result.addCount();
				}
			}
		}

		in.close();
	}

	void init() {
		long bar_start_time = startTime;

		// 48 bars of 30 minutes cover 24 hours.
		data = new NetworkCountData[48]; // 24 hour --- 48 bars
		for (int i = 0; i < data.length; i++) {
			// The end offset is (i + 1) half-hours after startTime, so the first entry ends 30
			// minutes and the last 24 hours after it. The largest product, 86,400,000 ms, still
			// fits in int.
			long bar_end_time = bar_start_time + ((i + 1) * 30 * 60 * 1000); // 30 minutes.

			data[i] = new NetworkCountData(bar_start_time, bar_end_time);
		}
	}

	public int getDataLength() {
		return data.length;
	}

	public long getTotalCount() {
		long c = 0;
		for (int i = 0; i < data.length; i++) {
			NetworkCountData nc = data[i];
			long nc_count = nc.getCount();
			c += nc_count;
		}
		return c;
	}

	public long getMaxCount() {
		// Starting from 0 means the result is 0 when every bar is empty.
		long c = 0;
		for (int i = 0; i < data.length; i++) {
			NetworkCountData nc = data[i];
			long nc_count = nc.getCount();
			if (c < nc_count) {
				c = nc_count;
			}
		}
		return c;
	}

	/**
	 * index must be 0 to 47, or the array access throws ArrayIndexOutOfBoundsException.
	 */
	public NetworkCountData getNetworkCountData(int index) {
		return data[index];
	}

	/**
	 * Linear scan that returns the first bar in index order whose isInTime accepts the time, or
	 * null if none does.
	 */
	public NetworkCountData getNetworkCountDataOfTime(long time) {
		NetworkCountData result = null;
		for (int i = 0; i < data.length; i++) {
			NetworkCountData nc = data[i];
			if (nc.isInTime(time)) {
				result = nc;
				break;
			}
		}

		if (result == null) {
			System.out.println("NetworkCountRefiner: getNetworkCountDataOfTime: result is null for " + time);
		}

		return result;
	}
}
