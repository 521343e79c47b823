package com.jallaria.jhome.logingui;

import com.jallaria.config.BeanConfigAgent;
import com.jallaria.logingui.LoginPanel;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.bellera.configservice.ObjectConfigService;
import org.bellera.loginservice.IdPassword;

/**
 * The auto-login card: shows the ID logged in with; when auto-login is on, the login is kept
 * (autologin.ser) and the next start logs in with it through the login panel.
 */
public class AutoLoginPanel extends javax.swing.JPanel {

    private IdPassword idPassword = null;
    private LoginPanel loginPanel = null;
    private JLabel idLabel = new JLabel();
    private JCheckBox autoCheck = new JCheckBox("자동로그인");
    private ObjectConfigService config = new BeanConfigAgent(new File("autologin.ser"));

    public AutoLoginPanel() {
        add(idLabel);
        add(autoCheck);
        autoCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save();
            }
        });
    }

    public void setIdPassword(IdPassword idPassword, final LoginPanel loginPanel) {
        this.idPassword = idPassword;
        this.loginPanel = loginPanel;
        idLabel.setText("ID : " + idPassword.getId());
        try {
            final IdPassword saved = (IdPassword) config.loadObject();
            if (saved != null && idPassword.getId().equals("")) {
                // the start (no ID yet): log in with the kept ID once the start is done
                autoCheck.setSelected(true);
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        loginPanel.login(saved.getId(), saved.getPassword());
                    }
                });
            } else if (autoCheck.isSelected()) {
                save();
            }
        } catch (Exception ex) {
            Logger.getLogger(AutoLoginPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void save() {
        try {
            config.saveObject(autoCheck.isSelected() ? idPassword : null);
        } catch (Exception ex) {
            Logger.getLogger(AutoLoginPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
