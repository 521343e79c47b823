/*
 * Downloads an image over a plain socket with a hand-written HTTP/1.0 GET and passes the response
 * body to the inherited createBufferedImage. Every constructor funnels into the four-argument one,
 * which stores host, port, path and query and fetches at once, so construction throws IOException
 * on network failure. getBufferedImage fetches again on each call.
 */
package org.cydalor.mobile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

public class RemoteMobileImage extends MobileImage {
	public static boolean debug = false;

	private String host = null;
	private int port = 80;
	private String path = null;
	private String query = null;
	
	public RemoteMobileImage(String url) throws MalformedURLException, IOException {
		this(new URL(url));
	}
	public RemoteMobileImage(String host, String path) throws IOException {
		this(host, 80, path, null);
	}
	public RemoteMobileImage(URL url) throws IOException {
		this(url.getHost(), url.getPort(), url.getPath(), url.getQuery());
	}
	public RemoteMobileImage(String host, int port, String path, String query) throws IOException {
		// URL.getPort returns -1 when the URL names no port, so that case falls back to 80.
		if(port == -1) port = 80;
		this.host = host;
		this.port = port;
		this.path = path;
		this.query = query;
		
		getImageFromNetwork();
	}
	
	private void getImageFromNetwork() throws IOException {
		if(debug)
		System.out.println("RemoteMobileImage: getImageFromNetwork: host="+host+" port="+port+" path="+path + " q="+query);
		Socket soc = null;
		try {
			soc = new Socket(host, port);
			OutputStream out = soc.getOutputStream();
			
			String path_q = path;
			if(query != null) path_q = path_q+"?"+query;
			String s = "GET "+ path_q + " HTTP/1.0"+"\r\n";
			out.write(s.getBytes());
			s = "Host: "+host;
			if(port != 80) {
				s += ":"+port;
			}
			s += "\r\n";
			out.write(s.getBytes());
			s = "Connection: close\r\n";
			out.write(s.getBytes());
			s = "User-Agent: Mozilla/4.0 (compatible; MSIE 5.0; Windows 98; DigExt)\r\n";
			out.write(s.getBytes());
			s = "\r\n";
			out.write(s.getBytes());
			out.flush();
	
			InputStream in = soc.getInputStream();
	
			// skip the response header up to the first empty line
			int i = -1;
			int last = -1;
			boolean header = true;
			while((i = in.read()) != -1) {
				if(!header) continue;
				// Carriage returns are skipped and never stored in last, so both "\r\n\r\n" and
				// "\n\n" end the header as two line feeds in a row. The stream is then left at the
				// first body byte.
				if((i==10)&&(last==10)) {
					header = false;
					break;
				}
	
				if(i == 13) continue;
				last = i;
			}
			// The URL handed on always writes the port out, even when it is 80.
			createBufferedImage(new URL("http://"+host+":"+port+path_q), in);
			out.close();
			in.close();
		} catch(IOException e) {
			throw e;
		} finally {
			if(soc != null) {
				try {
					soc.close();
				} catch(Exception e) {}
			}
		}
	}
	
	/**
	 * A failed fetch is printed, and whatever bufferedImage already holds is returned.
	 */
	public BufferedImage getBufferedImage() {
		try {
			getImageFromNetwork();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return bufferedImage;
	}
	byte[] getBytesFromInput(InputStream in) throws IOException {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = -1;
		while((i = in.read()) != -1) {
			out.write(i);
		}
		out.flush();
		out.close();
		byte[] data = out.toByteArray();
		return data;
	}
	public static void main(String args[]) throws Exception {
		new RemoteMobileImage("http://vip.mk.co.kr/mks/chart/koskodChart.php?scale=MK");
	}
}
