/*
 * Starts an RMI registry on port 1099, then the constructor runs rmic for HelloImpl, creates it by
 * reflection and binds it as "hello". main then looks up that name and prints the sayHello()
 * reply. The registry has to exist before the constructor's rebind.
 */
package com.jallaria.ucity;

import com.jallaria.rmi.SunRmic;
import com.jallaria.ucity.service.Hello;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;

public class Ucity {

	Ucity() throws Exception{
		String class_name_impl = "com.jallaria.ucity.service.impl.HelloImpl";
		SunRmic rmic = new SunRmic(class_name_impl);
		boolean ok = rmic.compile();
		// A failed rmic run only prints its log; binding still goes ahead.
		if (!ok){
			String msg = rmic.getLog();
			System.out.println("rmic msg="+msg);
		}
		Class c = Class.forName(class_name_impl);
		Object obj = c.newInstance();
		Remote hello = (Remote)obj;
		Naming.rebind("//localhost/hello", hello);
	}

	public static void main(String[] args) throws Exception{
		int rmiregistry_port = 1099;
		LocateRegistry.createRegistry(rmiregistry_port);
		System.out.println("rmiregistry start on "+rmiregistry_port+" port.");
		Ucity ucity = new Ucity();

		Hello hello = (Hello)Naming.lookup("rmi://localhost/hello");
		System.out.println(hello.sayHello());
		
		// Keeps the main thread alive for 1,000,000 ms, about 16.7 minutes.
		Thread.sleep(1000000);
	}
}
