/*
 * Parses a line-based key=value configuration file for a server into a Properties table plus typed
 * settings: connection pool descriptions, DAO and SQL map configs, cache paths, per-suffix path
 * mappings, tree models, domain hosting names and flags. The constructor reads the file once, top
 * to bottom. Grouped keys (dbcp., dao., sqlmap.) build one entry at a time: a name key starts a
 * new entry and the keys after it fill that entry, so the order of lines in the file matters. Most
 * getters read the raw Properties value on each call, while the load balance server list and the
 * DataSource are built on first use and kept.
 */
package com.jallaria.uservletgate.server;

import com.jallaria.jdbc.ConnectionPoolInfo;
import com.jallaria.jdbc.MsSqlDataSource;
import com.jallaria.jdbc.MySqlDataSource;
import com.jallaria.jdbc.OdbcDataSource;
import com.jallaria.jdbc.OracleDataSource;
import com.jallaria.server.loadbalance.LoadBalanceServerInfo;
import com.jallaria.servlet.JallariaServletContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.sql.DataSource;

import org.cydalor.mobile.MobileServerConfig;

/**
 * Implements MobileServerConfig; the same instance is handed to the JallariaServletContext it
 * creates, so the settings loaded here are what that context sees.
 */
public class ServerConfig implements MobileServerConfig{


	/**
	 * Public static so that debugClass/undebugClass can switch it by reflection, like any class
	 * with a public static boolean debug field.
	 */
	public static boolean debug=false;
	/**
	 * Holds every accepted key/value pair, including grouped keys. Keys are lower-cased except
	 * those starting with uspace, and a value is never empty because lines ending in '=' are
	 * skipped.
	 */
	private  Properties p=new Properties();
	
	private DataSource ds = null;
	private LoadBalanceServerInfo [] loadBalanceServerInfos=null;
	/**
	 * Finished ConnectionPoolInfo entries in file order; an entry is added only when the next
	 * dbcp.name starts or reading ends.
	 */
	private Vector connectionPoolInfos=new Vector();
	private Vector daoManagerInfos=new Vector();
	private Vector sqlMapManagerInfos=new Vector();
	private CacheInfoManager cacheInfoManager=new CacheInfoManager();
	private WincPathManager wincPathManager=new WincPathManager();
	private JallariaServletContext jallariaServletContext=null;
	
	private String netTreeFactoryClassName=null;
	private Vector treeModelInfos=new Vector();
	private String defaultTreeModelName="default";
	
	private boolean isWincForward=false;
	private boolean isDomainHostingMode=false;
	/**
	 * Lower-cased host name to lower-cased hosting value; the key "*" acts as a fallback for any
	 * name not listed.
	 */
	private HashMap domainHostingNames=new HashMap();
	private boolean isConsolePrint=false;
	private boolean isHeaderLoggingMode=false;
	/**
	 * Defaults to 30,000 unless dconfig.sleeptime is read or the setter is called.
	 */
	private long dconfigSleepTime=1000*30;
	private boolean isReformedMobileImageCacheMode=false;
	private boolean isUspaceService=false;
	/**
	 * Not read from the file; only the setter changes it.
	 */
	private boolean isConnectionPoolDataSourceOn=true;
	
	private File configFile=null;

	/**
	 * Reads server.conf relative to the working directory; a missing file leaves all defaults in
	 * place.
	 */
	public ServerConfig() throws Exception
	{
		
		this(new File("server.conf"));
		System.out.println("ServerConfig: empty");	

	}
	
