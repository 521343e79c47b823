/*
 * Turns a list of NetworkEvent records into plotting data: a running connection count for each
 * event and each event's time elapsed since the start of a chosen day. Events come from random
 * samples, from a given array, or from a log file parsed line by line with EventLine. Every
 * constructor then calls calculateElapsedTime. Panels fetch x pixels from getXPointsForWidth and y
 * pixels from getYPoints, and getYPoints also records the highest point that the max getters
 * report.
 */
package com.jallaria.manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class EventRefiner {
	public static boolean debug = false;
	
	NetworkEvent events[] = null;
	int yPoints[] = null;
	int xPoints[] = null;
	int maxXPoint;
	/**
	 * Holds the smallest y pixel seen across all getYPoints calls. It starts far below any panel
	 * and only decreases, and maxIndex follows it.
	 */
	int maxYPoint = 100000;
	int maxIndex;
	int year = 0;
	int month = 0;
	int day = 0;
	
	public EventRefiner(){
		int size = 10000;
		events = new NetworkEvent[size];
		long time = System.currentTimeMillis();
		for(int i=0; i<size; i++){
			double random = Math.random();
			String mode  = null;
			if(random<0.8) { // 80%
				mode = "0";
			}else
				mode = "1"; // 20%
			
			// Each step adds 0 to 19 ms. The same random value picks the mode, so mode 1 events
			// come with the larger gaps of 16 to 19 ms.
			time = time + (int)(random * 20); // 0 -> 20 ms 범위내 증가
			events[i] = new NetworkEvent(mode, time);
		}

		calculateElapsedTime();
	}
	public EventRefiner(NetworkEvent[] events){
		this.events = events;
		calculateElapsedTime();
	}
	/**
	 * 주어진 이벤트 로그 파일을
	 * 기반하여 다시 그래프 데이터를 만든다.
	 */
	public EventRefiner(int year, int month, int day, File file) throws IOException{
		if(debug){
			System.out.println("EventRefiner: file="+file);
		}
		
		this.year = year;
		this.month = month;
		this.day = day;
		Vector eventList = new Vector();
		
        BufferedReader in = new BufferedReader(new FileReader(file));
        String s = null;
        EventLine line = null;
        // Every line becomes one event in file order, and only mode and time are kept.
        while((s = in.readLine()) != null) {
        	line = new EventLine(s);
        	
            String mode = line.getMode();
            long time = line.getTime();

        	eventList.addElement(new NetworkEvent(mode, time));
        }
        in.close();
        
        int size = eventList.size();
        this.events = new NetworkEvent[size];

        for(int i=0; i<size; i++){
        	events[i] = (NetworkEvent)eventList.elementAt(i);
        }

		if(debug){
			System.out.println("EventRefiner: event size is "+size);
		}

		calculateElapsedTime();
	}

	public int[] getYPoints(int y_bottom, int multi){
		int list[] = new int[yPoints.length];
		for(int i=0; i<yPoints.length; i++){
			// Example: y_bottom 476, count 3 and multi 20 give 416. A smaller y is higher on
			// screen, so the minimum marks the peak count.
			list[i] = y_bottom - yPoints[i] * multi;
			if(list[i]<maxYPoint){
				maxYPoint = list[i];
				maxIndex = i;
			}
		}
		
		return list;
	}

	public int getMaxYPoint(){
		return maxYPoint;
	}
	
	public int getMaxCount(){
		if(getSize() == 0) return 0;
		// Relies on maxIndex set by getYPoints; before that call it is 0, the first event.
		NetworkEvent event = getNetworkEvent(maxIndex);
		return event.getNowCount();
	}
	
	public String getMaxDateString(){
		if(getSize() == 0) return "";
		NetworkEvent event = getNetworkEvent(maxIndex);
		long time = event.getTime(); 
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = format.format(new Date(time));
		return date;
	}
	
	public int getMaxIndex(){
		return maxIndex;
	}
	
	public int getMaxXPoint(){
		if(xPoints.length == 0) return 0;
		return xPoints[maxIndex];
	}
	
	/**
	 * 각 이벤트의 경과 시간을 24시간 대비 width 길이에 비례하여 x0 부터의 
	 * xPoint 로 계산하여 xPoints 에 저장 후 반환한다.
	 * @param x0
	 * @param width
	 * @return
	 */
	public int[] getXPointsForWidth(int x0, int width){
		// Computed only once: later calls return the cached array whatever x0 and width are.
		// Example: an event 12 hours after the start, with width 600, maps to x0 + 300.
		if(xPoints == null){
			// 24 hours
			long h24 = 24 * 60 * 60 * 1000;
			xPoints = new int[events.length];
			for(int i=0; i<events.length; i++){
				NetworkEvent event = events[i];
				long et = event.getElapsedTime();
				if(debug){
					System.out.println("EventRefiner: getXPointsForWidth: w="+width+", et="+et);
					System.out.println("EventRefiner: getXPointsForWidth: "+String.valueOf(et * width/h24));
				}
				xPoints[i] = x0+(int)(et * width/h24);
				if(debug){
					System.out.println("EventRefinder: getXPointsForWidth: events["+i+"] x="+xPoints[i]);
				}
			}
		}
		return xPoints;
	}
	/**
	 * 네트웍 이벤트 개수를 반환한다.
	 * @return
	 */
	public int getSize(){
		if(events == null) return 0;
		else
			return events.length;
	}
	
	/**
	 * 네트웍 이벤트를 반환한다.
	 * @return
	 */
	public NetworkEvent[] getNetworkEvents(){
		return events;
	}
	
	/**
	 * 주어진 인덱스의 이벤트를 반환
	 * @param index
	 * @return
	 */
	public NetworkEvent getNetworkEvent(int index){
		return events[index];
	}
	
	/**
	 * 이벤트의 경과 시간 계산
	 * 주어진 날짜의 시작 시각을 기준으로 해서 각 이벤트의 경과 시간을 계산하고
	 * 누적 연결 수를 yPoints 에 저장한다.
	 */
	void calculateElapsedTime(){
		if(events == null){ 
			System.out.println("EventRefiner: calculateElapsedTime: events is null");
			return;
		}
		TimeZone tz = TimeZone.getTimeZone("GMT");
		Calendar cal = new GregorianCalendar(tz, Locale.UK);

		// month is 1-based here, while Calendar months start at 0. Subtracting nine hours from GMT
		// midnight gives midnight in a zone nine hours ahead of GMT.
		cal.set(year, month-1, day, 0, 0, 0);
		if(debug){
			System.out.println("EventRefiner: calculateElapsedTime: start "+year+" "+month+" "+day);
		}
		// GMT 자정에서 9시간을 뺀 시각을 시작점으로 한다
        long start = cal.getTime().getTime()- 9*60*60*1000;
        if(debug){
        	System.out.println("EventRefiner: calculateElapsedTime: start="+start+" "+new Date(start));
        }
        
        long now = System.currentTimeMillis();
        if(debug){
        	System.out.println("EventRefiner: calculateElapsedTime: now="+now+" "+new Date(now));
        }
        int count = 0;
        yPoints = new int[events.length];
        for(int i=0; i<events.length; i++){
        	NetworkEvent event = events[i];

        	// The running count is handed to each event's countConnection, and its result becomes
        	// that event's y value, so the order of events matters.
        	count = event.countConnection(count);
        	yPoints[i] = count;
			long time = event.getTime();
        	if(debug && i<10){
        		System.out.println("EventRefiner: calculateElapsedTime: et="+new Date(time));
        	}
        	// Events before the start time get negative elapsed times.
        	long elapsedTime = time - start;
        	event.setElapsedTime(elapsedTime);
        }
	}
}
