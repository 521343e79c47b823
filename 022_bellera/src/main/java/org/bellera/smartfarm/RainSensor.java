/*
 * Base class for a rain sensor: subclasses implement isRain and call fireRainStarted to notify
 * listeners. It also stores an integer action policy, NONE or CLOSE_ALL, which callers read
 * through getActionMode or the two isActionPolicy checks.
 */
package org.bellera.smartfarm;

import java.io.IOException;
import java.util.Vector;

import org.bellera.pin.DefaultPinName;

/**
 * 雨センサ
 *
 */
public abstract class RainSensor extends DefaultPinName {
	
	/**
	 * Refers to ACTION_POLICY_NONE declared below; as a compile-time constant it is already 0
	 * here.
	 */
	private int actionMode = ACTION_POLICY_NONE;
	
	private Vector<RainSensorListener> listeners = new Vector<>();
	
	/**
	 * 動作ポリシー
	 */
	public static final int ACTION_POLICY_NONE = 0;
	
	/**
	 * 動作ポリシー
	 */
    public static final int ACTION_POLICY_CLOSE_ALL = 1;

	
	public RainSensor(String name,int id) {
		super(id,name);
	}
	
	/**
	 * 雨を検出する
	 * @return
	 * @throws IOException 
	 */
	public abstract boolean isRain() throws IOException;
	
	/**
	 * 動作ポリシー
	 * @return
	 */
	public int getActionMode() {
		return actionMode;
	}
	
	/**
	 * アクションなし
	 * @return
	 */
	public boolean isActionPolicy_None() {
		return actionMode == ACTION_POLICY_NONE;
	}
	
	public boolean isActionPolicy_CloseAll() {
		return actionMode == ACTION_POLICY_CLOSE_ALL;
	}
	
	/**
	 * 動作ポリシーを設定する
	 * @param mode
	 */
	public void setActionMode(int mode) {
		// No range check: any int is stored, and values other than 0 or 1 fail both isActionPolicy
		// tests.
		this.actionMode = mode;
	}
	
	public void addRainSensorListener(RainSensorListener listener) {
		listeners.add(listener);
	}
	
	public void removeRainSensorListener(RainSensorListener listener) {
		listeners.remove(listener);
	}

	public boolean hasRainSensorListeners() {
		return listeners.size() > 0;
	}
	
	public int getRainSensorListenerCount() {
		return listeners.size();
	}
	
	public RainSensorListener[] getRainSensorListeners() {
		return listeners.toArray(new RainSensorListener[0]);
	}
	
	protected void fireRainStarted() {
		
		// Only rainStarted is sent here; each listener is called once per registration, in order.
		for(RainSensorListener listener : listeners) {
			listener.rainStarted();
		}
		
	}
}
