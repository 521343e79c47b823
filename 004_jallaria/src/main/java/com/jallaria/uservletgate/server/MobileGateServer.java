/*
 * Runs a socket server that accepts connections on a shared port and hands each one to a
 * WebHandler, while keeping process-wide registries in static fields. The peers table maps ids to
 * either MpetClient or Peer objects, and the static lookup and listing methods read it and prune
 * it. Guide processes are kept per instance: they are initialised when added and destroyed when
 * removed. A published MobilePage tree is checked, written to tree.ser and held in root, and start
 * reloads it from that file before it binds the socket. Registration logs named after a service
 * are appended to and searched for passwords.
 */
package com.jallaria.uservletgate.server;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.sql.DataSource;

import org.cydalor.mobile.MobilePage;

public class MobileGateServer {

/**
 * addGuideProcess initialises each guide before storing it here, and removeGuideProcess destroys
 * it after taking it out.
 */
Hashtable guide_processes = new Hashtable();

public static boolean debug = false;

ServerSocket ss = null;
static long start_time = 0; 
/**
 * Shared by every instance; each constructor overwrites it, so the last constructed server decides
 * the port that getPort reports.
 */
static int port = 80;
static String forwardHost = "gate.example";
static String smtpRelay = "localhost";
public static boolean stop = false;
/**
 * Keyed by id; values are MpetClient or Peer objects, and the listing methods skip or cast entries
 * by their type.
 */
public static Hashtable peers = new Hashtable();

/**
 * null means no id is forced, which is what hasForcedPhoneHostingId tests.
 */
String forced_phone_hosting_id = null;

// the page tree published by the designer (GateAgent.postTree), kept in tree.ser
static MobilePage root = null;

ServerConfig serverConfig = null;

static {
	MobileGateServer.start_time = System.currentTimeMillis();			
}

   public void setForcedPhoneHostingId(String forcedId)
   {
	   System.out.println("mobile server: forced phone id is " + forcedId);
	   this.forced_phone_hosting_id = forcedId;

   }
   
   public String getForcedPhoneHostingId()
   {
	   return this.forced_phone_hosting_id;
   }
   
   public boolean hasForcedPhoneHostingId()
   {
	   if ( this.forced_phone_hosting_id == null ) return false;
	   return true;
   }

		
public MobileGateServer (ServerConfig serverConfig, int port)
{
	this.serverConfig = serverConfig;		
	this.port = port;
	// Each constructed server registers its own JVM shutdown hook, and the hook is given this
	// instance.
	ShutdownHook hook = new ShutdownHook(this);
	addShutdownHook(hook);
}

public MobileGateServer (ServerConfig serverConfig, int port, boolean userpool)
{
	this.serverConfig = serverConfig;
	this.port = port;
	ShutdownHook hook = new ShutdownHook(this);
	addShutdownHook(hook);
}

	public void addGuideProcess(String name, GuideProcess guide)
	{
		guide.init();
		guide_processes.put(name, guide);
	}
	
	public void removeGuideProcess(String name)
	{
		GuideProcess guide = (GuideProcess) guide_processes.get(name);	
		// Unknown names are ignored, so removing the same name twice has no further effect.
		if ( guide != null ) {
			guide_processes.remove(name);
			guide.destroy();
		}		
	}
	
	public void removeAllGuideProcess()
	{
		// Goes through removeGuideProcess so that each guide is also destroyed, not just dropped.
		Enumeration en = guide_processes.keys();
		while ( en.hasMoreElements() ) {
			String name = (String) en.nextElement();
			removeGuideProcess(name);
		}
	}
	
	
	public void start() throws Exception {


		MobileGateServer.stop = false;
		// Loaded before binding so root is set before the first handler runs; a missing or
		// unreadable tree.ser leaves root as it was.
		loadTreeFromSer();
		ss = new ServerSocket(port);
		System.out.println("server on port " + port + " ready");		
		while ( stop == false ) {
			Socket soc = null; 
			BufferedReader in = null; DataOutputStream out = null;
			try {
			
				if ( MobileGateServer.debug ) System.out.println("mobilegateserver: ready for client");
				// Blocks until a client connects; stop() closes ss, which makes accept throw and
				// ends the loop through the catch below.
				soc = ss.accept();
				if ( MobileGateServer.debug ) System.out.println("mobilegateserver: client in");
				WebHandler wh = new WebHandler(serverConfig, this, soc);
				wh.start();

			} catch(Exception e) {
				// Any failure, including the close done by stop(), ends the server rather than
				// retrying, and sets the shared stop flag.
				MobileGateServer.stop = true;
				System.out.println("mobilegateserver: exception");
				e.printStackTrace();
				break;
			}
		}
		
		System.out.println("mobileserver stop");
	}



	
	public static int getPort() {
		return MobileGateServer.port;
	}
	
