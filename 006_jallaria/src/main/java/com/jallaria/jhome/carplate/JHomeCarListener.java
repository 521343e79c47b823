/*
 * Reacts to car plate recognitions by direction: an incoming car starts playing one configured mp3
 * through the GUI frame's music player, and an outgoing car sends a robot cleaner start command
 * through the remocon. The player is looked up through the frame on each call rather than kept in
 * a field, so the frame must already hold its music player action listener when a plate arrives.
 * Failures in playback, stopping or the remote command are logged and never rethrown to the
 * caller.
 */
package com.jallaria.jhome.carplate;

import com.jallaria.jhome.action_combo.MusicPlayer_ActionListener;
import com.jallaria.jhome.gui.JavaHomeFrame;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.carplate.CarPlate;
import org.bellera.carplate.CarPlateListener;
import org.bellera.mp3player.Mp3ListPlayer;
import org.bellera.remocon.Remocon;

public class JHomeCarListener implements CarPlateListener {

    private JavaHomeFrame frame = null;
    private Remocon remocon = null;

    public JHomeCarListener(JavaHomeFrame frame, Remocon remocon) {
        this.frame = frame;
        this.remocon = remocon;
    }

    public void playMusic() {
        MusicPlayer_ActionListener musicPlayerAction = frame.getMusicPlayer_ActionListener();
        Mp3ListPlayer player = musicPlayerAction.getMp3ListPlayer();
        try {
            // The path comes from the system property jhome.car.music and falls back to a fixed
            // path when it is unset; the file must be reserved before playReservedFiles is called.
            player.reserveFile(new File(System.getProperty("jhome.car.music", "/delme/하루_노래/박정현 - 07 - 이젠 그랬으면 좋겠네 (조용필) - 320k.mp3")));
            player.playReservedFiles();
            System.out.println("music play ok");
        } catch (Exception ex) {
            Logger.getLogger(JHomeCarListener.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void stopMusic() {
        MusicPlayer_ActionListener musicPlayerAction = frame.getMusicPlayer_ActionListener();
        Mp3ListPlayer player = musicPlayerAction.getMp3ListPlayer();
        try {
            // Any exception from stopping is only logged, so callers get no sign that playback
            // kept running.
            player.stop();
        } catch (Exception ex) {
            Logger.getLogger(JHomeCarListener.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void carPlateReconized(CarPlate carPlate, Properties p) {
        // isInDirection alone picks the action: true plays music, false starts the cleaner; the
        // Properties argument is not read.
        if (carPlate.isInDirection()){
            System.out.println("car in  : "+carPlate);
            playMusic();
        }
        else {
            System.out.println("car out : "+carPlate);
            try {
                // An IOException from the remote command is logged and the method returns
                // normally.
                remocon.sendRobotcleanerRobokingStart();
            } catch (IOException ex) {
                Logger.getLogger(JHomeCarListener.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

}
