/*
 * Reads brightness changes from two light sensors, a primary one (A, suffix 1) and a secondary one
 * (B, suffix 2), and turns them into lamp on/off events or A-to-B and B-to-A movement events. Both
 * brightUp and brightDown feed processEvent. It first asks isValidLamp whether the change is large
 * and new in direction. If so, lampOnTest or lampOffTest fire lamp listeners when both sensors
 * agree within a short gap. Changes that fire no lamp go to processMoved, which pairs per-sensor
 * events in time and forwards them to CdSFilterMoveEventSource. All state is per-sensor fields
 * updated in event order.
 */
package com.jallaria.sensorbar;

import java.io.Serializable;
import java.util.Vector;

import org.bellera.sensorbar.BrightEvent;
import org.bellera.sensorbar.BrightListener;
import org.bellera.sensorbar.LampEvent;
import org.bellera.sensorbar.LampListener;
import org.bellera.sensorbar.MoveListener;

public class CdSFilter implements BrightListener, Serializable {
	/**
	 * Shared by every filter instance; when set, the lamp and move decisions print traces to
	 * standard output.
	 */
	public static boolean debug = false;

	/** ランプと見なすセンサ変化量の閾値 */
	private float lampDelta = 50.0f;

	private long timeGapForIgnorance = 200;
	private boolean hasEvent = false;

	/**
	 * Last raw value per sensor, written by updateTag. Starting at -1 means the first event's
	 * change is value + 1, so a first reading of 60 gives 61 and already passes lampDelta.
	 */
	private float cdsLastValue1 = -1;
	private float cdsLastValue2 = -1;

	/**
	 * ランプオンが発生する直前のイベント
	 */
	private BrightEvent lampOnReadyA = null;
	/**
	 * Together with lampOnReadyA, holds the newest rising candidate per sensor. Neither is ever
	 * cleared, so a lamp-on fires whenever a new candidate lands within lampTimeGapTrigger of the
	 * other sensor's stored one.
	 */
	private BrightEvent lampOnReadyB = null;

	/**
	 * ランプオフが発生する直前のイベント
	 */
	private BrightEvent lampOffReadyA = null;
	private BrightEvent lampOffReadyB = null;

	/**
	 * センサごとに直前にランプと判定したイベント
	 */
	private BrightEvent lampLastEventA = null;
	/**
	 * Last accepted lamp candidate per sensor; isValidLamp compares against these to require a
	 * change of direction.
	 */
	private BrightEvent lampLastEventB = null;
	private BrightEvent lampLastEvent = null;

	private long cdsLastTime1 = -1;
	private long cdsLastTime2 = -1;

	/**
	 * Listeners are called in insertion order by both lamp tests; there is no remove method.
	 */
	private Vector<LampListener> lampListeners = new Vector();

	/**
	 * 左右センサ発動のタイミング誤差として許容する差分時間
	 */
	private long lampTimeGapTrigger = 100;

	/**
	 * 片方のセンサだけを対象としたA->B B->A直前真逆のイベント発生時間間隔の制限値
	 */
	private long movingTimeLimit = 1000;

	/**
	 * Reference event per sensor for direction detection, holding the strongest change seen in one
	 * direction; processEvent also overwrites these with lamp candidates.
	 */
	private BrightEvent moveLastEvent1 = null;
	private BrightEvent moveLastEvent2 = null;

	/**
	 * Each filter owns its own source and passes itself in, so move listeners attach to that
	 * source through this filter.
	 */
	private CdSFilterMoveEventSource moveEventSource = new CdSFilterMoveEventSource(
			this);

	public void addMoveListener(MoveListener listener) {
		this.moveEventSource.addMoveListener(listener);
	}

	public void removeMoveListener(MoveListener listener) {
		this.moveEventSource.removeMoveListener(listener);
	}

