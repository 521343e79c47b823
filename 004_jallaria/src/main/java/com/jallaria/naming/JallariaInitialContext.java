/*
 * Implements a JNDI Context as one flat map from names to objects. The map is static, so every
 * instance shares the same bindings for the life of the JVM. Only bind, rebind, lookup,
 * lookupLink, rename and unbind act on it; the other operations do nothing or return null.
 */
package com.jallaria.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;

public class JallariaInitialContext implements Context {

	/**
	 * Keys are stored as given, Name or String, and the two never compare equal, so a binding made
	 * with a Name is not found by the same text as a String, and the reverse.
	 */
	static Hashtable hashtable = new Hashtable();
	/**
	 * False by default; when set, bind, lookup and the String rebind print each call.
	 */
	public static boolean debug = !true;

	public JallariaInitialContext() {
		if(debug) System.out.println("JallariaInitialContext()");
	}

	public Reference getReference() throws NamingException {
		if(debug) System.out.println("getReference()");
		return null;
	}

	public Object addToEnvironment(String propName, Object propVal) {
		return null;
	}

	public void bind(Name name, Object obj) {
		if(debug) System.out.println("bind: name=" + name + " obj=" + obj);
		// Replaces any existing binding just as rebind does; a null obj makes Hashtable.put throw
		// NullPointerException.
		hashtable.put(name, obj);
	}

	public void bind(String name, Object obj) {
		if(debug) System.out.println("bind: name=" + name + " obj=" + obj);
		hashtable.put(name, obj);
	}

	public void close() {
	}

	public Name composeName(Name name, Name prefix) {
		return null;
	}

	public String composeName(String name, String prefix) {
		return null;
	}
	
	public Context createSubcontext(Name name) {
		return null;
	}

	public Context createSubcontext(String name) {
		return null;
	}

	public void destroySubcontext(Name name) {
	}

	public void destroySubcontext(String name) {
	}

	public Hashtable getEnvironment() {
		return null;
	}

	public String getNameInNamespace() {
		return null;
	}

	public NameParser getNameParser(Name name) {
		return null;
	}

	public NameParser getNameParser(String name) {
		return null;
	}

	public NamingEnumeration list(Name name) {
		return null;
	}

	public NamingEnumeration list(String name) {
		return null;
	}

	public NamingEnumeration listBindings(Name name) {
		return null;
	}

	public NamingEnumeration listBindings(String name) {
		return null;
	}

	public Object lookup(Name name) {
		if(debug) System.out.println("lookup: name=" + name);
		// Returns null for an unbound name instead of throwing NameNotFoundException.
		return hashtable.get(name);
	}

	public Object lookup(String name) {
		if(debug) System.out.println("lookup: name=" + name);
		return hashtable.get(name);
	}

	public Object lookupLink(Name name) {
		return hashtable.get(name);
	}

	public Object lookupLink(String name) {
		return hashtable.get(name);
	}

	public void rebind(Name name, Object obj) {
		hashtable.put(name, obj);
	}

	public void rebind(String name, Object obj) {
		if(debug) System.out.println("JallariaInitialContext: rebind: name=" + name + ", obj=" + obj);
		hashtable.put(name, obj);
	}

	public Object removeFromEnvironment(String propName) {
		return null;
	}

	public void rename(Name oldName, Name newName) {
		// Does nothing when oldName is unbound; an object already bound to newName is replaced.
		Object obj = hashtable.get(oldName);
		if(obj != null) {
			hashtable.remove(oldName);
			hashtable.put(newName, obj);
		}
	}

	public void rename(String oldName, String newName) {
		Object obj = hashtable.get(oldName);
		if(obj != null) {
			hashtable.remove(oldName);
			hashtable.put(newName, obj);
		}
	}

	public void unbind(Name name) {
		Object obj = hashtable.get(name);
		if(obj != null) {
			hashtable.remove(name);
		}
	}

	public void unbind(String name) {
		Object obj = hashtable.get(name);
		if(obj != null) {
			hashtable.remove(name);
		}
	}
}
