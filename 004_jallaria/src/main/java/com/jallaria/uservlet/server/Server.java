/*
 * Runs a socket server that hands each accepted connection to its own WebHandler thread, and keeps
 * the registries those handlers look up. main parses key=value arguments, loads the config file,
 * sets up connection pools and mobile tree models, then builds a Server with the private
 * two-argument constructor and calls startService. startService opens the ServerSocket and starts
 * a thread on run(), which accepts connections until the stop flag is set or accept fails. The
 * instance holds exact and prefix path-to-servlet bindings, phone action listeners keyed by phone
 * number, path response refiners keyed by pathinfo, and classes monitor listeners. port, stop,
 * gui_mode and start_time are static, so every instance shares them.
 */
package com.jallaria.uservlet.server;

import com.jallaria.hcitts.TextToWaveServlet;
import com.jallaria.jdbc.ConnectionPoolInfo;
import com.jallaria.jdbc.DBConnectionManager;
import com.jallaria.jdbc.DBConnectionPool;
import com.jallaria.manager.MonitorRefinerManager;
import com.jallaria.manager.PathResponseMonitorRefiner;
import com.jallaria.mobile.tree.FileTreeNode;
import com.jallaria.mobile.tree.SqlContent;
import com.jallaria.schedule.ScheduleManager;
import com.jallaria.servlet.JallariaServletContext;
import com.jallaria.uservletgate.server.AccessIpController;
import com.jallaria.uservletgate.server.AccessPathController;
import com.jallaria.uservletgate.server.CacheManager;
import com.jallaria.uservletgate.server.DynamicConfig;
import com.jallaria.uservletgate.server.JallariaServerLibClassLoader;
import com.jallaria.uservletgate.server.InitTouch;
import com.jallaria.uservletgate.server.PhoneActionListener;
import com.jallaria.uservletgate.server.ServerConfig;
import com.jallaria.uservletgate.server.ServletEngineManager;
import com.jallaria.uservletgate.server.ShutdownHook;
import com.jallaria.uservletgate.server.TreeModelInfo;
import com.jallaria.uservletgate.server.WebHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServlet;
import javax.sql.DataSource;

import org.cydalor.mobile.MobilePage;

/**
 * this class is for running utopia mobile application server when you launched server module
 * - Server: uservlet server 
 */
