/*
 * Holds a text template split into literal strings and CompositeKey placeholders, and rebuilds it
 * with values filled in. The constructor runs parse, which also records each distinct key name in
 * pureKeys. toString resolves each key from the servlet request if one is set, otherwise from the
 * Properties, and falls back to the key name itself. appendString adds further literal text after
 * parsing.
 */
package com.jallaria.mobile.mas;

import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.cydalor.mobile.CompositeString;

public class MasCompositeString implements Serializable, CompositeString {
	public static boolean debug = false;
	private String original_string = null;
	private Vector v = new Vector();
	/**
	 * Value source for keys; when a servlet request is also set, the request takes precedence and
	 * these properties are not consulted.
	 */
	private Properties p = null;
	private HttpServletRequest servletRequest = null;

	/**
	 * Distinct key names in the order they were first found.
	 */
	private Vector pureKeys = new Vector();
	
	public MasCompositeString(String qstring) {
		original_string = qstring;
		parse(qstring);
	} // constructor
	public String getOriginalString() {
		return original_string;
	}
	public void setProperties(Properties p) {
		this.p = p;
	}
	public void setHttpServletRequest(HttpServletRequest request) {
		this.servletRequest = request;
	}
	public void appendString(String s) {
		v.addElement(s);
	}
	public String toString() {
		StringBuffer sb = new StringBuffer();
		int size = v.size();
		Object obj;
		for(int i=0; i<size; i++) {
			obj = v.elementAt(i);
			if(obj instanceof String) {
				String s = (String)obj;
				sb.append(s);
			} else if(obj instanceof CompositeKey) {
				CompositeKey ck = (CompositeKey)obj;
				String key = ck.toString();
				// With neither value source set, each key is written as its own name.
				if(p==null && servletRequest==null) {
					sb.append(key);
				} else {
					String value = null;
					if(servletRequest != null) {
						value = servletRequest.getParameter(key);
					} else if(p != null) {
						value = p.getProperty(key);
					}
					if(value==null) {
						sb.append(key);
					} else {
						value = value.trim(); // to remove the unnecessary blank
						sb.append(value);
					}
				}
			}
		} // end for
		
		return sb.toString();
	}
	
	// Splits the text into literals and keys; a key starts one character after '?' and ends at '.'
	private void parse(String s) {
		int i=-1;
		int ii=-1;
		String token;
		boolean open_step = true;

		while(true) {
			if (open_step) {
				i = s.indexOf("?");
				if (i == -1) {
						v.addElement(s);
						break;
				} else {
						String ss = s.substring(0, i);
						v.addElement(ss);
				}
				open_step = false;
			} else {
				// The search for '.' starts two past '?', so the character right after '?' is
				// skipped; e.g. "a?:name.b" yields literal "a", key "name" and literal "b", and
				// without a closing '.' the rest from '?' on is kept as a literal.
				ii = s.indexOf(".", i+2);
				if (ii == -1) {
						v.addElement(s.substring(i));
						System.out.println("not found closing '%>' parsing error : " + s);
						break;
				} else {
						token = s.substring(i + 2, ii).trim();
						if(debug)
							System.out.println("CompositeString: parse: varName="+token);
						v.addElement(new CompositeKey(token));
						addPureKey(token);
						s = s.substring(ii + 1);
						open_step = true;
				} // end else
			}
		}
	}
	
	/**
	 * Null keys are ignored and repeated keys are stored once.
	 */
	private void addPureKey(String key) {
		if(debug)
			System.out.println("CompositeString: addPureKey: key="+key);
		if(key == null)
			return;
		if(!pureKeys.contains(key)) {
			pureKeys.addElement(key);
		} // end if
	} // end addPureKey(String)

	public int getPureKeySize() {
		return pureKeys.size();
	}

	public boolean hasPureKeys() {
		final int size = getPureKeySize();
		if(size > 0) {
			return true;
		} else {
			return false;
		}
	} // end hasPureKeys()

	/**
	 * Returns a new array in first-seen order, so changing it does not affect the stored keys.
	 */
	public String[] getPureKeys() {
		final int size = pureKeys.size();
		final String[] list = new String[size];
		for(int i=0; i<size; i++) {
			list[i] = (String)pureKeys.elementAt(i);
		}
		return list;
	} // end getPureKeys()

	// Splits the text into literals and keys written as <%= key %>
	private void parse2(String s) {
	  int i=-1;
		int ii=-1;
		String token;
		boolean open_step = true;
		
		while(true) {
			if (open_step) {
				i = s.indexOf("<%=");
				if (i == -1) {
						v.addElement(s);
						break;
				} else {
						String ss = s.substring(0, i);
						v.addElement(ss);
				}
				open_step = false;
			} else {
				// The closing marker is searched from the opening one, and parsing continues on
				// the text after "%>".
				ii = s.indexOf("%>", i);
				if (ii == -1) {
						v.addElement(s);
						System.out.println("not found closing '%>' parsing error : " + s);
						break;
				} else {
						token = s.substring(i + 3, ii).trim();
						System.out.println("token : " + token);
						v.addElement(new CompositeKey(token));
						s = s.substring(ii + 2);
						open_step = true;
				}
			}
		}
	}
} // end MasCompositeString class