	/**
	 * A null or missing file returns early with defaults, and the servlet context is then only
	 * created later by its getter.
	 */
	public ServerConfig(File f) throws FileNotFoundException
	{
		this.configFile=f;
		
		
		if(f==null){
			return;
		}
		
		if(! f.exists()){
			return;
		}
		
		System.out.println("load config file="+f.getAbsolutePath());
		BufferedReader in=new BufferedReader(new FileReader(f));
		
		String s=null;
		ConnectionPoolInfo cpinfo=null;
		DaoConfig daoConfig=null;
		SqlMapConfig sqlMapConfig=null;
		
		try {
			
			// Each pass handles one line; the first matching key group ends the pass with
			// continue.
			while (true){
				s = in.readLine();
				if(debug){
					System.out.println("ServerConfig: s=" + s);	
				}
	
				if (s == null) {
					break;
				}
				s = s.trim();
	
				if (s.equals("")) {
					continue;
				}
	
				// Lines starting with // or # are comments and skipped.
				if (s.startsWith("//")) {
					continue;
				}
				
				if(s.startsWith("#")){
					continue;
				}
	
				if (debug) {
					System.out.println("ServerConfig: line=" + s);
				}
	
				int index = s.indexOf("=");
				
				// Lines with no '=' or nothing after it are ignored, so the value stored below is
				// never empty.
				if(index==-1){
					continue;
				}
				
				if (s.endsWith("=")) {
					continue;
				}
	
				
				// Splits at the first '=', so "a=b=c" gives key a and value b=c.
				String key_old = s.substring(0, index).trim();
				String key = key_old.toLowerCase();
				String value = s.substring(index + 1).trim();
				
				// uspace keys keep their case because they carry class names
				if(key.startsWith("uspace")){
					this.p.put(key_old, value);
				}
				else{
					this.p.put(key, value);
				}

				
				// The value is a class name whose public static debug field is set by reflection;
				// failures are printed, not thrown.
				if(key.equals("debug.class")){
					debugClass(value);
					continue;
				}
				
				if(key.equals("undebug.class")){
					undebugClass(value);
					continue;
				}
				
				if(key.equals("image.cache")){
					String v=value.toLowerCase();
					if(v.startsWith("t")){
						this.isReformedMobileImageCacheMode=true;
					}
					else{
						this.isReformedMobileImageCacheMode=false;
					}
					continue;
				}

				// These branches use startsWith, so a key like dbcp.size2 is treated as dbcp.size.
				// Settings that appear before any dbcp.name are dropped because cpinfo is still
				// null.
				if(key.startsWith("dbcp.")){
					
					if(key.startsWith("dbcp.name")){
						// The previous pool is complete once a new name appears, so it is stored
						// before the new one is started.
						if(cpinfo!=null){
							connectionPoolInfos.addElement(cpinfo);
						}
						cpinfo=new ConnectionPoolInfo(value);
						System.out.println("ServerConfig: new poolinfo="+cpinfo);						
					}
					else if(key.startsWith("dbcp.size")){
						if(cpinfo!=null){
							// A non-numeric size throws NumberFormatException, which the outer
							// catch handles by ending the read; entries begun so far are still
							// stored after the loop.
							int size=Integer.parseInt(value);
							cpinfo.setPoolSize(size);			
						}
					}
					else if(key.startsWith("dbcp.dbms.name")){
						if(cpinfo!=null){
							cpinfo.setDbmsName(value);
						}
					}
					else if(key.startsWith("dbcp.dbms.ip")){
						if(cpinfo!=null){
							cpinfo.setDbmsIp(value);
						}
					}
					else if(key.startsWith("dbcp.dbms.port")){
						if(cpinfo!=null){
							int port=Integer.parseInt(value);
							cpinfo.setDbmsPort(port);			
						}
					}
					
					else if(key.startsWith("dbcp.dbms.dbname")){
						if(cpinfo!=null){
							cpinfo.setDbmsDbName(value);			
						}
					}				
					else if(key.startsWith("dbcp.dbms.id")){
						if(cpinfo!=null){
							cpinfo.setDbmsId(value);			
						}
					}
					else if(key.startsWith("dbcp.dbms.password")){
						if(cpinfo!=null){
							cpinfo.setDbmsPassword(value);			
						}
					}
					else if(key.startsWith("dbcp.dbms.conversion.charset")){
						if(cpinfo!=null){
							cpinfo.setDbmsConversionCharset(value);			
						}
					}
					else{
						System.out.println("ServerConfig: unknown key="+key);
					}
					
					continue;
				}
				
				if(key.startsWith("domain.hosting.")){

					if(key.equals("domain.hosting.mode")){
						String v=value.toLowerCase();
						// Any value starting with t or T turns the mode on; every other value
						// turns it off.
						if(v.startsWith("t")){
							this.setDomainHostingMode(true);							
						}
						else{
							this.setDomainHostingMode(false);
						}
					}
					else if(key.equals("domain.hosting.name")){
						// format: host name,hosting value
						String v=value.toLowerCase().trim();
						int i=v.indexOf(",");
						// A value with no comma is ignored. For example "Shop.com, Main" stores
						// shop.com mapped to main.
						if(i!=-1){
							String hname=v.substring(0,i).trim();
							String hvalue=v.substring(i+1).trim();
							//////객체 대소문자 문제는 여기서만 처리하게 하자.
							if(hname!=null){
								hname=hname.toLowerCase();
							}
							
							if(hvalue!=null){
								hvalue=hvalue.toLowerCase();
							}
							//객체 대소문자 문제 끝//
							
							this.domainHostingNames.put(hname, hvalue);
						}
					}
					
					continue;
				}
				
				
				if(key.startsWith("dao.")){
					// Same scheme as dbcp: dao.name starts an entry and dao.config or dao.pathtype
					// fill the current one.
					if(key.startsWith("dao.name")){
						if(daoConfig!=null){
							this.daoManagerInfos.addElement(daoConfig);
						}
						daoConfig=new DaoConfig(value);
						
					}
					else if(key.equals("dao.config")){
						if(daoConfig!=null){
							System.out.println("dao config="+value);
							daoConfig.setConfigPath(value);
						}
					}
					else if(key.equals("dao.pathtype")){
						if(daoConfig!=null){
							// Any value starting with "file" selects the file type; anything else
							// selects the resource type.
							if(value.toLowerCase().startsWith("file")){
								daoConfig.setFileType();
							}
							else{
								daoConfig.setResourceType();
							}
						}
					}
					else{
						System.out.println("ServerConfig: unknown key="+key);
					}
					continue;
				}
				
				if(key.startsWith("sqlmap.")){
					// Mirrors the dao handling for sqlmap.name, sqlmap.config and sqlmap.pathtype.
					if(key.startsWith("sqlmap.name")){
						if(sqlMapConfig!=null){
							this.sqlMapManagerInfos.addElement(sqlMapConfig);
						}
						
						sqlMapConfig=new SqlMapConfig(value);
						
					}
					else if(key.equals("sqlmap.config")){
						if(sqlMapConfig!=null){
							sqlMapConfig.setConfigPath(value);
						}
					}
					else if(key.equals("sqlmap.pathtype")){
						if(sqlMapConfig!=null){
							if(value.toLowerCase().startsWith("file")){
								sqlMapConfig.setFileType();
							}
							else{
								sqlMapConfig.setResourceType();
							}
						}
					}
					else{
						System.out.println("ServerConfig: unknown key="+key);
					}
					continue;
				}
				
				if(key.startsWith("cache.")){

					if(key.equals("cache.path")){
						if(debug){
							System.out.println("ServerConfig: key="+key+" value="+value);
						}
						// "path" alone only registers the path; "path,reload" also passes the text
						// after the comma to setCacheReloadTime without parsing it here.
						int i=value.indexOf(",");
						if(i==-1){
							cacheInfoManager.addCachePath(value);
						}
						else{
							String path=value.substring(0,i).trim();
							String reload=value.substring(i+1).trim();
							cacheInfoManager.addCachePath(path);
							cacheInfoManager.setCacheReloadTime(path,reload);
						}					
					}
					
					continue;
				}
				
				if(key.startsWith("winc.")){

					// The part after the last dot of the key becomes the first WincPath argument.
					// For example, key winc.path.abc with value "/x,/y" builds
					// WincPath("abc","/x","/y").
					if(key.startsWith("winc.path.")){
						int p=key.lastIndexOf(".");
						String telecom=key.substring(p+1).trim();
						int i=value.indexOf(",");
						if(i==-1){
							System.out.println("ServerConfig: winc.path line error: "+s);
						}
						else{
							String registeredPath=value.substring(0,i).trim();
							String masPath=value.substring(i+1).trim();
							WincPath wp=new WincPath(telecom,registeredPath,masPath);
							wincPathManager.addWincPath(wp);
						}				
					}
					
					continue;
				}
				
				
				
				if(key.equals("console.print")){
					if(value.toLowerCase().startsWith("t")){
						this.isConsolePrint=true;
					}
					else{
						this.isConsolePrint=false;
					}
					continue;
				}

				if(key.equals("dconfig.sleeptime")){
					// A non-numeric value throws here and stops reading through the outer catch.
					dconfigSleepTime=Long.parseLong(value);
					continue;
					
				}

				if (key.equals("tree.model")) {
					// Expects "name,factoryClass". With no comma, indexOf gives -1,
					// substring(0,-1) throws, and the outer catch ends the read.
					int i=value.indexOf(",");
					String name=value.substring(0,i).trim();
					String factoryClassName=value.substring(i+1).trim();
					TreeModelInfo info=new TreeModelInfo(name, factoryClassName);
					treeModelInfos.addElement(info);
					continue;
					
				}
				
				if (key.equals("default.tree.model")) {
					defaultTreeModelName=value;
					continue;
					
				}

				if (key.equals("wincip.forward")) {
					System.out.println("config wincip.foward="+value);
					if(value.toLowerCase().startsWith("t")){
						isWincForward=true;
					}
					else{
						isWincForward=false;
					}
					continue;
					
				}
				
				if (key.equals("nettree.factory.class")) {
					netTreeFactoryClassName=value;
					continue;
					
				}
				
				
				if(key.equals("header.log.mode")){
					// Only the exact word true (any case) enables this, unlike the flags that
					// accept any value starting with t.
					if(value.toLowerCase().equals("true")){
						isHeaderLoggingMode=true;
					}
					else{
						isHeaderLoggingMode=false;
					}
					continue;
				}
				
				// Can only set the flag to true; a false value leaves the current setting
				// unchanged.
				if (key.startsWith("is.uspaceservice")) {
					if(value.toLowerCase().equals("true")){
						this.isUspaceService=true;

						System.out.println("========================");
						System.out.println("UspaceService Center Mode.");
						System.out.println("========================");

					}					
					continue;
				}

				
			}
		}
		catch (Exception e) {
			// Any exception stops reading the remaining lines, but the pending entries below are
			// still stored.
			e.printStackTrace();
		}
		
		// Stores the last entry of each group, which no later name key flushed.
		if(cpinfo!=null){
			this.connectionPoolInfos.addElement(cpinfo);
		}
		
		if(daoConfig!=null){
			this.daoManagerInfos.add(daoConfig);
		}
		
		if(sqlMapConfig!=null){
			this.sqlMapManagerInfos.add(sqlMapConfig);
		}
		
		// Creates the servlet context once loading is done, so it is built from the parsed
		// settings.
		getJallariaServletContext();
		
	    System.out.println("p is "+p.keySet());
		
	}
	
