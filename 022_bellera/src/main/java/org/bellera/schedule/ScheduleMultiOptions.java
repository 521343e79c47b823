package org.bellera.schedule;

/**
 * スケジュールで制御できる項目のうち、複数の選択肢があるようなセレクト項目をここに実装。
 *
 */
public interface ScheduleMultiOptions {
	
	/**
	 * 選択項目を列挙する。
	 * @return
	 */
	public Object[] getScheduleMultiOptions();
}
