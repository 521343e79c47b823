/*
 * Shows the details of one registered service in fixed-position text fields and lets the user
 * switch that service between timeout and no-timeout mode. ServiceManagerPanel feeds it events
 * through setServiceMonitorEvent and blanks it through clearFor when the displayed entry goes
 * away. The two mode buttons act on the stored event, either through the local ServiceItemManager
 * or through the ManagerProxy. After the call succeeds they update the buttons, the label and the
 * event object itself. setUspaceManager and setServiceManagerPanel must both be set before the
 * buttons are clicked.
 */
package com.jallaria.uspace.managergui;

import com.jallaria.uspace.manager.ServiceMonitorEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * a panel to show detail of the service, partially also used as user interface for switching its timeout mode.
 *
 */
public class ServicePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JTextField idText = null;
	private JTextField ipText = null;
	private JTextField interfaceText = null;
	private JTextField timeText = null;
	private JLabel jLabel4 = null;
	private JTextField serialText = null;
	/**
	 * The event last accepted by setServiceMonitorEvent; it is the object the mode buttons act on
	 * and the one clearFor compares against.
	 */
	private ServiceMonitorEvent event = null;
	private JButton jButton = null;
	private JLabel jLabel5 = null;
	private JTextField classText = null;
	private JLabel jLabel6 = null;
	private JLabel timeoutModeLabel = null;
	private JButton setTimeoutButton = null;
	private JButton setNoTimeoutButton = null;
	ServiceManagerPanel serviceManagerPanel = null;
	private UspaceManagerFrame uspaceManager = null;
	
	/**
	 * This is the default constructor
	 */
	public ServicePanel() {
		super();
		initialize();
	}
	public void setUspaceManager(UspaceManagerFrame uspaceManager){
		this.uspaceManager = uspaceManager;
	}
	/**
	 * @param serviceManagerPanel the serviceManagerPanel to set
	 */
	public void setServiceManagerPanel(ServiceManagerPanel serviceManagerPanel) {
		this.serviceManagerPanel = serviceManagerPanel;
	}
	/**
	 * Besides emptying every field, disables both mode buttons so no mode change can target the
	 * stale event still held in the event field.
	 */
	public void clear(){
		idText.setText("");
		ipText.setText("");
		interfaceText.setText("");
		timeText.setText("");
		serialText.setText("");
		classText.setText("");
		timeoutModeLabel.setText("");
		setTimeoutButton.setEnabled(false);
		setNoTimeoutButton.setEnabled(false);
	}
	
	/**
	 * A null event, or one whose getState returns 2, blanks the panel and returns without
	 * replacing the stored event.
	 */
	public void setServiceMonitorEvent(ServiceMonitorEvent event){
		if(event == null){
			clear();
			return;
		}else{
			int state = event.getState();
			if(state == 2){
				clear();
				return;
			}
		}
		this.event = event;
		String id = event.getId();
		// A null id is shown as an empty field; the other values are passed to the text fields as
		// they are.
		if(id == null)id ="";
		idText.setText(id);
		ipText.setText(event.getIp());
		interfaceText.setText(event.getInterfaceName());
		long time = event.getRegistrationTime();
		// Registration time is read as milliseconds since the epoch and rendered as yyyy-MM-dd
		// HH:mm:ss in the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetime = format.format(new Date(time));
		timeText.setText(datetime);
		serialText.setText(String.valueOf(event.getSerialNumber()));
		classText.setText(event.getClassName());
		// Exactly one of the two mode buttons is enabled: the one that switches away from the
		// current mode.
		if(event.isNoTimeoutMode()){
			timeoutModeLabel.setText("no timeout mode");
			setTimeoutButton.setEnabled(true);
			setNoTimeoutButton.setEnabled(false);
		}else {
			timeoutModeLabel.setText("timeout mode");
			setTimeoutButton.setEnabled(false);
			setNoTimeoutButton.setEnabled(true);
		}
	}
	
	/**
	 * Identity comparison, so an equal but distinct event object does not clear the panel.
	 */
	public void clearFor(ServiceMonitorEvent old) {
		if(event == old){
			clear();
		}
	}
	public ServiceMonitorEvent getServiceMonitorEvent(){
		return event;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		timeoutModeLabel = new JLabel();
		timeoutModeLabel.setBounds(new Rectangle(141, 237, 148, 25));
		jLabel6 = new JLabel();
		jLabel6.setBounds(new Rectangle(20, 239, 104, 23));
		jLabel6.setText("timeout mode");
		jLabel5 = new JLabel();
		jLabel5.setBounds(new Rectangle(21, 123, 98, 23));
		jLabel5.setText("class");
		jLabel4 = new JLabel();
		jLabel4.setBounds(new Rectangle(20, 159, 109, 23));
		jLabel4.setText("serial number");
		jLabel3 = new JLabel();
		jLabel3.setBounds(new Rectangle(20, 197, 103, 25));
		jLabel3.setText("registration time");
		jLabel2 = new JLabel();
		jLabel2.setBounds(new Rectangle(20, 87, 98, 23));
		jLabel2.setText("interface");
		jLabel1 = new JLabel();
		jLabel1.setBounds(new Rectangle(21, 52, 94, 23));
		jLabel1.setText("IP");
		jLabel = new JLabel();
		jLabel.setBounds(new Rectangle(20, 19, 95, 24));
		jLabel.setText("ID");
		this.setSize(570, 309);
		this.setLayout(null);
		this.setBorder(BorderFactory.createTitledBorder(null, "Registered Service Info", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), Color.black));
		this.add(jLabel, null);
		this.add(jLabel1, null);
		this.add(jLabel2, null);
		this.add(jLabel3, null);
		this.add(getIdText(), null);
		this.add(getIpText(), null);
		this.add(getInterfaceText(), null);
		this.add(getTimeText(), null);
		
		this.add(jLabel4, null);
		this.add(getSerialText(), null);
		this.add(jLabel5, null);
		this.add(getClassText(), null);
		this.add(jLabel6, null);
		this.add(timeoutModeLabel, null);
		this.add(getSetTimeoutButton(), null);
		this.add(getSetNoTimeoutButton(), null);
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getIdText() {
		// Each lazy getter builds its field on the first call only; initialize calls each of them
		// once.
		if (idText == null) {
			idText = new JTextField();
			idText.setBounds(new Rectangle(139, 17, 190, 25));			
		}
		return idText;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getIpText() {
		if (ipText == null) {
			ipText = new JTextField();
			ipText.setBounds(new Rectangle(138, 51, 191, 24));
		}
		return ipText;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getInterfaceText() {
		if (interfaceText == null) {
			interfaceText = new JTextField();
			interfaceText.setBounds(new Rectangle(138, 88, 387, 23));
		}
		return interfaceText;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTimeText() {
		if (timeText == null) {
			timeText = new JTextField();
			timeText.setBounds(new Rectangle(140, 196, 191, 24));
		}
		return timeText;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getSerialText() {
		if (serialText == null) {
			serialText = new JTextField();
			serialText.setBounds(new Rectangle(141, 156, 188, 26));
		}
		return serialText;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		// Clicking this button calls clear.
		if (jButton == null) {
			jButton = new JButton();
			jButton.setBounds(new Rectangle(448, 338, 87, 29));
			jButton.setText("clear");
			jButton.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					clear();
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getClassText() {
		if (classText == null) {
			classText = new JTextField();
			classText.setBounds(new Rectangle(136, 121, 390, 26));
		}
		return classText;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSetTimeoutButton() {
		if (setTimeoutButton == null) {
			setTimeoutButton = new JButton();
			setTimeoutButton.setBounds(new Rectangle(142, 267, 156, 27));
			setTimeoutButton.setText("set timeout mode");
			setTimeoutButton.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					// The remote or local call runs first; buttons, label and event are updated
					// only if it returns, so a thrown exception leaves the display unchanged and
					// shows its message in a dialog.
					try{
						if(uspaceManager.isSameVm()){
							uspaceManager.getServiceItemManager().setTimeoutMode(event.getSerialNumber(), true);
						}else{
							serviceManagerPanel.getManagerProxy().setTimeoutMode(event);
						}
						setNoTimeoutButton.setEnabled(true);
						setTimeoutButton.setEnabled(false);
						// This updates the same object held in the service list model, so
						// selecting the entry again shows the new mode.
						event.setTimeoutMode(true);
						timeoutModeLabel.setText("timeout mode");
					}catch(Exception ex){
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, ex.getMessage());
					}
				}
			});
		}
		return setTimeoutButton;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSetNoTimeoutButton() {
		if (setNoTimeoutButton == null) {
			setNoTimeoutButton = new JButton();
			setNoTimeoutButton.setBounds(new Rectangle(308, 267, 171, 27));
			setNoTimeoutButton.setText("set notimeout mode");
			setNoTimeoutButton.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					// Mirrors the timeout handler: local call with false in the same VM, otherwise
					// setNoTimeoutMode on the proxy, and the display is updated only after
					// success.
					try{
						if(uspaceManager.isSameVm()){
							uspaceManager.getServiceItemManager().setTimeoutMode(event.getSerialNumber(), false);
						}else{
							serviceManagerPanel.getManagerProxy().setNoTimeoutMode(event);
						}
						setNoTimeoutButton.setEnabled(false);
						setTimeoutButton.setEnabled(true);
						event.setTimeoutMode(false);
						timeoutModeLabel.setText("no timeout mode");
					}catch(Exception ex){
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, ex.getMessage());
					}
				}
			});
		}
		return setNoTimeoutButton;
	}

}
