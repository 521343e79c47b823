/*
 * Servlet output stream that writes a mobile response to the wrapped stream. Every byte passes
 * through write(int), which tells the ResponseUtil to end the first headers just before the first
 * byte goes out, and only once. Text is encoded with the response's character encoding. A
 * MobilePage given to print or printExpression first gets its cache headers, content type,
 * response, phone info and split-page index, and is then written as its toString text.
 */
package com.jallaria.uservletgate.server;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;

import javax.servlet.ServletOutputStream;
import javax.sql.DataSource;

import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.MobilePageOutput;
import org.cydalor.mobile.PhoneInfo;

public class ResponseUtilOutputStream extends ServletOutputStream implements MobilePageOutput{
	public static  boolean  debug = false;
	private ResponseUtil  responseUtil = null;
	private OutputStream out = null;
	/**
	 * Set by the first write and never cleared, so the header end is sent at most once per stream.
	 */
	private boolean wasEndedHeader_ResponseUtilOutputStream = false;
	private PhoneInfo phoneInfo = null;
	private JallariaHttpServletResponse  res = null;
	public ResponseUtilOutputStream(ResponseUtil responseUtil, JallariaHttpServletResponse res,OutputStream out){
		if(debug){System.out.println("JallariaServletOutputStream()");}
		this.responseUtil = responseUtil;
		this.phoneInfo = responseUtil.getPhoneInfo();
		this.res = res;
		this.out = out;
	}
	/**
	 * The inherited write(byte[]) calls this method for each byte, so text written by print also
	 * triggers the header end.
	 */
	public void write(int b) throws IOException{
		if(! wasEndedHeader_ResponseUtilOutputStream){
			wasEndedHeader_ResponseUtilOutputStream = true;
			responseUtil.sendFirstHeadersEnd();
		}
		if(debug){System.out.println("JallariaServletOutputStream: write: "+(char)b);}
		out.write(b);
	}
	/**
	 * Flushing alone does not end the headers; only a written byte does.
	 */
	public void flush()  throws IOException{
		out.flush();
	}
	/**
	 * The numeric overloads call the inherited ServletOutputStream print, which turns the number
	 * into text and ends in print(String) here; a short or byte goes through print(int).
	 */
	public void printExpression(int d)  throws IOException{
		print(d);
	}
	public void printExpression(double d)  throws IOException{
		print(d);
	}
	public void printExpression(long d)  throws IOException{
		print(d);
	}
	public void printExpression(short d)  throws IOException{
		print(d);
	}
	public void printExpression(float d)  throws IOException{
		print(d);
	}
	public void printExpression(byte d)  throws IOException{
		print(d);
	}
	/**
	 * Each byte is printed as decimal text, not as raw data: bytes 65 and 66 give "6566".
	 */
	public void printExpression(byte[] data)  throws IOException{
		for(int i = 0;i < data.length;i++){
			print(data[i]);
		}
	}
	public void print(MobilePage mobilePage) throws IOException{
		printExpression(mobilePage);
	}

	/**
	 * A null argument prints the text null; any other object prints its toString.
	 */
	public void printExpression(Object data)  throws IOException{
		if(data == null){
			print("null");
		}
		else{
			// Headers and content type are set before the page's toString is written, while no
			// page byte has yet gone through write.
			if( data instanceof MobilePage){
				String content_type = phoneInfo.getMobileContentType();
				responseUtil.setHeader("Cache-Control", "no-cache, must-revalidate, no-store");
				responseUtil.setHeader("Pragma", "no-cache");
				responseUtil.setContentType(content_type);
				MobilePage mobilePage = (MobilePage) data;
				mobilePage.setServletResponse(responseUtil);
				mobilePage.setPhoneInfo(phoneInfo);
				// The split index is passed on only when the phone info asks for a split page;
				// otherwise the page keeps its own index.
				if(phoneInfo.isSplitPage()){
					int page_index = phoneInfo.getSplitPageIndex();
					mobilePage.setSplitPageIndex(page_index);
				}
				try{
					if(mobilePage != null){
						DataSource ds = null;
						if(ds != null){
							Connection con = ds.getConnection();
							mobilePage.setJdbcConnection(con);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}

			}
			String s = data.toString();
			print(s);
		}
	}
	/**
	 * The line end here is encoded with the response charset like the data, while println(String)
	 * uses the platform default for it.
	 */
	public void println(Object data)  throws IOException{
		printExpression(data);
		printExpression("\r\n");
	}
	public void print(Object data)  throws IOException{
		printExpression(data);
	}
	/**
	 * getBytes throws UnsupportedEncodingException, an IOException, when the response names a
	 * charset the JVM does not support.
	 */
	public void print(String s)  throws IOException{
		write(s.getBytes(res.getCharacterEncoding()));
	}


	
	public void println(String s)  throws IOException{
		write(s.getBytes(res.getCharacterEncoding()));
		write("\r\n".getBytes());
	}
}