	public File getConfigFile() {
		return configFile;
	}

	public void setConnectionPoolDataSourceOn(boolean isConnectionPoolDataSourceOn) {
		this.isConnectionPoolDataSourceOn = isConnectionPoolDataSourceOn;
	}

	public boolean isConnectionPoolDataSourceOn() {
		return isConnectionPoolDataSourceOn;
	}

	//어느 IP 주소로 LOOKUP할지 결정함
	public String getLookupHost() {
		
		return p.getProperty("lookup.host");
		            
	}

	public boolean hasLookupHost() {
		
		// Empty cannot come from the file, but the check also covers a missing key.
		String s=getLookupHost();
		if(s==null || s.equals("")){
			return false;
		}
		else{
			return true;
		}
		       
	}
	
	public CacheInfoManager getCacheInfoManager() {
		return cacheInfoManager;
	}

	public boolean isUspaceService() {
		return isUspaceService;
	}

	public void setUspaceService(boolean isUspaceService) {
		this.isUspaceService = isUspaceService;
	}

	
	
	public String getClassNameForUspace(String interfaceName) {
		// Matches file keys such as "uspace com.example.Api", whose case was kept by the loader;
		// the space after uspace is part of the key.
		return p.getProperty("uspace "+interfaceName);
	}

	public boolean hasClassNameForUspace(String interfaceName) {
		return p.containsKey("uspace "+interfaceName);
	}

