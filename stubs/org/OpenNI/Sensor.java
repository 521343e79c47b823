/*
 * STAND-IN for the Kinect sensor and its OpenNI/NITE library (org.OpenNI), which no registry serves.
 * Only the members the project's code calls. This class is the stand-in's "device": a test or a start line
 * (-Dopenni.script=FILE, one command a line) makes users appear, calibrate, move their joints and leave,
 * hands move and depth frames come. Each command is delivered as events by every live Context on its next
 * waitAnyUpdateAll(), on that Context's thread, as the real library does. Commands:
 *   new|lost|exit|reenter USER          user events           calibrate USER [STATUS]   calibration ends (default OK)
 *   joint USER JOINT X Y Z [CONFIDENCE] joint position (mm)   hand HAND X Y Z / handlost HAND   a tracked hand point
 *   depth W H D0 D1 ... (W*H values)    next depth frame      sleep MS                  (scripts) wait
 *   gesture NAME X Y Z                  a gesture (e.g. Wave) ends at the point
 */
package org.OpenNI;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class Sensor {
	static final Map<Integer, Map<SkeletonJoint, SkeletonJointPosition>> joints = new HashMap<>();
	static final Map<Integer, Point3D> hands = new HashMap<>();
	static DepthMap depth = new DepthMap(0, 0, new short[0]);
	private static boolean scriptStarted;

	public static synchronized void send(String command) {
		String[] w = command.trim().split("\\s+");
		int id = w.length > 1 && !w[0].equals("gesture") ? Integer.parseInt(w[1]) : 0;
		switch (w[0]) {
		case "new": joints.put(id, new HashMap<>()); post(c -> c.userGen == null ? null : c.userGen.newUser, new UserEventArgs(id)); break;
		case "lost": joints.remove(id); post(c -> c.userGen == null ? null : c.userGen.lostUser, new UserEventArgs(id)); break;
		case "exit": post(c -> c.userGen == null ? null : c.userGen.exitUser, new UserEventArgs(id)); break;
		case "reenter": post(c -> c.userGen == null ? null : c.userGen.reenterUser, new UserEventArgs(id)); break;
		case "calibrate":	// ends the calibration the tracker asked for
			CalibrationProgressEventArgs args = new CalibrationProgressEventArgs(id,
					CalibrationProgressStatus.valueOf(w.length > 2 ? w[2] : "OK"));
			for (Context c : Context.live) {
				SkeletonCapability s = c.userGen == null ? null : c.userGen.skeletonCap;
				if (s != null) c.pending.add(() -> { if (s.requested.remove(id)) s.calibrationComplete.fire(args); });
			}
			break;
		case "joint":
			joints.computeIfAbsent(id, k -> new HashMap<>()).put(SkeletonJoint.valueOf(w[2]), new SkeletonJointPosition(
					new Point3D(f(w[3]), f(w[4]), f(w[5])), w.length > 6 ? f(w[6]) : 1f));
			break;
		case "hand":
			Point3D p = new Point3D(f(w[2]), f(w[3]), f(w[4]));
			boolean known = hands.put(id, p) != null;
			post(c -> c.handsGen == null ? null : known ? c.handsGen.handUpdate : c.handsGen.handCreate, new ActiveHandEventArgs(id, p));
			break;
		case "handlost": hands.remove(id); post(c -> c.handsGen == null ? null : c.handsGen.handDestroy, new InactiveHandEventArgs(id)); break;
		case "gesture":
			GestureRecognizedEventArgs g = new GestureRecognizedEventArgs(new Point3D(f(w[2]), f(w[3]), f(w[4])));
			post(c -> c.gestureGen == null || !c.gestureGen.gestures.contains(w[1]) ? null : c.gestureGen.recognized, g);
			break;
		case "depth":
			short[] d = new short[id * Integer.parseInt(w[2])];
			for (int i = 0; i < d.length; i++) d[i] = Short.parseShort(w[3 + i]);
			depth = new DepthMap(id, Integer.parseInt(w[2]), d);
			break;
		default: throw new IllegalArgumentException("unknown sensor command: " + command);
		}
	}

	private static float f(String s) { return Float.parseFloat(s); }

	interface Which<A> { Event<A> of(Context c); }

	private static <A> void post(Which<A> which, A args) {
		for (Context c : Context.live) {
			Event<A> e = which.of(c);
			if (e != null) c.pending.add(() -> e.fire(args));
		}
	}

	/** plays the -Dopenni.script file once, when the first Context opens */
	static synchronized void startScript() {
		String file = System.getProperty("openni.script");
		if (file == null || scriptStarted) return;
		scriptStarted = true;
		Thread t = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new FileReader(file))) {
				for (String line; (line = r.readLine()) != null; )
					if (line.startsWith("sleep ")) Thread.sleep(Long.parseLong(line.substring(6).trim()));
					else if (!line.trim().isEmpty() && !line.startsWith("#")) send(line);
			} catch (Exception e) { e.printStackTrace(); }
		}, "openni.script");
		t.setDaemon(true);
		t.start();
	}
}
