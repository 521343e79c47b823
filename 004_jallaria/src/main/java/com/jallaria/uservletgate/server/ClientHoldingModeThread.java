/*
 * A daemon thread that keeps a client connection busy while a slow response is prepared. It writes
 * "J:" when constructed and then a "." every 2 seconds. Once stopHolding is called, it writes a
 * final CRLF and lets the waiting caller go on.
 */
package com.jallaria.uservletgate.server;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

class ClientHoldingModeThread extends Thread {

        private OutputStream out = null;
        private boolean stop = false;
        private boolean done = false;

        ClientHoldingModeThread(OutputStream out) {
              this.setDaemon(true);
              this.out = out;
              try {
                    out.write("J:".getBytes());
              } catch (IOException ex) {
                    Logger.getLogger(ClientHoldingModeThread.class.getName()).log(Level.SEVERE, null, ex);
              }
        }

        /**
         * Sets the flag and waits for the run loop's notifyAll. Because nothing notifies the run
         * loop, it only notices the flag when its 2-second wait times out, so this call can block
         * for up to about 2 seconds.
         */
        public synchronized void stopHolding() {
              stop = true;
              try {
                    if(!done) {
                        wait();
                    }
              } catch (InterruptedException ex) {
                    Logger.getLogger(ClientHoldingModeThread.class.getName()).log(Level.SEVERE, null, ex);
              }
        }

        /**
         * Holds the monitor except while inside wait(2000), which is what lets stopHolding get in.
         * A write failure sets done and wakes any waiter, ending the loop.
         */
        @Override
        public synchronized void run() {
            while(true) {
              try {
                    if(stop) {
                        out.write("\r\n".getBytes());
                        out.flush();
                        notifyAll();
                        break;
                    }
                    wait(2000);
                    if(stop) {
                        out.write("\r\n".getBytes());
                        out.flush();
                        notifyAll();
                        break;
                    }

                    out.write(".".getBytes());
                    out.flush();
                    System.out.println("holding");
              } catch (Exception ex) {
                    done = true;
                    notifyAll();
                    break;
              }
            }
        }
  }
