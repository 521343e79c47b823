/*
 * Runs user tracking on OpenNI. startNaturalUI registers observers for new, lost, exiting and
 * re-entering users and for finished calibration, then starts generation and a thread. On every
 * frame that thread reads the 15 joints of each user id in the joints map. Each user's position
 * goes to the listeners as an onDetected event and into a list that the lazily built panel paints.
 * stopNaturalUI ends the loop after the current frame, after which the context is released.
 */
package com.jallaria.kinect.usertracker;

import com.jallaria.kinect.usertracker.OpenNI.CalibrationCompleteObserver_SkelCap;
import com.jallaria.kinect.usertracker.OpenNI.ExitUserObserver;
import com.jallaria.kinect.usertracker.OpenNI.LostUserObserver_UserGen;
import com.jallaria.kinect.usertracker.OpenNI.NewUserObserver_UserGen;
import com.jallaria.kinect.usertracker.OpenNI.ReEnterUserObserver;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

import org.OpenNI.Context;
import org.OpenNI.PoseDetectionCapability;
import org.OpenNI.SkeletonCapability;
import org.OpenNI.SkeletonJoint;
import org.OpenNI.SkeletonJointPosition;
import org.OpenNI.UserGenerator;
import org.bellera.nui.NaturalUI;
import org.bellera.nui.NaturalUserEvent;
import org.bellera.nui.NaturalUserListener;
import org.bellera.nui.SkeletonPosition;

/**
 * The Kinect's natural user interface: tracks the users the sensor sees and tells the
 * NaturalUserListeners of users found, lost, leaving and coming back, and of the skeleton of each tracked user.
 */
public class UserTracker implements NaturalUI, Runnable {

	public static boolean debug = false;

	/** the sensor's joints, in the order of the org.bellera.nui.Skeleton numbers */
	private static final SkeletonJoint[] JOINTS = { SkeletonJoint.HEAD, SkeletonJoint.NECK,
			SkeletonJoint.LEFT_SHOULDER, SkeletonJoint.LEFT_ELBOW, SkeletonJoint.LEFT_HAND,
			SkeletonJoint.RIGHT_SHOULDER, SkeletonJoint.RIGHT_ELBOW, SkeletonJoint.RIGHT_HAND, SkeletonJoint.TORSO,
			SkeletonJoint.LEFT_HIP, SkeletonJoint.LEFT_KNEE, SkeletonJoint.LEFT_FOOT,
			SkeletonJoint.RIGHT_HIP, SkeletonJoint.RIGHT_KNEE, SkeletonJoint.RIGHT_FOOT };

	private Context context = null;
	private SkeletonCapability skeletonCap = null;
	private PoseDetectionCapability poseDetectionCap = null;
	private String calibPose = null;
	/**
	 * Keyed by user id. run only refreshes ids already present and never adds or removes one, so
	 * which users are read depends on whoever changes this map through getJoints.
	 */
	private HashMap<Integer,HashMap<SkeletonJoint,SkeletonJointPosition>> joints = new HashMap<Integer,HashMap<SkeletonJoint,SkeletonJointPosition>>();
	private Vector<NaturalUserListener> listeners = new Vector<NaturalUserListener>();
	/**
	 * Replaced by a fresh list each frame rather than changed in place, so the panel painting on
	 * another thread sees one frame's list whole.
	 */
	private volatile List<SkeletonPosition> positions = new ArrayList<SkeletonPosition>();
	private volatile boolean running = false;
	private JPanel panel = null;

