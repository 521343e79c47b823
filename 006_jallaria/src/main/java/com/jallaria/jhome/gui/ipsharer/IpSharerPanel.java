/*
 * A form for a router's type, address, port and password, and the PC's MAC address. Save stores
 * the five values as Properties through a file-backed config service, and setJHomeContext loads
 * them back into the fields. The wake button logs in to the router and sends a wake-on-LAN for the
 * MAC. Wake uses whatever the fields hold at that moment, saved or not, and its failures are
 * logged and shown in a dialog.
 */
package com.jallaria.jhome.gui.ipsharer;

import com.jallaria.config.BeanConfigAgent;
import com.jallaria.ipsharer.Anygate;
import com.jallaria.ipsharer.Iptime;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.bellera.configservice.ObjectConfigService;
import org.bellera.ipsharer.IpSharer;
import org.bellera.jhome.JHomeContext;

/**
 * The router card: keeps the router's settings (ipsharer.ser) and wakes the PC through the router.
 */
public class IpSharerPanel extends JPanel {

    private JHomeContext context = null;
    /**
     * The path is relative to the working directory, so the saved settings follow where the
     * program is started.
     */
    private ObjectConfigService config = new BeanConfigAgent(new File("ipsharer.ser"));
    private JComboBox type = new JComboBox(new String[]{"iptime", "anygate"});
    private JTextField ip = new JTextField();
    /**
     * Port defaults to 80 until loaded settings replace it.
     */
    private JTextField port = new JTextField("80");
    private JTextField password = new JTextField();
    private JTextField mac = new JTextField();
    private JButton save = new JButton("저장하기");
    private JButton wake = new JButton("PC 켜기");

    public IpSharerPanel() {
        JPanel form = new JPanel(new GridLayout(0, 2));
        form.add(new JLabel("공유기"));
        form.add(type);
        form.add(new JLabel("IP"));
        form.add(ip);
        form.add(new JLabel("Port"));
        form.add(port);
        form.add(new JLabel("암호"));
        form.add(password);
        form.add(new JLabel("PC MAC"));
        form.add(mac);
        form.add(save);
        form.add(wake);
        add(form);
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveConfig();
            }
        });
        wake.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    wakePc();
                    // Reached only when wakePc returned without throwing.
                    JOptionPane.showMessageDialog(IpSharerPanel.this, "OK");
                } catch (Exception ex) {
                    Logger.getLogger(IpSharerPanel.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(IpSharerPanel.this, ex.toString());
                }
            }
        });
    }

    public void setJHomeContext(JHomeContext context) {
        this.context = context;
        try {
            Properties p = (Properties) config.loadObject();
            // If nothing is saved yet, the defaults stay in place. A stored type that is not one
            // of the two combo entries leaves the selection unchanged, as a non-editable JComboBox
            // does.
            if (p != null) {
                type.setSelectedItem(p.getProperty("type"));
                ip.setText(p.getProperty("ip"));
                port.setText(p.getProperty("port"));
                password.setText(p.getProperty("password"));
                mac.setText(p.getProperty("mac"));
            }
        } catch (Exception ex) {
            Logger.getLogger(IpSharerPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void saveConfig() {
        Properties p = new Properties();
        // Saves the selected combo string, which setJHomeContext selects again on load.
        p.put("type", type.getSelectedItem());
        p.put("ip", ip.getText());
        p.put("port", port.getText());
        p.put("password", password.getText());
        p.put("mac", mac.getText());
        try {
            config.saveObject(p);
        } catch (Exception ex) {
            Logger.getLogger(IpSharerPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void wakePc() throws Exception {
        // A port that is not a number throws NumberFormatException here, before any router is
        // contacted; the wake button's handler shows it.
        int p = Integer.parseInt(port.getText());
        // The first combo entry picks one implementation and anything else picks the other.
        IpSharer ipSharer = type.getSelectedItem().equals("iptime")
                ? new Iptime(ip.getText(), p) : new Anygate(ip.getText(), p);
        // Login comes first; wakeOnLan is only reached if login did not throw.
        ipSharer.login(password.getText());
        ipSharer.wakeOnLan(mac.getText());
    }
}
