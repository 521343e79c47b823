/* STAND-IN for org.OpenNI.HandsGenerator (the Kinect's OpenNI library): hand points of the stand-in Sensor. */
package org.OpenNI;

public class HandsGenerator {
	final Event<ActiveHandEventArgs> handCreate = new Event<>(), handUpdate = new Event<>();
	final Event<InactiveHandEventArgs> handDestroy = new Event<>();

	public static HandsGenerator create(Context context) throws StatusException {
		synchronized (Sensor.class) {	// hears of the hands already in view
			HandsGenerator g = context.handsGen = new HandsGenerator();
			Sensor.hands.forEach((id, p) -> context.pending.add(() -> g.handCreate.fire(new ActiveHandEventArgs(id, p))));
			return g;
		}
	}

	/** starts tracking a new hand at the point, as the sensor's next free hand */
	public void StartTracking(Point3D p) throws StatusException {
		synchronized (Sensor.class) {
			int id = 1;
			while (Sensor.hands.containsKey(id)) id++;
			Sensor.send("hand " + id + " " + p.getX() + " " + p.getY() + " " + p.getZ());
		}
	}

	public IObservable<ActiveHandEventArgs> getHandCreateEvent() {
		return handCreate;
	}

	public IObservable<ActiveHandEventArgs> getHandUpdateEvent() {
		return handUpdate;
	}

	public IObservable<InactiveHandEventArgs> getHandDestroyEvent() {
		return handDestroy;
	}
}
