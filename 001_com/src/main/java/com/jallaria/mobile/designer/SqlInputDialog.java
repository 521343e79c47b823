/*
 * Modal dialog that shows a message above a text area and returns the typed SQL. Construction lays
 * out the components through lazy getters and then shows the dialog, so the constructor does not
 * return until Set or Cancel hides it. The caller then reads getSql, which is empty after Cancel.
 */
package com.jallaria.mobile.designer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SqlInputDialog extends JDialog implements ActionListener {

	private JPanel jContentPane = null;
	private JPanel jPanel = null;
	private JButton setButton = null;
	private JPanel jPanel1 = null;
	private JScrollPane jScrollPane = null;
	private JTextArea jTextArea = null;
	private JLabel jLabel = null;
	private JButton cancelButton = null;
	/**
	 * Label text; when null the label shows a default prompt.
	 */
	private String msg = null;

	public SqlInputDialog (Frame owner) {
		super(owner,true);
		initialize();
	}
	
	public SqlInputDialog (Frame owner, String msg) {
		super(owner,true);
		this.msg = msg;
		initialize();
	}
	
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		// Set only hides the dialog and leaves the text for getSql.
		if( src == getSetButton()) {
			setVisible(false);
		} else if(src ==  getCancelButton() ) {
			// Cancel clears the text first, so getSql returns "" and callers treat it as no input.
			getJTextArea().setText("");
			setVisible(false);
		}
	}
	
	public synchronized String getSql() {
		// Closing the window from its title bar hides it by JDialog default without clearing, so
		// the typed text is returned as with Set.
		String s = getJTextArea().getText();
		return s;
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setTitle("SQL 입력창");
        this.setSize(587, 365);
        this.setContentPane(getJContentPane());
        // Listeners are added before setVisible, since for a modal dialog that call blocks until
        // the dialog is hidden.
        getSetButton().addActionListener(this);
        getCancelButton().addActionListener(this);
        this.setVisible(true); 
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanel(), BorderLayout.SOUTH);
			jContentPane.add(getJPanel1(), BorderLayout.NORTH);
			jContentPane.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// With a null layout the buttons are placed by their bounds; the preferred size only
			// gives the strip its 50-pixel height in the south region.
			jPanel.setLayout(null);
			jPanel.setPreferredSize(new Dimension(44, 50));
			jPanel.add(getSetButton(), null);
			jPanel.add(getCancelButton(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes setButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSetButton() {
		if (setButton == null) {
			setButton = new JButton();
			setButton.setBounds(20, 15, 80, 25);
			setButton.setText("설정");
		}
		return setButton;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jLabel = new JLabel();
			jPanel1 = new JPanel();
			jPanel1.setPreferredSize(new Dimension(10, 30));
			if(msg != null) {
				jLabel.setText(msg);				
			} else {
				jLabel.setText("SQL을 적으세요");				
			}
			jPanel1.add(jLabel, null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextArea());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
		}
		return jTextArea;
	}

	/**
	 * This method initializes cancelButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			// Fixed position near the right edge of the 587-pixel-wide dialog; resizing does not
			// move it.
			cancelButton.setBounds(504, 12, 67, 27);
			cancelButton.setText("취소");
		}
		return cancelButton;
	}

}
