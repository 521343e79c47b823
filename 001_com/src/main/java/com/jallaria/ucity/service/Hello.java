/*
 * Remote interface with one call that returns a string; remote failures surface as
 * RemoteException.
 */
package com.jallaria.ucity.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Hello extends Remote{
	public String sayHello() throws RemoteException;
}
