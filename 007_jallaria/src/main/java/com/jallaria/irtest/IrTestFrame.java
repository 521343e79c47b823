/*
 * Top-level window holding one IrTestPanel; closing the window ends the program.
 */
package com.jallaria.irtest;

import java.awt.EventQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class IrTestFrame extends JFrame
{

    public IrTestFrame()
    {
        initComponents();
        // The panel is built first and then opens its port; if that fails the error is only
        // logged, and the window still appears with nothing being captured.
        try
        {
            irTestPanel1.init();
        }
        catch (Exception ex)
        {
            Logger.getLogger(IrTestFrame.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
    }

    private void initComponents()
    {

        irTestPanel1 = new IrTestPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        getContentPane().add(irTestPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Builds and shows the frame on the Swing event thread.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new IrTestFrame().setVisible(true);
            }
        });
    }

    private IrTestPanel irTestPanel1;
}
