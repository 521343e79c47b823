/*
 * Bridges JavaFX mouse clicks on the screen's views to the single AWT MouseListener held by
 * JavaFxJscreen, by building a synthetic AWT click event at the same coordinates.
 */
package com.jallaria.jscreen.event;

import com.jallaria.jscreen.javafx.JavaFxJscreen;

import java.awt.event.MouseListener;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import javax.swing.JButton;

public class JavaFxMouseListener implements EventHandler<MouseEvent> {

    private JavaFxJscreen jscreen = null;
    
    public JavaFxMouseListener(JavaFxJscreen jscreen) {
        this.jscreen = jscreen;
    }

    @Override
    public void handle(MouseEvent e) {
        double x = e.getX();
        double y = e.getY();        
        
        // Fetched on every click, so a listener added or removed later takes effect immediately.
        MouseListener mouseListener = jscreen.getMouseListener();
        System.out.println("jfx mouseListener=" +mouseListener);
        
        if (mouseListener != null) {
        
            // forward the JavaFX click to the AWT listener
            java.awt.event.MouseEvent mouseEvent = new java.awt.event.MouseEvent(new JButton(), 1, 0, 1, (int)x, (int)y, 1, false);
            mouseListener.mouseClicked(mouseEvent);           
        }
    }
}
