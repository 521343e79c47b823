/*
 * Lists one monitoring entry per configured cache and shows the selected entry's status in a
 * CacheStatusPanel beside the list. The two-argument constructor builds the Swing parts first. It
 * then wraps each CacheConfigInfo, together with both managers, in a CacheMonitorInfo and adds it
 * to the shared list model. Selecting an entry pushes it into the status panel. The two buttons
 * call resetTelecomCache on the selected item or on every item, then blank the status panel. All
 * children are placed with absolute bounds because the layout manager is null.
 */
package com.jallaria.manager;

import com.jallaria.uservletgate.server.CacheConfigInfo;
import com.jallaria.uservletgate.server.CacheInfoManager;
import com.jallaria.uservletgate.server.CacheItem;
import com.jallaria.uservletgate.server.CacheManager;
import com.jallaria.uservletgate.server.CacheMonitorInfo;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CacheManagerPanel extends JPanel 
  implements ListSelectionListener, ActionListener {
  private JButton resetButton = null;
  private CacheStatusPanel cacheStatusPanel = null;
  private JScrollPane jScrollPane = null;
  private JList jList = null;
  private CacheInfoManager cacheInfoManager = null;
  private DefaultListModel defaultListModel = null;
  private CacheManager cacheManager = null;
  private JButton resetAllButton = null;

  /**
   * This is the default constructor
   */
  public CacheManagerPanel() {
    // Builds only the empty layout; both managers stay null and the list has no entries.
    initialize();
  }
  
  public CacheManagerPanel(
      CacheInfoManager cacheInfoManager, 
      CacheManager cacheManager) {
    this.cacheInfoManager = cacheInfoManager;
    this.cacheManager = cacheManager;
    // initialize must run before the loop, because it creates defaultListModel through
    // getJScrollPane and getJList; without it, addElement would hit a null model.
    initialize();
    
    // The loop reads size entries from getCacheConfigInfos, so that array must hold at least
    // cacheInfoManager.size() items; an empty manager gives an empty list.
    int size = cacheInfoManager.size();
    CacheConfigInfo[] cacheConfigInfos 
      = cacheInfoManager.getCacheConfigInfos();
    
    CacheMonitorInfo[] cacheMonitorInfos = new CacheMonitorInfo[size];
    for(int i=0; i<size; i++) {
      CacheConfigInfo configInfo = cacheConfigInfos[i];
      cacheMonitorInfos[i] 
        = new CacheMonitorInfo(
            configInfo, 
            cacheInfoManager, 
            cacheManager);
      
      defaultListModel.addElement(cacheMonitorInfos[i]);
    }
    
  }

  public void actionPerformed(ActionEvent event) {
    int index = jList.getSelectedIndex();
    // Only the single reset needs a selection; reset-all runs even when nothing is selected.
    if(index == -1 && event.getSource() == resetButton) {
      return;
    }
    
    Object src = event.getSource();
    
    if(src == resetButton) {
      CacheMonitorInfo info 
        = (CacheMonitorInfo)jList.getSelectedValue();
      CacheItem item = info.getCacheItem();
      // An entry with no CacheItem is skipped rather than reset.
      if(item != null) {
        item.resetTelecomCache();
      }
    }else if(src == resetAllButton) {
      int size = defaultListModel.size();
      for(int i=0; i<size; i++) {
        CacheMonitorInfo info 
          = (CacheMonitorInfo)defaultListModel.elementAt(i);
        CacheItem item = info.getCacheItem();
        if(item != null) {
          item.resetTelecomCache();
        }
      }
    }
    
    // Runs after either reset, so the status panel shows blank fields until the user selects an
    // entry again; the list selection itself is kept.
    cacheStatusPanel.clearData();
    
  }

  public void valueChanged(ListSelectionEvent event) {
    int index = event.getFirstIndex();
    // The shown entry comes from getSelectedValue, not from this index; the index only filters out
    // events with no row.
    if(index == -1) return;
    
    
    // An ArrayIndexOutOfBoundsException is dropped without output, while any other exception
    // prints its stack trace.
    try {
      CacheMonitorInfo info 
          = (CacheMonitorInfo)jList.getSelectedValue();
      
      if(info != null) {
        // A cleared selection yields null and only logs a message, leaving the status panel as it
        // was.
        cacheStatusPanel.setCacheMonitorInfo(info);
      }else {
        System.out.println("CacheManagerPanel: valueChanged: info is null");
      }
    }catch(ArrayIndexOutOfBoundsException e) {
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * This method initializes this
   */
  private void initialize() {
    // With a null layout every child needs explicit bounds, which the getters below set: the list
    // is on the left, and the buttons and status panel are on the right.
    this.setLayout(null);
    this.setSize(741, 464);
    this.add(getResetButton(), null);
    this.add(getResetAllButton(), null);
    this.add(getCacheStatusPanel(), null);
    this.add(getJScrollPane(), null);
  }

  /**
   * This method initializes resetButton	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getResetButton() {
    // Each getter creates its component once and returns the same instance afterwards, so
    // initialize and the event handlers share it.
    if (resetButton == null) {
      resetButton = new JButton();
      resetButton.setBounds(new Rectangle(303, 34, 119, 34));
      resetButton.setText("reset one path");
      resetButton.addActionListener(this);
    }
    return resetButton;
  }

  /**
   * This method initializes cacheStatusPanel	
   * 	
   * @return com.jallaria.manager.CacheStatusPanel	
   */
  private CacheStatusPanel getCacheStatusPanel() {
    if (cacheStatusPanel == null) {
      cacheStatusPanel = new CacheStatusPanel();
      cacheStatusPanel.setBounds(new Rectangle(303, 79, 425, 380));
      cacheStatusPanel.setBorder(BorderFactory.createTitledBorder(null, "cache status", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    }
    return cacheStatusPanel;
  }

  /**
   * This method initializes jScrollPane	
   * 	
   * @return javax.swing.JScrollPane	
   */
  private JScrollPane getJScrollPane() {
    if (jScrollPane == null) {
      jScrollPane = new JScrollPane();
      jScrollPane.setBounds(new Rectangle(18, 32, 268, 423));
      jScrollPane.setViewportView(getJList());
    }
    return jScrollPane;
  }

  /**
   * This method initializes jList	
   * 	
   * @return javax.swing.JList	
   */
  private JList getJList() {
    if (jList == null) {
      jList = new JList();
      jList.setModel(getDefaultListModel());
      // This panel is the selection listener, so valueChanged runs on every selection change of
      // this list.
      jList.addListSelectionListener(this);
    }
    return jList;
  }

  /**
   * This method initializes defaultListModel	
   * 	
   * @return javax.swing.DefaultListModel	
   */
  private DefaultListModel getDefaultListModel() {
    if (defaultListModel == null) {
      defaultListModel = new DefaultListModel();
    }
    return defaultListModel;
  }

  /**
   * This method initializes resetAllButton	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getResetAllButton() {
    if (resetAllButton == null) {
      resetAllButton = new JButton();
      resetAllButton.setBounds(new Rectangle(512, 34, 144, 32));
      resetAllButton.setText("reset all path");
      resetAllButton.addActionListener(this);
    }
    return resetAllButton;
  }

}
