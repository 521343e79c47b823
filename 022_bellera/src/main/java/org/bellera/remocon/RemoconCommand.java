/*
 * A serializable pair of a Model and a command string. toString joins the model's string form and
 * the command with one space, e.g. "X ON" for a model printing as X.
 */
package org.bellera.remocon;

import java.io.Serializable;

import org.bellera.productmodel.Model;

/**
 * リモコンコマンド：制御する商品モデルとコマンド文字列（例 "ON", "OFF", "TOGGLE"）。
 */
public class RemoconCommand implements Serializable {
	private Model model;
	private String commandString;

	public RemoconCommand(Model model, String commandString) {
		this.model = model;
		this.commandString = commandString;
	}
	public Model getModel() {
		return model;
	}
	public String getCommandString() {
		return commandString;
	}
	public String toString() {
		return model + " " + commandString;
	}
}
