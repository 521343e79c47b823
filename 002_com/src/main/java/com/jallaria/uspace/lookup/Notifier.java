package com.jallaria.uspace.lookup;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.bellera.uspace.lookup.ServiceItem;

/**
 * Sends one service item to a callback endpoint. Any failure, from connecting to writing, removes
 * the callback box from the manager.
 */
public class Notifier implements Runnable {
	public static boolean debug = true;
	private ServiceItem serviceItem = null;
	private CallbackBox callbackBox = null;
	private ServiceItemManager serviceItemManager = null;
	public Notifier(ServiceItemManager serviceItemManager, ServiceItem serviceItem, CallbackBox callbackBox)
	{
		this.serviceItemManager = serviceItemManager;
		this.serviceItem = serviceItem;
		this.callbackBox = callbackBox;
	}
	public void run()
	{
		Socket soc = null;
		DataInputStream in = null;
		DataOutputStream out = null;
		OutputStream os = null;
		try {
			String ip = callbackBox.getCallbackIp();
			int port = callbackBox.getCallbackPort();
			if (debug)
			{
				System.out.println("Notifier: ip=" + ip + ", port=" + port);
			}
			soc = new Socket(ip,port); //exception if connection failure
			in = new DataInputStream(new BufferedInputStream (soc.getInputStream()));
			os = soc.getOutputStream();
			//Step 1: authentication with agent client
			//write magic number
			os.write('U');
			os.write('S');
			os.flush();
			// The magic bytes go on the raw stream before it is wrapped, so unlike the writeUTF
			// fields that follow they carry no length prefix.
			out = new DataOutputStream(os);
			//write component name
			out.writeUTF("uspace");
			//write command
			out.writeUTF("callback");
			//write authentication token.
			String id = "";
			String password = "";
			if (id == null) id = ""; if (password == null) password = "";
			out.writeUTF(id); out.writeUTF(password); out.flush();
			//now read the result of auth.
			int r = in.readInt();
			if (debug) System.out.println("Notifier: ip=" + ip + ", auth int is " + r);
			if (r != 0) //if non-zero, then some credentials failure. throw exception
			{
				//if there is errordata, we read it but do not do anything with it
				in.readInt();
				in.readUTF();
				throw new IOException("Notifier: auth failure. ip=" + ip + ",port=" + port);
			}
			//Step 3: send interface names.
			String iname = serviceItem.getInterfaceNames();
			out.writeUTF(iname); out.flush();
			if (debug) System.out.println("Notifier: interfaceName sent. iname=" + iname);
			//Step 4: send the service item. first, 4-byte length; then, marshalled
			byte[] itembytes = UspaceSocketHandler.getBytes(serviceItem.getMarshalledService());
			// The length goes first as a 4-byte big-endian int, so a 300-byte item is sent as 00
			// 00 01 2C followed by the payload.
			out.writeInt(itembytes.length);
			out.write(itembytes);
			out.flush();
			soc.close();
			if (debug)
			{
				System.out.println("Notifier: agent sending ok. iname=" + iname);			
			}
		}
		catch (Exception e)
		{
			serviceItemManager.removeCallbackBox(callbackBox);
		}
	}
}
