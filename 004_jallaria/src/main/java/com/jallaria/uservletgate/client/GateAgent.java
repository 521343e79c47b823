/*
 * Keeps a client connected to a gate server, answering each request the server sends over one
 * long-lived socket, and can upload a serialized MobilePage tree over a separate short connection.
 * startService stores the credentials and starts a thread whose run method logs in and then reads
 * requests one at a time. Each request becomes a GateEvent for the registered GateListener, and
 * the listener's string is written back. Any failure makes the thread log in again every second
 * until it succeeds or stopService sets the stop flag and closes the socket.
 */
package com.jallaria.uservletgate.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Calendar;
import java.util.Properties;

import org.cydalor.mobile.MobilePage;

public class GateAgent implements Runnable {
	public boolean debug=false;
	
	String gateServer=null;
	int port=80;
	
	/**
	 * Control connection and its streams, created by login and replaced on each reconnect;
	 * postTree opens its own socket instead.
	 */
	Socket soc=null;
	DataInputStream in=null;
	DataOutputStream out=null;
	
	Thread t=null;
	/**
	 * Read by the retry loops and the read loop in run; set only by startService and stopService.
	 */
	boolean stop=false;
	
	GateListener listener=null;

	String id=null;
	String password=null;
	
	public GateAgent(String gateServer,int port) {
		this.gateServer=gateServer;
		this.port=port;
	}
	
	public String getID() {
		return id;
	}
	
	public String getPassword() {
		return password;
	}
	public String getGateServer() {
		return gateServer;
	}
	
	public void setDebug(boolean debug) {
		this.debug=debug;
	}
	
	public int getPort() {
		return port;
	}

	/**
	 * The credentials are stored before the thread starts so run logs in with them; each call
	 * creates and starts a new thread.
	 */
	public void startService(String id,String password) throws Exception {
		stop=false;
		System.out.println(getTimeString()+" RDServer : gate agent start");
		this.id=id;
		this.password=password;
		t=new Thread(this);
		t.start();
	}

	public void stopService() {
		stop=true;
		
		// Interrupting wakes the thread from a one-second retry sleep; if startService never ran,
		// t is null and the resulting exception is swallowed.
		try {
			t.interrupt();
		} catch(Exception e) {
		}

		// Closing the streams and socket makes a blocking read in run fail, which sends the thread
		// to a stop check.
		if (in!=null) {
		try {
			in.close();
		} catch(Exception e) {
		}
		}
		if (out!=null) {
		try {
			out.close();
		} catch(Exception e) {
		}
		}
		if (soc!=null) {
		try {
			soc.close();
		} catch(Exception e) {
		}
		}
	}

	protected void finalize() {
		stopService();
	}
	

	public void setGateListener(GateListener listener) {
		this.listener=listener;
	}
	
	public void removeGateListener() {
		this.listener=null;
	}

	/**
	 * With no listener registered a fixed prompt string is returned, and run sends that to the
	 * server as the reply.
	 */
	String fireGateEvent(int mode,String phoneNumber,String telecom,String command,Properties p) {
		GateEvent	event=new GateEvent(this,mode,phoneNumber,telecom,command,p);
		
		if (listener!=null) {
			return listener.requestPerformed(event);
		}
		else
		return "Regist event listener. Try again";
	}

	/**
	 * Uses its own id and password arguments, not the stored ones; a null root returns without
	 * connecting.
	 */
	public void postTree(String id,String password,MobilePage root) throws ConnectException,Exception {
		if (root==null) {
			return;
		}
	
		Socket post_soc=null;
		DataInputStream din=null;
		DataOutputStream dout=null;
		
		try {
			// Serializing first gives the exact byte count, which is sent as an int ahead of the
			// bytes.
			ByteArrayOutputStream mout=new ByteArrayOutputStream();
		ObjectOutputStream oout=new ObjectOutputStream(mout);
		
		oout.writeObject(root);
		oout.flush();
		oout.close();
		
		byte ser[]=mout.toByteArray();
			
		post_soc=new Socket(gateServer,port);
		din=new DataInputStream(post_soc.getInputStream());
		dout=new DataOutputStream(post_soc.getOutputStream());
		
		// Handshake: three marker bytes, then id and password, a flush, then one UTF
		// acknowledgement that is read and discarded before the payload goes out.
		dout.write('X');
		dout.write('Y');
		dout.write('P');
	
		dout.writeUTF(id);
		dout.writeUTF(password);
		
		dout.flush();
		
		din.readUTF();
		
		int size=ser.length;
		
		dout.writeInt(size);
		dout.write(ser);
		
		dout.flush();
		
		String s=din.readUTF();

		if (debug) {
			System.out.println("postTree: from server : "+s);
		}
		} catch(Exception e) {
			if (debug) {
			System.out.println(e);
			}
			// Rethrown to the caller; the finally block still closes streams and socket, ignoring
			// close errors.
			throw e;
		}
		finally {
			if (din!=null) {
				try {
					din.close();
				} catch(Exception e) {
				}
			}
			if (dout!=null) {
				try {
					dout.close();
				} catch(Exception e) {
				}
			}
			if (post_soc!=null) {
				try {
					post_soc.close();
				} catch(Exception e) {
				}
			}
		}
	}
	
