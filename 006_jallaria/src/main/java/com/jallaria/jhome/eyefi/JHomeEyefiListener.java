/*
 * Handles file-found events by copying each reported file, byte for byte, into the smart screen's
 * media folder under the same name, then adding that copy to the screen. The whole file is held in
 * memory as one buffer during the copy. Streams are closed in a finally block, and copy errors are
 * logged rather than thrown.
 */
package com.jallaria.jhome.eyefi;

import com.jallaria.jhome.gui.JavaHomeFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.eyefi.FileFoundEvent;
import org.bellera.eyefi.FileFoundListener;
import org.bellera.screen.SmartScreen;

public class JHomeEyefiListener implements FileFoundListener {

    private JavaHomeFrame frame = null;

    public JHomeEyefiListener(JavaHomeFrame frame){
        this.frame = frame;
    }

    public void onFileFound(FileFoundEvent event) {
        File file = event.getFile();
        System.out.println("onFileFound : "+file.getAbsolutePath());

        SmartScreen screen = frame.getSmartScreen();

        FileInputStream in = null;
        FileOutputStream out = null;
        File file2 = null;
        
        try {
            // The buffer size is the file length cast to int, and a single read call fills it.
            int size =(int)file.length();
            byte[] buf = new byte[size];
            in = new FileInputStream(file);
            in.read(buf);

            File toFolder = screen.getMediaFolder();
            // Using the source name means a same-named file already in the media folder is
            // replaced, since FileOutputStream truncates by default.
            file2 = new File(toFolder, file.getName());
            out = new FileOutputStream(file2);
            out.write(buf);
            out.flush();

        } catch (Exception ex) {
            Logger.getLogger(JHomeEyefiListener.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Closing runs whether or not the copy succeeded.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ex) {
                Logger.getLogger(JHomeEyefiListener.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // This runs even after a logged failure; file2 is still null if the exception came before
        // it was assigned.
        screen.addMediaFileAtNow(file2);
    }

}
