/*
 * Checked exception that carries only a message string.
 */
package com.jallaria.uservletgate.server;

@SuppressWarnings("serial")
public class JspCompileException extends Exception {
	
	public JspCompileException(String msg) {
		super(msg);
	}
	
}
