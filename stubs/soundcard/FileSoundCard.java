/*
 * STAND-IN for a sound card, which this machine lacks (no /dev/snd). A Java Sound mixer provider (registered in
 * META-INF/services), offered only while -Dsound.out=FILE is set, so a real sound card is used wherever there is one.
 * Its SourceDataLine takes frames at the pace of the line's format, blocking as a real line does (drain waits until
 * they are "played"), and appends them as raw PCM to FILE, so what was played can be checked afterwards.
 * Only the members that Java Sound, AudioPlayerAgent and JLayer's JavaSoundAudioDevice call.
 */
package soundcard;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class FileSoundCard extends MixerProvider implements InvocationHandler {
    static final Mixer.Info INFO = new Mixer.Info("sound.out", "stubs", "plays into the file of -Dsound.out", "1") {};
    /** how far writes may run ahead of what is played: a real line's buffer */
    static final long BUFFER_NANOS = 500000000L;

    // a line's state
    private AudioFormat format;
    private OutputStream out;
    private long written, playedUntil;

    public Mixer.Info[] getMixerInfo() {
        return System.getProperty("sound.out") == null ? new Mixer.Info[0] : new Mixer.Info[] { INFO };
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != INFO || System.getProperty("sound.out") == null) {
            throw new IllegalArgumentException("no such mixer: " + info);
        }
        return (Mixer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Mixer.class }, this);
    }

    public Object invoke(Object self, Method m, Object[] a) throws Exception {
        switch (m.getName()) {
        // the mixer
        case "getMixerInfo": return INFO;
        case "isLineSupported": return ((Line.Info) a[0]).getLineClass().isAssignableFrom(SourceDataLine.class);
        case "getMaxLines": return AudioSystem.NOT_SPECIFIED;
        case "getLine":
            return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SourceDataLine.class }, new FileSoundCard());
        // a line
        case "open":
            format = (AudioFormat) a[0];
            out = new FileOutputStream(System.getProperty("sound.out"), true);
            playedUntil = System.nanoTime();
            return null;
        case "start": return null;
        case "write": return write((byte[]) a[0], (Integer) a[1], (Integer) a[2]);
        case "drain": sleepUntil(playedUntil); return null;
        case "getMicrosecondPosition": return micros(written) - Math.max(0, playedUntil - System.nanoTime()) / 1000;
        case "close":
            if (out != null) {
                out.close();
            }
            out = null;
            return null;
        // of every object
        case "hashCode": return System.identityHashCode(self);
        case "equals": return self == a[0];
        case "toString": return INFO.getName();
        }
        throw new UnsupportedOperationException(m.getName());
    }

    private int write(byte[] b, int off, int len) throws Exception {
        out.write(b, off, len);
        written += len;
        long now = System.nanoTime();
        playedUntil = (playedUntil - now < 0 ? now : playedUntil) + micros(len) * 1000;
        sleepUntil(playedUntil - BUFFER_NANOS);
        return len;
    }

    private long micros(long bytes) {
        return (long) (bytes * 1000000.0 / format.getFrameSize() / format.getFrameRate());
    }

    private static void sleepUntil(long nanoTime) throws InterruptedException {
        for (long wait; (wait = nanoTime - System.nanoTime()) > 0;) {
            Thread.sleep(wait / 1000000, (int) (wait % 1000000));
        }
    }
}
