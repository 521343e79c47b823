/*
 * Callback interface whose single method runs when a reset happens.
 */
package org.bellera.reset;

/**
 * リセット時に呼ばれるリスナ。
 *
 */
public interface ResetListener {
	public void onReset();

}
