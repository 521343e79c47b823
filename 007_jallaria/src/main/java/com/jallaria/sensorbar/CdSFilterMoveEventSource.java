/*
 * Decides whether a crossing reported by CdSFilter becomes a MoveEvent and sends it to move
 * listeners. movedAB and movedBA receive the first sensor's event, the stored event of the second
 * sensor and the second sensor's newest event. Events within ignoreTimeGap of the previous move
 * are swallowed. Otherwise a move fires with direction 1 (A to B) or 2 (B to A) when the newest
 * change is no stronger than the stored one. Listener list and lastMoveEvent are shared by both
 * entry points.
 */
package com.jallaria.sensorbar;

import java.util.Vector;

import org.bellera.sensorbar.BrightEvent;
import org.bellera.sensorbar.MoveEvent;
import org.bellera.sensorbar.MoveListener;

public class CdSFilterMoveEventSource implements Runnable {
	
	public static boolean debug = true;

	/** 直前の移動イベントから新たな移動イベントを抑止する時間間隔 */
	long ignoreTimeGap = 2000;

	private CdSFilter filter;

	MoveEvent lastMoveEvent;

	Vector<MoveListener> moveListeners = new Vector();

	/**
	 * Starts a daemon thread on this object, so it never keeps the JVM alive.
	 */
	public CdSFilterMoveEventSource(CdSFilter filter) {
		this.filter = filter;

		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	public void addMoveListener(MoveListener listener) {
		this.moveListeners.add(listener);
	}

	public void removeMoveListener(MoveListener listener) {
		this.moveListeners.remove(listener);
	}

	private void fireMoveEvent(MoveEvent event) {
		int size = this.moveListeners.size();
		for (int i = 0; i < size; i++) {
			MoveListener listener = this.moveListeners.elementAt(i);
			// Direction 1 goes to movedAB and anything else to movedBA, matching the 1 and 2
			// values built below.
			if (event.getDirection() == 1)
				listener.movedAB(event);
			else
				listener.movedBA(event);
		}
	}

	public void movedAB(BrightEvent from, BrightEvent oldTo, BrightEvent newTo) {
		// The suppressed event's timestamp is written into lastMoveEvent, so later gaps are taken
		// against it, and a steady stream of activity keeps delaying the next move.
		if (lastMoveEvent != null) {
			long gap = lastMoveEvent.getTimeGap(newTo.getTimestamp());
			if (gap <= ignoreTimeGap) {
				// 直前の移動イベントから間もない場合は発動せず、時刻だけ更新する
				this.lastMoveEvent.setTimestamp(newTo.getTimestamp());
				return;
			}
		}

		System.out.println("AB " + from + "  ->  " + oldTo + " " + newTo);

		float oldDelta = oldTo.getDeltaValue();
		float newDelta = newTo.getDeltaValue();

		// A rising change that is still growing (newDelta > oldDelta) fires nothing; otherwise the
		// move is dated at oldTo. For example, stored delta 80 and new 60 fire with third argument
		// 3, and falling changes use 4.
		if (oldTo.isUp()) {
			if (newDelta > oldDelta) {
				oldTo = newTo;
				if (debug)
					System.out.println("B new > old : " + newTo);
			} else if (oldDelta >= newDelta) {
				System.out.println("[[+ A -> B ]]");
				MoveEvent event = new MoveEvent(this, oldTo.getTimestamp(),
						1, 3);
				this.fireMoveEvent(event);
				this.lastMoveEvent = event;
			}
		} else if (oldTo.isDown()) {
			if (newDelta < oldDelta) {
				oldTo = newTo;
				if (debug)
					System.out.println("B new < old : " + newTo);
			} else if (oldDelta <= newDelta) {
				System.out.println("[[- A -> B ]]");
				MoveEvent event = new MoveEvent(this, oldTo.getTimestamp(),
						1, 4);
				this.fireMoveEvent(event);
				this.lastMoveEvent = event;

			}
		}
	}

	/**
	 * Same rules as movedAB with direction 2.
	 */
	public void movedBA(BrightEvent from, BrightEvent oldTo, BrightEvent newTo) {
		if (lastMoveEvent != null) {
			long gap = lastMoveEvent.getTimeGap(newTo.getTimestamp());
			if (gap <= ignoreTimeGap) {
				// 直前の移動イベントから間もない場合は発動せず、時刻だけ更新する
				this.lastMoveEvent.setTimestamp(newTo.getTimestamp());
				return;
			}
		}

		System.out.println("BA " + from + "  ->  " + oldTo + " " + newTo);

		float oldDelta = oldTo.getDeltaValue();
		float newDelta = newTo.getDeltaValue();

		if (oldTo.isUp()) {
			if (newDelta > oldDelta) {
				oldTo = newTo;
				if (debug)
					System.out.println("A new > old : " + newTo);
			} else if (oldDelta >= newDelta) {
				System.out.println("[[+ B -> A ]]");
				MoveEvent event = new MoveEvent(this, oldTo.getTimestamp(),
						2, 3);
				this.fireMoveEvent(event);
				this.lastMoveEvent = event;
			}
		} else if (oldTo.isDown()) {
			if (newDelta < oldDelta) {
				oldTo = newTo;
				if (debug)
					System.out.println("A new < old : " + newTo);
			} else if (oldDelta <= newDelta) {
				System.out.println("[[- B -> A ]]");
				MoveEvent event = new MoveEvent(this, oldTo.getTimestamp(),
						2, 4);
				this.fireMoveEvent(event);
				this.lastMoveEvent = event;

			}
		}
	}

	public void run() {
	}
}
