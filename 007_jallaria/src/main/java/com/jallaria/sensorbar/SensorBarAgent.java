/*
 * Connects a sensor bar on a serial port to listener callbacks and sends it text commands. After
 * start opens the port, run reads bytes into newline-terminated lines and hands each line to
 * lineReceived. lineReceived splits a $key=value#checksum line and routes it: monitor lines pass
 * their two leading values to the shared SensorRefiner, brightness lines become bright and light
 * events, and LED and temperature replies become their own events. Most outbound commands are
 * framed as $body#, then a checksum from RemoconCommander, then CRLF, and are written to the
 * stream from getOutputStream. Each fire method walks its Vector of listeners in registration
 * order, on the thread that delivered the line.
 */
package com.jallaria.sensorbar;

import com.jallaria.remocon.RemoconCommander;
import com.jallaria.sensorbar.serial.OneLineListener;
import com.jallaria.sensorbar.test.CdSMonitoringListener;
import com.jallaria.serialport.SerialConfigPanel;
import com.jallaria.serialport.SerialPortAgent;
import com.jallaria.thermometer.SensorBarTemperatureCalc;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.bellera.configservice.ConfigService;
import org.bellera.remocon.Remocon;
import org.bellera.sensorbar.BrightEvent;
import org.bellera.sensorbar.BrightListener;
import org.bellera.sensorbar.LedStatusEvent;
import org.bellera.sensorbar.LedStatusListener;
import org.bellera.sensorbar.LightEvent;
import org.bellera.sensorbar.LightListener;
import org.bellera.sensorbar.RangeEvent;
import org.bellera.sensorbar.RangeListener;
import org.bellera.sensorbar.SensorBar;
import org.bellera.sensorbar.SensorBarListener;
import org.bellera.sensorbar.TemperatureEvent;
import org.bellera.sensorbar.TemperatureListener;
import org.bellera.serialport.SerialPortService;

