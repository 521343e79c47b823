/*
 * Keeps a Parser's html text current by polling its source on a daemon thread started by the file
 * and URL constructors. A file is reloaded only when its modification time grows; a URL is
 * refetched every interval. Reloading replaces only the text, so parse must run again to rebuild
 * the tree.
 */
package com.jallaria.htmlparser;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class ParserCache extends Parser implements Runnable
{	
	public static boolean debug = false;
	/**
	 * Interval in seconds, multiplied by 1000 for sleep; the default only serves the String
	 * constructor, which starts no thread.
	 */
	int sec = 600000;
	long lastTime = 0; 
	
	public ParserCache(String html)
	{
		super(html);
		lastTime = System.currentTimeMillis();
	}
	
	public ParserCache(File file,int sec)
	{
		super(file);
		this.sec = sec;
		lastTime = file.lastModified();
		
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}
	
	public ParserCache(URL url,int sec) throws IOException
	{
		super(url);
		this.sec = sec;
		lastTime = System.currentTimeMillis();
		
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}
	
	public void run()
	{
		while(true)
		{
			try
			{
				Thread.sleep(sec*1000);
				if(this.file!=null)
				{
					long now = file.lastModified();
					if(now > lastTime)
					{
						if(debug) System.out.println("ParserCache: run: reload html from file="+file);
						loadHtml(this.file);
						lastTime = now;
					}
				}
				else if(this.url!=null)
				{
					if(debug) System.out.println("ParserCache: run: reload html from url="+this.url);
					loadHtml(this.url);
					lastTime = System.currentTimeMillis();
				}
			}
			catch(InterruptedException e)
			{
				return;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