public final class Server implements MonitorRefinerManager, 
		ServletEngineManager,
		Runnable {

	/**
	 * TODO: use logger to print message
	 */
	public static boolean debug=false;

	/**
	 * Created by startService; stop and stopService close it, which makes the blocked accept in
	 * run throw and ends the loop.
	 */
	private ServerSocket ss=null;
	/**
	 * Set once in the static initializer, so it records when the class was loaded, not when the
	 * socket was opened.
	 */
	private static long start_time=0;
	/**
	 * Static, so any constructor that sets it overwrites the value seen by getPort and
	 * getServerPort on every instance; it stays 0 until one of them runs.
	 */
	private static int port=0;
	/**
	 * Checked by the accept loop on each pass; run resets it to false on entry, so it only takes
	 * effect once run has started.
	 */
	public static boolean stop=false;
	private DataSource jdbcDataSource=null;
	private ServerConfig serverConfig=null;
	
	private Context ctx;
	private ScheduleManager scheduleManager=null;
	
	public static boolean gui_mode=false;

	/**
	 * Keyed by pathinfo; adding a second refiner for the same pathinfo replaces the first.
	 */
	private Hashtable pathResponseMonitorRefinerList = new Hashtable();
	/**
	 * Keyed by each listener's getPhoneNumber(); a later listener with the same number replaces
	 * the earlier one.
	 */
	private Hashtable phoneActionListeners = new Hashtable();
	
	private JallariaServerLibClassLoader libClassLoader=null;
	private JallariaServerLibClassLoader webInfLibClassLoader=null;
	private JallariaServerLibClassLoader webInfClassesClassLoader=null;
	
	private AccessPathController accessPathController=null;
	private AccessIpController accessIpController=null;
	
	/**
	 * Exact-match bindings: a servlet is found only when the request path equals the key.
	 */
	private HashMap pathBindings = new HashMap();
	/**
	 * Prefix bindings: a servlet is found when the request path starts with the key.
	 */
	private HashMap<String,HttpServlet> pathBindingsWithStart=new HashMap<String,HttpServlet>();
	
	private Vector classesMonitorListeners = new Vector();
	private boolean clientHoldingMode=false;
	

	static {
		System.out.println( "user exe dir=" + System.getProperty("user.dir" ));
		start_time = System.currentTimeMillis();
	}

	public Server() {
		try {
		// If ServerConfig construction throws, the trace is printed and serverConfig is left null.
		serverConfig=new ServerConfig();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	public Server( int port ) {
		this();
		// Written after this() so it overrides nothing set there; being static, it changes the
		// port for all instances.
		Server.port=port;
	}
	public Server(ServerConfig serverConfig) {
		/**
		 * ipforward service
		 * if isWincForward is checked on server.conf
		 */
		if(serverConfig.isWincForward()) {
			IpForward f=new IpForward();
			f.setDestPort(serverConfig.getServerPort());
			f.start();
		}
		this.serverConfig=serverConfig;
		// Assigns the static port through this, the same as writing Server.port.
		this.port = serverConfig.getServerPort();
	}
	public void setClientHoldingMode(boolean isClientHoldingMode) {
		this.clientHoldingMode=isClientHoldingMode;
	}
	public boolean isClientHoldingMode() {
		return this.clientHoldingMode;
	}
	private Server(ServerConfig serverConfig, int port) {
		
		/**
		 * ipforward service
		 * if isWincForward is checked on server.conf
		 */
		if(serverConfig.isWincForward()) {
			IpForward f=new IpForward(9090, port);
			f.start();
		}
		
		try {
			// InitialContext uses the factory that main sets in java.naming.factory.initial, so
			// this lookup depends on main having run first.
			ctx=new InitialContext();
			DBConnectionPool[] pools=DBConnectionManager.getInstance().getDBConnectionPools();
			JdbcLogger jdbcLogger = new JdbcLogger();
			// A single JdbcLogger instance is registered on every pool.
			for(int i=0;i<pools.length;i++) pools[i].addConnectionPoolListener(jdbcLogger);
			DBConnectionPool pool=DBConnectionManager.getDefaultConnectionPool();
			if(pool!=null) {
				// rebind replaces any earlier object under this name, so the default pool is what
				// the JNDI name resolves to. Any exception in this block is swallowed, and
				// construction goes on without the binding.
				ctx.rebind("java:comp/env/jdbc/ds", pool);
			}
		} catch(Exception e) {
		}
		// Must be assigned before createFileTree, which reads the servlet context through
		// getServerConfig.
		this.serverConfig=serverConfig;
		Server.port = port;
		
		File f=new File("mpage");
		createFileTree(f);
		
		// Three chained loaders: WEB-INF/classes delegates to WEB-INF/lib, which delegates to
		// ./lib, which delegates to the loader that loaded Server.
		libClassLoader=new JallariaServerLibClassLoader("./lib", this.getClass().getClassLoader());
		webInfLibClassLoader=new JallariaServerLibClassLoader("./apps/WEB-INF/lib", libClassLoader);
		webInfClassesClassLoader=new JallariaServerLibClassLoader("./apps/WEB-INF/classes", webInfLibClassLoader);
		
		
		scheduleManager = new ScheduleManager();
		
		// gui_mode is static and is set by main from the "gui" argument before this constructor
		// runs.
		if(gui_mode) {
		   ServerFrame application = new ServerFrame(this);
		   application.setVisible(true);
		}
		
		//built-in service bind
		//uspace wave m service
		TextToWaveServlet hcitts = new TextToWaveServlet();
		// Built-in exact binding; a later addPathBinding with the same path replaces it.
		addPathBinding("/u/ttw.jsp", hcitts);
	}
	
	HashMap getPathBindings() {
		return pathBindings;
	}
	
	/**
	 * duplication is control. equals()
	 */
	public void addClassesMonitorListener(ClassesMonitorListener listener) {
		// contains compares with equals(), so a listener equal to one already held is silently
		// ignored.
		if(classesMonitorListeners.contains(listener)) return;
		classesMonitorListeners.add(listener);
	}
	
	public void removeClassesMonitorListener(ClassesMonitorListener listener) {
		classesMonitorListeners.remove(listener);
	}
	
	
	public boolean hasClassesMonitorListeners() {
		int size=classesMonitorListeners.size();
		return (size>0);
	}
	
	public int getClassesMonitorListenerSize() {
		return classesMonitorListeners.size();
	}
	
	/**
	 * Copies the elements into a new array, so later add or remove calls do not change the
	 * returned array.
	 */
	public ClassesMonitorListener[] getClassesMonitorListeners() {
		int size=classesMonitorListeners.size();
		ClassesMonitorListener[] list = new ClassesMonitorListener[size];
		for(int i=0;i<size;i++) {
			list[i]=(ClassesMonitorListener)classesMonitorListeners.elementAt(i);
		}
		return list;
	}
	public boolean hasPathBinding(String path) {
		boolean b=pathBindings.containsKey(path);
		if(debug) System.out.println("Server: hasPathBinding: "+path+" "+b);
		return b;
	}
	public boolean hasPathBindingWithStart(String path) {
		return (getPathBindingWithStart(path)!=null);
	}
	public HttpServlet getPathBinding(String path) {
		Object obj = pathBindings.get(path);
		return (HttpServlet)obj;
	}
	/**
	 * Returns the servlet for the first key that is a prefix of path, in HashMap iteration order,
	 * which is unspecified. If "/a" and "/a/b" are both bound, the path "/a/b/c" may get either
	 * servlet. A null path throws NullPointerException on startsWith when at least one key exists.
	 */
	public HttpServlet getPathBindingWithStart(String path) {
		
		HttpServlet servlet=null;
		
		Set set = pathBindingsWithStart.keySet();
		Iterator<String> it = set.iterator();
		while(it.hasNext()) {
			String key=it.next();
			if(path.startsWith(key)) {
				servlet=pathBindingsWithStart.get(key);
				break;
			}
		}
		return servlet;
	}
	
	public void addPathBinding(String path, HttpServlet httpServlet) {
		if(debug) System.out.println("Server: addPathBinding: "+path+" "+httpServlet);
		// put replaces any servlet already bound to the same path.
		pathBindings.put(path, httpServlet);
	}
	public void addPathBindingWithStart(String path, HttpServlet httpServlet) {
		if(debug) System.out.println("Server: addPathBinding: "+path+" "+httpServlet);
		pathBindingsWithStart.put(path, httpServlet);
	}
	public AccessIpController getAccessIpController() {
		return accessIpController;
	}
	public void setAccessIpController(AccessIpController accessIpController) {
		this.accessIpController = accessIpController;
	}
	
	public void setAccessPathController(AccessPathController accessController) {
		this.accessPathController=accessController;
	}
	
	public AccessPathController getAccessPathController() {
		return this.accessPathController;
	}
	public static boolean isGuiMode() {
		return gui_mode;
	}
    public JallariaServerLibClassLoader getLibClassLoader() {
    	return libClassLoader;
    }
    public JallariaServerLibClassLoader getWebInfLibClassLoader() {
    	return webInfLibClassLoader;
    }
    public JallariaServerLibClassLoader getWebInfClassesClasssLoader() {
    	return webInfClassesClassLoader;
    }

	public void stopService() {
		// Set before closing so the loop in run does not go back to accept once the close makes
		// accept throw.
		stop=true;
		if(ss!=null) {
			try {
				ss.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * returns cachemanager instance
	 */
	public CacheManager getCacheManager() {
		return WebHandler.getCacheManager();
	}
	
	public PhoneActionListener getPhoneActionListener(String phoneNumber) {
		// Checked first because Hashtable.get throws NullPointerException on a null key.
		if(phoneNumber==null) return null;
		Object obj=phoneActionListeners.get(phoneNumber);
		return (PhoneActionListener) obj;
	}

	/*
	 * 이 메소드를 이용해서 phoneNumber에 해당하는 PahoneActionListener가
	 * 현재 생성되었는지 테스트할 수 있다.
	 */
	public boolean hasPhoneNumberActionListener(String phoneNumber) {
		if(phoneNumber==null) return false;
		return phoneActionListeners.containsKey(phoneNumber);
	}

	/**
	 * 전화번호를 키(key)로 사용하는 리스너를 추가한다.
	 */
	public void addPhoneActionListener(PhoneActionListener listener) {
		if(listener==null) return;
			// Hashtable.put throws NullPointerException if getPhoneNumber() returns null.
			phoneActionListeners.put(listener.getPhoneNumber(), listener);
	}

	/**
	 * addPhoneActionListener(PhoneActionListener listener)과 같은 포맷으로 리스너를 삭제한다.
	 */
	public void removePhoneActionListener(PhoneActionListener listener) {
		if(listener==null) return;
			// Removes by phone number, so it drops whichever listener is registered under that
			// number, even if it is a different instance.
			phoneActionListeners.remove(listener.getPhoneNumber());
	}

	public void addPathResponseMonitorRefiner(String pathinfo, PathResponseMonitorRefiner refiner) {
		pathResponseMonitorRefinerList.put(pathinfo, refiner);
	}

	public void removePathResponseMonitorRefiner(String pathinfo) {
		pathResponseMonitorRefinerList.remove(pathinfo);
	}
	
	public PathResponseMonitorRefiner getPathResponseMonitorRefiner(String pathinfo) {
		// Guard needed because Hashtable.get would throw on a null key.
		if(pathinfo==null) {
			if(debug) System.out.println("Server: getPathResponseMonitorRefiner:pathinfo is null");
			return null;
		}
		return (PathResponseMonitorRefiner)pathResponseMonitorRefinerList.get(pathinfo);
	}
	

	public ServerConfig getServerConfig() {
		return this.serverConfig;
	}
	
	
	
	public void createFileTree(File mpage) {
		FileTreeNode fileTreeNode=new FileTreeNode(mpage);

		ServerConfig config=getServerConfig();
		JallariaServletContext ctx=config.getJallariaServletContext();
		
		// Registers the root page under the fixed name "filetree"; a tree model from the config
		// with the same name is replaced at this point.
		ctx.setMobileTreeModel("filetree", fileTreeNode.getRootPage());
	}


	public DataSource getDataSource() {
		return jdbcDataSource;
	}
	public void setDataSource(DataSource jdbcDataSource) {
		this.jdbcDataSource=jdbcDataSource;
	}
	public boolean hasDataSource() {
		if(jdbcDataSource==null) return false;
		else return true;
	}
	public void startService() throws Exception {
		if(debug) System.out.println("-- try server port = " + port);
		// Backlog of 200 pending connections. With port 0 the system picks a free port.
		ss = new ServerSocket(port, 200);
		System.out.println("------ server on port "+port+" ready");
		// The accept loop runs on its own non-daemon thread, so this returns right away while the
		// JVM stays alive.
		Thread t = new Thread(this);
		t.start();
	}

	public void run() {
		stop = false;
		// serverConfig must be non-null here; the touch init runs on its own thread alongside the
		// accept loop.
		if(serverConfig.isUspaceService()) {
			System.out.println("UspaceService touch init. "+port);
			InitTouch t = new InitTouch( port );
			t.start();
		} else {
			if(debug) System.out.println("no touch init mode");
		}

		if(debug) System.out.println("MAS do loop for accepting.");
		while( !stop ) {
			BufferedReader in=null; 
			DataOutputStream out =null ;
			try {
				if(debug) System.out.println("mobileserver: ready for client");

				Socket soc = ss.accept();
				
				if(debug) System.out.println("mobileserver: client in");
				// Each connection gets its own handler thread, given this server both in the
				// constructor and as the refiner manager.
				WebHandler wh = new WebHandler( serverConfig, soc,this );
				wh.setMonitorRefinerManager(this);
				wh.start();
			} catch(Exception e) {
				// Any Exception from accept, including the SocketException raised when stop or
				// stopService closes ss, ends the loop.
				stop = true;
				System.out.println("mobilegateserver: exception");
				e.printStackTrace();
			} catch( OutOfMemoryError e ) {
				// After OutOfMemoryError the loop goes on without setting stop; any other
				// Throwable is dropped the same way.
				System.gc();
			} catch( Throwable e) {
			}
		}
		System.out.println("mobileserver stop");
	}
	public static int getPort() {
		return port;
	}

	public static void addShutdownHook(ShutdownHook hook) {
		Runtime runtime=Runtime.getRuntime();
		// Hooks run when the JVM shuts down, whether on normal exit or on System.exit.
		runtime.addShutdownHook(hook);
	}


	public static long getStartTime() {
		return start_time;
	}

	public void stop() {
		// Same effect as stopService, but errors from close are ignored instead of printed.
		stop=true;
		if(ss!=null) {
			try {
				ss.close();
			}
			catch(Exception e) {
			}
		}
	}

	static void createRdTreeModel(ServerConfig config) {
	}
	/**
	 * For each TreeModelInfo, loads the factory class by name, creates it through its no-arg
	 * constructor and registers the built root page under the info's name. The first failure stops
	 * the loop, so later infos are not registered; main catches and prints it.
	 */
	static void createMobileTreeModels(ServerConfig config) 
		throws ClassNotFoundException, IllegalAccessException, InstantiationException 
	{
		JallariaServletContext ctx=config.getJallariaServletContext();
		if(config.hasTreeModelInfos()) {
			TreeModelInfo[] infos=config.getTreeModelInfos();
			for(int i=0; i<infos.length; i++) {
				TreeModelInfo info=infos[i];
				String name=info.getName();
				String factoryClassName=info.getFactoryClassName();
				Class c=Class.forName(factoryClassName);
				MobileTreeModelFactory factory=(MobileTreeModelFactory)c.newInstance();
				MobilePage rootPage=factory.createModel();
				ctx.setMobileTreeModel(name, rootPage);
			}
		}
	}
	private static ServerConfig loadConfig(File f) 
		throws FileNotFoundException, ClassNotFoundException
	{
		ServerConfig conf=null;
		DataSource ds=null;
		if(f.exists()) {
			conf = new ServerConfig(f);
			conf.getDbmsName();
			// The charset is set on SqlContent globally, before any pool or tree model is created.
			if(conf.hasJdbcCharset()) {
				SqlContent.setJdbcCharset(conf.getJdbcCharset());
			}
			return conf;
		} else {
			// A missing file stops startup: main prints and rethrows this exception.
			throw new FileNotFoundException("config file not find. file="+f);
		}
	}
	

	
	
	/**
	 * Reads the license file in a fixed order. The first three address parts are each read as an
	 * int, and that many bytes are then skipped, with a long timeout and an int between them. Next
	 * comes a size-prefixed block holding a char count and one int per character, each shifted by
	 * a fixed amount and cast to char. The fourth address part is read last.
	 */
	private static LicItem getLicItem() throws IOException {
		
		boolean lic=false;
		File file = new File("utopia-mas.lic");
		if(!file.exists()) {
			System.out.println("utopia-mas license file not found. check license file. filename="+file);
			throw new FileNotFoundException(file.toString());
		}

		DataInputStream in = new DataInputStream(
				new FileInputStream( file) );
			
		int ipPart1 = in.readInt();
		in.skip(ipPart1);
		byte[] buf=null;
		long timeout = in.readLong();
		int ipPart2 = in.readInt();
		in.skip(ipPart2);
		int len = in.readInt();
		int ipPart3 = in.readInt();
		in.skip(ipPart3);
		int size=in.readInt();
		buf=new byte[size];
		in.read(buf);
		DataInputStream bin = new DataInputStream(
				new ByteArrayInputStream(buf));
		size=bin.readInt();
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<size;i++) {
			int c=bin.readInt();
			c+=120;
			char ch=(char)c;
			sb.append(ch);
		}
		String name = sb.toString();
			
		int ipPart4 = in.readInt();
		in.close();
			
		// Joins the four ints read from the file into a dotted address; ipPart4 comes after the
		// name block in the file.
		String lic_ip = ipPart1 + "." + ipPart2 + "."
			+ ipPart3 + "." + ipPart4; 
		String ip = InetAddress.getLocalHost().getHostAddress();
			
		int bipPart1 = 192;
		int bipPart2 = 168;
		int bipPart3 = 192;
		int bipPart4 = 168;
		String bip = String.valueOf(bipPart1) + "."
			+ String.valueOf(bipPart2) + "."
			+ String.valueOf(bipPart3) + "."
			+ String.valueOf(bipPart4);
		// Holds both the address from the file and the local host address, so the caller can
		// compare them.
		LicItem licItem=new LicItem(name, lic_ip, timeout, ip);
		return licItem;
	}	
	public static void main(String[] arg) throws Exception {
		System.out.println( "Utopia-MAS from jallaria.com and cydalor.org" );
		
		File confFile=null;
		if( arg.length > 0 ) {
			// Only "gui" and "config" are recognised; arguments without '=' and other keys are
			// ignored. For example, "gui=Yes config=conf/s.conf" sets gui_mode true (value starts
			// with y in any case) and reads that config file.
			for(int i=0;i<arg.length;i++) {
				String s = arg[i];
				int index = s.indexOf("=");
				if(index!=-1) {
					String key=s.substring(0,index);
					String value=s.substring(index+1);
					if(key.equals("gui")) {
						if(value.toLowerCase().startsWith("y")) gui_mode=true;
						else gui_mode=false;
					} else if(key.equals("config")) {
						System.out.println("arg config found : "+value);
						confFile = new File(value);
					}
				}
			}
		}
		System.setProperty("java.naming.factory.initial", "com.jallaria.naming.JallariaInitialContextFactory");
		ServerConfig conf=null;
		// port is still 0 here unless set earlier, so the config port is used whenever port <= 0.
		int server_port=port;
		
		try {
			System.out.println("loadConfig");
			//config server.conf in another directory, with argument value "config"
			File f = (confFile==null)? new File("server.conf") : confFile;
			conf=loadConfig(f);
			if(conf.hasConnectionPoolInfos()) {
				System.out.println( "Server: connection pool mode" );
				ConnectionPoolInfo[] list=conf.getConnectionPoolInfos();
				try {
					// A pool creation failure is printed but startup goes on without pools.
					DBConnectionManager.setConnectionPoolInfos(list);
				} catch( Exception e ) {
					System.out.println( "Creation connection pool error : " + e ); 
				}
			} else {
				System.out.println( "No db connection pool. warning" );
			}
			if( port <= 0 ) {
				server_port = conf.getServerPort();
			} else {
				System.out.println( "lic server port is " + server_port );
			}
		} catch(FileNotFoundException e) {
			System.out.println(e);
			throw e;
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		try {
			// Tree model errors are printed and startup goes on.
			createMobileTreeModels(conf);
		} catch(Throwable t) {
			t.printStackTrace();
		}

		System.out.println("isConsolePrint");
		boolean console_print = conf.isConsolePrint();
		System.out.println("try create logManager.");
		new StandardLogManager("msg.log", console_print);
		
		System.out.println("try create Server instance.");
		// Created after the pools are set up, because the constructor registers a logger on each
		// pool and binds the default pool in JNDI.
		Server server = new Server(conf, server_port);
		try {
		
			//for dsconfig
			DynamicConfig dconf=new DynamicConfig(conf);
			dconf.setSleepTime(conf.getDconfigSleepTime());
			// Daemon, so this refresh thread alone does not keep the JVM running.
			dconf.setDaemon(true);
			dconf.start();
			System.out.println("server startService goes");
			// If binding the port fails, the trace is printed and the process exits with status 1.
			server.startService();
			
		} catch(Exception e) {
			e.printStackTrace();
			System.out.println("System.exit");
			System.exit(1);
		}

	}

	/**
	 * lic starts false and no branch changes it, so this returns false in every case; when the
	 * file exists it is only opened and closed.
	 */
	private static final boolean isLicenseGood() {
		boolean lic=false;
		File file = new File("utopia-mas.lic");
		if(file.exists()) {
			FileInputStream in=null;
			try {
				in = new FileInputStream(file);
			} catch (Exception e ) {
				e.printStackTrace();
			} finally {
				try {in.close();} catch( Exception e ) {}
			}
		}
		return lic;
	}
	public String getServerIp() throws UnknownHostException {
		// Returns the local host's address, whatever interface the ServerSocket was bound to.
		return InetAddress.getLocalHost().getHostAddress();
	}
	public int getServerPort() {
		return port;
	}
}
