/*
 * Shows one CacheMonitorInfo as caption and value label pairs, a progress bar and a status label.
 * setCacheMonitorInfo first blanks every value through clearData. It then fills path and interval
 * in all cases, and fills the timing fields only once the cache is in use. Which fields get text
 * depends on isBeforeUse and IsAvailable, and the initial clearing keeps values from a previously
 * shown entry from remaining. initialize creates the labels at absolute positions, and the
 * constructor runs it before either public method can be called.
 */
package com.jallaria.manager;

import com.jallaria.uservletgate.server.CacheMonitorInfo;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class CacheStatusPanel extends JPanel {
  /**
   * Static, so turning it on logs each shown entry for every instance.
   */
  public static boolean debug = false;
  private JLabel jLabel = null;
  private JLabel pathLabel = null;
  private JLabel jLabel1 = null;
  private JLabel intervalTimeLabel = null;
  private JLabel jLabel2 = null;
  private JLabel creationTimeLabel = null;
  private JProgressBar jProgressBar = null;
  private JLabel jLabel3 = null;
  private JLabel remainedTimeLabel = null;
  private JLabel jLabel4 = null;
  private JLabel hitLabel = null;
  private JLabel jLabel5 = null;
  private JLabel lastAccessTimeLabel = null;
  private JLabel jLabel6 = null;
  private JLabel durationTimeLabel = null;
  private JLabel beforeUseLabel = null;

  /**
   * This is the default constructor
   */
  public CacheStatusPanel() {
    super();
    initialize();
  }

  /**
   * Sets the status text and color: yellow for an entry not used yet, red for one that holds
   * cached data.
   */
  private void setBeforeUse(boolean beforeUse) {
    if(beforeUse) {
      beforeUseLabel.setText("before use status");
      beforeUseLabel.setBackground(Color.YELLOW);
    }else {
      beforeUseLabel.setText("cached status");
      beforeUseLabel.setBackground(Color.RED);
    }
  }
  
  
  public void setCacheMonitorInfo(CacheMonitorInfo info) {
    if(debug) System.out.println("CacheStatusPanel: setCacheMonitorInfo: "+info);
    
    // Clearing first matters because the branches below leave some labels untouched; for example,
    // a timed-out entry sets no hit count, so the previous entry's count would otherwise stay
    // visible.
    clearData();
    
    String path = info.getPathinfo();
    String intervalTimeString = info.getIntervalTimeString();
    String creationTimeString = info.getCacheCreationTimeString();
    String durationTimeString = info.getDurationTimeString();
    String remainedTimeString = info.getRemainedTimeString();
    
    
    pathLabel.setText(path);
    intervalTimeLabel.setText(intervalTimeString);
    
    // A before-use entry shows only path, interval and the status label; every other value stays
    // blank from clearData.
    if(info.isBeforeUse() == false) {
      //cached
      setBeforeUse(false);
      
      // A JProgressBar defaults to the range 0 to 100 and its model clamps values outside it, so
      // this value is read as a percentage.
      getJProgressBar().setValue(info.getProgressTimePercent());
      
      creationTimeLabel.setText(creationTimeString);
      // When not available, duration and remaining time read "timeout", while hit count and last
      // access time stay empty.
      if(info.IsAvailable()) {
        durationTimeLabel.setText(durationTimeString);
        remainedTimeLabel.setText(remainedTimeString);
        hitLabel.setText(String.valueOf(info.getHitCount()));
        lastAccessTimeLabel.setText(info.getLastAccessTimeString());
      }else {
        durationTimeLabel.setText("timeout");
        remainedTimeLabel.setText("timeout");
      }
    }else {
      //not used yet
      setBeforeUse(true);
    }

  }
  /**
   * Blanks every value label and resets the bar to 0; caption labels keep their text. It reads
   * jProgressBar directly, which initialize has already created.
   */
  public void clearData() {
    pathLabel.setText("");
    intervalTimeLabel.setText("");
    creationTimeLabel.setText("");
    durationTimeLabel.setText("");
    remainedTimeLabel.setText("");
    beforeUseLabel.setText("");
    lastAccessTimeLabel.setText("");
    hitLabel.setText("");
    jProgressBar.setValue(0);
  }



  /**
   * This method initializes this
   */
  private void initialize() {
    // Each value label sits at a fixed row to the right of its caption label (jLabel through
    // jLabel6 carry the fixed captions).
    beforeUseLabel = new JLabel();
    beforeUseLabel.setBounds(new Rectangle(20, 105, 193, 29));
    beforeUseLabel.setHorizontalAlignment(SwingConstants.CENTER);
    beforeUseLabel.setText("");
    durationTimeLabel = new JLabel();
    durationTimeLabel.setBounds(new Rectangle(115, 194, 386, 27));
    durationTimeLabel.setText("");
    jLabel6 = new JLabel();
    jLabel6.setBounds(new Rectangle(18, 193, 83, 24));
    jLabel6.setText("duration time");
    creationTimeLabel = new JLabel();
    creationTimeLabel.setBounds(new Rectangle(112, 150, 387, 28));
    creationTimeLabel.setText("");
    remainedTimeLabel = new JLabel();
    remainedTimeLabel.setBounds(new Rectangle(111, 234, 387, 24));
    remainedTimeLabel.setText("");
    hitLabel = new JLabel();
    hitLabel.setBounds(new Rectangle(112, 271, 387, 24));
    hitLabel.setText("");
    lastAccessTimeLabel = new JLabel();
    lastAccessTimeLabel.setBounds(new Rectangle(126, 306, 374, 22));
    lastAccessTimeLabel.setText("");
    jLabel5 = new JLabel();
    jLabel5.setBounds(new Rectangle(14, 305, 107, 24));
    jLabel5.setText("last acess time");
    jLabel4 = new JLabel();
    jLabel4.setBounds(new Rectangle(14, 276, 61, 22));
    jLabel4.setText("hit");
    jLabel3 = new JLabel();
    jLabel3.setBounds(new Rectangle(13, 234, 94, 22));
    jLabel3.setText("remained time");
    jLabel2 = new JLabel();
    jLabel2.setBounds(new Rectangle(19, 151, 78, 26));
    jLabel2.setText("creation time");
    pathLabel = new JLabel();
    pathLabel.setBounds(new Rectangle(114, 23, 386, 29));
    pathLabel.setText("");
    intervalTimeLabel = new JLabel();
    intervalTimeLabel.setBounds(new Rectangle(115, 65, 388, 28));
    intervalTimeLabel.setText("");
    jLabel1 = new JLabel();
    jLabel1.setBounds(new Rectangle(23, 66, 86, 24));
    jLabel1.setText("interval time");
    jLabel = new JLabel();
    jLabel.setBounds(new Rectangle(23, 25, 74, 25));
    jLabel.setText("path");
    // The null layout relies on the bounds set above; the panel's own size is 577 by 404 unless a
    // caller resizes it.
    this.setLayout(null);
    this.setSize(577, 404);
    this.add(jLabel, null);
    this.add(pathLabel, null);
    this.add(jLabel1, null);
    this.add(intervalTimeLabel, null);
    this.add(jLabel2, null);
    this.add(creationTimeLabel, null);
    this.add(getJProgressBar(), null);
    this.add(jLabel3, null);
    this.add(remainedTimeLabel, null);
    this.add(jLabel4, null);
    this.add(hitLabel, null);
    this.add(jLabel5, null);
    this.add(lastAccessTimeLabel, null);
    this.add(jLabel6, null);
    this.add(durationTimeLabel, null);
    this.add(beforeUseLabel, null);
  }

  /**
   * This method initializes jProgressBar	
   * 	
   * @return javax.swing.JProgressBar	
   */
  private JProgressBar getJProgressBar() {
    // Created lazily, but initialize calls this before any other use, so clearData can read the
    // field directly.
    if (jProgressBar == null) {
      jProgressBar = new JProgressBar();
      jProgressBar.setBounds(new Rectangle(9, 348, 414, 28));
    }
    return jProgressBar;
  }

}
