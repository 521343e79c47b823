/* STAND-IN for org.OpenNI.GestureGenerator (the Kinect's OpenNI library): gestures of the stand-in Sensor. */
package org.OpenNI;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GestureGenerator {
	final Event<GestureRecognizedEventArgs> recognized = new Event<>();
	final Set<String> gestures = new CopyOnWriteArraySet<>();

	public static GestureGenerator create(Context context) throws StatusException {
		return context.gestureGen = new GestureGenerator();
	}

	public void addGesture(String gesture) throws StatusException {
		gestures.add(gesture);
	}

	public IObservable<GestureRecognizedEventArgs> getGestureRecognizedEvent() {
		return recognized;
	}
}
