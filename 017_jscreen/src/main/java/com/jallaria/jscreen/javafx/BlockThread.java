/*
 * Runs the JavaFX application launch on its own thread, which blocks until the application exits.
 */
package com.jallaria.jscreen.javafx;

public class BlockThread extends Thread {
    @Override
    public void run() {
        JavaFxJscreen.launch(JavaFxJscreen.class);
        System.out.println("JavaFxJscreen Block thread end");
    }
}
