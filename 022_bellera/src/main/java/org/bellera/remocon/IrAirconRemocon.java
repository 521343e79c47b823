package org.bellera.remocon;

import java.io.IOException;

/**
 * Adds air conditioner temperature and dehumidification settings on top of the power calls in
 * IrRemocon; every method may throw IOException.
 */
public interface IrAirconRemocon extends IrRemocon {
	/**
	 * エアコンの設定温度（摂氏）を設定する。
	 * @param temperature
	 * @throws IOException 
	 */
	public void setTemperature(int temperature) throws IOException;

	/**
	 * 除湿の状態を変更する
	 * @param b falseでOFF。trueならON
	 * @throws IOException
	 */
	public void setDehumidification(boolean b) throws IOException;
	
	/**
	 * 除湿機能を持っているエアコンかどうかを調べる。
	 * @return 除湿に対応しているエアコンの場合はtrue。除湿機能を持つエアコン以外はfalse。
	 * @throws IOException 
	 */
	public boolean hasDehumidification() throws IOException;
}
