/*
 * Turns text into WAV bytes with HciTextToWaveWrapper and plays them with a new AudioPlayerAgent.
 * The bytes are cached per exact text, so prepareSpeak can make the voice ahead of time and a
 * later speak of the same text reuses it. speak with wait false does the same work on a new
 * thread.
 */
package com.jallaria.ttsagent;

import com.jallaria.audioplayeragent.AudioPlayerAgent;
import com.jallaria.hcitts.HciTextToWaveWrapper;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.tts.TextToSpeech;
import org.bellera.uspace.UspaceService;

/**
 * Speaks text on the computer that runs the agent: the text-to-wave of hcitts makes the voice,
 * the audio player agent plays it. A prepared text keeps its voice for later.
 */
public class TextToSpeechAgent extends UspaceService implements TextToSpeech {
    protected static final long serialVersionUID = 1L;
    /**
     * Transient and created lazily, so it is rebuilt empty on a copy of this agent. Entries are
     * keyed by the exact text and are never removed.
     */
    private transient Hashtable<String, byte[]> prepared = null;

    public void speak(String text) throws Exception {
        speak(text, true);
    }

    public void speak(final String text, boolean wait) throws Exception {
        if (wait) {
            new AudioPlayerAgent().playWav(getWave(text));
            return;
        }
        // Failures on this thread are only logged and never reach the caller.
        new Thread() {
            public void run() {
                try {
                    speak(text, true);
                } catch (Exception ex) {
                    Logger.getLogger(TextToSpeechAgent.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.start();
    }

    public void prepareSpeak(String text) throws Exception {
        getWave(text);
    }

    /**
     * Synchronized, so the lazy map creation happens once and two concurrent calls for the same
     * text make its wave once.
     */
    private synchronized byte[] getWave(String text) throws Exception {
        if (prepared == null) {
            prepared = new Hashtable<String, byte[]>();
        }
        byte[] wave = prepared.get(text);
        if (wave == null) {
            wave = new HciTextToWaveWrapper().getWaveBytes(text);
            prepared.put(text, wave);
        }
        return wave;
    }
}
