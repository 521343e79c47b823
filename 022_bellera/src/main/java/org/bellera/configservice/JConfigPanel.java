/*
 * Abstract Swing panel for configuration screens; subclasses implement selecting properties and
 * action-listener registration.
 */
package org.bellera.configservice;

import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JPanel;

public abstract class JConfigPanel extends JPanel {

	/**
	 * Stays null until setConfigService is called, so subclasses must not use it before then.
	 */
	protected ConfigService configService;
	
	public void setConfigService(ConfigService configService) {
		this.configService = configService;
	}
	
	public abstract void selectConfigProperties(Properties config);
	
	public abstract void addActionListener(ActionListener actionListener);
}
