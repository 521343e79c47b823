package com.jallaria.uspace.lookup;

import java.io.FileInputStream;
import java.lang.reflect.Constructor;

public class R {
	//manual check: deserialize a stream through an ObjectInputStream loaded by UspaceCL
	public static void main(String [] args) throws Exception
	{
		ClassLoader cl = new R().getClass().getClassLoader();
		System.out.println("cl=" + cl);
		UspaceCL ucl = new UspaceCL("./dlib/", new R().getClass().getClassLoader());
		FileInputStream min = new FileInputStream("ser.ser");
		Class oinClass = ucl.loadClass("java.io.ObjectInputStream");
		ucl.loadClass("MyTimeService");
		Constructor con = oinClass.getConstructor(ucl.loadClass("java.io.InputStream"));
		con.newInstance(min);
	}
}