	public static void addShutdownHook(ShutdownHook hook)
	{
		Runtime runtime = Runtime.getRuntime();
		runtime.addShutdownHook(hook);
	}
	
	public static String getSmtpRelay()
	{
		return MobileGateServer.smtpRelay;
	}

	public static void setSmtpRelay(String smtp)
	{
		MobileGateServer.smtpRelay = smtp;		
	}

	
	public void finalize()
	{
		System.out.println("Mpets instance finallized");
		closeAllClients();
	}

	public static String getIDLine() {
		// Each id gets a leading comma, so ids a and b give ",a,b" in table order, and an empty
		// table gives an empty string.
		Enumeration en = peers.keys();
		String ids = "";
		while ( en.hasMoreElements() ) {
			String id = en.nextElement().toString();
			ids += ("," + id);
		}
		return ids;
	}
	
	public static void closeAllClients() {
		
		MpetClient [] cs = getMpetClients();
		for ( int i=0; i < cs.length; i++ ) {
			cs[i].close();
		}
	}
	
	public static MpetClient[] getMpetClients()
	{
		Enumeration en = peers.elements();
		MpetClient mpet = null;
		Vector v = new Vector();
		while ( en.hasMoreElements() ) {
			Object obj = en.nextElement();
			
			// Entries of other types, such as Peer, are left out of the result.
			if ( obj != null && (obj instanceof MpetClient) ) {		
				mpet = (MpetClient) obj;							
				v.addElement(mpet);
			}
		}
				
		int size = v.size();
		MpetClient [] ms = new MpetClient [size];
		for ( int i=0; i <size; i++ ) {
			ms[i] = (MpetClient) v.elementAt(i);
		}
		return ms;
	}
	
	public static MpetClient[] getPublicMpetClients(String id)
	{
		Enumeration en = peers.elements();
		MpetClient mpet = null;
		Vector v = new Vector();
		while ( en.hasMoreElements() ) {
			Object obj = en.nextElement();
			if ( obj != null && (obj instanceof MpetClient) ) {
				mpet = (MpetClient) obj;				
				// Keeps only public clients and excludes the one whose phone number equals id; id
				// must be non-null because id.equals is called on it.
				if ( mpet.isPublic() == false ) continue;
				String phone_number = mpet.getPhoneNumber();
				if ( id.equals(phone_number) ) continue;
								
				v.addElement(mpet);
			}
		}

				
		int size = v.size();
		MpetClient [] mpets = new MpetClient [size];
		for ( int i=0; i <size; i++ ) {
			mpets[i] = (MpetClient) v.elementAt(i);
		}
		return mpets;
	}
	
	public static long getStartTime()
	{
		return start_time;
	}
	
	public boolean isServerStarted()
	{
		if (ss == null ) return false;
		// True only after start has created the socket and while the shared stop flag is still
		// false.
		if ( stop ) return false;
		return true;
	}

	public void stop() {
		// The flag is static, so this ends the accept loop of any running instance.
		stop = true;
		if ( ss != null ) {
			try { ss.close(); } catch(Exception e ) {}
		}
	}

	
	public static void logRegister(String s) {
	}
	
	public static void logRegister(String type,String s) {
		try {
			// Opens the file in append mode, so each call adds one line; type mpet writes to
			// mpet_register.log.
			PrintWriter register = new PrintWriter(new FileWriter(type + "_register.log",true));
			register.println(s);
			register.flush();
			register.close();
		} catch (IOException e) {
			System.out.println(e);
		}
	}
	
	public static void putMpetClient(String id, MpetClient mpet)
	{
		System.out.println("MobileGateServer: putMpetClient: put mpet: " + id);
		MobileGateServer.peers.put(id,mpet);
	}