	/**
	 * Writes two marker bytes and the credentials but reads no reply, so success here only means
	 * the bytes were written.
	 */
	private void login(String id,String password) throws IOException {
		if (debug) {
			System.out.println(getTimeString()+" RDServer : login method: try login to MobileGate server");
		}
		soc=new Socket(gateServer,port);
		in=new DataInputStream(soc.getInputStream());
		out=new DataOutputStream(soc.getOutputStream());
		
		out.write('X');
		out.write('M');
		
		out.writeUTF(id);
		out.writeUTF(password);
		
		out.flush();
		
		if (debug) {
			System.out.println(getTimeString()+" RDServer : mobile gate server login ok");
		}
	}
	
	public void run() {
		System.out.println("RDServer : start gageagent thread");
		
		try {
			login(id,password);
		} catch(Throwable e) {
			
			if (debug) {
				System.out.println(getTimeString()+" RDServer : GateAgent: run()-1: mobile gate server login error");
			}
			while (true) {
				if (stop) {
					System.out.println("RDServer: GateAgent: thread stop ok");
					return;
				}
				try {
					Thread.sleep(1000);

					if (debug) {
						System.out.println(getTimeString()+" RDServer: GateAgent run()-2 : try relogin to mobile gate server");
					}
					login(id,password);
					break;
				} catch(Exception e2) {
				}
			}
		}
		
		if (debug) {
			System.out.println(getTimeString()+" RDServer : listen from mobile gate server");
		}

		while (!stop) {
			if (stop) {
				System.out.println("RDServer: thread stop");
				return;
			}
			
			try {
				// Message layout: int mode, UTF phone number, UTF telecom, UTF command, int pair
				// count, then that many UTF key and value strings. With a count of 2, two pairs
				// are read; a repeated key keeps the later value, and a count of 0 or less reads
				// none.
				int mode=in.readInt();
				String phone_number=in.readUTF();
				String telecom=in.readUTF();
				String command=in.readUTF();
				
				int size=in.readInt();
				
				Properties p=new Properties();
				for(int i=0;i<size;i++) {
					String key=in.readUTF();
					String value=in.readUTF();
					
					p.put(key,value);
				}
				
				String result=null;
				
				boolean noop=false;
				
				// empty telecom and command is a keep-alive from the server
				if (telecom.equals("") && command.equals("")) {
					// noop only suppresses the debug log; the server still gets exactly one reply
					// per message.
					noop=true;
					result="";
					out.writeUTF(result);
				}
				else {
					result=fireGateEvent(mode,phone_number,telecom,command,p);
					out.writeUTF(result);
				}
				
				out.flush();
				if (debug && !noop) {
					System.out.println(getTimeString()+" RDServer : sending message to mobile gate server : "+result);
				}
			} catch(Throwable e) {
				if (debug) {
					System.out.println(getTimeString()+" RDServer : disconnected with mobilegate server");
				}
				
				while (true) {
				if (stop) {
					System.out.println("RDServer: GateAgent 2: thread stop ok");
					return;
				}
					try {
						Thread.sleep(1000);
						
						if (debug) {
							System.out.println(getTimeString()+" RDServer : try relogin to mobile gate server");
							}			
						
						login(id,password);
					} catch(Throwable e2) {
						continue;
					}
					
					// Checked again after a successful login so a stop during reconnect ends the
					// thread instead of resuming reads.
					if (stop) {
						System.out.println("RDServer: GateAgent 3: thread stop ok");
						return;
					}
					
					break;
				}
			}
		}
	}
	
	/**
	 * MONTH is zero-based, hence the +1; HOUR is the 12-hour field, so noon shows as 0. Fields are
	 * not zero-padded and two spaces precede AM or PM, so 2:05:09 in the afternoon appears as "
	 * PM 2:5:9".
	 */
	static String getTimeString() {
        Calendar rightNow=Calendar.getInstance();
        StringBuffer datebuf=new StringBuffer();

        datebuf.append("[");
        datebuf.append(rightNow.get(rightNow.YEAR));
        datebuf.append("-");
        datebuf.append(rightNow.get(rightNow.MONTH) +1);
        datebuf.append("-");
        datebuf.append(rightNow.get(rightNow.DAY_OF_MONTH));

        datebuf.append(" ");
        if(rightNow.get(rightNow.AM_PM) ==rightNow.PM) {
            datebuf.append(" PM ");
        }
        else {
            datebuf.append(" AM ");
        }

        datebuf.append(rightNow.get(rightNow.HOUR));
        datebuf.append(":");
        datebuf.append(rightNow.get(rightNow.MINUTE));
        datebuf.append(":");
        datebuf.append(rightNow.get(rightNow.SECOND));
        datebuf.append("]");

        return datebuf.toString();
    }

}
