/*
 * Describes one controllable product model: its maker, its classification, a name, a code, and how
 * it is switched. It can be switched as a toggle, by a command string, or with separate on and off
 * actions. As a SubArg it supplies detail arguments through getDetailArgs.
 */
package org.bellera.productmodel;

import java.io.Serializable;

import org.bellera.combomenu.SubArg;

public class Model implements Serializable, SubArg {
	private Maker maker;
	private Classification product;
	private String name;
	private String code;
	private boolean isToggle = false;
	private String commandString = null;
	private boolean onAndOffFunction = true;
	/**
	 * Command-string models are never toggles; getDetailArgs returns the command before it
	 * considers onAndOffFunction.
	 */
	public Model(Maker maker, Classification product, String name, String code, String commandString) {
		this.maker = maker;
		this.product = product;
		this.name = name;
		this.code = code;
		this.isToggle = false;
		this.commandString = commandString;
	}
	public Model(Maker maker, Classification product, String name, String code, boolean isToggle) {
		this.maker = maker;
		this.product = product; 
		this.name = name;
		this.code = code;
		this.isToggle = isToggle;
	}
	public Model(Maker maker, Classification product, String name, String code) {
		this(maker, product, name, code, false);
	}
	public boolean isOnAndOffFunction() {
		return onAndOffFunction;
	}
	public void setOnAndOffFunction(boolean onAndOff) {
		this.onAndOffFunction = onAndOff;
	}
	public String getCommandString() {
		return commandString;
	}
	public void setCommandString(String commandString) {
		this.commandString = commandString;
	}
	public boolean isToggle() {
		return isToggle;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setToggle(boolean isToggle) {
		this.isToggle = isToggle;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public Maker getMaker() {
		return maker;
	}
	public void setMaker(Maker maker) {
		this.maker = maker;
	}

	public Classification getProduct() {
		return product;
	}
	public void setProduct(Classification product) {
		this.product = product;
	}
	public boolean hasCommandString() {
		return commandString != null;
	}
	/**
	 * Overloads rather than overrides Object.equals. It matches classification and maker by their
	 * toString text plus the model name, and ignores the code and the switching mode; a null
	 * maker, product or name on either side throws NullPointerException.
	 */
	public boolean equals(Model model) {
		if(!model.getProduct().toString().equals(this.product.toString())) {
			return false;
		}
		if(!model.getMaker().toString().equals(this.maker.toString())) {
			return false;
		}
		if(!model.getName().equals(this.name)) {
			return false;
		}
		return true;
	}
	/**
	 * Joins classification, maker and model names with " - ", for example "Light - MakerA - M1";
	 * throws NullPointerException if the product or the maker is null.
	 */
	public String toString() {
		String s = this.product.getName()+" - "+this.maker.getName()+" - "+this.name;
		return s;
	}
	public boolean hasDetailArgs() {
		return true;
	}
	/**
	 * Checks in priority order. A toggle yields the single entry ON/OFF, then a command string
	 * yields that string alone, then an on-and-off model yields ON and OFF; otherwise it returns
	 * null. A toggle that also has a command string still yields ON/OFF.
	 */
	public Object[] getDetailArgs() {
		this.toString();
		if(isToggle()) {
			String[] list = {"ON/OFF"};
			return list;
		}
		if(this.hasCommandString()) {
			String[] list = {getCommandString()};
			return list;
		}
		if(!isToggle()&&this.isOnAndOffFunction()) {
			String[] list = {"ON","OFF"};
			return list;
		}
		return null;
	}
}