	public void startNaturalUI() {
		try {
			context = new Context();
			UserGenerator userGen = UserGenerator.create(context);
			skeletonCap = userGen.getSkeletonCapability();
			poseDetectionCap = userGen.getPoseDetectionCapability();
			// calibPose stays null when the sensor needs no pose for calibration.
			if (skeletonCap.needPoseForCalibration()) {
				calibPose = skeletonCap.getSkeletonCalibrationPose();
			}
			userGen.getNewUserEvent().addObserver(new NewUserObserver_UserGen(this));
			userGen.getLostUserEvent().addObserver(new LostUserObserver_UserGen(this));
			userGen.getUserExitEvent().addObserver(new ExitUserObserver(this));
			userGen.getUserReenterEvent().addObserver(new ReEnterUserObserver(this));
			skeletonCap.getCalibrationCompleteEvent().addObserver(new CalibrationCompleteObserver_SkelCap(this));
			context.startGeneratingAll();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Set only after setup succeeds; if any step throws, neither the flag nor the thread is
		// started.
		running = true;
		new Thread(this, "UserTracker").start();
	}

	public void stopNaturalUI() {
		running = false;
	}

	/** each frame: reads the joints of the tracked users and tells the listeners */
	public void run() {
		try {
			while (running) {
				context.waitAnyUpdateAll();
				List<SkeletonPosition> list = new ArrayList<SkeletonPosition>();
				for (Integer id : joints.keySet()) {
					HashMap<SkeletonJoint,SkeletonJointPosition> userJoints = joints.get(id);
					SkeletonPosition position = new SkeletonPosition(id);
					for (int i = 0; i < JOINTS.length; i++) {
						SkeletonJointPosition p = skeletonCap.getSkeletonJointPosition(id, JOINTS[i]);
						userJoints.put(JOINTS[i], p);
						// Index i follows JOINTS, so slot 0 is the head and slot 8 the torso in
						// the SkeletonPosition.
						position.setPosition(i, p.getPosition().getX(), p.getPosition().getY(), p.getPosition().getZ(), p.getConfidence());
					}
					list.add(position);
					// Listeners hear every tracked user on every frame, not just when something
					// changes.
					for (NaturalUserListener l : listeners) l.onDetected(new NaturalUserEvent(this, position));
				}
				positions = list;
				if (panel != null) panel.repaint();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both on a normal stop and after an exception ends the loop.
		context.release();
	}

	/** the tracked users' joints, drawn from the front */
	public Component getGuiComponent() {
		// Built once; until then run skips the repaint.
		if (panel == null) {
			panel = new JPanel() {
				protected static final long serialVersionUID = 1L;
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					g.setColor(Color.RED);
					for (SkeletonPosition position : positions) {
						for (int i = 0; i < JOINTS.length; i++) {
							if (position.getConfidence(i) > 0) {
								// Converts millimetres to pixels at 1:5 around the panel centre,
								// with y flipped: a joint at x = 500 mm lands 100 px right of
								// centre. The -3 centres the 6 px dot.
								g.fillOval(getWidth() / 2 + (int) position.getX(i) / 5 - 3, getHeight() / 2 - (int) position.getY(i) / 5 - 3, 6, 6);
							}
						}
					}
				}
			};
			panel.setPreferredSize(new Dimension(640, 480));
		}
		return panel;
	}

	public void addNaturalUserListener(NaturalUserListener listener) {
		listeners.add(listener);
	}

	public void removeNaturalUserListener(NaturalUserListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Each of these four forwards the user id unchanged to every listener.
	 */
	public void onNewUserDetected(int id) {
		for (NaturalUserListener l : listeners) l.onNewUserDetected(id);
	}

	public void onUserLost(int id) {
		for (NaturalUserListener l : listeners) l.onUserLost(id);
	}

	public void onUserExit(int id) {
		for (NaturalUserListener l : listeners) l.onUserExit(id);
	}

	public void onUserReentered(int id) {
		for (NaturalUserListener l : listeners) l.onUserReentered(id);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<Integer,HashMap<SkeletonJoint,SkeletonJointPosition>> getJoints() {
		return joints;
	}

	public SkeletonCapability getSkeletonCapability() {
		return skeletonCap;
	}

	public PoseDetectionCapability getPoseDetectionCapability() {
		return poseDetectionCap;
	}

	public String getCalibPose() {
		return calibPose;
	}
}