	public long getDconfigSleepTime() {
		return dconfigSleepTime;
	}
	
	public void setWincForward(boolean b) {
		this.isWincForward = b;
	}

	public void setDconfigSleepTime(long dconfigSleepTime) {
		this.dconfigSleepTime = dconfigSleepTime;
	}

	public boolean isHeaderLoggingMode() {
		return isHeaderLoggingMode;
	}

	public void setHeaderLoggingMode(boolean loggingMode) {
		this.isHeaderLoggingMode = loggingMode;
	}
	
	public boolean isConsolePrint() {
		return isConsolePrint;
	}

	public boolean isDomainHostingMode(){
		return this.isDomainHostingMode;
	}
	
	void setDomainHostingMode(boolean mode){
		this.isDomainHostingMode=mode;
	}
	
	public boolean isHostingDomainName(String domainName) {
		// Falls back to the wildcard entry "*" when the exact name is absent. Stored names are
		// lower-case, so only lower-case input can match exactly.
		boolean ok= domainHostingNames.containsKey(domainName);
		if(ok==false){
			ok= domainHostingNames.containsKey("*");
		}
		return ok;
	}
	
	public String getHostingValue(String domainName) {
		// Returns the value for the exact name, else the "*" value, else null.
		String s= (String)domainHostingNames.get(domainName);
		if(s==null){
			s=(String)domainHostingNames.get("*");
		}
		return s;
	}

