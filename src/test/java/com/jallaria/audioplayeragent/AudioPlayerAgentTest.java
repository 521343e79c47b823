/*
 * Publishes the audio player agent through a local lookup server on port 18810, looks the service
 * up by its interface name, and checks what it plays. A WAV file is played once, then the same
 * file's bytes are played with the flag set to true. The test expects played.pcm to hold exactly
 * the raw frames the first time and those frames twice over the second time.
 */
package com.jallaria.audioplayeragent;

import static org.junit.Assert.*;

import com.jallaria.audioplayeragentprovider.AudioPlayerAgentProvider;
import com.jallaria.uspace.lookup.UspaceTestServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.bellera.audioplayer.AudioPlayerService;
import org.bellera.uspace.lookup.AgentJar;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class AudioPlayerAgentTest {

    @Test(timeout = 60000)
    public void lookedUpPlayerPlaysWavFileAndBytesOnceOrTwice() throws Exception {
        UspaceTestServer.start(18810);
        System.setProperty("lookupip", "127.0.0.1");
        System.setProperty("lookupport", "18810");
        AgentJar.make(AudioPlayerAgent.class, "com/jallaria/audioplayeragent");
        AudioPlayerAgentProvider.main(new String[0]);
        File played = new File("played.pcm");
        played.delete();
        System.setProperty("sound.out", played.getPath()); // the sound card stand-in of stubs/soundcard

        AudioPlayerService player = (AudioPlayerService) new UspaceDiscovery().getLookupService()
                .lookup(AudioPlayerService.class.getName());
        // 1600 bytes at 16-bit mono make 800 frames of two bytes each, which is why 800 is passed
        // as the stream's frame length.
        byte[] frames = new byte[1600];
        for (int i = 0; i < frames.length; i++)
            frames[i] = (byte) (i * 7);
        File wav = new File("beep.wav");
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(frames), new AudioFormat(8000f, 16, 1, true, false), 800),
                AudioFileFormat.Type.WAVE, wav);

        player.playWav(wav);
        assertArrayEquals(frames, Files.readAllBytes(played.toPath()));
        // Deleting the output first means the next comparison sees only the second playback.
        played.delete();
        player.playWav(Files.readAllBytes(wav.toPath()), true);
        ByteArrayOutputStream twice = new ByteArrayOutputStream();
        twice.write(frames);
        twice.write(frames);
        assertArrayEquals(twice.toByteArray(), Files.readAllBytes(played.toPath()));
    }
}
