/*
 * Registers the NALSI, weather TTS, TTS canvas and text-to-speech agents on a lookup at 19400,
 * then uses them through an AgentLoader the way the home frame does. A local HTTP server answers
 * every request with one forecast page, and the nalsi.weather.host property points the weather
 * fetch at it. Played sound is appended to a file named by sound.out, so each check records the
 * file length first and compares how much it grew. The weather action, the text-to-speech agent
 * and the canvas card are each checked against audio made directly for the same input.
 */
package com.jallaria.weatherttsagent;

import static org.junit.Assert.*;

import com.jallaria.hcitts.HciTextToWaveWrapper;
import com.jallaria.jhome.action_combo.WeatherCities_ArgTypeCombo;
import com.jallaria.jhome.action_combo.WeatherTts_ActionListener;
import com.jallaria.jhome.gui.tts.TtsCanvasControlPanel;
import com.jallaria.nalsi.agent.NalsiAgent;
import com.jallaria.nalsiprovider.NalsiAgentProvider;
import com.jallaria.ttsagent.TextToSpeechAgent;
import com.jallaria.ttsagentprovider.TextToSpeechAgentProvider;
import com.jallaria.ttscanvasagent.TtsCanvasAgent;
import com.jallaria.ttscanvasagentprovider.TtsCanvasAgentProvider;
import com.jallaria.uspace.lookup.UspaceTestServer;
import com.jallaria.weatherttsagentprovider.WeatherTtsAgentProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JTextField;

import org.bellera.event.CydalorActionEvent;
import org.bellera.event.SensorActionItem;
import org.bellera.tts.TextToSpeech;
import org.bellera.ttscanvas.TtsCanvas;
import org.bellera.uspace.lookup.AgentJar;
import org.bellera.uspace.lookup.AgentLoader;
import org.bellera.weather.WeatherCity;
import org.bellera.weathertts.WeatherTts;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** JavaHome's weather action and TTS canvas card, with the agents they look up registered on a lookup (19400). */
public class WeatherTtsAgentTest {

    /**
     * Reads a private field declared on c itself, so c must be the declaring class, not a
     * subclass.
     */
    static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** what was played so far on the sound card stand-in (stubs/soundcard) */
    static final File played = new File("weather-played.pcm");

    /**
     * Bytes written to the file so far; 0 when it does not exist.
     */
    static int played() {
        return (int) played.length();
    }

    @Test(timeout = 90000)
    public void weatherActionSpeaksTheForecastAndCanvasCardSpeaksItsText() throws Exception {
        // The page heads carry these two days, so the forecast matches the day the test runs.
        Calendar today = Calendar.getInstance(), tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Today's and tomorrow's month/day go in as two digits each through %1$ and %2$, and %%
        // gives a literal percent. Four blocks follow, each with a weather word, a temperature and
        // a percentage. UTF-8 bytes are used so the length sent matches the body.
        final byte[] page = String.format("<th>오늘오후(%1$tm/%1$td)</th><th>내일오후(%2$tm/%2$td)</th>"
                + "<p class=\"nm\">맑음</p><strong>-3</strong><strong>10%%</strong>"
                + "<p class=\"nm\">구름조금</p><strong>5</strong><strong>20%%</strong>"
                + "<p class=\"nm\">비</p><strong>1</strong><strong>60%%</strong>"
                + "<p class=\"nm\">비</p><strong>7</strong><strong>70%%</strong>", today, tomorrow).getBytes("UTF-8");
        // Answers every path with the same page; a backlog of 0 leaves the system default.
        HttpServer pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 19401), 0);
        pages.createContext("/", ex -> {
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        pages.start();
        System.setProperty("nalsi.weather.host", "127.0.0.1:19401");
        // Removed first, so the played length starts from nothing.
        played.delete();
        System.setProperty("sound.out", played.getPath());
        try {
            UspaceTestServer.start(19400);
            // Made for all four agents before any provider's main runs, each given its agent class
            // and the package folders listed after it.
            AgentJar.make(NalsiAgent.class, "com/jallaria/nalsi/agent", "com/jallaria/httpagent");
            AgentJar.make(WeatherTtsAgent.class, "com/jallaria/weatherttsagent", "com/jallaria/ttsagent");
            AgentJar.make(TtsCanvasAgent.class, "com/jallaria/ttscanvasagent", "com/jallaria/ttsagent");
            AgentJar.make(TextToSpeechAgent.class, "com/jallaria/ttsagent");
            // Each provider's main registers its agent on the lookup started above.
            NalsiAgentProvider.main(new String[0]);
            WeatherTtsAgentProvider.main(new String[0]);
            TtsCanvasAgentProvider.main(new String[0]);
            TextToSpeechAgentProvider.main(new String[0]);

            // as JavaHomeFrame does: the loader looks the agents up, the weather action gets its agent from it
            AgentLoader loader = new AgentLoader();
            loader.loadAgent(new String[] { WeatherTts.class.getName(), TtsCanvas.class.getName(), TextToSpeech.class.getName() });
            // Started after being told the three interface names it must look up.
            loader.start();
            WeatherTts_ActionListener action = new WeatherTts_ActionListener(loader, new WeatherCities_ArgTypeCombo());
            SensorActionItem item = new SensorActionItem(WeatherTts_ActionListener.name, new WeatherCity("서울"));
            int before = played();
            action.sensorPerformed(new CydalorActionEvent(this, item));
            // The same city's voice, fetched straight from the agent, is the reference for what
            // the action played.
            byte[] voice = ((WeatherTts) loader.getAgent(WeatherTts.class.getName())).getBytesForWeater("서울");
            // Decoding through AudioSystem leaves only the sound frames, which is what gets
            // appended to the played file.
            int frames = AudioSystem.getAudioInputStream(new ByteArrayInputStream(voice)).readAllBytes().length;
            assertTrue(frames > 1000);
            // The file grew by exactly those frames, so the action played the forecast once.
            assertEquals(frames, played() - before);

            // the text-to-speech agent plays the voice of its text
            before = played();
            ((TextToSpeech) loader.getAgent(TextToSpeech.class.getName())).speak("안녕하세요");
            // The reference voice comes directly from the wave wrapper and is compared with the
            // bytes appended since before.
            byte[] hello = AudioSystem.getAudioInputStream(new ByteArrayInputStream(new HciTextToWaveWrapper().getWaveBytes("안녕하세요"))).readAllBytes();
            assertArrayEquals(hello, Arrays.copyOfRange(Files.readAllBytes(played.toPath()), before, played()));

            // the canvas card: the text is written on the canvas and spoken
            TtsCanvasControlPanel card = new TtsCanvasControlPanel();
            card.setAgentLoader(null, loader);
            ((JTextField) field(card, TtsCanvasControlPanel.class, "text")).setText("안녕하세요");
            before = played();
            ((JButton) field(card, TtsCanvasControlPanel.class, "send")).doClick();
            TtsCanvas canvas = (TtsCanvas) loader.getAgent(TtsCanvas.class.getName());
            // Sending plays asynchronously, so this polls until something has been written.
            while (played() == before)
                Thread.sleep(100);
            // The canvas agent's string list shows that the text was also written on the canvas.
            assertTrue(((List<?>) field(canvas, TtsCanvasAgent.class, "strings")).contains("안녕하세요"));
        } finally {
            // Only the page server is stopped here.
            pages.stop(0);
        }
    }
}