	public int getDomainHostingCount() {		
		return domainHostingNames.size();
	}

	/**
	 * Order follows HashMap key iteration, which is not the file order.
	 */
	public String[] getDomainHostingNames() {
		int size=domainHostingNames.size();
		Set set=this.domainHostingNames.keySet();
		Object[] keys=set.toArray();
		String[] names=new String[size];
		for(int i=0;i<size;i++){
			names[i]=(String)keys[i];
		}
		return names;
	}

	public boolean isWincForward() {
		return this.isWincForward;
	}

	public boolean hasTreeModelInfos() {
		if(this.treeModelInfos.size()==0){
			return false;
		}
		return true;
	}

	public int getTreeModelInfoSize() {
		return this.treeModelInfos.size();
	}
	
	/**
	 * Copies the Vector into a new array, so changes to the array do not touch the stored list.
	 */
	public TreeModelInfo[] getTreeModelInfos() {
		int size=this.treeModelInfos.size();
		TreeModelInfo[] infos=new TreeModelInfo[size];
		for(int i=0;i<size;i++){
			infos[i]=(TreeModelInfo)treeModelInfos.elementAt(i);
		}
		return infos;
	}

	public String getNetTreeFactoryClassName() {
		return this.netTreeFactoryClassName;
	}

	public String getDefaultTreeModelName() {
		return defaultTreeModelName;
	}

	public WincPathManager getWincPathManager() {
		return wincPathManager;
	}

	/**
	 * Returns a new array of the DaoConfig entries in file order; empty when no dao.name was read.
	 */
	public DaoConfig[] getDaoConfigList() {
		int size=daoManagerInfos.size();
		DaoConfig[] list=new DaoConfig[size];
		for(int i=0;i<list.length;i++){
			list[i]=(DaoConfig)daoManagerInfos.elementAt(i);
		}
		return list;
	}

	public SqlMapConfig[] getSqlMapConfigList() {
		int size=this.sqlMapManagerInfos.size();
		SqlMapConfig[] list=new SqlMapConfig[size];
		for(int i=0;i<list.length;i++){
			list[i]=(SqlMapConfig)sqlMapManagerInfos.elementAt(i);
		}
		return list;
	}

	/**
	 * Created once and reused; the constructor calls this after parsing.
	 */
	public JallariaServletContext getJallariaServletContext() {
		if(jallariaServletContext==null){
			jallariaServletContext=new JallariaServletContext(this);
		}
		return jallariaServletContext;
	}