	public static void removeMpetClient(String id)
	{
		System.out.println("MobileGateServer: removeMpetClient: removed gateagent for id : " + id);
		MobileGateServer.peers.remove(id);
	}

	public static void put(String id, MpetClient peer)	{
		MobileGateServer.peers.put(id,peer);
	}
	
	public static boolean hasMpetClient(String id)
	{
		boolean ok = false;
		MpetClient mpet = getMpetClient(id);
		if ( mpet == null ) {
			ok = false;
		} else {
			ok = true;
		}
		System.out.println("MobileGateServer: hasMpetClient: id=" + id + ", " + ok);
		return ok;
	}
	public static MpetClient getMpetClient(String id)
	{
		MpetClient mpet = (MpetClient) MobileGateServer.peers.get(id);
		return mpet;

		
	}
	
	public static void remove(String id)	{
		System.out.println("MobileGateServre: remove: id=" + id);
		// Closes the client before dropping it; if close fails, the error is printed and the entry
		// is still removed.
		Object obj = MobileGateServer.peers.get(id);
		if ( obj != null ) {
			MpetClient mpet = (MpetClient) obj;
			try {
				mpet.close();
			} catch (Exception e ) {
				System.out.println(e);
			}
		}
		MobileGateServer.peers.remove(id);
	}
	
	public static String getPassword(String id) {

		String password = null;
		
		File f = new File("mpet_register.log");
	
		if (f.exists()) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(f));
				String s = null;
				while ((s = in.readLine()) != null) {
					// Matching the id followed by a space keeps u1 from matching a line for u10.
					// The password is the text after the last space, so the line "u1 2 pw" yields
					// "pw". Returns null when no line matches, the file is missing or reading
					// fails.
					if (s.startsWith(id + " ")) {
						password = s.substring(s.lastIndexOf(" ") + 1);					
						break;
					}
				}	
				in.close();
				return password;
			} catch (Exception e) {
				System.out.println(e);
			}
		} else {	
			System.out.println("file not found: " + f);		
		}
		
		return password;		
	}


public static String getPassword(String service, String id) {

		String password = null;
		
		File f = new File(service + "_register.log");
	
		if (f.exists()) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(f));
				String s = null;
				while ((s = in.readLine()) != null) {
					// Same lookup as getPassword(id) but in the service's own log, so
					// getPassword("mpet", id) reads the same file as getPassword(id).
					if (s.startsWith(id + " ")) {
						password = s.substring(s.lastIndexOf(" ") + 1);					
						break;
					}
				}	
				in.close();
				return password;
			} catch (Exception e) {
				System.out.println(e);
			}
		} else {	
			System.out.println("file not found: " + f);		
		}
		
		return password;
	}

	
	public static void peers(Writer out,long current,long gap) throws IOException {
		Enumeration en = peers.elements();
		while ( en.hasMoreElements() ) {
			Object obj = en.nextElement();
			// MpetClient entries are always listed and never expire here.
			if ( obj instanceof MpetClient ) {
				out.write("peer: " + ((MpetClient) obj).getId() + "\r\n");
			} else if ( obj != null ) {
				Peer peer = (Peer) obj;
				long timestamp = peer.getTimestamp();
				// A Peer is listed while current < timestamp + gap and is dropped from the table
				// otherwise. With timestamp 1000 and gap 500, current 1400 writes it and 1600
				// removes it.
				if ( current < timestamp + gap ) {
					String s = "peer: " + peer.toString();
					out.write(s + "\r\n");
				} else {					
					peers.remove(peer.getID());
				}
			}
		}
	}

	public static String getOnlineIp(String id) {
		String peerip = null;
		Object obj = peers.get(id);
		// Returns null for unknown ids and for MpetClient entries.
		if ( obj instanceof Peer ) {
			Peer peer = (Peer) obj;
			peerip = peer.getIP();
		}
		return peerip;
	}

