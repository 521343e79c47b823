/* STAND-IN for org.OpenNI.Context (the Kinect's OpenNI library): delivers the events of the stand-in Sensor. */
package org.OpenNI;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Context {
	static final List<Context> live = new CopyOnWriteArrayList<>();
	final BlockingQueue<Runnable> pending = new LinkedBlockingQueue<>();
	UserGenerator userGen;
	HandsGenerator handsGen;
	GestureGenerator gestureGen;
	private boolean generating;

	public Context() throws StatusException {
		live.add(this);
		Sensor.startScript();
	}

	public void startGeneratingAll() throws StatusException {
		generating = true;
	}

	/** waits for the next frame (30 a second) and fires the events that came meanwhile */
	public void waitAnyUpdateAll() throws StatusException {
		if (!generating) throw new StatusException("not generating");
		try {
			// Fixed 33 ms sleep; OpenNI waits until a node has new data.
			Thread.sleep(33);
		} catch (InterruptedException e) {
			throw new StatusException("interrupted");
		}
		for (Runnable r; (r = pending.poll()) != null; ) r.run();
	}

	public void release() {
		live.remove(this);
		generating = false;
	}
}