	/**
	 * 左右センサのイベントから移動方向を検出する。
	 * 
	 * @param event
	 */
	private void processMoved(BrightEvent event) {
		// Primary and secondary branches mirror each other with the roles of moveLastEvent1 and
		// moveLastEvent2 swapped.
		if (event.isPrimarySensor()) {
			if (this.moveLastEvent1 == null) {
				this.moveLastEvent1 = event;
			} else {
				// While the other sensor has no event, only a stronger change of the same kind
				// replaces this sensor's reference: a larger delta for a rise, a smaller (more
				// negative) one for a fall. For example, rises of 30 then 45 keep the 45 event.
				if (this.moveLastEvent2 == null) {
					float oldDelta = this.moveLastEvent1.getDeltaValue();
					float newDelta = event.getDeltaValue();
					if (this.moveLastEvent1.isUp()) {
						if (newDelta > oldDelta)
							this.moveLastEvent1 = event;
					} else if (this.moveLastEvent1.isDown()) {
						if (newDelta < oldDelta)
							this.moveLastEvent1 = event;
					}
					return;
				}
				long gap = moveLastEvent2.getTimeGap(event);
				if (gap == 0) {
					// 同時刻のイベントは無視する
				} else if (gap > this.movingTimeLimit) {
					// The partner event is too old, beyond movingTimeLimit (1000), so it is
					// dropped and this event starts a new sequence.
					if(debug) System.out.println("B expired : " +this.moveLastEvent2);
					this.moveLastEvent2 = null;
					this.moveLastEvent1 = event;
				} else {

					if(debug) System.out.println("     B -> A : " + gap + " : " + event);
					// B fired first and A followed within the limit, so the source is asked to
					// judge a B-to-A move. After that, A's reference is still replaced only by a
					// stronger change.
					moveEventSource.movedBA(this.moveLastEvent2,
							this.moveLastEvent1, event);

					float oldDelta = this.moveLastEvent1.getDeltaValue();
					float newDelta = event.getDeltaValue();
					if (this.moveLastEvent1.isUp()) {
						if (newDelta > oldDelta) {
							this.moveLastEvent1 = event;
							if (debug)
								System.out.println("A new > old : " + event);
						}
					} else if (this.moveLastEvent1.isDown()) {
						if (newDelta < oldDelta) {
							this.moveLastEvent1 = event;
							if (debug)
								System.out.println("A new < old : " + event);
						}
					}
				}
			}
		} else {
			if (this.moveLastEvent2 == null) {
				this.moveLastEvent2 = event;
			} else {
				if (this.moveLastEvent1 == null) {
					float oldDelta = this.moveLastEvent2.getDeltaValue();
					float newDelta = event.getDeltaValue();
					if (this.moveLastEvent2.isUp()) {
						if (newDelta > oldDelta)
							this.moveLastEvent2 = event;
					} else if (this.moveLastEvent2.isDown()) {
						if (newDelta < oldDelta)
							this.moveLastEvent2 = event;
					}
					return;
				}
				long gap = moveLastEvent1.getTimeGap(event);
				if (gap == 0) {
					// 同時刻のイベントは無視する
				} else if (gap > this.movingTimeLimit) {
					// Mirror of the primary case: A's event has expired, so B restarts the
					// sequence.
					System.out.println("A expired : " +this.moveLastEvent1);
					this.moveLastEvent1 = null;
					this.moveLastEvent2 = event;
				} else {
					if(debug) System.out.println("     A -> B : " + gap + " : " + event);
					// A fired first and B followed within the limit, so the A-to-B judgement is
					// delegated.
					moveEventSource.movedAB(this.moveLastEvent1,
							this.moveLastEvent2, event);

					float oldDelta = this.moveLastEvent2.getDeltaValue();
					float newDelta = event.getDeltaValue();
					if (this.moveLastEvent2.isUp()) {
						if (newDelta > oldDelta) {
							this.moveLastEvent2 = event;
							if (debug)
								System.out.println("B new > old : " + event);
						}
					} else if (this.moveLastEvent2.isDown()) {
						if (newDelta < oldDelta) {
							this.moveLastEvent2 = event;
							if (debug)
								System.out.println("B new < old : " + event);
						}
					}

				}
			}
		}
	}

	public void addLampListener(LampListener l) {
		this.lampListeners.add(l);
	}

	/**
	 * ランプ点灯条件をテストする。 ランプ点灯条件を満たす場合、登録されているランプリスナーにイベントを配布する。
	 * @param event
	 */
	private boolean lampOnTest(BrightEvent event) {
		if (debug)
			System.out.println("Lamp on test");
		// Stores this rising candidate for its sensor, then fires only if the other sensor has a
		// candidate and the getTimeGap result is at most lampTimeGapTrigger (100). For example, A
		// at 1000 and B at 1060 pass, while a B at 1150 is rejected.
		if (event.isPrimarySensor()) {
			this.lampOnReadyA = event;
			if (this.lampOnReadyB == null) {
				if (debug)
					System.out.println("lampOn lampOnReadyB = null");
				return false;
			}
			long gap = this.lampOnReadyB.getTimeGap(event);
			if (gap > this.lampTimeGapTrigger) {
				if (debug)
					System.out
							.println("gap = " + gap + " > " + lampTimeGapTrigger);
				return false;
			}
		} else {
			this.lampOnReadyB = event;
			if (this.lampOnReadyA == null) {
				return false;
			}
			long gap = this.lampOnReadyA.getTimeGap(event);
			if (gap > this.lampTimeGapTrigger) {
				if (debug)
					System.out
							.println("gap = " + gap + " > " + lampTimeGapTrigger);
				return false;
			}
		}

		if (debug)
			System.out.println("Lamp On -----------------");

		// A single LampEvent with argument 1 is shared by all listeners; the true result makes
		// processEvent stop before movement detection.
		int size = this.lampListeners.size();
		LampEvent on_event = new LampEvent(this, 1);
		for (int i = 0; i < size; i++) {
			LampListener l = this.lampListeners.elementAt(i);
			l.lampOn(on_event);
		}
		return true;
	}