public class SensorBarAgent implements 
		OneLineListener, SensorBar {

	protected static final long serialVersionUID = 1L;
	
	public static boolean debug = false;
	
	/**
	 * Gets the first two values of every monitor line and owns the SensorBarListener list;
	 * setValidTime and the SensorBarListener add and remove calls forward to it.
	 */
	private SensorRefiner refiner = new SensorRefiner();
	
	private SerialPortService serial = new SerialPortAgent();

	private Vector<DistancePair> v=new Vector<DistancePair>();

	private Vector<BrightListener> cdsListeners=new Vector<BrightListener>();
	private Vector<RangeListener> irListeners=new Vector<RangeListener>();
	private Vector<CdSMonitoringListener> cdsMonitoringListeners=new Vector<CdSMonitoringListener>();
	private Vector<LedStatusListener> ledStatusListeners=new Vector<LedStatusListener>();
	private Vector<TemperatureListener> temperatureListeners=new Vector<TemperatureListener>();
	private Vector<LightListener> lightListeners=new Vector<LightListener>();
	
	private InputStream in;
	private OutputStream out;
	
	/**
	 * Holds the values parsed from the latest $0: monitor line. It is null until such a line
	 * arrives, and again after reset, which is what hasMonitorVector reports.
	 */
	private Vector<String> monitorVector=null;
	
	public boolean hasMonitorVector(){
		return monitorVector!=null;
	}
	
	private RemoconCommander remoconCommander=null;
	
	public void start(String portName) throws Exception {
		// Uses 115200 bps, the same rate getConfigPanel presets.
		start(portName, 115200);
	}
	
	/**
	 * Opens the port, builds the RemoconCommander over the port's own streams and registers this
	 * agent for its lines. run reads from in, so it depends on this overload having been called
	 * first.
	 */
	public void start(String portName, int bps) throws Exception {
		serial.open(portName, bps);
		in = serial.getInputStream();
		out = serial.getOutputStream();
		remoconCommander=new RemoconCommander(serial.getSerialPort(),in,out);
		remoconCommander.setOneLineListener(this);
	}

	/**
	 * Replaces out with the given stream, so every later command goes there instead of the serial
	 * port; in is left as it was.
	 */
	public void start(OutputStream out) {
		
		this.out=out;
		
		remoconCommander=new RemoconCommander(serial.getSerialPort(),in,out);
		remoconCommander.setOneLineListener(this);
	}

	public Remocon getRemocon(){
		return remoconCommander;
	}
	
	public Vector<String> getMonitorVector(){
		return monitorVector;
	}
	
	public void setConfigService(ConfigService configService){
		serial.setConfigService(configService);
	}
	
	public void addTemperatureListener(TemperatureListener listener){
		temperatureListeners.add(listener);
	}

	public void removeTemperatureListener(TemperatureListener listener){
		temperatureListeners.remove(listener);
	}

	public void addLedStatusListener(LedStatusListener listener){
		ledStatusListeners.add(listener);
	}

	public void removeLedStatusListener(LedStatusListener listener){
		ledStatusListeners.remove(listener);
	}

	public void addCdSMonitoringListener(CdSMonitoringListener listener){
		cdsMonitoringListeners.add(listener);
	}

	public void addBrightListener(BrightListener listener){
		cdsListeners.add(listener);
	}

	public void removeBrightListener(BrightListener listener){
		cdsListeners.remove(listener);
	}

	public void addRangeListener(RangeListener listener){
		irListeners.add(listener);
	}
	
	/**
	 * Forwarded to the refiner, which passes it to SensorBarEvent.isValidTime when pairing A and B
	 * on-events into move events.
	 */
	public void setValidTime(long ms){
		refiner.setValidTime(ms);
	}

	public long getValidTime(){
		return refiner.getValidTime();
	}

	public void addSensorBarListener(SensorBarListener listener){
		refiner.addSensorBarListener(listener);
	}
	
	public void removeSensorBarListener(SensorBarListener listener){
		refiner.removeSensorBarListener(listener);
	}

	public void addLightListener(LightListener listener){
		this.lightListeners.add(listener);
	}

	public void removeLightListener(LightListener listener){
		this.lightListeners.remove(listener);
	}

	private void fireTemperatureEvent(String sensorValue){

		// A non-numeric value throws NumberFormatException here, which lineReceived catches and
		// logs, so no event is sent.
		double d=Double.valueOf(sensorValue);
		// Turns the raw reading into a resistance before SensorBarTemperatureCalc sees it; for
		// example a reading of 1023 gives 7.6725E06/1023 - 7500 = 0.
		double r=7.6725E06/d - 7500.0;
		
		SensorBarTemperatureCalc calc=new SensorBarTemperatureCalc();
		double temp=calc.getTempC(r);
		
		//reduce offset
		temp=temp-1.7;
		
		//keep at most two decimal places
		String s=String.valueOf(temp);
		// Truncates rather than rounds, by cutting the decimal string two digits after the point:
		// 23.4567 becomes "23.45" and then 23.45, while 23.4 is left as it is.
		int index=s.indexOf(".");
		if (index!=-1){
			int length=s.length();
			int subcount=length-(index+1);
			if (subcount>2){
				String s2=s.substring(0, index+3);
				temp=Double.valueOf(s2);
			}
		}
		
		// The event carries both the raw string and the corrected Celsius value.
		TemperatureEvent event=new TemperatureEvent(this,sensorValue,temp);
		int size=temperatureListeners.size();
		for (int i=0;i<size;i++){
			TemperatureListener listener= temperatureListeners.elementAt(i);
			listener.temperatureValue(event);
		}
	}

	private void fireLedStatusEvent(String status){
		LedStatusEvent event=new LedStatusEvent(this,status);
		int size=ledStatusListeners.size();
		for (int i=0;i<size;i++){
			LedStatusListener listener= ledStatusListeners.elementAt(i);
			listener.ledStatus(event);
		}
	}

	/**
	 * Minimum gap between light events. Both directions share the one timestamp, so an off change
	 * within 1000 ms of an on event is dropped too.
	 */
	private long turnedOnOffSkipInterval=1000;
	private long lastTurnedOnOffTime=0;
	
	/**
	 * Fires turnedOn only when more than turnedOnOffSkipInterval has passed since the last on or
	 * off event, then restarts that interval; delta is not read here.
	 */
	private void fireTurnedOnEvent(float delta){
		
		long now=System.currentTimeMillis();
		long gap=now-lastTurnedOnOffTime;
		if (gap>turnedOnOffSkipInterval){
			LightEvent event=new LightEvent(this,true);
			int size=lightListeners.size();
			for (int i=0;i<size;i++){
				LightListener listener= lightListeners.elementAt(i);
				listener.turnedOn(event);
			}
			this.lastTurnedOnOffTime=now;
		}
	}
	
	private void fireTurnedOffEvent(float delta){
		long now=System.currentTimeMillis();
		long gap=now-lastTurnedOnOffTime;
		if (gap>turnedOnOffSkipInterval){
			LightEvent event=new LightEvent(this,false);
			int size=lightListeners.size();
			for (int i=0;i<size;i++){
				LightListener listener= lightListeners.elementAt(i);
				listener.turnedOff(event);
			}
			this.lastTurnedOnOffTime=now;
		}
	}
	
	/**
	 * Always notifies brightUp with direction code 1. Only a change of more than 20, of either
	 * sign, also triggers the rate-limited turnedOn event, so a delta of 25 does and a delta of 15
	 * does not.
	 */
	private void fireUpBrightEvent(boolean isPrimaryAPosition, float c, float delta,float oldAvg){
		BrightEvent event=new BrightEvent(this,isPrimaryAPosition,1, c,delta,oldAvg);
		int size=cdsListeners.size();
		for (int i=0;i<size;i++){
			BrightListener listener= cdsListeners.elementAt(i);
			listener.brightUp(event);
		}
		if (debug){
			System.out.println("fireUp delta=" + delta);
		}
		if (Math.abs(delta)>20){
			fireTurnedOnEvent(delta);
		}
	}
	
	/**
	 * Mirror of fireUpBrightEvent with code 2 and brightDown; it moves on to turnedOff when the
	 * size of the delta exceeds 20.
	 */
	private void fireDownBrightEvent(boolean isPrimaryPosition, float c, float delta,float oldAvg){
		BrightEvent event=new BrightEvent(this,isPrimaryPosition,2, c,delta,oldAvg);
		int size=cdsListeners.size();
		for (int i=0;i<size;i++){
			BrightListener listener= cdsListeners.elementAt(i);
			listener.brightDown(event);
		}
		if (debug){
			System.out.println("fireDown delta=" + delta);
		}
		if (Math.abs(delta)>20){
			fireTurnedOffEvent(delta);
		}
	}
	
	/**
	 * Range events use code 1 for up and 2 for down, like the bright events.
	 */
	private void fireUpRangeEvent(boolean isPrimaryAPosition, float c, float dc,float oldAvg){
		RangeEvent event=new RangeEvent(this,isPrimaryAPosition,1, c,dc,oldAvg);
		int size=irListeners.size();
		for (int i=0;i<size;i++){
			RangeListener listener= irListeners.elementAt(i);
			listener.rangeUp(event);
		}
	}
	
	private void fireDownRangeEvent(boolean isPrimaryPosition, float c, float dc,float oldAvg){
		RangeEvent event=new RangeEvent(this,isPrimaryPosition,2, c ,dc,oldAvg);
		int size=irListeners.size();
		for (int i=0;i<size;i++){
			RangeListener listener= irListeners.elementAt(i);
			listener.rangeDown(event);
		}
	}
	
	float[] buf_for_avg_cds1=new float[10];
	int buf_for_avg_pointer_cds1=0;
	float[] buf_for_avg_cds2=new float[10];
	int buf_for_avg_pointer_cds2=0;

	float[] buf_for_avg_ir1=new float[10];
	int buf_for_avg_pointer_ir1=0;
	float[] buf_for_avg_ir2=new float[10];
	int buf_for_avg_pointer_ir2=0;
	
	/**
	 * Each addition is cut to int and the sum is divided by the slot count with integer division,
	 * so the result is a whole number: ten slots of 5.9 add 5 per step, 50 in total, giving 5.0.
	 */
	float getAvg_cds1(){
		int f=0;
		int size=buf_for_avg_cds1.length;
		for (int i=0;i<size;i++){
			f=(int) (f+buf_for_avg_cds1[i]);
		}
		float avg=f/size;
		return avg;
	}
	
	float getAvg_cds2(){
		int f=0;
		int size=buf_for_avg_cds2.length;
		for (int i=0;i<size;i++){
			f=(int) (f+buf_for_avg_cds2[i]);
		}
		float avg=f/size;
		return avg;
	}
	
	float getAvg_ir1(){
		int f=0;
		int size=buf_for_avg_ir1.length;
		for (int i=0;i<size;i++){
			f=(int) (f+buf_for_avg_ir1[i]);
		}
		float avg=f/size;
		return avg;
	}
	
	float getAvg_ir2(){
		int f=0;
		int size=buf_for_avg_ir2.length;
		for (int i=0;i<size;i++){
			f=(int) (f+buf_for_avg_ir2[i]);
		}
		float avg=f/size;
		return avg;
	}

	/**
	 * Falls back to the serial port's stream only when no stream was set, and keeps it in out for
	 * later calls.
	 */
	private OutputStream getOutputStream() throws IOException{
		if (out==null){
			out=serial.getOutputStream();
		}
		return out;
	}
	
	public void setLed(String hex) throws IOException{
		OutputStream out=getOutputStream();
		// Reads hex.charAt(0), (1) and (2) as hexadecimal digits first, so hex needs at least
		// three hex characters or this throws before anything is written.
		byte[] buf=new byte[3];
		buf[0] = (byte) Integer.parseInt(String.valueOf(hex.charAt(2)), 16);
		buf[1] = (byte) Integer.parseInt(String.valueOf(hex.charAt(1)), 16);
		buf[2] = (byte) Integer.parseInt(String.valueOf(hex.charAt(0)), 16);
		
        // The frame is $3=<hex>#, and the checksum is computed over exactly those framed bytes,
        // then sent after them with CRLF.
        ByteArrayOutputStream m=new ByteArrayOutputStream();
        m.write("$".getBytes());
        m.write("3=".getBytes());
        m.write(hex.getBytes());
        m.write("#".getBytes());
        m.flush();
        m.close();

        byte[] buf2=m.toByteArray();
        String checksum=RemoconCommander.getChecksumString(buf2);

        out.write(buf2);
        out.write(checksum.getBytes());
        out.write("\r\n".getBytes());
        out.flush();
        
        System.out.println("setLed: end");
		
	}
		
	/**
	 * Writes straight to the stream with no buffer: $5=1,3, then 1 when command is "on" in any
	 * letter case and 2 otherwise, then the literal #FF and CRLF in place of a computed checksum.
	 * The maker and device digits come out as 1 and 3 for any input, so "LG", "aircon", "ON" sends
	 * $5=1,3,1#FF.
	 */
	public void sendRemocon(String maker,String device,String command) throws IOException{
		OutputStream out=getOutputStream();
		out.write("$".getBytes());
		out.write("5=".getBytes());
		if (maker.toUpperCase().equals("LG")){
			out.write("1".getBytes());
		}
		else{
			out.write("1".getBytes());
		}
		out.write(",".getBytes());
		if (device.toLowerCase().equals("aircon")){
			out.write("3".getBytes());
		}
		else{
			out.write("3".getBytes());
		}
		out.write(",".getBytes());
		if (command.toLowerCase().equals("on")){
			out.write("1".getBytes());
		}
		else{
			out.write("2".getBytes());
		}
		out.write("#FF".getBytes());
		out.write("\r\n".getBytes());
		out.flush();
	}
	
	/**
	 * Returns nothing. It only writes the checksummed $4=2# request, so a caller that needs a
	 * value must listen for temperature events.
	 */
	public void getTemperature() throws IOException{

        ByteArrayOutputStream m=new ByteArrayOutputStream();
        m.write("$".getBytes());
        m.write("4=2".getBytes());
        m.write("#".getBytes());
        m.flush();
        m.close();

        OutputStream out=getOutputStream();
        byte[] buf2=m.toByteArray();
        String checksum=RemoconCommander.getChecksumString(buf2);

        out.write(buf2);
        out.write(checksum.getBytes());
        out.write("\r\n".getBytes());
        out.flush();

	}
	
	/**
	 * Writes $0=1# with its checksum; lines starting $0: are the ones that feed the refiner.
	 */
	public void startSensorMonitor() throws IOException{
		ByteArrayOutputStream m=new ByteArrayOutputStream();
		m.write("$".getBytes());
		String s="0=1";
		m.write(s.getBytes());
		m.write("#".getBytes());
		m.flush();
		m.close();

		OutputStream out=getOutputStream();
		byte[] buf2=m.toByteArray();
		String checksum=RemoconCommander.getChecksumString(buf2);

		out.write(buf2);
		out.write(checksum.getBytes());
		out.write("\r\n".getBytes());
		out.flush();
	}

	/**
	 * The double is appended in Java's default format, so a delta of 30 is sent as $1=30.0#.
	 */
	public void setCdSTriggerValue(double delta) throws IOException{

		ByteArrayOutputStream m=new ByteArrayOutputStream();
		
		m.write("$".getBytes());
		String s="1="+ delta;
		m.write(s.getBytes());
        m.write("#".getBytes());
        m.flush();
        m.close();

        OutputStream out=getOutputStream();
        byte[] buf2=m.toByteArray();
        String checksum=RemoconCommander.getChecksumString(buf2);

        out.write(buf2);
        out.write(checksum.getBytes());
        out.write("\r\n".getBytes());
        out.flush();
        
	}
	
	/**
	 * Writes the $4=1# request; like getTemperature it returns before any status arrives.
	 */
	public void getLedStatus() throws IOException{
		
        ByteArrayOutputStream m=new ByteArrayOutputStream();
        m.write("$".getBytes());
        m.write("4=1".getBytes());
        m.write("#".getBytes());
        m.flush();
        m.close();

        OutputStream out=getOutputStream();
        byte[] buf2=m.toByteArray();
        String checksum=RemoconCommander.getChecksumString(buf2);

        out.write(buf2);
        out.write(checksum.getBytes());
        out.write("\r\n".getBytes());
        out.flush();
	}
 	
	private void fireCdsMonitor(CdSValue value){
		int size=cdsMonitoringListeners.size();
		for (int i=0;i<size;i++){
			CdSMonitoringListener cdsMonitoringListener= cdsMonitoringListeners.elementAt(i);
			cdsMonitoringListener.cdsSignal(value);
		}
	}

	/**
	 * Parses one line such as $1:1=500,N#CS. The key is everything between the leading character
	 * and the first =, and the value runs from there to the first #, or to the end of the line,
	 * terminator included, when there is no #. Lines without = are ignored.
	 */
	@Override
	public void lineReceived(String line) {
		if (debug){
			System.out.println("---"+line);
		}
		
		if (line.startsWith("$2:")){
		}
		
		try{
			int eq=line.indexOf("=");
			if (eq==-1){
				return;
			}
			String key=line.substring(1,eq);
			String s=line.substring(eq+1);
			
			int eq2=s.indexOf("#");
			if (eq2!=-1){
				s=s.substring(0,eq2);
			}
			
			// Monitor line. The first two characters of the value are skipped, the rest is split
			// on commas, and only the part after = of each token is kept, in order; tokens without
			// = are dropped. A value of 1,a=120,b=340 gives [120, 340] and refiner.update(120,
			// 340).
			if (line.startsWith("$0:")){
				
				Vector v=new Vector();
				
				String set=s.substring(2).trim();
				
				StringTokenizer st=new StringTokenizer(set, ",");
				while( st.hasMoreTokens() ) {
					String token=st.nextToken();
					int i=token.indexOf("=");
					if (i!=-1){
						String name=token.substring(0,i);
						String sub_value=token.substring(i+1);
						v.add(sub_value);
					}
				}
				
				// Published before the floats are parsed, so a bad or missing value still leaves
				// the new list visible while the catch below logs the error.
				monitorVector=v;
				refiner.update(Float.parseFloat((String)v.get(0)), Float.parseFloat((String)v.get(1)));
			}
			//$1:1=500,N
			else if (key.equals("1:1")){
				
				CdSValue cds=new CdSValue(1,s);
				
				// Monitoring listeners see every brightness value before the up or down event
				// fires. Channel 1 is reported as primary (true) and channel 2 as not primary.
				if (cdsMonitoringListeners.size()>0){
					fireCdsMonitor(cds);
				}
				
			
				// Every brightness line fires exactly one of up or down, chosen by the sign
				// CdSValue reports.
				if (cds.isPositiveDelta()){
					fireUpBrightEvent(true,cds.getValue(),cds.getDelta(),cds.getAvg());
				}
				else{
					fireDownBrightEvent(true, cds.getValue(), cds.getDelta(),cds.getAvg());
				}
			} 
			else if (key.equals("1:2")){

				CdSValue cds=new CdSValue(2,s);
				
				if (cdsMonitoringListeners.size()>0){
					fireCdsMonitor(cds);
				}
				
			
				if (cds.isPositiveDelta()){
					fireUpBrightEvent(false, cds.getValue(), cds.getDelta(),cds.getAvg());
				}
				else{
					fireDownBrightEvent(false, cds.getValue(), cds.getDelta(),cds.getAvg());
				}
			} 
			else if (key.equals("4:0")){
				//4:0=2,
				String status=s;
				fireLedStatusEvent(status);
			} 
			else if (key.equals("4:1")){
				// Strips a trailing .0 so that 512.0 reaches fireTemperatureEvent as 512.
				if (s.endsWith(".0")){
					s=s.substring(0,s.length()-2);
				}
				fireTemperatureEvent(s);
			} 
			
		}catch(NumberFormatException | IndexOutOfBoundsException e){
			// Only parse and index errors are absorbed here, and the line is dropped. Any other
			// exception, including one thrown by a listener, reaches run, whose catch ends the
			// read loop.
			e.printStackTrace();
			System.out.println("number format ex s="+line);
		}
	}
	
	/**
	 * Blocks reading in one byte at a time. Each line passed on keeps its trailing newline and is
	 * decoded with the platform default charset. At end of stream the loop stops, and a partial
	 * line is discarded.
	 */
	public void run() {
		
		System.out.println("thread run");
		
		try{
			FileWriter log=null;
			String s=null;
			
			ByteArrayOutputStream m=new ByteArrayOutputStream();
			while(true){
				
				
				int c=in.read();
				m.write(c);
				if (c==-1){
					break;
				}
				
				if (c!='\n'){
					continue;
				}
				
				m.flush();
	            m.close();
	            
				s=new String(m.toByteArray());
				
				// A new buffer for each line, so the next line starts empty.
				m=new ByteArrayOutputStream();
				
				lineReceived(s);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	
	}

	/**
	 * Presets 115200 bps on the panel, matching the default of start(portName); the cast needs the
	 * service to return a SerialConfigPanel.
	 */
	public SerialConfigPanel getConfigPanel() throws Exception{
		SerialConfigPanel configPanel=(SerialConfigPanel)serial.getConfigPanel();
		configPanel.setBps(115200,true);
		return configPanel;
	}

	/**
	 * Forgets only the monitor values; the refiner's calibration and all listener lists are kept.
	 */
	public void reset() {
		monitorVector = null;
	}
}
