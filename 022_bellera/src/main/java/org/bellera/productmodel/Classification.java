/*
 * Groups Model entries under a name and a code, with an optional Maker. The string-based addModel
 * copies the current maker into each new Model, so setMaker must come first; changing the maker
 * later does not update models already added. getModels returns a new array on each call.
 */
package org.bellera.productmodel;

import java.io.Serializable;
import java.util.Vector;

public class Classification implements Serializable{
	private String name;
	private String code;
	private Vector<Model> models = new Vector<Model>();
	private Maker maker = null;
	public Classification(String name, String code) {
		this.name = name;
		this.code = code;
	}
	public void setMaker(Maker maker) {
		this.maker = maker;
	}
	public Maker getMaker(){
		return this.maker;
	}
	public String getCode() {
		return code;
	}
	public void addModel(Model model) {
		models.add(model);
	}
	public void addModel(String modelString, String code, boolean isToggle) {
		Model model = new Model(maker, this, modelString, code, isToggle);
		addModel(model);
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Model.equals and other text comparisons use this name, so two classifications with the same
	 * name compare as equal there.
	 */
	public String toString() {
		return this.name;
	}
	public Model[] getModels() {
		return models.toArray(new Model[0]);
	}

}
