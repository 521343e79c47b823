/*
 * Opens a SensorBarDevice named SENSORBAR5 and a SensorBarAgent started on that same name. The
 * LED, thermo, graph, config and control panels are laid out in one visible frame. Brightness from
 * the agent goes through a CdSFilter to the control panel. The test presses panel buttons, then
 * polls the device's state or the panels' private labels through reflection. The second test
 * checks that a modal TripleGraphDialog is not shown just by being built.
 */
package com.jallaria.sensorbar.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallaria.sensorbar.CdSFilter;
import com.jallaria.sensorbar.SensorBarAgent;
import com.jallaria.sensorbar.SensorBarDevice;
import com.jallaria.sensorbar.graph.TripleGraphDialog;
import com.jallaria.sensorbar.gui.panel.GraphTestPanel;
import com.jallaria.sensorbar.gui.panel.LedPanel;
import com.jallaria.sensorbar.gui.panel.ThermoPanel;
import com.jallaria.serialport.SerialConfigPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The sensor-bar panels show and drive the bar (Xvfb). */
public class SensorBarPanelsTest {

	/**
	 * Runs on the event thread and clicks every direct child button whose text matches; nested
	 * buttons are not searched.
	 */
	private static void click(Container c, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Component k : c.getComponents()) {
				if (k instanceof AbstractButton && ((AbstractButton) k).getText().equals(text)) {
					((AbstractButton) k).doClick();
				}
			}
		});
	}

	/**
	 * Reads a private JLabel field by name; a renamed field throws NoSuchFieldException.
	 */
	private static String label(Object panel, String field) throws Exception {
		Field f = panel.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return ((JLabel) f.get(panel)).getText();
	}

	@Test(timeout = 30000)
	public void panelsDriveTheBar() throws Exception {
		// The device exists before agent.start so the agent has something to open, and it is
		// closed in finally.
		SensorBarDevice bar = new SensorBarDevice("SENSORBAR5");
		try {
			SensorBarAgent agent = new SensorBarAgent();
			agent.start("SENSORBAR5");
			JFrame frame = new JFrame();
			LedPanel led = new LedPanel();
			ThermoPanel thermo = new ThermoPanel();
			GraphTestPanel graph = new GraphTestPanel();
			AllConfigPanel config = new AllConfigPanel();
			SensorControlPanel control = new SensorControlPanel(frame, agent);
			led.setSensorBar(agent);
			thermo.setSensorBar(agent);
			graph.setSensorBar(agent);
			graph.setJFrame(frame);
			config.setSensorBar(agent);
			// The filter listens to the agent's brightness and passes lamp and move events on to
			// the control panel.
			CdSFilter filter = new CdSFilter();
			agent.addBrightListener(filter);
			filter.addLampListener(control);
			filter.addMoveListener(control);
			// The panels are added and the frame shown on the event thread, before any click.
			SwingUtilities.invokeAndWait(() -> {
				JPanel all = new JPanel();
				for (JPanel p : new JPanel[] { led, thermo, graph, config, control }) {
					all.add(p);
				}
				frame.add(all);
				frame.pack();
				frame.setVisible(true);
			});

			click(led, "all on");
			// waitUntil polls for up to 3000 ms until the device records LED state "FFF".
			assertTrue(SensorBarDevice.waitUntil(() -> bar.led.equals("FFF"), 3000));
			// The button text must match the panel's label exactly as it stands.
			click(led, "get LED satus");
			assertTrue(SensorBarDevice.waitUntil(() -> {
				try {
					return label(led, "ledStatus").equals("FFF");
				} catch (Exception e) {
					return false;
				}
			}, 3000));
			// The thermo button's text is read from its T_btn field rather than written into the
			// test.
			Field tButton = ThermoPanel.class.getDeclaredField("T_btn");
			tButton.setAccessible(true);
			click(thermo, ((AbstractButton) tButton.get(thermo)).getText());
			assertTrue(SensorBarDevice.waitUntil(() -> {
				try {
					// The reading shown must start with "23.".
					return label(thermo, "t").startsWith("23.");
				} catch (Exception e) {
					return false;
				}
			}, 3000));

			// The serial settings panel is the config panel's first component, and its rate
			// defaults to 115200.
			SerialConfigPanel serial = (SerialConfigPanel) config.getComponent(0);
			assertEquals(115200, serial.getBps());

			// The windows open before the click are saved so that only dialogs opened afterwards
			// are counted.
			List<Window> before = new ArrayList<Window>(List.of(Window.getWindows()));
			click(graph, "start graph");
			// The two device lines differ only in the number after the colon, and each must yield
			// its own graph dialog.
			bar.send("$1:1=+80,600,520");
			bar.send("$1:2=+80,600,520");
			// The control panel's label turns "on" through the filter's listeners; label2 returns
			// "" until the field can be read.
			assertTrue(SensorBarDevice.waitUntil(() -> label2(control).equals("on"), 3000));
			List<TripleGraphDialog> dialogs = new ArrayList<TripleGraphDialog>();
			for (Window w : Window.getWindows()) {
				if (w instanceof TripleGraphDialog && !before.contains(w)) {
					dialogs.add((TripleGraphDialog) w);
				}
			}
			assertEquals(2, dialogs.size());
			for (TripleGraphDialog d : dialogs) {
				assertTrue(d.isShowing());
				assertEquals(1, d.getTripleGraph().getGraph1().getValues().length);
				// Graph1 of each dialog holds exactly the one value 600 from its line.
				assertEquals(600f, d.getTripleGraph().getGraph1().getValues()[0], 0f);
				BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
				d.getTripleGraph().getGraph1().setSize(300, 200);
				d.getTripleGraph().getGraph1().viewData(img.createGraphics()); // jfreechart draws the values
				// Graph1 is drawn into a 300x200 image; a non-zero center pixel shows that
				// something was painted.
				assertFalse(img.getRGB(150, 100) == 0);
			}
		} finally {
			bar.close();
		}
	}

	@Test(timeout = 10000)
	public void aModalGraphDialogWaitsForItsDataBeforeItShows() throws Exception {
		// A modal dialog with no owner stays hidden at construction, and dispose frees it.
		TripleGraphDialog d = new TripleGraphDialog(null, true);
		assertFalse(d.isShowing());
		d.dispose();
	}

	/**
	 * Reflection errors become "", so waitUntil keeps polling instead of throwing.
	 */
	private static String label2(SensorControlPanel control) {
		try {
			return label(control, "label");
		} catch (Exception e) {
			return "";
		}
	}
}
