/*
 * Base class for a blast sensor: subclasses implement isBlast and call fireBlast to push start or
 * stop events to registered listeners. A separate integer action policy, NONE or CLOSE_ALL, is
 * stored for callers to query; nothing in this class acts on it.
 */
package org.bellera.smartfarm;

import java.util.Vector;

import org.bellera.pin.DefaultPinName;

/**
 * ブラスト風センサ
 *
 */
public abstract class BlastSensor extends DefaultPinName {
	
	/**
	 * 動作ポリシー、アクションなし
	 */
	public static final int ACTION_POLICY_NONE = 0;
	
	/**
	 * 動作ポリシー、全閉
	 */
    public static final int ACTION_POLICY_CLOSE_ALL = 1;
	
	private Vector<BlastSensorListener> listeners = new Vector<>();
	
	/**
	 * Any int is accepted by setActionMode; a value other than 0 or 1 makes both isActionPolicy
	 * checks return false.
	 */
	private int actionMode = ACTION_POLICY_NONE;

	public BlastSensor(String name,int id) {
		super(id,name);
	}
	
	/**
	 * ブラスト風を検出する
	 * @return
	 * @throws Exception 
	 */
	public abstract boolean isBlast() throws Exception;
	
	/**
	 * 動作ポリシー
	 * @return
	 */
	public int getActionMode() {
		return actionMode;
	}
	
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
		actionMode = mode;
	}
	
	public void addBlastSensorListener(BlastSensorListener listener) {
		listeners.add(listener);
	}
	
	public void removeBlastSensorListener(BlastSensorListener listener) {
		listeners.remove(listener);
	}
	
	public boolean hasBlastSensorListeners() {
		return listeners.size() > 0;
	}
	
	public int getBlastSensorListenerCount() {
		return listeners.size();
	}
	
	public BlastSensorListener[] getBlastSensorListeners() {
		return listeners.toArray(new BlastSensorListener[0]);
	}
	
	protected void fireBlast(boolean on) {
		// Each listener gets blastStarted when on is true and blastStopped otherwise, in
		// registration order; a listener added twice is called twice.
		for (BlastSensorListener listener : listeners) {
			if (on) {
				listener.blastStarted();
			}
			else {
				listener.blastStopped();
			}
		}
	}
}
