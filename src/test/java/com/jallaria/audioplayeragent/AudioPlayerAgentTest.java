package com.jallaria.audioplayeragent;

import static org.junit.Assert.*;

import com.jallaria.audioplayeragentprovider.AudioPlayerAgentProvider;
import com.jallaria.uspace.lookup.UspaceTestServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

import org.bellera.audioplayer.AudioPlayerService;
import org.bellera.uspace.lookup.AgentJar;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.junit.Test;

public class AudioPlayerAgentTest {

    /** The tests' sound output (META-INF/services): a mixer whose line keeps the frames played on it. */
    public static class Speaker extends MixerProvider implements InvocationHandler {
        static final ByteArrayOutputStream played = new ByteArrayOutputStream();
        static final Mixer.Info INFO = new Mixer.Info("test speaker", "test", "keeps the frames played", "1") {};

        public Mixer.Info[] getMixerInfo() {
            return new Mixer.Info[] { INFO };
        }

        public Mixer getMixer(Mixer.Info info) {
            return (Mixer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Mixer.class, SourceDataLine.class }, this);
        }

        public Object invoke(Object line, Method m, Object[] a) {
            switch (m.getName()) {
            case "write": played.write((byte[]) a[0], (Integer) a[1], (Integer) a[2]); return a[2];
            case "getLine": return line;
            case "getMixerInfo": return INFO;
            case "getMaxLines": return AudioSystem.NOT_SPECIFIED;
            case "getSourceLineInfo": case "getTargetLineInfo": return new Line.Info[0];
            }
            return m.getReturnType() == boolean.class ? (Object) true : m.getReturnType() == long.class ? (Object) 0L : null;
        }
    }

    @Test(timeout = 60000)
    public void lookedUpPlayerPlaysWavFileAndBytesOnceOrTwice() throws Exception {
        UspaceTestServer.start(18810);
        System.setProperty("lookupip", "127.0.0.1");
        System.setProperty("lookupport", "18810");
        AgentJar.make(AudioPlayerAgent.class, "com/jallaria/audioplayeragent");
        AudioPlayerAgentProvider.main(new String[0]);

        AudioPlayerService player = (AudioPlayerService) new UspaceDiscovery().getLookupService()
                .lookup(AudioPlayerService.class.getName());
        byte[] frames = new byte[1600];
        for (int i = 0; i < frames.length; i++)
            frames[i] = (byte) (i * 7);
        File wav = new File("beep.wav");
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(frames), new AudioFormat(8000f, 16, 1, true, false), 800),
                AudioFileFormat.Type.WAVE, wav);

        player.playWav(wav);
        assertArrayEquals(frames, Speaker.played.toByteArray());
        Speaker.played.reset();
        player.playWav(Files.readAllBytes(wav.toPath()), true);
        ByteArrayOutputStream twice = new ByteArrayOutputStream();
        twice.write(frames);
        twice.write(frames);
        assertArrayEquals(twice.toByteArray(), Speaker.played.toByteArray());
    }
}
