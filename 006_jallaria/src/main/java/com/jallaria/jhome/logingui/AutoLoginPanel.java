package com.jallaria.jhome.logingui;

import com.jallaria.logingui.LoginPanel;

import javax.swing.JLabel;

import org.bellera.loginservice.IdPassword;

/**
 * The auto-login card: shows the ID logged in with.
 */
public class AutoLoginPanel extends javax.swing.JPanel {

    private IdPassword idPassword = null;
    private LoginPanel loginPanel = null;
    private JLabel idLabel = new JLabel();

    public AutoLoginPanel() {
        add(idLabel);
    }

    public void setIdPassword(IdPassword idPassword, LoginPanel loginPanel) {
        this.idPassword = idPassword;
        this.loginPanel = loginPanel;
        idLabel.setText("ID : " + idPassword.getId());
    }
}
