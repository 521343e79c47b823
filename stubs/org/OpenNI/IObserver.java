/* STAND-IN for org.OpenNI.IObserver (the Kinect's OpenNI library). */
package org.OpenNI;

public interface IObserver<A> {
	void update(IObservable<A> observable, A args);
}
