/*
 * Builds a tree of Element objects from HTML text taken from a string, a file or a URL, and then
 * numbers the tables in that tree. The constructors put the text into html. parse() scans it one
 * character at a time, keeps open tag names on a stack and attaches text to the current parent. It
 * then calls setTableNumbers, which walks the tree breadth-first and records each TableElement
 * under its number. getHtmlElement and getTableElement only return results after parse() has run.
 */
package com.jallaria.htmlparser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

public class Parser
{	
	public static boolean debug = false;
	private String html = null;
	private Element htmlElement = null;
	File file = null;
	URL url = null;
	/**
	 * Maps an Integer table id to its TableElement; it is filled only by setTableNumbers at the
	 * end of parse().
	 */
	Hashtable tables = new Hashtable();
	
	public Parser(String html)
	{
		this.html = html;
	}
	
	public Parser(File file)
	{
		this.file = file;
		loadHtml(file);
	}
	
	public Parser(URL url) throws IOException
	{
		this.url = url;
		loadHtml(url);
	}
	
	void loadHtml(File file)
	{
		// The buffer is sized from the file length, and the bytes are decoded with the platform
		// default charset. If reading fails partway, the stack trace is printed and the unread
		// tail stays as zero bytes in html.
		int length = (int)file.length();
		byte[] buf = new byte[length];
		try
		{
			FileInputStream fin = new FileInputStream(file);
			try
			{
				int off = 0;
				int n;
				// read may return fewer bytes than requested, so the loop continues until the
				// buffer is full or the stream ends.
				while(off < length && (n = fin.read(buf, off, length - off)) != -1)
					off += n;
			}
			finally
			{
				fin.close();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		html = new String(buf);
	}
	
	void loadHtml(URL url) throws IOException
	{		
		URLConnection ucon = url.openConnection();
		InputStream in = ucon.getInputStream();
		int b=0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies the response one byte at a time until end of stream; the bytes are decoded with
		// the platform default charset.
		while((b=in.read()) != -1)
		{
			out.write(b);
		}
		out.flush();
		out.close();
		
		byte[] buf = out.toByteArray();
		
		html = new String(buf);
	}
	
	public TableElement getTableElement(int tableId)
	{
		// Returns null when no table has that id, and also before parse() has run.
		return (TableElement)tables.get(new Integer(tableId));
	}
	
	public Element getHtmlElement()
	{
		return htmlElement;
	}
	
	public void parse() throws IOException
	{
		Vector tagStack = new Vector();
		StringReader in = new StringReader(html);
		int code=-1;
		
		// Mode 1 collects tag text in sb and mode 0 collects text between tags in tb. tag_index
		// counts characters since '<', so '!' and 'D' are recognised only at the start of a tag.
		int mode = 0; //0-init, 1-read tag, 3-comment mode, 4-DOCTYPE mode
		StringBuffer sb = new StringBuffer();
		int indent = 0;
		int tag_index = 0;
		
		char pre_char=' ';
		char c = ' ';
		
		long count = 0;
		
		int element_id = 0;
		
		Element parent = null;
		
		StringBuffer tb = new StringBuffer();
		
		while( (code = in.read()) != -1)
		{
			pre_char = c;
			
			c = (char)code;
			if(c=='<' && mode==0)
			{
				sb = new StringBuffer();
				mode = 1;
				tag_index = 0;
				String text = tb.toString();
				// Text made only of whitespace is dropped, and so is any text that comes before
				// the first element.
				if(parent!=null && !text.trim().equals(""))
				{
					TextElement e = new TextElement(parent,text);
					parent.addAttribute(e);
				}
				tb = new StringBuffer();
				continue;
			}
			if(tag_index==1 && mode==3)
			{
				if(c=='D')
				{
					mode=4;
					if(debug) System.out.println("---start DOCTYPE ti="+tag_index);
					tag_index++;
					continue;
				}
			}	
			// A comment ends at the first '>' that directly follows '-', so "<!-- a -->" ends at
			// its final '>'.
			if(mode==3 && c=='>' && pre_char=='-')
			{
				mode=0;
				if(debug) System.out.println("---end comment");
				continue;
			}
			if(mode==4 && c=='>')
			{
				mode=0;
				tag_index = 0;
				if(debug) System.out.println("---end DOCTYPE");
				continue;
			}
			if(mode==1 && c=='>')
			{
				String s = sb.toString();
				s=s.trim();
				tag_index = 0;
				// The tag name is the text before the first space, which drops attributes: "TD
				// class=x" gives "td".
				int index = s.indexOf(" ");
				String tag=null;
				if(index==-1)
					tag = s;
				else
					tag = s.substring(0,index);
				tag = tag.toLowerCase();
				
				String pureTag = tag;
				if(tag.startsWith("/"))
					pureTag = tag.substring(1);
				
				mode=0;
				String pop;
				// div tags, opening or closing, are skipped entirely, so their children attach to
				// the enclosing element.
				if(pureTag.equals("div"))
					continue; // ignore div
				if(tag.startsWith("/"))
				{
					if(tagStack.isEmpty())
						continue;
					pop = (String)tagStack.lastElement();
					if(pop.equals(pureTag))
					{
						int size = tagStack.size();
						tagStack.remove(size-1);
					}
					else 
					{
						//diff tag. must search the past
						int size = tagStack.size();
						// Tolerates one unclosed inner tag. For "<tr><td>x</tr>" the stack ends
						// with tr, td, and "/tr" matches the second entry. So td is popped and
						// parent moves up once here; then tr is popped and parent moves up again
						// below.
						if(size>1 && pureTag.equals(tagStack.elementAt(size-2)))
						{
							tagStack.remove(size-1);
							indent--;
							parent = parent.getParent();
							pop = (String)tagStack.lastElement();
							if(pop.equals(pureTag))
							{
								size = tagStack.size();
								tagStack.remove(size-1);
							}
							else
							{
								if(debug) System.out.println("pop=" + pop +"  pure="+pureTag);
								break;
							}
						}
						else
						{
							if(debug) System.out.println("pop=" + pop +"  ignore="+pureTag);
							// A closing tag that matches neither of the top two entries is
							// ignored, and the stack and parent stay unchanged.
							continue ;
						}
					}
					
					indent--;
					parent = parent.getParent();
					
					
					if(indent<0)
					{
						System.out.println(tag + " - ERROR");
					}
					
					tb = new StringBuffer();
				}
				
				for(int j=0;j<indent;j++)
				{ 
					if(debug) System.out.print(". "); 
				}
				
				if(debug) System.out.println(tag);
				
				// These tags never get an element or a stack entry, so no closing tag is expected
				// for them.
				if(   tag.startsWith("/")
					|| tag.equals("meta")
					|| tag.equals("link") 
					|| tag.equals("img") 
					|| tag.equals("br") 
					|| tag.equals("p") 
					|| tag.equals("hr") 
					|| mode==3 ) 
				{
					//closing or empty tag: no new element
					tb = new StringBuffer();
					continue;
				}
				
				indent++;
				tagStack.add(pureTag);
				if(parent==null && htmlElement!=null)
					parent = htmlElement; // a tag after the root closed goes under the root
				if(parent==null)
				{
					// The first opened tag becomes the root and gets id 0; ids then rise in
					// document order.
					Element root = new Element(pureTag);
					parent = root;
					parent.setElementId( element_id++ );
					htmlElement = parent;
					if(debug) System.out.println("최상위 parent="+parent);
					continue;
				}
				
				
				Element e = null;
				// table and tr get their own subclasses, and setTableNumbers finds tables by that
				// type.
				if( pureTag.equals("table") )
					e = new TableElement( parent , pureTag );
				else if(pureTag.equals("tr"))
					e = new Tr( parent , pureTag );
				else
					e = new Element( parent , pureTag );
				
				e.setElementId( element_id++ );
				parent.addElement(e);
				parent = e;
				
				continue;
			}
			
			if(tag_index==0 && c=='!' && mode==1)
			{				
				mode=3;
				if(debug) System.out.println("---start comment");
				
				tag_index++;
				continue;
			}
			
			if(mode==0)
			{
				//태그 밖의 텍스트를 모은다.
				tb.append(c);
			}
			else if(mode==1)
			{
				sb.append(c);
				
				tag_index++;
			}
			else if(mode==3)
			{
				tag_index++;
			}
			else if(mode==4)
			{
				tag_index++;
			}
			
		}
		
		setTableNumbers();
	}
	
	private void setTableNumbers()
	{
		System.out.println("Parser: setTableNumbers");
		
		int tableId=0;
		
		Element root = getHtmlElement();
		
		// pending works as a FIFO queue, so tables are numbered 0, 1, 2 breadth-first. Every table
		// at a shallower depth gets a lower id than a more deeply nested one.
		Vector pending = new Vector();
		pending.add(root);
		
		while(!pending.isEmpty())
		{
			Element e = (Element)pending.firstElement();
			pending.remove(e);
			
			String name = e.getName();
			if(e instanceof TableElement)
			{
				TableElement te = (TableElement)e;
				te.setTableId(tableId++);
				
				System.out.println("table labeling tid="+te.getTableId()+" eid="+e.getElementId());
				tables.put(new Integer(te.getTableId()),te);
			}
			if(e.hasChildren())
			{
				Element[] list = e.getChildren();
				int size = list.length;
				for(int i=0;i<size;i++)
				{
					Element child = list[i];
					pending.add(child);
				}
			}
		}
		
	}
	
	
	public static void main(String[] arg) throws Exception
	{	
		debug = true ;
		// Demo: turns on debug output, parses a remote page, prints the tree and looks up the
		// table with id 14.
		Parser p = new Parser( new URL("http://www.company.example/pr_01_press.asp") );
		
		p.parse();
		
		Element html = p.getHtmlElement();
		
		html.printTrace();
		
		TableElement te = p.getTableElement(14);
		
		te.getUsableTrList();
		
	}
}
