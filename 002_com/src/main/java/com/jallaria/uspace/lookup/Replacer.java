package com.jallaria.uspace.lookup;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.bellera.uspace.lookup.ServiceItem;

/**
 * Same handshake and payload as Notifier, but with the command "replace". A failure is only
 * printed and the callback box is kept.
 */
public class Replacer implements Runnable {
	public static boolean debug = true;
	private ServiceItem serviceItem = null;
	private CallbackBox callbackBox = null;
	public Replacer( CallbackBox callbackBox, ServiceItem serviceItem)
	{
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
			
			soc = new Socket(ip,port); //exception if connection failure
			
			in = new DataInputStream(new BufferedInputStream (soc.getInputStream()));
			os = soc.getOutputStream();
			//Step 1: authentication with agent client
			//write magic number
			os.write('U');
			os.write('S');
			os.flush();
			//Step 2: send command-token
			out = new DataOutputStream(os);
			//write component name
			out.writeUTF("uspace");
			//write command
			out.writeUTF("replace");
			//write authentication token.
			String id = "";
			String password = "";
			if (id == null) id = ""; if (password == null) password = "";
			out.writeUTF(id); out.writeUTF(password); out.flush();
			//now read the result of auth.
			int r = in.readInt();

			// On rejection an int and a UTF string follow. They are read to consume them, then the
			// attempt aborts.
			if (r != 0) //if non-zero, then some credentials failure. throw exception
			{
				//if errorData, we read it but do not do anything with it
				in.readInt();
				in.readUTF();
				throw new IOException("Replacer: auth failure. ip=" + ip + ",port=" + port);
			}
			//Step 3: send interface names.
			out.writeUTF(serviceItem.getInterfaceNames());
			//Step 4: send the service item. first, 4-byte length; then, marshalled
			byte[] itembytes = UspaceSocketHandler.getBytes(serviceItem.getMarshalledService());
			// The length goes first as a 4-byte int so the receiver knows how many payload bytes
			// to read.
			out.writeInt(itembytes.length);
			out.write(itembytes);
			
			out.flush();
			soc.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