public static  boolean saveTreeToSer(byte[] ser)
{
	ObjectInputStream min = null;
	Object obj = null;
	try {					
		min  = new ObjectInputStream(new ByteArrayInputStream(ser));
		// Only classes under the two mobile packages, java.lang and java.util pass the filter.
		// Anything else is rejected, the exception is swallowed and obj stays null, so nothing is
		// saved.
		min.setObjectInputFilter(ObjectInputFilter.Config.createFilter("org.cydalor.mobile.**;com.jallaria.mobile.**;java.lang.*;java.util.*;!*"));
		obj = min.readObject();

	} catch (Exception e ) {
	} finally {
		try { min.close(); } catch( Exception e) {}
	}

	MobilePage root = null;
	if ( obj instanceof MobilePage )
		root = (MobilePage) obj;
	else
		System.out.println("The posted obj is not a MenuPage instance");

	boolean ok = false;
			try {
				// The file is written before root is replaced, so a write failure leaves the
				// in-memory tree unchanged and returns false.
				if ( root != null ) {
					File f = new File("tree.ser");
					ObjectOutputStream fout = new ObjectOutputStream(new FileOutputStream(f));
					fout.writeObject(root);
					fout.flush();
					fout.close();
					MobileGateServer.root = root;
					ok = true;
				}
			} catch (Exception e) {
				System.out.println(e);
			}

	return ok;

}

public static boolean saveTreeToSer()
{
	boolean ok = false;


	File f = new File("tree.ser");
	// Rewrites tree.ser from the current root only when the file already exists; with no file yet
	// it returns false.
	if (f.exists()) {
		try {
			ObjectOutputStream fout = new ObjectOutputStream(new FileOutputStream(f));
			fout.writeObject(root);
			fout.flush();
			fout.close();
			ok = true;
		} catch (Exception e) {
			System.out.println(e);
		}

	}
	
	return ok;

}

public static MobilePage getRootPage()
{
	return root;
}

public static boolean loadTreeFromSer()
{
	boolean ok = false;


	File f = new File("tree.ser");
	if (f.exists()) {
		try {
			ObjectInputStream fin = new ObjectInputStream(new FileInputStream(f));

			Object obj = fin.readObject();
			fin.close();
			// root is replaced only by a MobilePage; other content or a read error keeps the
			// previous tree.
			if ( obj != null && (obj instanceof MobilePage)) {
				MobileGateServer.root = (MobilePage) obj;
				ok = true;
			}
		} catch (Exception e) {
			System.out.println(e);
		}

	}
	
	return ok;

}

	static ServerConfig loadConfig() throws FileNotFoundException, ClassNotFoundException
	{		
		ServerConfig conf = null;
		DataSource ds = null;
		
		File f = new File("server.conf");
		// Returns a ServerConfig only when server.conf exists in the working directory, after
		// creating its data source. Otherwise it throws, and main carries on with a null config.
		if ( f.exists() ) {
			System.out.println("config file is " + f);
			conf = new ServerConfig(f);
			String dbms = conf.getDbmsName();
			ds = conf.createDataSource();
			return conf;
		}
		
		System.out.println(f + " not found config file");
		throw new FileNotFoundException("mobilegateserver cat not find 'server.conf' . Server will use a default properties");

	}
	
	
	
	public static void main(String[] arg) throws Exception {
		
		String s;
		int server_port = 80;
		ServerConfig conf = null;
		
		String forced_phone_id = null;	
		if (arg.length > 0) {
			for (int i = 0; i < arg.length; i++) {			
			    s = arg[i];
				// Arguments are lowercased before matching, so forced.phone.id values are
				// lowercased too; unrecognised arguments are ignored.
				s = s.toLowerCase().trim();

				
				if (s.equals("debug")) {
					System.out.println("mobileserver debug mode");
					MobileGateServer.debug = true;

				} else if ( s.startsWith("server.port=")) {
					int index = s.indexOf("=");
					if ( index != -1 ) {
						// server.port=8080 gives 8080; a non-numeric value throws
						// NumberFormatException out of main.
						server_port = Integer.parseInt( s.substring(index+1));
					}
				} else if ( s.startsWith("forced.phone.id=")) {
					int index = s.indexOf("=");
					if ( index != -1 ) {
						forced_phone_id = s.substring(index+1);
					}
					
				}
			}
		}			
		try {
			conf =loadConfig();
		} catch (FileNotFoundException e) {
			System.out.println(e);
		}
		MobileGateServer server = new MobileGateServer(conf, server_port);
		if ( forced_phone_id != null ) server.setForcedPhoneHostingId(forced_phone_id);
		server.start();
	}
	
}
