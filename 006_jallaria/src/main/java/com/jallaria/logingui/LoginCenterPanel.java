package com.jallaria.logingui;

import java.awt.GridBagLayout;

/**
 * The login tab: the login panel in the middle.
 */
public class LoginCenterPanel extends javax.swing.JPanel {

    private LoginPanel loginPanel = new LoginPanel();

    public LoginCenterPanel() {
        setLayout(new GridBagLayout());
        add(loginPanel);
    }

    public LoginPanel getLoginPanel() {
        return loginPanel;
    }
}
