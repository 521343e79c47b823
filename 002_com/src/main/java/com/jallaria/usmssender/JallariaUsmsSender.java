/*
 * Sends one message item to a remote endpoint over a new TCP connection on each call, using the
 * host and port from the address given at construction. Each send writes a fixed header, then
 * three strings, then blocks for a one-int reply before it closes the socket.
 */
package com.jallaria.usmssender;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import org.bellera.usmssender.UsmsAddress;
import org.bellera.usmssender.UsmsItem;
import org.bellera.usmssender.UsmsSender;

public class JallariaUsmsSender implements UsmsSender {
	
	private UsmsAddress usmsAddress = null;
	public JallariaUsmsSender(UsmsAddress usmsAddress) {
		this.usmsAddress = usmsAddress;
	}
	
	public void sendUsmsItem(UsmsItem item) throws Exception {
		Socket soc = new Socket(usmsAddress.getIp(), usmsAddress.getPort());
		
		DataInputStream in = new DataInputStream(soc.getInputStream());
		DataOutputStream out = new DataOutputStream(soc.getOutputStream());
		// The peer must read the fields in this order: an int, a long, then message, sender and
		// channel as modified-UTF strings.
		out.writeInt(1);
		out.writeLong(1);
		out.writeUTF(item.getMessage());
		out.writeUTF(item.getSender());
		out.writeUTF(item.getChannel());
		out.flush();
		
		// Blocks until the peer answers with one int. The value is discarded, so this only waits
		// for an acknowledgement.
		in.readInt();
		
		soc.close();
	}
}
