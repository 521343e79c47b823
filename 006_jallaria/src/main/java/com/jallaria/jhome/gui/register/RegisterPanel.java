/*
 * A small form whose button registers the typed ID and password with the server through a new
 * NetClient, reporting success or the error message in a dialog.
 */
package com.jallaria.jhome.gui.register;

import com.jallaria.javahome.netclient.NetClient;
import com.jallaria.javahome.protocol.UserInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The register tab: a new ID and password registered with the JavaHome server.
 */
public class RegisterPanel extends javax.swing.JPanel {

    private JTextField idField = new JTextField(12);
    private JPasswordField pwField = new JPasswordField(12);
    private JButton registerButton = new JButton("등록하기");

    public RegisterPanel() {
        add(new JLabel("ID"));
        add(idField);
        add(new JLabel("암호"));
        add(pwField);
        add(registerButton);
        registerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // Runs inside the click handler, so the event-dispatch thread waits for the
                    // call. The password's char array becomes a String for UserInfo.
                    new NetClient().register(new UserInfo(idField.getText(), new String(pwField.getPassword())));
                    JOptionPane.showMessageDialog(RegisterPanel.this, "등록하였습니다.");
                } catch (Exception ex) {
                    // Any exception from building the request or from register lands here, and
                    // only its message is shown.
                    JOptionPane.showMessageDialog(RegisterPanel.this, ex.getMessage());
                }
            }
        });
    }
}
