/*
 * Gives plugins and services one access point to the home system: shutdown permission, sensor bar
 * state and start, login URLs for public and local networks, phone-state handling, and shared
 * helpers such as the plugin context, voice text, screen and PC control.
 */
package org.bellera.jhome;

import org.bellera.loginservice.IdPassword;
import org.bellera.pcman.PcMan;
import org.bellera.screen.SmartScreen;
import org.bellera.voicetext.VoiceTextListener;

/**
 * JHome全体とのインターフェースを提供。
 *
 */
public interface JHomeContext {

	/**
	 * PCをシャットダウンしても良いかどうかを返す。
	 *
	 * @return
	 */
	public boolean canShutdownPc();

	public boolean isSensorBarStarted();

	public void startSensorBar();

	public String getJHomePublicNetAutoLoginUrl();

	public String getJHomeLocalNetAutoLoginUrl();

	/**
	 * Reports a phone state for a number together with the caller's user agent string.
	 */
	public void doForPhoneState(String number, String state, String userAgent);

	public String getLocalIpAddress();

	public PluginWebLinker getPluginWebLinker();

	public PluginContext getPluginContext();

	public VoiceTextListener getVoiceTextListener();

	public SmartScreen getSmartScreen();

	public PcMan getPcMan();

	public IdPassword getIdPassword();
}
