/*
 * Lets the user pick a database connection pool from a list and open a response-monitor dialog for
 * it. initialize fetches the DBConnectionManager singleton before building the list, and
 * getPoolList fills the list from that manager. If the lookup fails, the manager stays null, the
 * list is empty and the button only shows a message. Each click of the monitor button opens a new
 * JConnectionPoolDialog for the selected pool.
 */
package com.jallaria.manager;

import com.jallaria.jdbc.DBConnectionManager;
import com.jallaria.jdbc.DBConnectionPool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class ConnectionPoolControl extends JPanel 
  implements ActionListener {
  private JScrollPane jScrollPane = null;
  private JList poolList = null;
  private JButton monitorButton = null;
  private DBConnectionManager poolManager = null;

  /**
   * This is the default constructor
   */
  public ConnectionPoolControl() {
    super();
    initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize() {
    try {
      // This must come before getJScrollPane below, since getPoolList reads poolManager once, when
      // it first builds the list.
      this.poolManager = DBConnectionManager.getInstance();
    }catch(Exception e) {
      // A failure is logged and not rethrown, so the panel is still built.
      System.out.println("ConnectionPoolControl: "+e);
    }
    this.setLayout(null);
    this.setBorder(BorderFactory.createTitledBorder(null, "Connection Pool Monitoring", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    this.setSize(513, 200);
    this.add(getJScrollPane(), null);
    this.add(getMonitorButton(), null);
  }

  public void actionPerformed(ActionEvent event) {
    System.out.println("pool monitor start");
    
    // Checked at click time because initialize tolerates a missing manager.
    if(poolManager == null) {
      JOptionPane.showMessageDialog(this, "db connection pool manager is null");
      return;
    }
    
    
    // List entries come from getDBConnectionPools, so a selected value is cast to
    // DBConnectionPool; null means nothing is selected.
    DBConnectionPool pool 
        = (DBConnectionPool)poolList.getSelectedValue();
    
    if(pool == null) {
      JOptionPane.showMessageDialog(this, "select connection pool for monitoring");
      return;
    }
    
    // No dialog is reused; every click opens another one.
    JConnectionPoolDialog d 
        = new JConnectionPoolDialog("DB connection pool reponse monitor ", pool);
    d.setVisible(true);
    
    
  }

  /**
   * This method initializes jScrollPane	
   * 	
   * @return javax.swing.JScrollPane	
   */
  private JScrollPane getJScrollPane() {
    if (jScrollPane == null) {
      jScrollPane = new JScrollPane();
      jScrollPane.setBounds(12, 28, 385, 158);
      jScrollPane.setViewportView(getPoolList());
    }
    return jScrollPane;
  }

  /**
   * This method initializes poolList	
   * 	
   * @return javax.swing.JList	
   */
  private JList getPoolList() {
    if (poolList == null) {
      if(poolManager != null) {
        poolList = new JList(poolManager.getDBConnectionPools());
      }else {
        poolList = new JList();
      }
    }
    return poolList;
  }

  /**
   * This method initializes monitorButton	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getMonitorButton() {
    if (monitorButton == null) {
      monitorButton = new JButton();
      monitorButton.addActionListener(this);
      monitorButton.setBounds(416, 152, 78, 30);
      monitorButton.setText("monitor");
    }
    return monitorButton;
  }

}
