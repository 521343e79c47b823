/*
 * Background thread that, until stopped, reads the reload settings from MobileServerConfig and
 * sleeps for the configured number of seconds each pass. The config and a File are given at
 * construction and exposed through getters; run only reads the config. The loop ends when
 * stopReloadThread sets the flag, when reloading is switched off, or when the interval is zero or
 * negative.
 */
package com.jallaria.mobile.tree;

import java.io.File;

import org.cydalor.mobile.MobileServerConfig;

public class NodeReloader extends Thread
{
    public static boolean debug = false;

    MobileServerConfig serverConfig = null;
    File mpage = null;

    boolean stop = false;

    public NodeReloader(MobileServerConfig serverConfig, File mpage)
    {

        this.serverConfig = serverConfig;
        this.mpage = mpage;
    }

    public MobileServerConfig getServerConfig()
    {

        return serverConfig;
    }

    public File getMpageFolder()
    {

        return mpage;
    }

    public synchronized void stopReloadThread()
    {

        // The flag is checked only at the top of each pass, so a sleeping thread ends after its
        // current sleep finishes.
        this.stop = true;
        notifyAll();
    }

    public void run()
    {
        if(debug)
        {
            System.out.println("NodeReloader start");
        }

        long sec = 0L;
        while(!stop)
        {
            if(serverConfig.isReloadNode() == false)
            {
                System.out.println("NodeReloader: tree node not reloadable by config.");
                break;
            }

            sec = serverConfig.getReloadNodeSec();
            if(sec > 0L)
            {
                try
                {
                    // Seconds are converted to milliseconds, so 30 becomes 30000; an interruption
                    // is printed and the loop goes on.
                    Thread.sleep(sec*1000L);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else
            {
                System.out.println("NodeReloader: tree node not reloadable by config.");
                break;
            }
        }
    }
}
