/*
 * Plays WAV data through Java Sound. The audio stream is read fully into memory, then its frames
 * are written once, or twice with playAgain, to a SourceDataLine opened in the stream's format.
 * The line is drained before it is closed, so each call returns only after the sound has been
 * played.
 */
package com.jallaria.audioplayeragent;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import org.bellera.audioplayer.AudioPlayerService;
import org.bellera.uspace.UspaceService;

/**
 * Plays WAV sounds on the sound output of the computer that runs the agent.
 * Each playWav returns when the sound is over; playAgain plays it a second time.
 */
public class AudioPlayerAgent extends UspaceService implements AudioPlayerService {
    protected static final long serialVersionUID = 1L;

    public void playWav(byte[] wavBytes) throws Exception {
        playWav(wavBytes, false);
    }

    public void playWav(File file) throws Exception {
        playWav(file, false);
    }

    public void playWav(byte[] wavBytes, boolean playAgain) throws Exception {
        play(AudioSystem.getAudioInputStream(new ByteArrayInputStream(wavBytes)), playAgain);
    }

    public void playWav(File file, boolean playAgain) throws Exception {
        play(AudioSystem.getAudioInputStream(file), playAgain);
    }

    private void play(AudioInputStream in, boolean playAgain) throws Exception {
        // All frames are held in memory so that they can be written a second time without
        // reopening the source.
        byte[] frames = in.readAllBytes();
        in.close();
        SourceDataLine line = AudioSystem.getSourceDataLine(in.getFormat());
        line.open(in.getFormat());
        line.start();
        // The loop runs 2 times with playAgain and 1 time without, writing the same frames back to
        // back.
        for (int i = playAgain ? 2 : 1; i > 0; i--) {
            line.write(frames, 0, frames.length);
        }
        // drain blocks until the buffered frames have played; closing without it would cut off the
        // end of the sound.
        line.drain();
        line.close();
    }
}
