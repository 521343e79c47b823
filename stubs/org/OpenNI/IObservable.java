/* STAND-IN for org.OpenNI.IObservable (the Kinect's OpenNI library). */
package org.OpenNI;

public interface IObservable<A> {
	void addObserver(IObserver<A> observer) throws StatusException;
}
