/*
 * Receives UDP datagrams on a background thread, decodes each one as MS949 text, splits it on '^'
 * into a CarPlate and hands that to every registered listener. startReceivingCarPlate launches the
 * loop in run, and stopReceivingCarPlate ends it by setting the shared stop flag and closing the
 * socket that thread reads from. The image and id methods are stubs.
 */
package com.jallaria.carplate;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.bellera.carplate.CarPlate;
import org.bellera.carplate.CarPlateListener;
import org.bellera.carplate.CarPlateRecognitionService;

public class CarPlateServer implements Runnable, CarPlateRecognitionService{
	
	/**
	 * Read from the carplate.port system property, defaulting to 33060.
	 */
	private int port = Integer.getInteger("carplate.port", 33060);
	private boolean stop = false;
	
	
	public void startReceivingCarPlate() {
		stop = false;
		Thread t = new Thread(this);
		t.start();
	}
	
	
	DatagramSocket dsoc = null;
	public void run(){
		try {
			System.out.println("CarPlat server udp port = " + port);
			dsoc = new DatagramSocket(port);
			// The one-second timeout makes receive return regularly, so the loop sees the stop
			// flag even when no datagrams arrive; the timeout exception is swallowed below.
			dsoc.setSoTimeout(1000);
			
			byte[] buf = new byte[4096];

			while (!stop) {
				Thread.sleep(10);

				DatagramPacket packet = new DatagramPacket(buf, buf.length);

				try {
					System.out.println("wait for car plate");
					dsoc.receive(packet);

					try {
						// A malformed message, for example one with fewer than six '^' fields,
						// throws here and is only printed, so the loop keeps receiving.
						processReceivedBytes(packet);
					} catch (Throwable th) {
						th.printStackTrace();
					}

				} catch (SocketTimeoutException timeEx) {

				}

			}

		} catch (Exception ex) {
			// Closing the socket in stopReceivingCarPlate makes receive throw; this check keeps
			// that expected exception from being printed.
			if (!stop) {
				ex.printStackTrace();
			}
		}
		
		System.out.println("CarPlateServer stop ok.");

	}
	
	public void stopReceivingCarPlate() {
		this.stop = true;
		if(dsoc != null){
			dsoc.close();
		}
	}
	
	private void processReceivedBytes(DatagramPacket packet) throws UnsupportedEncodingException {

		byte[] buf = packet.getData();
		// Only the first length bytes are decoded, so leftovers from an earlier, longer packet in
		// the shared buffer are ignored.
		int length = packet.getLength();

		String str = new String(buf, 0, length, "MS949");

		System.out.println("length=" + length + ":" + str);
		
		CarPlate carPlate = getCarPlate(str);
		fireCarPlate(carPlate);
	}
	
	// Message fields are '^'-separated: index 1 is the in/out flag ("I" = in), indexes 2 to 5 are the plate parts
	private static CarPlate getCarPlate(String str){
		
		// StringTokenizer drops empty fields, so consecutive '^' shift later indexes. With
		// Sender's message, index 1 is "O", giving in = false, and tokens after index 5 are
		// ignored.
		StringTokenizer st = new StringTokenizer(str, "^");
		
		Vector<String> v = new Vector<String>();
		
		while(st.hasMoreElements()){
			String s = st.nextToken();
			v.add(s);
		}
		
		String inOut_str = v.elementAt(1);
		boolean in = inOut_str.equals("I");
		String location = v.elementAt(2);
		String firstClass = v.elementAt(3);
		String secondClass = v.elementAt(4);
		String thirdClass = v.elementAt(5);
		
		CarPlate carPlate = new CarPlate(in, location, firstClass, secondClass, thirdClass);
		
		return carPlate;
		
	}
	
	
	
	
	
	public static void main(String [] args) throws Exception{
		CarPlateServer server = new CarPlateServer();
		server.startReceivingCarPlate();
		
		Thread.sleep(Integer.MAX_VALUE);
	}
	
	
	private void fireCarPlate(CarPlate carPlate) {
		for(CarPlateListener listener : listeners){
			listener.carPlateReconized(carPlate, null);
		}
		
	}
	
	private Vector<CarPlateListener> listeners = new Vector<CarPlateListener>();
	public void addCarPlateListener(CarPlateListener carPlateListener) {
		listeners.add(carPlateListener);
		
	}
	
	public void removeCarPlateListener(CarPlateListener carPlateListener) {
		listeners.remove(carPlateListener);
	}
	
	
	public String getCarPlateString(byte [] jpegBytes) throws Exception {
		return null;
	}
	
	public boolean isSupportingForImage() throws Exception{
		return false;
	}
	
	public void setIdPassword(String id, String password){
		
	}
	public boolean isIdPasswordMode(){
		return false;
	}


	
	 
	
	
	
}
