/*
 * Swing panel that captures raw values from a serial port and decodes them on demand with
 * IrAnalyzer. init opens the port and starts a background thread that appends each received value
 * to the shared list m. The analyze button hands m to a new IrAnalyzer and shows its decoded, raw,
 * source-code and duration renderings in the text area. The clear button empties m so the next
 * capture starts fresh. init must run before analyze, or m stays empty.
 */
package com.jallaria.irtest;

import com.jallaria.comm.USpaceSerialPort;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.comm.SerialPort;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public class IrTestPanel extends JPanel implements Runnable
{

    SerialPort port;
    private InputStream in;
    /**
     * Written by the reader thread and read or cleared on the Swing event thread; the analyzer
     * works on its own clones of it.
     */
    Vector m = new Vector();
    IrAnalyzer ir;

    public IrTestPanel()
    {
        initComponents();
    }

    /**
     * The port name comes from the irtest.port system property, with a default when it is unset;
     * settings are 38400 baud, 8 data bits, 1 stop bit and no parity.
     */
    void init() throws Exception
    {
        port = new USpaceSerialPort(System.getProperty("irtest.port", "COM15"));
        port.setSerialPortParams(38400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);

        in = port.getInputStream();
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * Loops for the life of the program; a read error is logged and reading goes on.
     */
    public void run()
    {
        while (true)
        {
            try
            {
                // Each value is boxed as an Integer because IrAnalyzer casts entries back to
                // Integer.
                int i = in.read();
                m.add(new Integer(i));
                System.out.print(i + " ");
            }
            catch (IOException ex)
            {
                Logger.getLogger(IrTestPanel.class.getName()).log(Level.SEVERE,
                        null, ex);
            }
        }
    }

    @SuppressWarnings ("unchecked")
    private void initComponents()
    {

        jButton1 = new JButton();
        jButton2 = new JButton();
        jScrollPane1 = new JScrollPane();
        ta = new JTextArea();
        jButton3 = new JButton();

        jButton1.setText("clear");
        jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("analyze");
        jButton2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton2ActionPerformed(evt);
            }
        });

        ta.setColumns(20);
        ta.setRows(5);
        jScrollPane1.setViewportView(ta);

        jButton3.setText("save  data");
        jButton3.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton3ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.
                LEADING)
                .addComponent(jScrollPane1,
                GroupLayout.DEFAULT_SIZE, 884,
                Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jButton1)
                .addGap(18, 18, 18)
                .addComponent(jButton2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 637,
                Short.MAX_VALUE)
                .addComponent(jButton3)))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.
                BASELINE)
                .addComponent(jButton1)
                .addComponent(jButton2)
                .addComponent(jButton3))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE,
                478, Short.MAX_VALUE)
                .addContainerGap())
                );
    }

    private void jButton1ActionPerformed(ActionEvent evt)
    {
        // Emptying the capture list resets the analyzer input; the last IrAnalyzer in ir is kept.
        m.clear();
        ta.setText("");
    }

    /**
     * Decodes everything captured so far and shows four sections separated by blank lines: decoded
     * view, raw values, byte array source and durations.
     */
    private void jButton2ActionPerformed(ActionEvent evt)
    {
        ir = new IrAnalyzer(m);
        String s = ir.toString();
        System.out.println(s);
        s = s + "\r\n\r\n" + ir.toOldString();
        s = s + "\r\n\r\n" + ir.getCommandSrc();
        s = s + "\r\n\r\n" + ir.getCopiedSignal();
        ta.setText(s);
    }

    private void jButton3ActionPerformed(ActionEvent evt)
    {
        if (ir == null)
        {
            return;
        }
    }

    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JScrollPane jScrollPane1;
    private JTextArea ta;
}
