/*
 * Runs the smart screen two ways and checks what it shows. The JavaFX test starts a lookup on
 * 19410 with the Eye-Fi and text-to-speech agents and launches JavaHome with the smart screen on.
 * A sampler thread then watches the ImageView: first the folder's pictures in turn, then an Eye-Fi
 * photo copied in and shown, then a click stepping to the first file. The Swing test paints
 * SwingJscreen into an image and reads the colour at its centre. The helpers read private fields
 * by reflection, draw one-colour pictures and poll a condition.
 */
package com.jallaria.jscreen.javafx;

import static org.junit.Assert.*;

import com.jallaria.eyefi.EyeFiAgent;
import com.jallaria.eyefiprovider.EyeFiAgentProvider;
import com.jallaria.jhome.gui.JavaHomeFrame;
import com.jallaria.jscreen.swing.SwingJscreen;
import com.jallaria.ttsagent.TextToSpeechAgent;
import com.jallaria.ttsagentprovider.TextToSpeechAgentProvider;
import com.jallaria.uspace.lookup.UspaceTestServer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;

import javax.imageio.ImageIO;

import org.bellera.uspace.lookup.AgentJar;
import org.junit.Test;

/** The smart screen as JavaHome starts it (-Djhome.smartscreen=true), with the Eye-Fi agent on a lookup (19410). */
public class JavaFxJscreenTest {