	/**
	 * ランプ消灯条件をテストする。 ランプ消灯条件を満たす場合、登録されているランプリスナーにイベントを配布する。
	 * @param event
	 */
	private boolean lampOffTest(BrightEvent event) {
		if (debug)
			System.out.println("Lamp off test");
		// Same pairing rule as lampOnTest, using the separate off-ready fields, so falling
		// candidates never pair with rising ones.
		if (event.isPrimarySensor()) {
			this.lampOffReadyA = event;
			if (this.lampOffReadyB == null) {
				if (debug)
					System.out.println("lampOff lampOffReadyB = null");
				return false;
			}
			long gap = this.lampOffReadyB.getTimeGap(event);
			if(debug) System.out.println("gap = " + gap);
			if (gap > this.lampTimeGapTrigger) {
				if (debug)
					System.out.println("lampOff 1 > 100");
				return false;
			}
		} else {
			this.lampOffReadyB = event;
			if (this.lampOffReadyA == null) {
				if (debug)
					System.out.println("lampOff lampOffReadyA = null");
				return false;
			}
			long gap = this.lampOffReadyA.getTimeGap(event);
			if(debug) System.out.println("gap = " + gap);
			if (gap > this.lampTimeGapTrigger) {
				if (debug)
					System.out.println("lampOff 2 > 100");
				return false;
			}
		}
		
		if (debug)
			System.out.println("Lamp Off " + event.isPrimarySensor()
					+ " -----------------");
		int size = this.lampListeners.size();
		// Argument 0 marks the off event and is delivered to every registered listener.
		LampEvent off_event = new LampEvent(this, 0);
		for (int i = 0; i < size; i++) {
			LampListener l = this.lampListeners.elementAt(i);
			l.lampOff(off_event);
		}
		return true;
	}
	
	/**
	 * Up and down take the same path; the direction is read later from the event itself.
	 */
	public void brightUp(BrightEvent e) {
		this.processEvent(e);
	}

	public void brightDown(BrightEvent e) {
		this.processEvent(e);
	}

	private boolean isValidLamp(BrightEvent event, float d_prev,
			float sensorDelta, long now) {
		// The change qualifies if either the difference from this sensor's last stored value or
		// the event's own delta reaches lampDelta (50) in size; for example, d_prev -20 with delta
		// -55 qualifies. It is accepted only for the sensor's first such event or when its
		// direction differs from the last accepted one, so a second large rise in a row returns
		// false.
		if ((Math.abs(d_prev) >= this.lampDelta)
				|| (Math.abs(sensorDelta) >= this.lampDelta)) {

			if (event.isPrimarySensor()) {
				if (this.lampLastEventA == null) {
					this.lampLastEventA = event;
					if (debug)
						System.out.println("Lamp A_");
					return true;
				} else if (!this.lampLastEventA.isSameDirection(event)) {
					if (event.isUp()) {
						if (debug)
							System.out.println("Lamp A+");
					} else {
						if (debug)
							System.out.println("Lamp A-");
					}
					this.lampLastEventA = event;
					return true;
				}
			} else {
				if (this.lampLastEventB == null) {
					this.lampLastEventB = event;
					if (debug)
						System.out.println("Lamp B-");
					return true;
				} else if (!this.lampLastEventB.isSameDirection(event)) {
					if (event.isUp()) {
						if (debug)
							System.out.println("Lamp B+");
					} else {
						if (debug)
							System.out.println("Lamp B-");
					}
					this.lampLastEventB = event;
					return true;
				}
			}
		}
		return false;
	}

	private void processEvent(BrightEvent event) {
		// The d_prev below is this event's value minus the value updateTag stored for the same
		// sensor.
		float delta = event.getDeltaValue();
		float value = event.getValue();
		long now = event.getTimestamp();

		boolean isLamp = false;
		if (event.isPrimarySensor()) {
			float d_prev = value - this.cdsLastValue1;
			if (isValidLamp(event, d_prev, delta, now)) {
				if (event.isUp()) {
					isLamp = this.lampOnTest(event);
				} else {
					isLamp = this.lampOffTest(event);
				}
				// The stored value is updated before the early return, so the next d_prev measures
				// from this reading. The candidate also becomes the move reference, so a lamp
				// flash does not leave an old reference behind.
				this.updateTag(event);
				this.moveLastEvent1 = event;
				if(isLamp) return;
			}
		} else {
			float d_prev = value - this.cdsLastValue2;
			if (isValidLamp(event, d_prev, delta, now)) {
				if (event.isUp()) {
					isLamp = this.lampOnTest(event);
				} else {
					isLamp = this.lampOffTest(event);
				}
				this.updateTag(event);
				this.moveLastEvent2 = event;
				if(isLamp) return;
			}
		}
		// いずれの消灯・点灯処理にも該当しない場合、移動方向検出をする
		processMoved(event);
		// Runs a second time after a failed lamp test; it stores the same value again, so the
		// result is unchanged.
		updateTag(event);
	}

	private void updateTag(BrightEvent event) {
		if (event.isPrimarySensor()) {
			this.cdsLastValue1 = event.getValue();
			this.cdsLastTime1 = event.getTimestamp();
		} else {
			this.cdsLastValue2 = event.getValue();
			this.cdsLastTime2 = event.getTimestamp();
		}
	}
}
