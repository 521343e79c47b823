/*
 * Shows a modal "open project" dialog that lists the given entries. The OK button hides it and
 * passes the selected entry's text to the owning panel's loadDesign.
 */
package com.jallaria.mobile.designer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;

class OpenDialog extends JDialog implements ActionListener
{
    MDPanel panel = null;
    Vector v = null;
    JList jlist = null;
    JButton ok = new JButton("열기");
    public OpenDialog(MDPanel panel, Vector v) {
        // The dialog is modal and owned by the panel's frame, so making it visible blocks the
        // constructor until it is hidden.
        super(panel.getJFrame(), "프로젝트 열기", true);
        this.panel = panel;
        this.v = v;
        jlist = new JList(v);
                getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jlist, BorderLayout.CENTER);
        JPanel jpanel = new JPanel();
        jpanel.add(ok);
        getContentPane().add(jpanel, BorderLayout.SOUTH);
                ok.addActionListener(this);
        setLocation(100,100);
        setSize(200,200);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e)  {
        Object selected = jlist.getSelectedValue();
        // If nothing is selected, the dialog closes and nothing is loaded.
        String s = selected == null ? null : selected.toString();
        setVisible(false);
                if(s != null)
                {
                    panel.loadDesign(s);
                }
    }

}
