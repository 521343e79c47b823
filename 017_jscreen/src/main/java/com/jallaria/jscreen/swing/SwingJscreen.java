package com.jallaria.jscreen.swing;

import com.jallaria.jscreen.core.MediaViewer;
import com.jallaria.jscreen.core.SmartScreenTimer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

import org.bellera.screen.SmartScreen;

/**
 * 
 * Media viewer - swing version.
 * Shows image files as a slide show. Can be placed on a window / jFrame 
 * or be shown as a full screen window.
 * 
 */
public class SwingJscreen extends JPanel implements SmartScreen , MediaViewer {
    private SmartScreenTimer core = new SmartScreenTimer(this);   
    private boolean isFullScreen = false;
    private Image image = null;
    
    /** Construction + GUI init */
    public SwingJscreen() {
        initComponents();
    }
    
    /*
    * This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents() {

       // Each gap is (min 0, preferred 400 or 300, max Short.MAX_VALUE), giving a 400x300
       // preferred size that can stretch to fill its container.
       GroupLayout layout = new GroupLayout(this);
       this.setLayout(layout);
       layout.setHorizontalGroup(
           layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGap(0, 400, Short.MAX_VALUE)
       );
       layout.setVerticalGroup(
           layout.createParallelGroup(GroupLayout.Alignment.LEADING)
           .addGap(0, 300, Short.MAX_VALUE)
       );
   }

   /** Can (websites) be shown in this app. */
    public boolean canSupportWeb() {
        return false;
    }
    
    /** Web pages are not supported - does nothing. */
    public void viewWeb(String url) {
    }
   
    /** Movies are not supported in this app. */
    public boolean canSuportMovie() {
        return false;
    }

    /** Add a media file to the slideshow cycle. */
    public void addMediaFile(String path) {
        core.addMediaFile(path);
    }

    public void addMediaFile(File path) {
        core.addMediaFile(path);
    }
    
    /** Remove a media file from the slideshow cycle. */
    public void removeMediaFile(String path) {
        core.removeMediaFile(path);
    }

    public void removeMediaFile(File path) {
        core.removeMediaFile(path);
    }
    
    /** Set the folder of media files for the slideshow cycle. */
    public void setMediaFolder(String path) {
       core.setMediaFolder(path);
    }

    public void setMediaFolder(File path) {
       core.setMediaFolder(path);
    }

    public File getMediaFolder() {
        return core.getMediaFolder();
    }

    
    /** Removes all media files set before. */
   public void removeAllMedia() {
        core.removeAllMedia();
   }
    
    /** Runs the core loop on a new thread. */   
    public void startService() {
        // Each call starts another thread running the same core.
        Thread worker = new Thread(core);
        worker.start();
    }
    
    /** Sets the full screen flag. */ 
    public void setFullScreen(boolean opt) {
        isFullScreen = opt;
    }

    /** return IS a full screen mode ON */
    public boolean isFullScreen() {
        return isFullScreen;            
    }
    
    /** What is the cycle time between each update 
     * @return Time (msec) of each cycle e.g 5000 = 5 seconds. */
    public long getIntervalMsec() {
        return core.getIntervalMs();
    }
    
    /** SET the cycle time of the show.
     * @param msec Time (msec) of each cycle e.g 5000 = 5 seconds. */
    public void setIntervalMsec(long msec) {
        core.setIntervalMs(msec);
    }
    
    /** Stop the show. */
    public void stopService() {
        core.setStop(true);
    }
    
    /** Loads the image file, scales it to the full screen size and repaints. */
    @Override
    public void showMedia(File file) {    
        try {   
            Dimension size = core.getFullScreenSize();
            BufferedImage originImage = ImageIO.read(file); 
            // ImageIO returns null when no reader can decode the file; the previous image then
            // stays on screen.
            if (originImage == null)
                return;
            // Stretched to exactly the full-screen size, so the aspect ratio is not kept: an
            // 800x600 image on a 1920x1080 screen is drawn 1920x1080. In a smaller panel it is
            // cropped at the right and bottom.
            image = originImage.getScaledInstance(size.width, size.height, Image.SCALE_DEFAULT);  
            repaint();
        } catch (IOException ex) {
            // A read error is only logged, and the previous image is kept.
            Logger.getLogger(SwingJscreen.class.getName()).log(Level.SEVERE, null, ex);
        }     
    }
    
    /** Draw the current image */
    @Override
    public void paintComponent(Graphics g) { 
        super.paintComponent(g); 
        // Until the first image loads, only the background painted by super is shown.
        if (image == null)
            return;
        g.drawImage(image, 0, 0, this);
    }

    //--------------------------------------------- production -----------------------------------------------------------------------------
    /** show / hide full screen. 
     If on full screen - leave full screen and hide the window.
     Otherwise show the full screen window.
    */
    public void toggleFullScreen() {
        // Relies on showFullScreenWindow having set graphicsDevice and window; setFullScreen(true)
        // alone does not set them.
        if (isFullScreen == true) {
            // Full-screen mode is released before the window is hidden.
            graphicsDevice.setFullScreenWindow(null);
            isFullScreen = false;
            window.setVisible(false);
        } else {
            try {
                showFullScreenWindow();
                isFullScreen = true;
            } catch (Exception ex) {
                Logger.getLogger(SwingJscreen.class.getName()).log(Level.SEVERE, null, ex);
                // On failure, full-screen mode is released so the screen is not left held by an
                // empty window; isFullScreen stays false.
                graphicsDevice.setFullScreenWindow(null);
            }
        }
    }
    private MouseListenerImpl mouseListener = null;
    private GraphicsDevice graphicsDevice = null; 
    private JWindow window = null;
    private void addMouseListener() {
        // The guard registers the listener only once across repeated full-screen toggles.
        if (mouseListener == null) {                      
           mouseListener = new MouseListenerImpl(this);
           addMouseListener(mouseListener);
        }    
    }
    
    /** Show as a full screen window filling the whole screen - uses an external window.
     * java 6 - error, works with java 7.
    */
    public void showFullScreenWindow() throws Exception {
        System.out.println("JDK 1.6 error , 1.7 OK");
        addMouseListener();
        // The default screen device is looked up once and reused on later calls.
        if (graphicsDevice == null) { 
            GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
            graphicsDevice = gEnv.getDefaultScreenDevice(); 
        }    
        window = new JWindow();            
        JPanel panel = (JPanel)window.getContentPane();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        panel.setBackground(Color.black);
        // Adding this panel to the window's content pane moves it there, since a Swing component
        // has only one parent; it leaves any frame it was placed on before.
        panel.add(this, java.awt.BorderLayout.CENTER); 
        graphicsDevice.setFullScreenWindow(window);   
        isFullScreen = true;
    }

    public void addMediaFileAtNow(String path) {
        addMediaFileAtNow(new File(path));
    }

    public void addMediaFileAtNow(File path) {
        core.setNewImage(path);
    }

    public void removeAllMouseListeners() {
        throw new UnsupportedOperationException("Not supported yet.");
    }


 
    
}
