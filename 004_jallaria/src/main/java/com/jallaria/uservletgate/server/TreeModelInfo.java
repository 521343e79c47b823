/*
 * Pairs a tree model name with the class name of its factory.
 */
package com.jallaria.uservletgate.server;

public class TreeModelInfo{
	private String name = null;
	private String factoryClassName = null;
	public TreeModelInfo(String name, String factoryClassName){
		this.name = name;
		this.factoryClassName = factoryClassName;
	}
	public String getName(){
		return name;
	}
	public String getFactoryClassName(){
		return factoryClassName;
	}
}
