/*
 * Implements the SmartScreen and MediaViewer contracts with a JavaFX full-screen window. start
 * builds a StackPane holding a WebView under a screen-sized ImageView, then starts a
 * SmartScreenTimer on a new thread that calls showMedia for each slide. showMedia decodes the
 * image on the timer thread and swaps it into the ImageView on the JavaFX application thread. Most
 * SmartScreen calls simply forward to the timer. Because launch creates the object itself, the
 * static instance lets outside code reach it: startProgram launches on a BlockThread, and
 * getInstance_wait polls for the instance.
 */
package com.jallaria.jscreen.javafx;

import com.jallaria.jscreen.core.MediaViewer;
import com.jallaria.jscreen.core.SmartScreenTimer;
import com.jallaria.jscreen.event.JavaFxMouseListener;

import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import org.bellera.screen.SmartScreen;

public class JavaFxJscreen extends Application implements SmartScreen, MediaViewer {

    /**
     * Created with this object as the viewer, so the timer's showMedia callbacks come back to this
     * class.
     */
    private SmartScreenTimer timer = new SmartScreenTimer(this);
    private Stage primaryStage = null;
    private ImageView imageView = null;
    private WebView webView = null;
    private SmartAgent agent = null;
    /**
     * Set by the constructor; launch builds the instance reflectively, so this field is how other
     * code finds it.
     */
    private static JavaFxJscreen instance = null;
    // SmartScreen method support
    private MouseListener mouseListener;

    public JavaFxJscreen() {
        System.out.println("new " + this);
        instance = this;
    }

    /**
     * Polls once a second up to 10 times and returns as soon as an instance exists. It therefore
     * waits at most about 10 seconds and returns null if nothing was constructed by then.
     */
    public static JavaFxJscreen getInstance_wait() {
        for (int i = 0; i < 10; i++) {
            if (instance == null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(JavaFxJscreen.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                break;
            }
        }
        return instance;
    }

    @Override
    public void addMediaFileAtNow(File file) {
        // Queues file as the timer's one-shot image, shown before the next regular slide.
        timer.setNewImage(file);
    }

    public MouseListener getMouseListener() {
        return mouseListener;
    }

    public SmartAgent getSmartAgent() {
        // Created lazily on the first call and reused afterwards.
        if (agent == null) {
            agent = new SmartAgent();
        }

        return agent;
    }

    /**
     * Starts the launch thread, then sleeps one second and returns without confirming that the
     * window is up.
     */
    public static void startProgram() {
        BlockThread t = new BlockThread();
        t.start();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            Logger.getLogger(JavaFxJscreen.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void main(String[] args) {
        // launch blocks until the JavaFX application exits; exit then ends the JVM, including the
        // timer thread.
        JavaFxJscreen.launch(args);
        System.out.println("main end ");
        System.exit(0);
    }
    private StackPane root = null;

    @Override
    public void start(Stage primaryStage) {
        System.out.println("start " + this);

        this.primaryStage = primaryStage;

        make();
    }

    private void make() {
        primaryStage.setTitle("JScreen of media-display.example 지능도시");

        Dimension screenSize = timer.getFullScreenSize();

        imageView = new ImageView();
        // Fitted to the timer's cached screen size rather than to the 900x500 scene.
        imageView.setFitWidth(screenSize.width);
        imageView.setFitHeight(screenSize.height);

        // Both views forward their clicks to the registered AWT listener.
        imageView.setOnMouseClicked(new JavaFxMouseListener(this));

        //Creating a web view
        webView = new WebView();
        webView.setOnMouseClicked(new JavaFxMouseListener(this));

        root = new StackPane();

        root.getChildren().add(webView);
        // Added last, so the ImageView sits on top of the WebView in the StackPane.
        root.getChildren().add(imageView);

        primaryStage.setScene(new Scene(root, 900, 500));

        primaryStage.setFullScreen(true);

        primaryStage.show();

        // Reads the jscreen.media system property, falling back to a fixed path; this overrides
        // any folder set before start.
        setMediaFolder(System.getProperty("jscreen.media", "/delme/media"));

        // Started only after imageView exists, since showMedia writes to it.
        Thread t = new Thread(timer);
        System.out.println("thread pre start " + this);
        t.start();
    }

    @Override
    public void setFullScreen(boolean b) {
        if (primaryStage == null) {
            return;
        }

        primaryStage.setFullScreen(b);
    }

    @Override
    public void setVisible(boolean b) {
        // Showing builds the window only when make has not run yet; otherwise both branches just
        // toggle the root's visibility.
        if (b) {
            if (root != null) {
                root.setVisible(b);
            } else {
                make();
            }
        } else {
            if (root != null) {
                root.setVisible(b);
            }
        }
    }

    @Override
    public void setMediaFolder(String path) {
        timer.setMediaFolder(new File(path));
    }

    @Override
    public void setMediaFolder(File path) {
        timer.setMediaFolder(path);
    }

    @Override
    public File getMediaFolder() {
        return timer.getMediaFolder();
    }

    @Override
    public void startService() {
        System.out.println("in startService " + this);
    }

    @Override
    public boolean isFullScreen() {
        // False until start has supplied a stage.
        if (primaryStage == null) {
            return false;
        }

        return primaryStage.isFullScreen();
    }

    @Override
    public long getIntervalMsec() {
        return timer.getIntervalMs();
    }

    @Override
    public void setIntervalMsec(long msec) {
        timer.setIntervalMs(msec);
    }

    @Override
    public void viewWeb(String url) {
    }

    @Override
    public void stopService() {
        // Only sets the timer's stop flag: the loop ends after its current pass, and the window
        // stays open.
        timer.setStop(true);
    }

    @Override
    public boolean canSupportWeb() {
        return false;
    }

    @Override
    public void addMediaFile(String file) {
        timer.addMediaFile(file);
    }

    @Override
    public void addMediaFile(File file) {
        timer.addMediaFile(file);
    }

    @Override
    public void removeMediaFile(String file) {
        timer.removeMediaFile(file);
    }

    @Override
    public void removeMediaFile(File file) {
        timer.removeMediaFile(file);
    }

    @Override
    public void removeAllMedia() {
        timer.removeAllMedia();
    }

    @Override
    public boolean canSuportMovie() {
        return false;
    }

    @Override
    public void showMedia(File file) {
        // Decoded on the calling timer thread; only the ImageView update is posted with runLater,
        // since JavaFX scene changes must happen on its application thread.
        final Image image = new Image(file.toURI().toString());
        Platform.runLater(new Runnable() {
            public void run() {
                imageView.setImage(image);
            }
        });
    }

    @Override
    public void addMediaFileAtNow(String file) {
        addMediaFileAtNow(new File(file));
    }

    @Override
    public void addMouseListener(MouseListener mouseListener) {
        // Replaces any earlier listener, because only one is held.
        this.mouseListener = mouseListener;
        System.out.println("jfx addMouseListener: " + mouseListener);
    }

    @Override
    public void removeMouseListener(MouseListener mouseListener) {
        // Clears whichever listener is held, whatever the argument.
        this.mouseListener = null;
    }

    @Override
    public void removeAllMouseListeners() {
        this.mouseListener = null;
    }
}