    /**
     * Uses getDeclaredField on o's own runtime class, so a field declared only in a superclass
     * throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** a picture of one colour; the slideshow's turn takes .jpg/.jpeg, a .png is shown only when handed to it */
    static File picture(File folder, String name, Color c) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 64, 48);
        File f = new File(folder, name).getAbsoluteFile();
        f.getParentFile().mkdirs();
        // The image format is taken from the last three letters of the name, so "a.jpg" gives
        // "jpg" and "0.png" gives "png".
        ImageIO.write(image, name.substring(name.length() - 3), f);
        return f;
    }

    static String shown(ImageView view) {
        // Returns "" while no image is set, so the sampler can run before the first picture
        // appears.
        return view.getImage() == null ? "" : view.getImage().getUrl();
    }

    /**
     * Polls every 20 ms and has no limit of its own; only the test's timeout ends a wait whose
     * condition never holds.
     */
    static void waitUntil(java.util.function.BooleanSupplier b) throws Exception {
        while (!b.getAsBoolean())
            Thread.sleep(20);
    }

    @Test(timeout = 60000)
    public void javaHomeShowsFolderEyeFiPhotoAndStepsOnClick() throws Exception {
        File media = new File("media").getAbsoluteFile(), eyefi = new File("eye-fi").getAbsoluteFile();
        // Clears both folders from an earlier run, so only the pictures made here are present and
        // today's Eye-Fi folder starts empty.
        new ProcessBuilder("rm", "-rf", media.getPath(), eyefi.getPath()).start().waitFor();
        picture(media, "a.jpg", Color.red);
        picture(media, "b.jpg", Color.blue);
        picture(media, "0.png", Color.green);
        // The folder is named after the current date in yyyy-MM-dd form.
        File today = new File(eyefi, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        today.mkdirs();
        System.setProperty("jscreen.media", media.getPath());
        System.setProperty("eyefi.folder", eyefi.getPath());
        // Selects the JavaFX software rendering pipeline.
        System.setProperty("prism.order", "sw");
        UspaceTestServer.start(19410);
        AgentJar.make(EyeFiAgent.class, "com/jallaria/eyefi");
        AgentJar.make(TextToSpeechAgent.class, "com/jallaria/ttsagent");
        EyeFiAgentProvider.main(new String[0]);
        TextToSpeechAgentProvider.main(new String[0]);

        System.setProperty("jhome.smartscreen", "true");
        JavaHomeFrame.main(new String[0]);
        JavaHomeFrame frame = null;
        // main doesn't return the frame, so this loop looks it up in Frame.getFrames every 100 ms
        // until it has both its smart screen and eyeFiService.
        while (frame == null || frame.getSmartScreen() == null || field(frame, "eyeFiService") == null) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames())
                if (f instanceof JavaHomeFrame)
                    frame = (JavaHomeFrame) f;
        }
        Object eyeFiService = field(frame, "eyeFiService");
        JavaFxJscreen screen = (JavaFxJscreen) frame.getSmartScreen();
        screen.setIntervalMsec(300);
        waitUntil(() -> uncheckedField(screen, "imageView") != null);
        ImageView view = (ImageView) uncheckedField(screen, "imageView");
        Set<String> seen = new ConcurrentSkipListSet<String>();
        Thread sampler = new Thread(() -> {
            while (true) {
                seen.add(shown(view).replaceAll(".*/", ""));
                try { Thread.sleep(10); } catch (InterruptedException e) { return; }
            }
        });
        // Making the thread a daemon keeps its endless loop from holding the JVM open.
        sampler.setDaemon(true);
        sampler.start();
        waitUntil(() -> seen.contains("a.jpg") && seen.contains("b.jpg")); // the folder's pictures in turn

        // a photo the camera puts in today's Eye-Fi folder is copied to the screen's folder and shown
        waitUntil(() -> !(Boolean) uncheckedField(eyeFiService, "stopFlag"));
        Thread.sleep(500);
        picture(today, "photo.jpg", Color.yellow);
        waitUntil(() -> seen.contains("photo.jpg"));
        assertTrue(new File(media, "photo.jpg").exists());

        // a click on the screen goes to JavaHome's SmartScreenControl, which steps to the folder's first file
        assertFalse(seen.contains("0.png"));
        // Fires the event on the JavaFX thread: a click at (5,5) with the primary button, one
        // click, primaryButtonDown true and a null pick result.
        Platform.runLater(() -> Event.fireEvent(view, new javafx.scene.input.MouseEvent(
                javafx.scene.input.MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null)));
        waitUntil(() -> seen.contains("0.png"));

        // the screen's own agent finds the agents on the lookup
        assertNotNull(screen.getSmartAgent().getEyeFiService());
        assertNotNull(screen.getSmartAgent().getTextToSpeech());
    }

    /**
     * Wraps field's checked exceptions so it can be called inside lambdas.
     */
    static Object uncheckedField(Object o, String name) {
        try {
            return field(o, name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int centre(SwingJscreen s) {
        BufferedImage b = new BufferedImage(s.getWidth(), s.getHeight(), BufferedImage.TYPE_INT_RGB);
        s.paintComponent(b.getGraphics());
        // The 0xe0e0e0 mask keeps the top three bits of each channel, so red 0xff0000 reads as
        // 0xe00000 and small JPEG shifts in the low bits drop out.
        return b.getRGB(s.getWidth() / 2, s.getHeight() / 2) & 0xe0e0e0;
    }

    @Test(timeout = 30000)
    public void swingScreenShowsFolderInTurnAndStepsOnClick() throws Exception {
        File media = new File("swing-media").getAbsoluteFile();
        picture(media, "a.jpg", Color.red);
        picture(media, "b.jpg", Color.blue);
        picture(media, "0.png", Color.green);
        SwingJscreen s = new SwingJscreen();
        s.setMediaFolder(media);
        s.setIntervalMsec(200);
        s.showFullScreenWindow();
        s.startService();
        Set<Integer> seen = new ConcurrentSkipListSet<Integer>();
        // Samples until both the red (0xe00000) and the blue (0x0000e0) pictures have been seen at
        // the centre.
        while (!(seen.contains(0xe00000) && seen.contains(0x0000e0))) {
            seen.add(centre(s));
            Thread.sleep(20);
        }
        s.stopService();
        Thread.sleep(600); // the turn in progress ends
        // Each mouse listener is called directly, without going through the event queue.
        for (MouseListener l : s.getMouseListeners())
            l.mouseClicked(new MouseEvent(s, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        // Green 0x00ff00 masks to 0x00e000; the turn never shows the .png, so this value comes
        // only from the click.
        assertEquals(0x00e000, centre(s));
    }
}
