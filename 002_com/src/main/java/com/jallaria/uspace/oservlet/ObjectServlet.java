package com.jallaria.uspace.oservlet;

import com.jallaria.cron.CronManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.bellera.bootme.NetworkBootTime;

/**
 * Accepts a serialized object in the POST body. If it is a NetworkBootTime,
 * its target is set to the caller's address and it is scheduled with the
 * cron manager. The reply is a serialized status string: "ok" or the error text.
 */
@SuppressWarnings("serial")
public class ObjectServlet extends HttpServlet {

  CronManager cronManager = new CronManager();
	
  public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
	String ip = req.getRemoteAddr();
	System.out.println("ObjectServlet: ip="+ip);
	int req_size = req.getContentLength();
	byte buf[] = new byte[req_size];
	InputStream in = req.getInputStream();
	// a single read may return only part of the body
	int off = 0;
	// The loop stops early if the stream ends first, leaving the unread tail of buf as zero bytes.
	while(off < buf.length) {
		int n = in.read(buf, off, buf.length - off);
		if(n < 0) break;
		off += n;
	}
	String s = null;
	Object obj = null;
	ByteArrayInputStream bin = new ByteArrayInputStream(buf);
	ObjectInputStream oin = new ObjectInputStream(bin);
	// The filter must be set before readObject. Any class outside these patterns is rejected, so
	// the read throws and s holds the error text.
	oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter("org.bellera.bootme.**;java.lang.**;java.util.Date;!*"));
	try{
	  obj = oin.readObject();
	  System.out.println("ObjectServlet: req obj="+obj.getClass().getName()+" : "+obj);
	}catch(Exception e) {
	  s = e.toString();
	  e.printStackTrace();
	}
	if(obj instanceof NetworkBootTime) {
		System.out.println("ObjectServlet: obj is instanceof NetworkBootTime");
	}
	else {
		System.out.println("ObjectServlet: obj is not instanceof NetworkBootTime");		
	}
	if(obj instanceof NetworkBootTime) {
		NetworkBootTime nbt = (NetworkBootTime)obj;
		// The target is always the caller's address, replacing whatever the object carried.
		nbt.setTargetIp(ip);
		try {
			cronManager.scheduleJob(nbt);
			s = "ok";
		} catch (Exception ex) {
		   Logger.getLogger(ObjectServlet.class.getName()).log(Level.SEVERE, null, ex);
		   s = ex.toString();
		}
	}
	else {
		// A non-NetworkBootTime object that read cleanly still gets "ok" but is not scheduled; a
		// failed read keeps its error text.
		if(s == null) s = "ok";
	}
	res.setContentType("application/octetstream");	
	
	ByteArrayOutputStream m = new ByteArrayOutputStream();
	ObjectOutputStream mout = new ObjectOutputStream(m);
	mout.writeObject(s);
	mout.flush();
	mout.close();		
	byte out_buf[] = m.toByteArray();		
	// The length comes from the fully serialized reply, so the body is buffered before anything is
	// written.
	res.setContentLength(out_buf.length);
	OutputStream out = res.getOutputStream();
	out.write(out_buf);
	out.flush();
	out.close();	
  }
}
