/*
 * Declares an infrared remote sender. It offers one generic entry point that takes a
 * RemoconCommand and a raw entry that takes an int signal array. Many fixed methods each send one
 * appliance command, and accessors return a ProductModelManager and a CarrierRemocon. The fixed
 * and raw send methods throw IOException, while sendRemoconCommand and getCarrierRemocon throw the
 * broader Exception. The declarations impose no call order.
 */
package org.bellera.remocon;

import java.io.IOException;

import org.bellera.productmodel.ProductModelManager;

/**
 * 赤外線リモコン信号を送信するインタフェース。
 * 
 *
 */
public interface Remocon {
	/**
	 * 電気商品を制御するリモコンコマンドを送る。
	 * @param command リモコンコマンド。
	 * @throws Exception
	 */
	public void sendRemoconCommand(RemoconCommand command) throws Exception;
	
	/**
	 * Canonのカメラ用リリース命令を送る。
	 * 
	 */
	public void sendCanonRelease() throws IOException;
	
	
	/**
	 * Canonのカメラ用リリース/ロング命令を送る。
	 * @param _long
	 * @throws IOException
	 */
	public void sendCanonRelease(boolean _long) throws IOException;
	
	/**
	 * シニール製扇風機のOFFリモコンを送る。
	 * 
	 */
	public void sendFanShinilOff() throws IOException;
	
	/**
	 * ハウゼン製エアコンのOFFリモコンを送る。
	 * 
	 */
	public void sendAirconHauzenOff() throws IOException;
	
	/**
	 * LG製エアコンのOFFリモコンを送る
	 * 
	 */
	public void sendAirconLGOff() throws IOException;
	
	/**
	 * キャリア社製エアコンのON/OFFリモコンを送る。
	 * 
	 */
	public void sendAirconCarrierPowerToggle() throws IOException;
	
	/**
	 * キャリア社製エアコンの温度UPリモコンを送る。
	 * 
	 */
	public void sendAirconCarrierTemperatureUp() throws IOException;
	
	/**
	 * キャリア社製エアコンの温度DOWNリモコンを送る。
	 * 
	 */
	public void sendAirconCarrierTemperatureDown() throws IOException;
	
	/**
	 * シニール製扇風機のONリモコンを送る。
	 * 
	 */
	public void sendFanShinilOn() throws IOException;
	
	/**
	 * ハウゼン製エアコンのONリモコンを送る。
	 * 
	 */
	public void sendAirconHauzenOn() throws IOException;
	
	/**
	 * キトゥラミ製ボイラのON/OFFリモコンを送る。
	 * 
	 */
	public void sendBoilerKituramiToggle() throws IOException;
	
	/**
	 * キトゥラミ製ボイラの温水リモコンを送る。
	 * 
	 */
	public void sendBoilerKituramiHotWater() throws IOException;
	
	/**
	 * LG製エアコンのONリモコンを送る。
	 * 
	 */
	public void sendAirconLGOn() throws IOException;
	
	/**
	 * LG製テレビのON/OFFリモコンを送る。
	 * 
	 */
	public void sendTVLGToggle() throws IOException;
	
	/**
	 * サムソン製テレビのON/OFFリモコンを送る。
	 * 
	 */
	public void sendTVSamsungToggle() throws IOException;
	
	/**
	 * シンドンガ製蛍光灯のON/OFFリモコンを送る。
	 * 
	 */
	public void sendLightShindongaToggle() throws IOException;
	
	/**
	 * ロボキング製ロボット掃除機のCHARGE（充電）リモコンを送る。
	 * 
	 */
	public void sendRobotcleanerRobokingCharge() throws IOException;
	
	/**
	 * ロボキング製ロボット掃除機のSTART（掃除スタート）リモコンを送る。
	 * 
	 */
	public void sendRobotcleanerRobokingStart() throws IOException;
	
	/**
	 * ロボキング製ロボット掃除機のSTOP（掃除終了）リモコンを送る。
	 * 
	 */
	public void sendRobotcleanerRobokingStop() throws IOException;
	
	/**
	 * Productmodel Managerを返す。
	 */
	public ProductModelManager getProductModelManager();
	

	/**
	 * Samsung audio gets separate On and Off sends, so the caller picks the state instead of
	 * flipping it.
	 */
	public void sendAudioSamsungOn() throws IOException;
	
	public void sendAudioSamsungOff() throws IOException;
	
	public void sendAirconSamsungBlueWind_ARC429_On() throws IOException;
	
	public void sendAirconSamsungBlueWind_ARC429_Off() throws IOException;
	
	/**
	 * A single toggle send carries no state, so the caller has to track whether the device is
	 * currently on.
	 */
	public void sendTempia_Power_Toggle() throws IOException;
	
	public void sendAirconShinilPower() throws IOException;
	
	/**
	 * Rinnai power and hot water each have explicit on and off sends, four methods for two
	 * features.
	 */
	public void sendRinnai_Power_On() throws IOException;
	
	public void sendRinnai_Power_Off() throws IOException;
	
	public void sendRinnai_Hot_On() throws IOException;
	
	public void sendRinnai_Hot_Off() throws IOException;
	
	public void sendWinterMate_Off() throws IOException;
	
	public void sendWinterMate_Swing_Toggle() throws IOException;
	
	/**
	 * Takes no argument, so any step size or target level is fixed by the implementation, not
	 * chosen by the caller.
	 */
	public void sendWinterMate_Hot_Step() throws IOException;
	
	public void sendMorningSense_Power_Toggle() throws IOException;
	
	public void sendMorningSense_Swing_Toggle() throws IOException;
	
	public void sendCoolerHeaterAirconLG_Hot_On() throws IOException;
	
	public void sendCoolerHeaterAirconLG_Hot_Off() throws IOException;
	
	public void sendCoolerHeaterAirconLG_Cool_On() throws IOException;
	
	public void sendCoolerHeaterAirconLG_Cool_Off() throws IOException;
	
	
	/**
	 * Overloads the no-argument Hot_On with an int temperature. Unlike setTemperature in
	 * IrAirconRemocon, no unit is stated here.
	 */
	public void sendCoolerHeaterAirconLG_Hot_On(int temperature)
			throws IOException;
	
	public void sendAlphascan_Power_Toggle() throws IOException;
	
	/**
	 * Takes the target temperature as an int, instead of stepping it with separate up and down
	 * sends as the Carrier methods do.
	 */
	public void sendSamsungHauzenAircon_setTemperature(int temperature) throws IOException;
	/**
	 * 指定したシグナルを送信する。
	 * @param signal
	 */
	public void sendRawSignal(int[] signal) throws IOException;
	
	/**
	 * キャリアリモコンを取得する。
	 * 
	 * @return
	 */
	public CarrierRemocon getCarrierRemocon() throws Exception;
	

}
