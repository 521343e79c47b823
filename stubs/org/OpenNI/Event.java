/* STAND-IN part of org.OpenNI (the Kinect's OpenNI library): an event the stand-in fires to its observers. */
package org.OpenNI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class Event<A> implements IObservable<A> {
	private final List<IObserver<A>> observers = new CopyOnWriteArrayList<>();

	public void addObserver(IObserver<A> observer) throws StatusException {
		observers.add(observer);
	}

	void fire(A args) {
		for (IObserver<A> o : observers) o.update(this, args);
	}
}
