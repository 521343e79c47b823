/*
 * STAND-IN for hcilab.Pttsnet, the client library of HCILab's PowerTTS text-to-speech server (not available).
 * Only the members com.jallaria.hcitts.HciTextToWaveWrapper and TtsTest call. Instead of asking the TTS server at
 * host:port it hands the text to Debian's espeak-ng (package espeak-ng) on this machine and gives back the WAV bytes.
 * lang 0 = Korean (voice "ko"), else English; speed/pitch/volume are percent (100 = normal).
 * Return value: the number of WAV bytes (>= 0), or a negative error number.
 */
package hcilab;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

public class Pttsnet {

    /** WAV bytes of the last PTTSNET_BUFFER call */
    public byte[] SpeechBuffer = null;

    public int PTTSNET_BUFFER(String host, String port, int connectTimeout, int readTimeout, String text, int lang,
            int speakerId, int format, int pitch, int speed, int volume, int start, int end, int charset) {
        try {
            SpeechBuffer = speak(text, lang, pitch, speed, volume, readTimeout);
            return SpeechBuffer.length;
        } catch (Exception e) {
            System.out.println("Pttsnet: " + e);
            return -1;
        }
    }

    public int PTTSNET_FILE(String host, String port, int connectTimeout, int readTimeout, String text, String filename,
            int lang, int speakerId, int format, int pitch, int speed, int volume, int start, int end, int charset) {
        try {
            byte[] buf = speak(text, lang, pitch, speed, volume, readTimeout);
            OutputStream out = new FileOutputStream(new File(filename));
            try {
                out.write(buf);
            } finally {
                out.close();
            }
            return buf.length;
        } catch (Exception e) {
            System.out.println("Pttsnet: " + e);
            return -1;
        }
    }

    private static byte[] speak(String text, int lang, int pitch, int speed, int volume, int timeoutSec)
            throws Exception {
        File wav = File.createTempFile("pttsnet", ".wav");
        try {
            ProcessBuilder pb = new ProcessBuilder("espeak-ng", "-w", wav.getPath(), "-b", "1",
                    "-v", lang == 0 ? "ko" : "en",
                    "-s", String.valueOf(175 * speed / 100),
                    "-p", String.valueOf(Math.min(99, 50 * pitch / 100)),
                    "-a", String.valueOf(volume));
            pb.redirectErrorStream(true);
            pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
            Process p = pb.start();
            OutputStream in = p.getOutputStream();
            in.write(text.getBytes("UTF-8"));
            in.close();
            if (!p.waitFor(timeoutSec > 0 ? timeoutSec : 60, TimeUnit.SECONDS)) {
                p.destroy();
                throw new Exception("espeak-ng timed out");
            }
            if (p.exitValue() != 0 || wav.length() == 0) {
                throw new Exception("espeak-ng failed, exit " + p.exitValue());
            }
            return Files.readAllBytes(wav.toPath());
        } finally {
            wav.delete();
        }
    }
}
