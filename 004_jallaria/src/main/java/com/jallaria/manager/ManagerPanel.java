/*
 * Lays out five GraphControl panels by absolute position in one column, each with a titled border
 * that repeats its first constructor argument. Every control gets a title, a second string and a
 * log file suffix. The DBMS control uses ".db.event.log" and the other four use ".net.event.log".
 * Each getter creates its control once, and initialize calls each one once.
 */
package com.jallaria.manager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ManagerPanel extends JPanel {

	private GraphControl networkControl = null;
	private GraphControl dbmsControl = null;
	private GraphControl barNetworkControl = null;
	private GraphControl jspLoadControl = null;
	private GraphControl telecomCountControl = null;
	/**
	 * This is the default constructor
	 */
	public ManagerPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// With a null layout, components get no size from the panel, so each getter sets explicit
		// bounds.
		setLayout(null);
		this.setSize(435, 448);
		this.add(getNetworkControl(), null);
		this.add(getDbmsControl(), null);
		this.add(getBarNetworkControl(), null);
		this.add(getJspLoadControl(), null);
		this.add(getTelecomCountControl(), null);
	}

	/**
	 * This method initializes networkControl	
	 * 	
	 * @return com.jallaria.manager.GraphControl	
	 */
	private GraphControl getNetworkControl() {
		if (networkControl == null) {
			// Arguments are the title, a second string that differs between the controls, and the
			// log suffix.
			networkControl = new GraphControl("Concurrent Network Connections","DayGraph",".net.event.log");
			networkControl.setBounds(14, 16, 382, 66);
			networkControl.setBorder(BorderFactory.createTitledBorder(null, "Concurrent Network Connections", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
		}
		return networkControl;
	}

	/**
	 * This method initializes dbmsControl	
	 * 	
	 * @return com.jallaria.manager.GraphControl	
	 */
	private GraphControl getDbmsControl() {
		if (dbmsControl == null) {
			dbmsControl = new GraphControl("Concurrent DBMS Connections","DayGraph",".db.event.log");
			dbmsControl.setBounds(15, 103, 385, 67);
			dbmsControl.setBorder(BorderFactory.createTitledBorder(null, "Concurrent DBMS Connections", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
		}
		return dbmsControl;
	}

	/**
	 * This method initializes barNetworkControl	
	 * 	
	 * @return com.jallaria.manager.GraphControl	
	 */
	private GraphControl getBarNetworkControl() {
		if (barNetworkControl == null) {
			// Same log suffix as networkControl but a different second string, so both controls
			// read the same log.
			barNetworkControl = new GraphControl("Bar Graph Network Connections","DayBarGraph",".net.event.log");	
			barNetworkControl.setBounds(14, 192, 383, 67);
			barNetworkControl.setBorder(BorderFactory.createTitledBorder(null, "Bar Graph Network Connections", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
		}
		return barNetworkControl;
	}

	/**
	 * This method initializes jspLoadControl	
	 * 	
	 * @return com.jallaria.manager.GraphControl	
	 */
	private GraphControl getJspLoadControl() {
		if (jspLoadControl == null) {
			// Also reads ".net.event.log"; JspLoadRefiner counts path disconnects from the log
			// file it is given.
			jspLoadControl = new GraphControl("jsp load satus graph","JspLoadGraph",".net.event.log");
			jspLoadControl.setBounds(19, 284, 378, 66);
			jspLoadControl.setBorder(BorderFactory.createTitledBorder(null, "jsp load satus graph", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
		}
		return jspLoadControl;
	}

	/**
	 * This method initializes telecomCountControl	
	 * 	
	 * @return com.jallaria.manager.GraphControl	
	 */
	private GraphControl getTelecomCountControl() {
		if (telecomCountControl == null) {
			// The last row, placed at y 364 with the smallest height, 59 px.
			telecomCountControl = new GraphControl("Telecom Counter Graph","TelecomCountGraph",".net.event.log");
			telecomCountControl.setBounds(20, 364, 376, 59);
			telecomCountControl.setBorder(BorderFactory.createTitledBorder(null, "Telecom Counter Graph", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
		}
		return telecomCountControl;
	}

}