	public boolean isRegisteredWincPath(String path) {
		return wincPathManager.isRegisteredWincPath(path);
	}

	public String getMasPathForWincPath(String path) {
		return wincPathManager.getMasPathForWincPath(path);
	}
	
	public ConnectionPoolInfo[] getConnectionPoolInfos() {
		int size=this.connectionPoolInfos.size();
		ConnectionPoolInfo[] list=new ConnectionPoolInfo[size];
		for(int i=0;i<size;i++){
			list[i]=(ConnectionPoolInfo)connectionPoolInfos.elementAt(i);
		}
		return list;
	}

	public boolean hasConnectionPoolInfos() {
		int size=this.connectionPoolInfos.size();
		if(size>0){
			return true;
		}
		return false;
	}

	public int getConnectionPoolInfoSize() {
		int size=this.connectionPoolInfos.size();
		return size;
	}

	public String toString(){
		return p.toString();
	}
	
	/**
	 * Reads the top-level dbms.* keys, which are separate from the per-pool dbcp.dbms.* keys.
	 */
	public String getDbmsName() {
		
		String s=p.getProperty("dbms.name");
		if(s==null || s.trim().equals("")){
			if(debug){
				System.out.println("ServerConfig: dbms.name not found");	
			}
		}
		
		return s;
		
	}

	/**
	 * Returns null for charsets whose lower-cased name starts with ksc, euc-kr, euc_kr or cp949;
	 * for example "EUC-KR" gives null, so hasJdbcCharset is false.
	 */
	public String getJdbcCharset() {
		
		String s=p.getProperty("jdbc.charset");
		if(s==null || s.trim().equals("")){
			if(debug){
				System.out.println("ServerConfig: jdbc.charset not found");	
			}
		}
		
		if(s!=null){
			String charset=s.toLowerCase();
			if(charset.startsWith("ksc")||charset.startsWith("euc-kr")||charset.startsWith("cp949")||charset.startsWith("euc_kr")){
				s=null;
			}
		}
		
		return s;
		
	}
	
	public boolean hasJdbcCharset() {
		String s=getJdbcCharset();
		if(s==null){
			return false;
		}
		
		return true;
	}
	
	public boolean hasCachePath() {
		int size=this.cacheInfoManager.size();
		if(size>0){
			return true;
		}
		return false;
	}

	/**
	 * Holds the same key text that getLookupHost reads.
	 */
	private String lookupHostKey="lookup.host";
	public String getLookupHostKey() {
		return lookupHostKey;
	}

	public boolean isCachePath(String path) {
		return this.cacheInfoManager.isCachePath(path);
	}

	public void clearCachePathList() {
		this.cacheInfoManager.clearCachePathList();
	}


	public long getCacheReloadTime(String path) {		
		return this.cacheInfoManager.getCacheReloadIntervalTime(path);
	}

	public String getDbmsIp() {
	
		String s=p.getProperty("dbms.ip");
		if(s==null || s.trim().equals("")){
			if(debug){
				System.out.println("ServerConfig: dbms.ip not found");	
			}
		}
		
		return s;
		
	}
	
	public String getDbmsPort() {
	
		String s=p.getProperty("dbms.port");
		if(s==null || s.trim().equals("")){
			if(debug){
				System.out.println("ServerConfig: dbms.port not found");	
			}
		}
		
		return s;
		
	}
	
