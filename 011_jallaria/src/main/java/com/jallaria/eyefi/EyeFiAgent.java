package com.jallaria.eyefi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.eyefi.EyeFiService;
import org.bellera.eyefi.FileFoundEvent;
import org.bellera.eyefi.FileFoundListener;
import org.bellera.uspace.UspaceService;

public class EyeFiAgent extends UspaceService implements Runnable,EyeFiService
{
    private File dataFolder=null;
    private long checkIntervalMsec=2000;
    private Vector<FileFoundListener> listeners=new Vector<FileFoundListener>();
    private boolean stopFlag=true;                 //indicates if to stop the findingservice thread
    private Vector<String> files=new Vector<String>();

    /**
     * default constructor
     */
    public EyeFiAgent()
    {
    }

    /**
     * Constructor, containing parameters for starting the agent
     * @param eyeFiDataFolder - the tracked folder of eye-fi (the top eyefi folder, not
     * the specific date folder).
     */
    public EyeFiAgent(File eyeFiDataFolder)
    {
        this.dataFolder=eyeFiDataFolder;
    }

    /**
     * read the current list of files in the date folder, inorder to know which
     * file is not already in the list and later can be tracked by the finder.
     */
     private void saveOldFileList_Today_Folder()
    {
        //clear the files vector
        files.removeAllElements();

        //get all the files of today folder:
        File dir=getTodayFolder();
        String[] list=dir.list();
        // list() gives null when today's folder is missing, so the snapshot stays empty and every
        // file that appears later is reported.
        if (list==null)
            return;
        

        //prepare the initial file list of current date
        for (int i=0;i<list.length;i++)
        {
            files.add(list[i]);
        }
    }

     /**
     *Search for new files in the current date folder, and fire event upon new file.
     */
    private void checkNewFiles()
    {
        //get all the files of today folder:
        File dir=getTodayFolder();
        String[] list=dir.list();
        if (list==null)
            return;

        for (int i=0;i<list.length;i++)
        {
            String s=list[i];
            // Only the name is compared, so a file rewritten under an existing name fires no
            // second event.
            if (files.contains(s)==false)
            {
                //new file was found!
                files.add(s);
                // Listeners run synchronously on the finder thread; the next check waits until
                // they all return.
                fireFileFound(s);
            }
        }

    }

    /**
     * notify all listeners of the file found event
     */
    private void fireFileFound(String name)
    {
        // The folder is derived again from the current date when the event is built.
        File dir=getTodayFolder();
        File file=new File(dir, name);
        FileFoundEvent event=new FileFoundEvent(this, dir, file);
        // The size is read once, so listeners added during dispatch wait for the next event.
        int size=listeners.size();
        for (int i=0; i<size;i++)
        {
            FileFoundListener listener=listeners.elementAt(i);
            listener.onFileFound(event);
        }
    }

    /**
     * start the finding service, which continuously search for new files, and
     * fire events when file found.
     */
    public void startFindingService()
    {
        Thread t=new Thread(this);
        // A daemon thread does not keep the JVM running by itself.
        t.setDaemon(true);
        this.stopFlag=false;
        t.start();
    }

    /**
     * stop the current finder thread
     */
    public void stopFindingService()
    {
        // Takes effect only when the loop next tests the flag, after the current sleep and check.
        this.stopFlag=true;
    }

    /**
     * provide a way to add listener on file found event
     * @param listener
     */
    public void addFileFoundListener(FileFoundListener listener)
    {
        listeners.add(listener);
    }

    /**
     * remove an existing listener
     * @param listener
     */
    public void removeFileFoundListener(FileFoundListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * return the check-interval of the finding service. This interval determine
     * how quickly will new files be detected once they were created.
     * @return the check interval in millisecond unit.
     */
    public long getCheckIntervalMillisec()
    {
        return this.checkIntervalMsec;
    }

    /**
     * set the check interval. The default value is 2000 millisec.
     * @param ms - the interval in millisec.
     */
    public void setCheckIntervalMillisec(long ms)
    {
        this.checkIntervalMsec=ms;
    }

    /**
     * return the top eye-fi folder (not the date specific one).
     * @return the top-level eye-fi folder, not date specific
     */
    public File getDataFolder()
    {
        return this.dataFolder;
    }

    /**
     * set the top-level eye-fi folder (not date specific)
     * @param folder the top-level eyefi folder
     */
    public void setDataFolder(File folder)
    {
        this.dataFolder=folder;
    }
        
    /**
     *  return the current date, formatted as YYYY-MM-DD
     * @return today's date formatted as YYYY-MM-DD
     */
    public String getTodayDateString()
    {
        Date date=new Date();
        // Uses the default time zone, so the folder name switches at local midnight.
        SimpleDateFormat format=new SimpleDateFormat ("yyyy-MM-dd");
        String s=format.format(date);
        return s;
    }

    /**
     * return the today's folder
     * @return today's date folder
     */
    public File getTodayFolder()
    {
        File dir=new File(dataFolder, this.getTodayDateString());
        return dir;
    }

    /**
     * check whatever today's date folder exist
     * @return true if today's folder exist, false if it does not.
     */
    public boolean hasTodayFolder()
    {
        File dir=getTodayFolder();
        return dir.exists();
    }

    /**
     * the thread function. scan for new files in current date folder and fire
     * events
     */
    public void run()
    {        
        // The snapshot is taken before the first sleep, so files already in today's folder when
        // the thread starts never fire; only names that appear later do.
        saveOldFileList_Today_Folder();
        while (stopFlag==false)
        {
            try
            {
                Thread.sleep(checkIntervalMsec);
            }
            catch(InterruptedException ex)
            {
                // An interrupt is logged and does not end the loop; the check below still runs.
                Logger.getLogger(EyeFiAgent.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.checkNewFiles();
        }
    }

}
