/*
 * Shows an ID field, a password field and a login button. A button press reads both fields and
 * calls login, which asks the login service and reports the outcome to the listener.
 * setLoginService has to be called first, since login uses both objects without a null check.
 */
package com.jallaria.logingui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.bellera.loginservice.IdPassword;
import org.bellera.loginservice.LoginListener;
import org.bellera.loginservice.LoginResult;
import org.bellera.loginservice.LoginService;

/**
 * ID and password fields; the login button logs in through the login service and tells the listener.
 */
public class LoginPanel extends javax.swing.JPanel {

    private LoginService loginService = null;
    private LoginListener loginListener = null;
    private JTextField idField = new JTextField(12);
    private JPasswordField pwField = new JPasswordField(12);
    private JButton loginButton = new JButton("로그인");

    public LoginPanel() {
        add(new JLabel("ID"));
        add(idField);
        add(new JLabel("암호"));
        add(pwField);
        add(loginButton);
        loginButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The password field gives a char array, which is turned into a String here
                // because login and IdPassword take Strings.
                login(idField.getText(), new String(pwField.getPassword()));
            }
        });
    }

    /**
     * Both values are stored together because login uses the service for the call and the listener
     * for the result.
     */
    public void setLoginService(LoginService loginService, LoginListener loginListener) {
        this.loginService = loginService;
        this.loginListener = loginListener;
    }

    public void login(String id, String password) {
        IdPassword idPassword = new IdPassword(id, password);
        LoginResult result = null;
        // If the service throws, the listener hears loginFailed with the exception's message,
        // which may be null, and logined is never called for that attempt.
        try {
            result = loginService.login(id, password);
        } catch (Exception ex) {
            loginListener.loginFailed(idPassword, ex.getMessage());
            return;
        }
        loginListener.logined(idPassword, result);
    }
}