	/**
	 * Parses "host:port" pairs separated by commas, for example "h1:8001, h2:8002" into two
	 * entries. Tokens without ':' are skipped, and a bad port throws NumberFormatException to the
	 * caller.
	 */
	public LoadBalanceServerInfo[] getLoadBalanceServerInfos() {
		
		// The result is kept after the first successful parse; when the key is absent the field
		// stays null, so each call checks again and returns null.
		if(this.loadBalanceServerInfos==null){
			
			String key="load.balance.server";
			String s=p.getProperty(key);
			
			if(s==null || s.trim().equals("")){
					System.out.println("ServerConfig: "+key+" not found");	
			}
			else{
				Vector v=new Vector();
				StringTokenizer st=new StringTokenizer(s,",");
				while(st.hasMoreElements()){
					String tk=(String)st.nextElement();
					if(tk!=null){
						tk=tk.trim();
						int i=tk.indexOf(":");
						if(i!=-1){
							String ip=tk.substring(0,i);
							if(ip!=null){
								ip=ip.trim();
							}
							String port_str=tk.substring(i+1);
							if(port_str!=null){
								port_str=port_str.trim();
							}
							int port=Integer.parseInt(port_str);
							v.addElement(new LoadBalanceServerInfo(ip,port));
						}
					}
					
				}
				int size=v.size();
				this.loadBalanceServerInfos=new LoadBalanceServerInfo[size];
				for(int i=0;i<size;i++){
					this.loadBalanceServerInfos[i]=(LoadBalanceServerInfo)v.elementAt(i);
				}
			}
		}
		
		return loadBalanceServerInfos;
		
	}
	
	/**
	 * On only when the value starts with y or Y. charAt(0) is reached only for non-null values,
	 * which the loader never stores empty.
	 */
	public boolean isLoadBalanceMode() {
		boolean mode=false;
		String key="load.balance.mode";
		String s=p.getProperty(key);
		if(s==null || s.trim().equals("")){
				System.out.println("ServerConfig: "+key+" not found");	
		}
		
		if(s==null){
			mode=false;
		}
		else if(s.charAt(0)=='y' || s.charAt(0)=='Y'){
			mode=true;
		}
		else{
			
			mode=false;
		}
		
		return mode;
	}

	/**
	 * True for a positive number of seconds.
	 */
	public boolean isReloadNode() {
		
		long sec=getReloadNodeSec();
		if(sec>0){
			return true;
		}
		
		return false;
	}

	/**
	 * A value of 0 means reload each time.
	 */
	public boolean isReloadEachtime() {
		
		long sec=getReloadNodeSec();
		if(sec==0){
			return true;
		}
		
		return false;
	}

