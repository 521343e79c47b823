/*
 * Shows two rows, one for the light turning on and one for it turning off, each with a label and a
 * SensorActionComboManagerPanel whose settings are stored in its own .ser file. setSensorBar
 * registers the panel as a light listener on a SensorBar. On each light event the matching label
 * is drawn bold at size 20 on white, the other label goes back to the saved font and the panel
 * background, and that row's job list runs. Listeners and combos added through the pair method go
 * to both rows, and readyItemsUpdated refreshes both rows' sub combos.
 */
package com.jallaria.jhome.gui.light;

import com.jallaria.config.BeanConfigAgent;
import com.jallaria.jhome.gui.JavaHomeFrame;
import com.jallaria.jhome.gui.CydalorActionListener_ArgTypeCombo;
import com.jallaria.jhome.gui.job.SensorActionComboManagerPanel;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.bellera.combomenu.ArgTypeCombo;
import org.bellera.event.CydalorActionListener;
import org.bellera.refresh.ReadyItemsUpdateListener;
import org.bellera.sensorbar.LightEvent;
import org.bellera.sensorbar.LightListener;
import org.bellera.sensorbar.SensorBar;

public class LightPanel extends JPanel implements LightListener,ReadyItemsUpdateListener {
    /**
     * Shared by every instance; when true, turnedOn prints its timestamp to standard output before
     * and after running the job list.
     */
    static public boolean debug=false;
    private JLabel jLabel1;
    private SensorActionComboManagerPanel onPanel;
    private JLabel off;
    private JLabel on;
    private SensorActionComboManagerPanel offPanel;
    /**
     * Taken right after initComponents, before any event has enlarged a label, so it holds the
     * plain font used to un-highlight a label.
     */
    Font oldFont;
    SensorBar sensorBar;
    private JavaHomeFrame javaHomeFrame=null;
    /** Creates new form LightPanel */
    public LightPanel() {
        initComponents();
        // Must come after initComponents, which creates on; read after a turnedOn, it would hold
        // the bold font instead.
        this.oldFont=this.on.getFont();
        
        // Each row gets a separate file, so on-jobs and off-jobs are saved apart; the relative
        // path resolves against the working directory.
        onPanel.setObjectConfigService(new BeanConfigAgent(new File("light_on_listener.ser")));
        this.offPanel.setObjectConfigService(new BeanConfigAgent(new File("light_off_listener.ser")));
    }
    
    /**
     * No light events reach this panel until this is called, because registering with the bar
     * happens only here.
     */
    public void setSensorBar(SensorBar bar, JavaHomeFrame javaHomeFrame){
        this.sensorBar=bar;
        this.javaHomeFrame=javaHomeFrame;
        bar.addLightListener(this);
    }
    public void turnedOn(LightEvent event) {
            
        // The formatted time is used only by the debug prints, but it is computed on every event.
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
        String s=sdf.format(new Date());
        if(debug)        System.out.println("LightPanel: on : "+ s);
        
        on.setBackground(Color.WHITE);
        Font f=on.getFont();
        // Keeps the current font name but always forces bold at size 20, whatever the previous
        // style and size were.
        Font ff=new Font(f.getFontName(),Font.BOLD,20);
        on.setFont(ff);
        
        // Resetting the opposite label keeps only one label highlighted, whichever event came
        // last.
        off.setFont(oldFont);
        off.setBackground(getBackground());
        
        
        // Runs after the visual update, so the label changes before the on-jobs execute.
        onPanel.doJobList_bySensor();
        if(debug)        System.out.println("LightPanel: on : "+ s +" ----------------------");
        
    }

    public void turnedOff(LightEvent event) {
        off.setBackground(Color.WHITE);
        Font f=on.getFont();
        Font ff=new Font(f.getFontName(),Font.BOLD,20);
        off.setFont(ff);
        
        on.setFont(oldFont);
        on.setBackground(getBackground());
        
        
        // Mirrors turnedOn for the off row, without the debug output.
        offPanel.doJobList_bySensor();
        
        
    }

    /**
     * Splits the pair, so the listener and the combo both reach the on panel and the off panel.
     */
    public void addCydalorActionListener_ArgTypeCombo(CydalorActionListener_ArgTypeCombo pair){
        this.addCydalorActionListener(pair.getCydalorActionListener());
        this.addArgTypeCombo(pair.getArgTypeCombo());
    }
    private void addCydalorActionListener(CydalorActionListener remocon_wtts_mp3_etc) {
        this.onPanel.addCydalorActionListener(remocon_wtts_mp3_etc);
        this.offPanel.addCydalorActionListener(remocon_wtts_mp3_etc);
    }

    /**
     * The same combo instance is given first to the on panel and then to the off panel.
     */
    private void addArgTypeCombo(ArgTypeCombo argTypeCombo){
        this.addArgTypeCombo(argTypeCombo,true);
        
        this.addArgTypeCombo(argTypeCombo,false);
    }
    /**
     * atOn chooses the target: true for the on panel, false for the off panel.
     */
    private void  addArgTypeCombo(ArgTypeCombo sensorActionCombo, boolean atOn){
        if(atOn){
            this.onPanel.addArgTypeCombo(sensorActionCombo);
        }
        else{
            this.offPanel.addArgTypeCombo(sensorActionCombo);
            
        }
    }
    
    
    
    /**
     * Called when the ready items change; both rows refresh so their sub combos show the same set.
     */
    public void readyItemsUpdated() {
        onPanel.refreshSubCombo();
        this.offPanel.refreshSubCombo();
        
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every field used by the constructor and the handlers is created here, so this must run
        // first.
        jLabel1 = new JLabel();
        on = new JLabel();
        onPanel = new SensorActionComboManagerPanel();
        off = new JLabel();
        offPanel = new SensorActionComboManagerPanel();

        jLabel1.setText("전등의 켜짐과 꺼짐 센서");

        on.setText("켜졌음");

        off.setText("꺼졌음");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally: the heading, then two rows of label, 18-pixel gap, and panel with a
        // preferred width of 764 that can stretch.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(on)
                        .addGap(18, 18, 18)
                        .addComponent(onPanel, GroupLayout.DEFAULT_SIZE, 764, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(off)
                        .addGap(18, 18, 18)
                        .addComponent(offPanel, GroupLayout.DEFAULT_SIZE, 764, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically: heading, 18-pixel gap, on row, a flexible gap that takes extra height, then
        // off row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(on)
                    .addComponent(onPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(off)
                    .addComponent(offPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }
    
}
