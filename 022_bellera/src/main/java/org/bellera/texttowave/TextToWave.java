/*
 * Declares producing wave bytes from a token, optionally with extra properties.
 */
package org.bellera.texttowave;

import java.util.Properties;

public interface TextToWave 
{
	public byte[] getWaveBytes(String equipment) throws Exception;
	public byte[] getWaveBytes(String waveToken, Properties properties) throws Exception;
}
