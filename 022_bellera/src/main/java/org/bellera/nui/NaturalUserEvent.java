/*
 * Event that carries a SkeletonPosition alongside its source, in the form
 * NaturalUserListener.onDetected receives. The position may be null and can be replaced after
 * construction through its setter.
 */
package org.bellera.nui;

import java.util.EventObject;

public class NaturalUserEvent extends EventObject {
	protected static final long serialVersionUID = 1L;
	private SkeletonPosition position = null;
	public NaturalUserEvent(Object src, SkeletonPosition position) {
		super(src);
		this.position = position;
	}
	public SkeletonPosition getPosition() {
		return position;
	}
	public void setPosition(SkeletonPosition position) {
		this.position = position;
	}
}
