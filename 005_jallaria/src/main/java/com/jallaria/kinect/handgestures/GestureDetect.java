/*
 * Turns OpenNI hand tracking into gesture events for its listeners. A recognised wave starts hand
 * tracking at the wave's end point. A new hand resets the kept points and the turn count and
 * starts a session, each hand update goes through onHandPoint for focus and circle events, and a
 * lost hand ends the session. startSingleThread blocks while it pumps updates until stopThread is
 * called, so startThread runs it on its own thread.
 */
package com.jallaria.kinect.handgestures;

import java.util.ArrayList;
import java.util.Vector;

import org.OpenNI.ActiveHandEventArgs;
import org.OpenNI.Context;
import org.OpenNI.GestureGenerator;
import org.OpenNI.GestureRecognizedEventArgs;
import org.OpenNI.HandsGenerator;
import org.OpenNI.IObservable;
import org.OpenNI.IObserver;
import org.OpenNI.InactiveHandEventArgs;
import org.OpenNI.Point3D;
import org.OpenNI.StatusException;
import org.bellera.nui.gesture.GestureFinderService;
import org.bellera.nui.gesture.GestureListener;

/**
 * Finds hand gestures in the hand points of the Kinect: a session while a hand is tracked,
 * the hand's focus point, and circles drawn by the hand.
 */
public class GestureDetect implements GestureFinderService {

	private Vector<GestureListener> listeners = new Vector<GestureListener>();
	private ArrayList<Point3D> points = new ArrayList<Point3D>();	// hand points since the last circle
	/**
	 * Signed count of full circles in the current session, passed to onCircle; it is reset when a
	 * new hand appears.
	 */
	private float turns = 0;
	/**
	 * Volatile because stopThread sets it from another thread than the update loop that reads it.
	 */
	private volatile boolean stopped = false;

	public void startSingleThread() throws Exception {
		Context context = new Context();
		final HandsGenerator handsGen = HandsGenerator.create(context);
		GestureGenerator gestureGen = GestureGenerator.create(context);
		gestureGen.addGesture("Wave");
		gestureGen.getGestureRecognizedEvent().addObserver(new IObserver<GestureRecognizedEventArgs>() {
			public void update(IObservable<GestureRecognizedEventArgs> observable, GestureRecognizedEventArgs args) {
				try {
					handsGen.StartTracking(args.getEndPosition());
				} catch (StatusException e) {
					e.printStackTrace();
				}
			}
		});
		handsGen.getHandCreateEvent().addObserver(new IObserver<ActiveHandEventArgs>() {
			public void update(IObservable<ActiveHandEventArgs> observable, ActiveHandEventArgs args) {
				Point3D p = args.getPosition();
				points.clear();
				turns = 0;
				for (GestureListener l : listeners) l.onSessionStart(p.getX(), p.getY(), p.getZ());
			}
		});
		handsGen.getHandUpdateEvent().addObserver(new IObserver<ActiveHandEventArgs>() {
			public void update(IObservable<ActiveHandEventArgs> observable, ActiveHandEventArgs args) {
				onHandPoint(args.getPosition());
			}
		});
		handsGen.getHandDestroyEvent().addObserver(new IObserver<InactiveHandEventArgs>() {
			public void update(IObservable<InactiveHandEventArgs> observable, InactiveHandEventArgs args) {
				for (GestureListener l : listeners) l.onSessionEnd();
			}
		});
		context.startGeneratingAll();
		// The flag is checked only between updates, so after stopThread the context is released
		// once the current wait returns.
		while (!stopped) {
			context.waitAnyUpdateAll();
		}
		context.release();
	}

	/** tells the focus point; a circle once the hand has gone all round the middle of its points */
	private void onHandPoint(Point3D p) {
		for (GestureListener l : listeners) l.onFocus(p.getX(), p.getY(), p.getZ());
		points.add(p);
		// Only the last 150 points are kept, so the centre and the angle sum follow the recent
		// movement.
		if (points.size() > 150) points.remove(0);
		float cx = 0, cy = 0;
		for (Point3D q : points) {
			cx += q.getX() / points.size();
			cy += q.getY() / points.size();
		}
		double angle = 0;
		for (int i = 1; i < points.size(); i++) {
			// Each step's change of angle about the centre is brought into the range -π to π, so
			// crossing the ±π line counts as a small step: going from 3.1 to -3.1 rad, the raw
			// -6.2 becomes about +0.08.
			angle += Math.IEEEremainder(Math.atan2(points.get(i).getY() - cy, points.get(i).getX() - cx)
					- Math.atan2(points.get(i - 1).getY() - cy, points.get(i - 1).getX() - cx), 2 * Math.PI);
		}
		// Once the steps add up to a full turn in either direction a circle is reported, and the
		// points restart from the current one so the next circle is counted afresh.
		if (Math.abs(angle) >= 2 * Math.PI) {
			turns += angle > 0 ? 1 : -1;	// counter-clockwise counts up
			points.clear();
			points.add(p);
			for (GestureListener l : listeners) l.onCircle(turns, cx, cy);
		}
	}

	public void stopThread() {
		stopped = true;
	}

	public void startThread() {
		new Thread("GestureDetect") {
			public void run() {
				try {
					startSingleThread();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void addGestureListener(GestureListener listener) throws Exception {
		listeners.add(listener);
	}

	public void removeGestureListener(GestureListener listener) throws Exception {
		listeners.remove(listener);
	}
}
