/*
 * Keeps a queue of reserved MP3 files and plays them one at a time on a single background thread.
 * Each play reads the whole file into memory and plays it with a JLayer Player, telling the
 * listeners when it starts and when it finishes. The Player being used is held in a field so that
 * stop, called from another thread, can close it; closing makes the blocking play return. stop
 * also empties the queue and ends auto-looping. The worker thread field is read and written under
 * this object's lock, so that only one worker runs.
 */
package com.jallaria.mp3player.agent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javazoom.jl.player.Player;

import org.bellera.mp3player.Mp3ListPlayer;
import org.bellera.mp3player.Mp3PlayerListener;

/**
 * Plays MP3 files (decoded by JLayer) on the sound output; reserved files play one after another.
 */
public class JallariaMp3ListPlayer implements Mp3ListPlayer {

    /**
     * Reservation order is kept, duplicates are allowed, and the worker removes files from the
     * head.
     */
    private Vector<File> files = new Vector<File>();
    private Vector<Mp3PlayerListener> listeners = new Vector<Mp3PlayerListener>();
    /**
     * Non-null only while a Player is playing; isPlaying and stop read it under the lock.
     */
    private Player player = null;
    private Thread thread = null;
    /**
     * Set by stop and cleared at the start of each play, so an earlier stop does not cut short a
     * later play.
     */
    private boolean stopped = false;

    public void reserveFile(File file) {
        files.add(file);
    }

    public boolean hasReservedFile() {
        return files.size() > 0;
    }

    public boolean hasReservedFile(File file) {
        return files.contains(file);
    }

    public int getReservedFileCount() {
        return files.size();
    }

    public File[] getReservedFiles() {
        return files.toArray(new File[0]);
    }

    public void reserveFolder(String folderName) {
        reserveFolder(new File(folderName));
    }

    /**
     * The folder must be a readable directory, because listFiles otherwise returns null and
     * Arrays.sort throws. File sorts by pathname, so "01.mp3" comes before "02.mp3", and the
     * lower-case test also accepts "A.MP3".
     */
    public void reserveFolder(File folder) {
        File[] list = folder.listFiles();
        Arrays.sort(list);
        for (File f : list) {
            if (f.getName().toLowerCase().endsWith(".mp3")) {
                files.add(f);
            }
        }
    }

    public void playReservedFiles() throws Exception {
        playReservedFiles(false);
    }

    /** plays the reserved files in order on one thread; with isWait, returns when they are over */
    public void playReservedFiles(boolean isWait) {
        Thread t;
        // Testing and creating the thread under one lock means that two concurrent calls start
        // only one worker; the second call just shares it.
        synchronized (this) {
            if (thread == null) {
                thread = new Thread("Mp3ListPlayer") {
                    public void run() {
                        playReserved();
                    }
                };
                thread.start();
            }
            // The thread is copied to a local so that join still works after the worker sets the
            // field back to null.
            t = thread;
        }
        if (isWait) {
            try {
                t.join();
            } catch (InterruptedException ex) {
                Logger.getLogger(JallariaMp3ListPlayer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void playReserved() {
        while (true) {
            File file;
            synchronized (this) {
                // The empty test and clearing the field happen in one locked step. A later
                // playReservedFiles therefore either finds this worker still running, so it will
                // take the new file, or starts a fresh worker.
                if (files.isEmpty()) {
                    thread = null;
                    return;
                }
                file = files.remove(0);
            }
            try {
                // A file that fails is logged and skipped, and the queue goes on with the next
                // one.
                play(file);
            } catch (Exception ex) {
                Logger.getLogger(JallariaMp3ListPlayer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void play(File file) throws Exception {
        play(file, false);
    }

    public void play(File file, boolean isAutoLoop) throws Exception {
        play(new FileInputStream(file), isAutoLoop);
    }

    public void play(InputStream inputStream) throws Exception {
        play(inputStream, false);
    }

    public void play(InputStream inputStream, boolean isAutoLoop) throws Exception {
        // The whole file is held in memory so that every loop round can replay it from a fresh
        // ByteArrayInputStream; the caller's stream is used up and closed here.
        byte[] mp3 = inputStream.readAllBytes();
        inputStream.close();
        stopped = false;
        do {
            Player p = new Player(new ByteArrayInputStream(mp3));
            synchronized (this) {
                player = p;
            }
            for (Mp3PlayerListener l : listeners) {
                l.musicStarted();
            }
            // Blocks until the file ends or stop closes this Player.
            p.play();
            synchronized (this) {
                player = null;
            }
            for (Mp3PlayerListener l : listeners) {
                l.musicFinished();
            }
        } while (isAutoLoop && !stopped);
    }

    /**
     * Closing the Player makes play return on the playing thread; the cleared queue and the
     * stopped flag then end both the worker loop and any auto-loop.
     */
    public synchronized void stop() throws Exception {
        stopped = true;
        files.clear();
        if (player != null) {
            player.close();
        }
    }

    public void addMp3PlayerListener(Mp3PlayerListener listener) {
        listeners.add(listener);
    }

    public void removeMp3PlayerListener(Mp3PlayerListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isPlaying() {
        return player != null;
    }
}
