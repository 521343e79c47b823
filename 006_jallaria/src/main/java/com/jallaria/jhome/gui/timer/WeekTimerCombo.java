package com.jallaria.jhome.gui.timer;

import org.bellera.schedule.WeekTime;

/**
 * Receives the week times that the panel offers in its combo.
 */
public interface WeekTimerCombo {
	/**
	 * 시간을 콤보형태로 선택한다. 이 콤보에 주어진 시간들이 입력되게 된다.
	 */
	public void setWeekTimeCombo(WeekTime[] times);
}
