/*
 * Turns text into wave audio bytes through a Pttsnet client that connects to a host and port,
 * implementing TextToWave. Every getWaveBytes overload ends in the three-argument one, which maps
 * the encoding name to a charset code, calls PTTSNET_BUFFER and returns the client's SpeechBuffer.
 * Host and port come from a constructor or from the tts.host and tts.port system properties.
 */
package com.jallaria.hcitts;

import hcilab.Pttsnet;

import java.io.FileOutputStream;
import java.util.Properties;

import org.bellera.texttowave.TextToWave;

public class HciTextToWaveWrapper implements TextToWave {

    private String ip = null;
    /**
     * Read from the tts.port system property each time an instance is built; only the two-argument
     * constructor replaces it.
     */
    private int port = Integer.getInteger("tts.port", 6789);
    
    public HciTextToWaveWrapper() {
        this.ip = System.getProperty("tts.host", "127.0.0.1");
    }

    public HciTextToWaveWrapper(String ip) {
        this.ip = ip;
    }

    public HciTextToWaveWrapper(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
    
    public static void main(String[] args) throws Exception {

        TextToWave service = new HciTextToWaveWrapper();
        byte[] buf = service.getWaveBytes("안녕하세요. 주민센터를 방문해 주셔서 감사합니다. ");

        FileOutputStream out = new FileOutputStream("/delme/jumin_center.wav");
        out.write(buf);
        out.flush();
        out.close();
    }

    public byte[] getWaveBytes(String text) throws Exception {
        // Uses the JVM default encoding, so the charset code sent depends on the platform the code
        // runs on.
        String encoding = System.getProperty("file.encoding");
        return getWaveBytes(text, encoding, 100);
    }

    public byte[] getWaveBytes(String text, String encoding)
            throws Exception {
        return getWaveBytes(text, encoding, 100);
    }

    public byte[] getWaveBytes(String text, String encoding, int speed)
            throws Exception {

        int lang = 0;
        int speakerId = 0;
        int sformat = 545;
        int pitch = 100;
        int volume = 100;
        String filename = "c:\\tts.wav";

        Pttsnet tts = new Pttsnet();

        // Only MS949, in any letter case, gives 0; null, any name starting with utf, and unknown
        // names such as ISO-8859-1 all keep 1.
        int charset = 1; // utf-8
        if (encoding == null) {
            charset = 1;
        } else if (encoding.toLowerCase().equals("ms949")) {
            charset = 0; // ms949
        } else if (encoding.toLowerCase().startsWith("utf")) {
            charset = 1; //utf
        }

        int ret = tts.PTTSNET_BUFFER(ip, String.valueOf(port), 3, 60, text, lang,
                speakerId, sformat, pitch, speed, volume, 0, -1, charset);
        // A negative result is the only failure signal; it is printed and rethrown, so callers
        // never receive a buffer in that case.
        if (ret < 0) {
            System.out.println("ERROR_NO=" + ret);
            throw new Exception("ERROR_NO=" + ret);
        } else {
            System.out.println("RETURN=" + ret);
        }
        return tts.SpeechBuffer;
    }

    // speed is taken from the "tts.speed" property, 100 if not set
    public byte[] getWaveBytes(String text, Properties props)
            throws Exception {
        String encoding = System.getProperty("file.encoding");
        
        String speed_s = props.getProperty("tts.speed"); 
        int speed = 100;
        // A missing or empty tts.speed keeps 100; a non-numeric value throws NumberFormatException
        // before any server call.
        if( speed_s != null && !speed_s.equals("") ) {
            speed = Integer.parseInt(speed_s);
        }
        
        return getWaveBytes(text, encoding, speed);
    }
}
