/*
 * Plays the music file carried by a sensor action event through one list player that is created
 * lazily and reused by later events and by stop. For each event, the MusicFile's file is reserved
 * on the player and then the reserved files are played, waiting or not as the caller asks.
 * Playback and stop failures are logged, not thrown.
 */
package com.jallaria.jhome.action_combo;

import com.jallaria.mp3player.agent.JallariaMp3ListPlayer;

import java.io.File;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.event.CydalorActionEvent;
import org.bellera.event.CydalorActionListener;
import org.bellera.mp3player.Mp3ListPlayer;

public class MusicPlayer_ActionListener implements CydalorActionListener {

    /**
     * Created on first use by getMp3ListPlayer and then kept for every later event and for stop.
     */
    private Mp3ListPlayer player = null;
    private Vector<File> files = new Vector<File>();
    public static String name = "음악설정";

    public String getName() {
        return name;
    }

    public void sensorPerformed(CydalorActionEvent event) {
        // Defaults to not waiting for playback to finish.
        sensorPerformed(event, false);
    }

    public Mp3ListPlayer getMp3ListPlayer() {
        if (player == null) {
            player = new JallariaMp3ListPlayer();
        }
        return player;
    }

    public void sensorPerformed(CydalorActionEvent event, boolean isWait) {

        // The event data must be a MusicFile, or the cast throws ClassCastException.
        MusicFile mfile = (MusicFile) event.getSensorActionItem().getData();
        File file = mfile.getFile();
        System.out.println("play mp3 " + file.getAbsolutePath());
        player = getMp3ListPlayer();
        player.reserveFile(file);
        try {
            player.playReservedFiles(isWait);
        } catch (Exception ex) {
            Logger.getLogger(MusicPlayer_ActionListener.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public boolean hasStop() {
        return true;
    }

    public void stop() {
        // Before any event the player is still null, so this throws NullPointerException, which
        // the catch below logs.
        try {
            player.stop();
        } catch (Exception ex) {
            Logger.getLogger(MusicPlayer_ActionListener.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws Exception {
    }

    public Object getService(Class serviceType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
