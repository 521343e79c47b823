/*
 * Obtains a LookupService from a lookup server, or from a local proxy class when a ./ser directory
 * exists. The host and port come from constructor arguments or the lookupip and lookupport system
 * properties. getLookupService sends a fixed preamble and follows any server redirect. It then
 * sends credentials, checks the authentication result and reads a length-prefixed serialized
 * MarshalledObject. It unwraps that object and hands this instance back to the service.
 */
package org.cydalor.uspace.lookup;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.MarshalledObject;

public class LookupDiscovery implements Serializable
{
    private static long serialVersionUID = 1L;
    
    public static boolean debug = false;

	/**
	 * Defaults apply only when neither a constructor argument nor a non-blank system property
	 * supplies a value; a redirect later overwrites both fields.
	 */
	private String host = "lookup.example";
	private int port = 9090;
	
	public String getInterfaceCodebase()
	{
		return "http://"+host+":"+port+"/interfaces/";
	}
	
	public String getLookupHost()
	{
		return host;
	}
	
	public int getLookupPort()
	{
		return port;
	}	

    public LookupDiscovery()
    {
    	String host_string = System.getProperty("lookupip");
    	// Blank or whitespace-only property values are ignored, so the default host stays.
    	if (host_string != null && ! host_string.trim().equals(""))
    		host = host_string;
    	
    	String port_string = System.getProperty("lookupport");
    	if (port_string != null && ! port_string.trim().equals(""))
    		port = Integer.parseInt(port_string);
    	
    	setInterfaceCodebaseHome();
    }

    public LookupDiscovery(int port)
    {
    	String host_string = System.getProperty("lookupip");
    	if (host_string != null && ! host_string.trim().equals(""))
    		host = host_string;
   	
    	this.port = port;
    	
    	setInterfaceCodebaseHome();
    }

    public LookupDiscovery(String host)
    {
    	this.host = host;
    	
    	String port_string = System.getProperty("lookupport");
    	if (port_string != null && ! port_string.trim().equals(""))
    		port = Integer.parseInt(port_string);
    	
    	setInterfaceCodebaseHome();
    }

    public LookupDiscovery(String host, int port) 
    {
    	this.host = host;
    	this.port = port;
    	
    	setInterfaceCodebaseHome();
    }
    
    void setInterfaceCodebaseHome()
    {
     
    }

	public String getAgentCodebase(Object service)
	{
		// For a service of class a.b.Svc this yields .../uspace-dl.jsp?file=a.b.Svc.jar; a null
		// service throws NullPointerException.
		String codebase = "http://"+host+":"+port+"/uspace-dl/uspace-dl.jsp?file="+service.getClass().getName()+".jar";
		return codebase;
	}

	public LookupService getLookupService()	throws Exception
	{
		// Connects with empty id and password.
		return getLookupService("","");
	}
	
	public LookupService getLookupService(String id, String password) throws Exception 
	{
		File dir = new File("./ser");
		
		// A ./ser directory in the working directory short-circuits all network access and
		// instantiates the proxy reflectively.
		if (dir.exists())
		{
			System.out.println("LookupDiscovery: returns a local LookupService.");
			LookupService service = null;
			Class proxyClass = Class.forName("com.jallaria.uspaceproxy.LookupProxy");
			service = (LookupService)proxyClass.newInstance();
			return service;
		}
		Socket soc = new Socket(host,port);
		DataInputStream in = new DataInputStream(new BufferedInputStream(soc.getInputStream()));

        OutputStream os = soc.getOutputStream();
		// The two raw bytes go out before any writeUTF data, so the server sees them first.
		os.write('U');
		os.write('S');
		os.flush();
		
		DataOutputStream out = new DataOutputStream(os);

		out.writeUTF("uspace");
		out.writeUTF("LookupService");
		out.flush();
		
		int forward_cmd = in.readInt();
		
		if (debug)
		System.out.println("forward_cmd="+forward_cmd);

		// Any value other than 1 falls through to sending credentials, not just 0.
		if (forward_cmd == 0)
		{

		}
		else
		if (forward_cmd == 1)
		{
			// the server redirects to another lookup host
			host = in.readUTF();
			// The new host and port persist on this object, so later calls start at the redirected
			// server; each redirect opens a fresh socket recursively.
			port = in.readInt();
			soc.close();
			return getLookupService(id, password);
		}
		
		out.writeUTF(id);
		out.writeUTF(password);
		out.flush();
		
		int authResult = in.readInt();

		if (debug)
			System.out.println("LookupDiscovery: getLookupService: id="+id+", auth="+authResult);

		if (authResult != 0)
		{
			// The server must send an error code and message after a nonzero result.
			int authErrorCode = in.readInt();
			String authErrorMsg = in.readUTF();
			soc.close();
			throw new Exception("LookupDiscovery: authentication failed: code="+authErrorCode+", "+authErrorMsg);
		}

		int size = in.readInt();

		if (debug)
			System.out.println("LookupDiscovery: getLookupService: Lookup MO size="+size);

		// A negative size throws NegativeArraySizeException; readFully throws EOFException if the
		// stream ends early.
		byte[] buf = new byte[size];
		in.readFully(buf);

		if (debug)
			System.out.println("LookupDiscovery: getLookupService: buf: "+new String(buf));

		ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(buf));
		// Only classes matching these patterns deserialize; the trailing !* rejects all others
		// with InvalidClassException.
		oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter("org.cydalor.**;com.jallaria.**;java.lang.*;java.util.*;java.rmi.MarshalledObject;!*"));
		MarshalledObject mo = (MarshalledObject)oin.readObject();
		
		soc.close();

		if (debug)
			System.out.println("LookupDiscovery: getLookupService: mo="+mo);

		LookupService lookup = (LookupService)mo.get();
		// Gives the service this discovery so it can use the resolved host and port.
		lookup.setLookupDiscovery(this);
		
		if (debug)
			System.out.println("LookupDiscovery: getLookupService: received lookup = "+lookup);
		
		return lookup;
	}
}
