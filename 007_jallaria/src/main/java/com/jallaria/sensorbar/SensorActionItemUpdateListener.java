package com.jallaria.sensorbar;

import org.bellera.event.SensorActionItem;

/**
 * Notified when a sensor action setting is added or removed.
 */
public interface SensorActionItemUpdateListener {
	/**
	 * 設定が追加されたときの呼び出し
	 * @param item 追加された設定
	 */
	public void sensorActionItemAdded(SensorActionItem item);
	/**
	 * 設定が削除されたときの呼び出し
	 * @param item 削除された設定
	 */
	public void sensorActionItemRemoved(SensorActionItem item);
}
