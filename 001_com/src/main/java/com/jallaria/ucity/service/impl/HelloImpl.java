/*
 * Remote implementation of Hello. The UnicastRemoteObject superclass exports it on construction,
 * and sayHello() always returns "ok".
 */
package com.jallaria.ucity.service.impl;

import com.jallaria.ucity.service.Hello;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class HelloImpl extends UnicastRemoteObject implements Hello{

	public HelloImpl() throws RemoteException{
		System.out.println("HelloImpl()");
	}

	public String sayHello() throws RemoteException{
		return "ok";
	}
}
