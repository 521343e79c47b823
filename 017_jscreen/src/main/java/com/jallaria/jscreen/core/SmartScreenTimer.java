/*
 * Runs a slideshow loop that, on each pass, rebuilds a playlist from the JPEG files found
 * recursively under the media folder plus the files added by hand. It hands each file to the
 * MediaViewer and sleeps intervalMs after each one. Other threads change the folder, the interval,
 * the manual list, the stop flag and a pending one-shot image through the setters, while run reads
 * them on its own thread. A pending image from setNewImage is shown ahead of the next regular
 * file, or on its own when the playlist is empty. Setting stop ends the loop only once the current
 * pass over the list is done.
 */
package com.jallaria.jscreen.core;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SmartScreenTimer implements Serializable, Runnable {

    protected static final long serialVersionUID = 1L;
    private long intervalMs = 5000;
    private File mediaFolder = new File("./media");
    private boolean isStop = false;
    /**
     * Files added by hand are appended after the folder's files on every pass, so a file that is
     * both in the folder and here is shown twice.
     */
    private Vector<File> files = new Vector<File>();
    private MediaViewer mediaViewer = null;
    /**
     * Cached on the first call of getFullScreenSize and never refreshed.
     */
    private Dimension screenSize = null;
    /**
     * One-shot image set by setNewImage and cleared by run once it has been shown.
     */
    private File newCreatedImageFile = null;

    public SmartScreenTimer(MediaViewer mediaViewer) {
        this.mediaViewer = mediaViewer;
    }
    
    public Dimension getFullScreenSize() {
        if (screenSize == null) {
            screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        }            
        return screenSize;
    }

    public void addMediaFile(String file) {
        addMediaFile(new File(file));
    }

    public void addMediaFile(File file) {
        // Duplicates are kept, so adding the same file twice shows it twice per pass.
        files.add(file);
    }

    public void removeMediaFile(String file) {
        // Removes only the first entry equal to a File built from the path. File equality compares
        // abstract paths, so a differently written path to the same file does not match.
        files.remove(new File(file));
    }

    public void removeMediaFile(File file) {
        files.remove(file);
    }

    public void removeAllMedia() {
        files.removeAllElements();
    }

    /**
     * @return the intervalMs
     */
    public long getIntervalMs() {
        return intervalMs;
    }

    /**
     * @param intervalMs the intervalMs to set
     */
    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    /**
     * @return the isStop
     */
    public boolean isStop() {
        return isStop;
    }

    /**
     * @param isStop the isStop to set
     */
    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    /**
     * @return the mediaFolder
     */
    public File getMediaFolder() {
        return mediaFolder;
    }

    public void setMediaFolder(String folder) {
        setMediaFolder(new File(folder));
    }

    /**
     * @param mediaFolder the mediaFolder to set
     */
    public void setMediaFolder(File mediaFolder) {
        this.mediaFolder = mediaFolder;
    }

    public void setNewImage(File file) {
        System.out.println("Engine: setNewImage file : " + file);
        newCreatedImageFile = file;
    }

    @Override
    public void run() {

        System.out.println("run " + this);
        // Reused playlist, cleared at the top of each pass so that folder changes and manual
        // additions are picked up.
        Vector<File> v = new Vector<File>();

        while (!isStop) {
            v.clear();
            loadMediaList(mediaFolder, v);
            v.addAll(files);


            File[] list = v.toArray(new File[0]);
            // Stays false only when the pass found no files, which selects the idle branch below.
            boolean have = false;

            for (File file : list) {
                have = true;

                if (mediaViewer != null) {

                    // a newly created image is shown once before the next regular file
                    if (newCreatedImageFile != null) {
                        // With files A and B, and an image N set while A is shown, the order is A,
                        // N, B; N gets its own full interval before B.
                        mediaViewer.showMedia(newCreatedImageFile);
                        newCreatedImageFile = null;
                        try {
                            Thread.sleep(intervalMs);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(SmartScreenTimer.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                    mediaViewer.showMedia(file);
                }

                // The interval sleep runs even when there is no viewer, so the pacing stays the
                // same.
                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }

            if (!have) {
                // With no files, the pending image is shown without waiting, and the loop polls
                // every second instead of spinning.
                if (mediaViewer != null && newCreatedImageFile != null) {
                    mediaViewer.showMedia(newCreatedImageFile);
                    newCreatedImageFile = null;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends the files ending in .jpg or .jpeg, in any letter case, to v and descends depth first
     * into subdirectories. A null folder, or one that cannot be listed, adds nothing. Order within
     * a folder is whatever listFiles returns.
     */
    private void loadMediaList(File folder, Vector<File> v) {
        if (folder == null) {
            return;
        }

        System.out.println("folder: " + folder + " " + this);

        File[] list = folder.listFiles();

        if (list == null) {
            return;
        }

        for (File file : list) {

            if (file.isFile()) {

                String name = file.getName();

                String s = name.toLowerCase();

                if (s.endsWith(".jpg") || s.endsWith(".jpeg")) {
                    v.add(file);
                }
            } else if (file.isDirectory()) {
                loadMediaList(file, v);
            }
        }

        // Printed after each folder, so the count includes files from earlier folders and from
        // nested calls.
        System.out.println("media count : " + v.size());
    }
}