	/**
	 * Returns -1 when the key is missing, equals "no" or fails to parse, so neither isReloadNode
	 * nor isReloadEachtime is true in those cases.
	 */
	public long getReloadNodeSec() {
		
		long sec=-1;
		String s=p.getProperty("reload.node.sec");
		if(s==null || s.trim().equals("")){
			return sec;
		}
		
		if(s.toLowerCase().equals("no")){
			sec=-1;
		}
		else{
			try{
				sec=Long.parseLong(s);				
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return sec;
		
	}

	public String getDbmsUser() {
	
		String s=p.getProperty("dbms.user");
		if(s==null || s.trim().equals("")){
			if(debug){
				System.out.println("ServerConfig: dbms.user not found");	
			}
		}
		
		return s;
		
	}
	
	/**
	 * Defaults to "/" when no index.mapping was read.
	 */
	public String getIndexMapping() {
		
		String s=p.getProperty("index.mapping");
		if(s==null || s.trim().equals("")){
			s="/";
		}
		
		return s;
		
	}
	
	void setIndexMapping(String indexMapping){
		if(indexMapping!=null){
			p.setProperty("index.mapping",indexMapping);
		}
	}

	public String getDbmsPassword() {
	
		String s=p.getProperty("dbms.password");
		if(s==null || s.trim().equals("")){
			if(debug){
				System.out.println("ServerConfig: dbms.password not found");	
			}
		}
		
		return s;
		
	}
	
	public String getDbmsDatabase() {
	
		String s=p.getProperty("dbms.database");
		if(s==null || s.trim().equals("")){
			if(debug){
				System.out.println("ServerConfig: dbms.database not found");	
			}
		}
		
		return s;
		
	}

	public String getSmsAspId() {
	
		String key="sms.asp.id";
		String s=p.getProperty(key);
		if(s==null || s.trim().equals("")){
			if(debug){
				System.out.println("ServerConfig: "+key+" not found");	
			}
		}
		
		return s;
		
	}

	public String getSmsAspPassword() {
	
		String key="sms.asp.password";
		String s=p.getProperty(key);
		if(s==null || s.trim().equals("")){
			if(debug){
				System.out.println("ServerConfig: "+key+" not found");	
			}
		}
		
		return s;
		
	}

	public void setServerPort(int port) {
		this.p.put("server.port",String.valueOf(port));
	}
	
	/**
	 * Falls back to 88 when server.port is missing or not a number.
	 */
	public int getServerPort() {
	
		String port_str=p.getProperty("server.port");
		int port=88;
		try{
			if(port_str!=null && !port_str.equals("")){
				port=Integer.parseInt(port_str);	
			}
		}
		catch(Exception e){
			e.printStackTrace();
			System.out.println("ServerConfig: getServerPort: port number error : "+e.getMessage());	
		}
		
		return port;
		
	}
	

	/**
	 * Zero, a negative value, a missing key or a parse failure all count as unlimited.
	 */
	public boolean isUnlimitedSizePerPage() {
		int max=getMaxSizePerPage();
		
		if(max<=0){
			return true;
		}
		return false;
	}
	
	public int getMaxSizePerPage() {
	
		int max=0;
		String key="max.size.per.page";
		String max_size=p.getProperty(key);
		if(max_size!=null && !max_size.trim().equals("")){
			try{
				max=Integer.parseInt(max_size.trim());
			}
			catch(Exception e){
				e.printStackTrace();
				System.out.println("ServerConfig: getMaxSizePerPage: "+key+" error : "+e.getMessage());				
			}
		}
		
		return max;
		
	}

	/**
	 * Builds the DataSource once from the top-level dbms.* keys and returns the cached one
	 * afterwards. A null or unknown dbms name returns null and leaves nothing cached, so a later
	 * call tries again.
	 */
	public DataSource createDataSource() throws ClassNotFoundException {

		if(ds!=null){
			return ds;
		}
		
		String dbms=getDbmsName();
		String database=getDbmsDatabase();
		String user=getDbmsUser();
		String password=getDbmsPassword();
		String ip=getDbmsIp();
		String port=getDbmsPort();

		if(dbms==null){
			return null;
		}
		
		// Names are matched case-sensitively: odbc, mysql, mssql and oracle.
		if(dbms.equals("odbc")){
			
			this.ds= new OdbcDataSource(database,user,password);
			
		}
		else if(dbms.equals("mysql")){

			this.ds= new MySqlDataSource(ip,database,user,password);
			
		}
		else if(dbms.equals("mssql")){
			
			// For mssql and oracle the port is parsed here, so a missing or non-numeric dbms.port
			// throws NumberFormatException. The mysql branch does not use the port.
			this.ds= new MsSqlDataSource(ip,Integer.parseInt(port),database,user,password);
			
		}
		else if(dbms.equals("oracle")){
			
			this.ds= new OracleDataSource(ip,Integer.parseInt(port),database,user,password);
			
		}
		else{

			System.out.println("unknown dbms name : "+dbms);
		}
		
		if(this.ds!=null){
			System.out.println("ServerConfig: sql DataSource creation ok. ip="+ip+",port="+port+",database="+database+",user="+user);
		}
		
		return this.ds;
		
	}
	
	/**
	 * The target class must be loadable and have a public static boolean field named debug;
	 * setBoolean(null, ...) works only on static fields. Any failure is printed and otherwise
	 * ignored.
	 */
	public void undebugClass(String className){
		try {
			
			Class c=Class.forName(className);
			Field f=c.getField("debug");
			f.setBoolean(null, false);
			
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	public void debugClass(String className){
		try {
			
			Class c=Class.forName(className);
			Field f=c.getField("debug");
			f.setBoolean(null, true);
			System.out.println("debug class : "+className);
		} catch (Exception e) {
			System.out.println(e);
		}
	
	}

	public boolean isReformedMobileImageCacheMode() {
		return isReformedMobileImageCacheMode;
	}

	public void setReformedMobileImageCacheMode(
			boolean isReformedMobileImageCacheMode) {
		this.isReformedMobileImageCacheMode = isReformedMobileImageCacheMode;
	}

	
}
