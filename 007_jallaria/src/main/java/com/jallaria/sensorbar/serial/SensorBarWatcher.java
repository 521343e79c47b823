/*
 * Reads characters from a stream on its own daemon thread, started by the constructor, splits them
 * into lines and reacts to replies to "$6" commands. A line starting with "$6:" marks success, and
 * one starting with "$ERR2$6", in any letter case, marks failure. Both kinds set the flags read
 * through the getters and call reponseReceived on the RemoconCommander. Every line, matched or
 * not, then goes to the OneLineListener if one is set.
 */
package com.jallaria.sensorbar.serial;

import com.jallaria.remocon.RemoconCommander;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 시리얼 포트를 통해 들어오는 자료를 감시하면서 command에 대한 반응을 처리합니다.
 */
public class SensorBarWatcher implements Runnable {
	
	/**
	 * Static, so turning it on prints traces for every watcher at once.
	 */
	public static boolean debug = false;
	
	private RemoconCommander sensorBar;
	private InputStream in;
	private boolean ok_6_flag = false;
	private boolean error_6_flag = false;
	private boolean response_flag = false;

  	private boolean isStop = false;
	private OneLineListener oneLineListener = null;
	
	
	/**
	 * The thread starts before the constructor returns, so lines read before setOneLineListener is
	 * called never reach a listener.
	 */
	public SensorBarWatcher(RemoconCommander sensorBar, InputStream in){
		this.sensorBar = sensorBar;
		this.in = in;
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	
    public void setOneLineListener(OneLineListener listener) {
        this.oneLineListener = listener;
    }
    
    public boolean isResponseFlag() {
        return response_flag;
    }
    

    public boolean isOk6Flag() {
        return ok_6_flag;
    }
    
    public boolean isError6Flag() {
        return error_6_flag;
    }

    public void run() {
    	if (debug) {
    		System.out.println("SensorBarWatcher: run: watcher run");
    	}
        try {
            StringBuffer sb = new StringBuffer();
            while (!isStop) {
                int i = in.read();
                if (i == -1) {
                    // 리턴값이 -1이면 읽어들일 자료가 더이상 없으므로 더이상 감시 할 필요가 없습니다.
                    break;
                }
                char c = (char) i;
                if (debug) {
                	System.out.print((char) i);
                }

                // Either CR or LF ends a line, so a CRLF pair yields the real line and then an
                // empty string, and the empty string also goes to the listener.
                if (c == '\r' || c == '\n') {
                    String s = sb.toString();
                    sb = new StringBuffer();
                    // Trimming means surrounding spaces don't stop a reply from matching its
                    // prefix.
                    s = s.trim();
                    if (debug) {
                    	System.out.println("LINE=" + s);
                    }
                    if (s.startsWith("$6:")) {
                        if (debug) {
                        	System.out.println("OK notifyAll()");
                        }
                        this.response_flag = true;
                        this.ok_6_flag = true;
                        this.error_6_flag = false;
                        this.sensorBar.reponseReceived();
                    }
                    
                    else if (s.toUpperCase().startsWith("$ERR2$6")) {
                        if (debug) {
                        	System.out.println("$Err2$6 notifyAll()");
                        }
                        this.response_flag = true;
                        this.ok_6_flag = false;
                        this.error_6_flag = true;
                        this.sensorBar.reponseReceived();
                    }
                    if (this.oneLineListener != null) {
                        this.oneLineListener.lineReceived(s);
                    }
                } else {
                    sb.append((char) i);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(RemoconCommander.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Throwable e) {
            // any other failure just stops the watcher
            Logger.getLogger(RemoconCommander.class.getName()).log(Level.SEVERE, null, e);
        } finally {
          // Reached on end of stream or on any exception; nothing restarts the watcher thread
          // afterwards.
          isStop = true;
            System.out.println("watcher stop");
        }
    }

    
    /**
     * Clears all three flags, so they read false until the next matching reply sets them again.
     */
    public void resetCommandFlag_6_IR() {
        this.response_flag = false;
        this.ok_6_flag = false;
        this.error_6_flag = false;
    }
}
