/*
 * Hands out one JallariaInitialContext created on the first getInitialContext call; env is ignored
 * and later calls return that same instance.
 */
package com.jallaria.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class JallariaInitialContextFactory implements InitialContextFactory {

	static Context initialContext = null;

	public Context getInitialContext(Hashtable env) throws NamingException {
		if(initialContext == null) {
			initialContext = new JallariaInitialContext();
		}
		return initialContext;
	}
}
