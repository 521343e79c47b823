/*
 * Loads a text file once at construction and keeps it in three forms: the raw text, a PreparedText
 * built from it for name/value mapping, and one MemoLine per line added to the lines list kept by
 * Content. getMobileString joins the lines' converted forms with the page newline. When a page
 * index is known, it returns only that page's slice. getMappedText passes mapping of the raw text
 * to PreparedText, and hasSql always reports no SQL.
 */
package com.jallaria.mobile.tree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.util.Properties;

import org.cydalor.mobile.MobileServerConfig;

/**
 * 파일에서 text를 읽어서 파싱
 *
 */
public class TxtContent extends Content {
	public boolean debug = false;
	
	File file = null;
	
	String originalText = null;
	PreparedText preparedText = null;
	
	public TxtContent(File file) {
		this.file = file;
		
		// Parsing runs here, so a null or missing file leaves originalText and preparedText null
		// and adds no lines.
		parse();
	}
	
	public String getMobileString(MobileServerConfig serverConfig, Connection jdbcConnection, Properties prevParams) {
		StringBuffer sb = new StringBuffer();
		
		int size = getLineCount();
		Line[] list = getPresentaionLines();
		for(int i = 0; i < size; i++) {
			Line line = list[i];
			
			String s = line.getConvertedLine();
			sb.append(s);
			sb.append(getPageNewLine());
		}
		String s = sb.toString();
		
		// With no previous parameters the first page, index 0, is used. With parameters but no
		// @page.block.index key, or an empty value, the whole text is returned. A non-numeric
		// value makes parseInt throw NumberFormatException.
		String page_index = null;
		if(prevParams == null) {
			page_index = "0";//first page
		} else {
			page_index = prevParams.getProperty("@page.block.index");
		}
		
		if(page_index != null && page_index.equals("") == false) {
			int index = Integer.parseInt(page_index);
			s = Content.getTextPart(s, serverConfig.getMaxSizePerPage(), index);
		}
		
		return s;
	}
	
	public boolean hasSql() {
		return false;
	}

	protected void parse() {
		if(file == null) {
			System.out.println("TxtContent: parse: file is null");
			return;
		}
		if(file.exists() == false) {
			System.out.println("TxtContent: parse: file not exist. file="+file);
			return;
		}
		
		//read all to String
		int size = (int)file.length();
		// The whole file is read into one byte array sized from its length and decoded with the
		// platform default charset, as FileReader also does in the line pass below.
		byte[] buf = new byte[size];
		try{
			FileInputStream in = new FileInputStream(file);
			in.read(buf);
			in.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
		originalText = new String(buf);
		
		preparedText = new PreparedText(originalText);
		
		//parse and store in the lines
		StringBuffer sb = new StringBuffer();
		BufferedReader in = null;
		try{
			in = new BufferedReader(new FileReader(file));
			
			String s = null;
			while( (s=in.readLine()) != null) {
				// Each line becomes a MemoLine without its line terminator, kept in file order.
				Line line = new MemoLine(s);
				lines.add(line);
			}
			
		} catch(IOException e) {
			e.printStackTrace();
		} finally{
			if(in != null) {
				try{ in.close(); } catch(IOException ie) { ie.printStackTrace(); }
			}
		}
	}
	
	public String toString() {
		return originalText;
	}
	
	public String getMappedText(Properties nameValues) {
		// If parse returned early, preparedText is null and this throws NullPointerException.
		String s = preparedText.getMappedText(nameValues);
		return s;
	}
	
	public String getOriginalText() {
		return originalText;
	}
	
}
