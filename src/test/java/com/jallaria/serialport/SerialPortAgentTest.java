/*
 * Saves a port choice through SerialPortAgent's config panel, opens that port with a new agent,
 * and talks to a SensorBarDevice over it, first with raw bytes and then through SerialTestPanel's
 * buttons. serialport.conf in the working folder is shared state: it is read into memory, deleted,
 * and written back in finally, so later tests keep their port. find searches a component tree
 * depth-first and returns the first component of the type with matching text.
 */
package com.jallaria.serialport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallaria.sensorbar.SensorBarDevice;
import com.jallaria.serialtest.SerialTestPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A port saved by SerialConfigPanel is opened by SerialPortAgent; SerialTestPanel talks through it (Xvfb). */
public class SerialPortAgentTest {

	/**
	 * A null text matches any component of the type. When text is given, a component that is not a
	 * button is read as a JTextField.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(k instanceof AbstractButton
					? ((AbstractButton) k).getText() : ((JTextField) k).getText()))) {
				return type.cast(k);
			}
			if (k instanceof Container) {
				T t = find((Container) k, type, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test(timeout = 30000)
	public void savedPortOpensAndTestPanelTalks() throws Exception {
		byte[] shipped = java.nio.file.Files.readAllBytes(new File("serialport.conf").toPath()); // the later tests' port
		new File("serialport.conf").delete();
		// SensorBarDevice maps COM7 to its pseudo-terminal through a system property.
		SensorBarDevice bar = new SensorBarDevice("COM7");
		try {
			SerialConfigPanel config = (SerialConfigPanel) new SerialPortAgent().getConfigPanel();
			Properties p = new Properties();
			p.put("serial.port", "COM7");
			p.put("serial.bps", "57600");
			config.selectConfigProperties(p);
			// invokeLater lets the test go on while the click and the message it brings up run on
			// the event thread.
			SwingUtilities.invokeLater(() -> find(config, AbstractButton.class, "저장하기").doClick());
			// Any showing JDialog is taken as the save message and disposed; the wait returns
			// false if none appears within 5 s.
			assertTrue(SensorBarDevice.waitUntil(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						SwingUtilities.invokeLater(w::dispose); // the "config ok" message
						return true;
					}
				}
				return false;
			}, 5000));

			// A new agent reads the saved file, so its panel should report COM7 at 57600.
			SerialPortAgent agent = new SerialPortAgent();
			SerialConfigPanel loaded = (SerialConfigPanel) agent.getConfigPanel();
			agent.open(loaded.getComPortName(), loaded.getBps());
			assertEquals("COM7", agent.getPortId());
			assertEquals(57600, agent.getSerialPort().getBaudRate());
			// SensorBarDevice accepts FF in place of a computed checksum.
			agent.getOutputStream().write("$4=1#FF\r\n".getBytes());
			assertTrue(SensorBarDevice.waitUntil(() -> bar.commands.contains("$4=1"), 3000));
			// The port is closed so SerialTestPanel can open it again.
			agent.getSerialPort().close();

			SerialTestPanel panel = new SerialTestPanel();
			SwingUtilities.invokeAndWait(() -> {
				// The port field is found by its default text COM15; the three actions run in
				// order on the event thread.
				find(panel, JTextField.class, "COM15").setText("COM7");
				find(panel, AbstractButton.class, "Connect").doClick();
				find(panel, AbstractButton.class, "LED On").doClick();
			});
			assertTrue(SensorBarDevice.waitUntil(() -> bar.led.equals("FFF"), 3000));
			bar.send("$4:0=FFF");
			JTextArea ta = find(panel, JTextArea.class, null);
			assertTrue(SensorBarDevice.waitUntil(() -> ta.getText().contains("$4:0=FFF"), 3000));
		} finally {
			bar.close();
			java.nio.file.Files.write(new File("serialport.conf").toPath(), shipped);
		}
	}
}
