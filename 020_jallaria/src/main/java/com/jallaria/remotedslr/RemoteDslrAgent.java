/*
 * Takes a camera shot on request and returns the bytes of the picture that results. A release is
 * sent through a Remocon. Then an EyeFi service is told to watch a folder and report new files to
 * this object. releaseAndGetImageBytes waits on this object's monitor until onFileFound, run as
 * the EyeFi listener, has read the found file into the shared imageBuf and called notifyAll. Both
 * collaborators are fetched through the inherited lookup service on first use and cached in
 * fields.
 */
package com.jallaria.remotedslr;

import java.io.File;
import java.io.FileInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.eyefi.EyeFiService;
import org.bellera.eyefi.FileFoundEvent;
import org.bellera.eyefi.FileFoundListener;
import org.bellera.remocon.Remocon;
import org.bellera.remotedslr.RemoteDslr;
import org.bellera.uspace.UspaceService;
import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.UspaceDiscovery;

public class RemoteDslrAgent extends UspaceService implements RemoteDslr, FileFoundListener {

    UspaceDiscovery discovery = null;
    LookupService lookup = null;
    EyeFiService eyeFi = null;
    Remocon remocon = null;

    public EyeFiService getEyeFi() throws Exception {
        if (eyeFi == null) {
            // Looked up only while the field is null, so later calls reuse the cached service.
            eyeFi = (EyeFiService) getLookupService().lookup(EyeFiService.class.getName());
        }
        return eyeFi;
    }

    public Remocon getRemocon() throws Exception {
        if (remocon == null) {
            remocon = (Remocon) getLookupService().lookupFromLocal(Remocon.class.getName());
        }
        return remocon;
    }

    public void setConnectionString(String cs) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void release() throws Exception {
        // getRemocon fills the remocon field, so it must run before the field is used on the next
        // line.
        this.getRemocon();
        remocon.sendCanonRelease();
    }
    
    public synchronized byte[] releaseAndGetImageBytes() throws Exception{
        this.release();
        this.getEyeFi();
        // The watched folder comes from the system property eyefi.folder, or /data/eye-fi when
        // that property is unset.
        eyeFi.setDataFolder(new File(System.getProperty("eyefi.folder", "/data/eye-fi")));
        eyeFi.addFileFoundListener(this);
        // The wait below gives up this object's monitor, which lets the synchronized onFileFound
        // run.
        eyeFi.startFindingService();
        
        //TODO add waiting for XXX seconds
        this.wait();
        // Returns whatever onFileFound stored before it called notifyAll.
        return imageBuf;
    }

    private byte[] imageBuf=null;
    
    public synchronized void onFileFound(FileFoundEvent evt) {
        File file = evt.getFile();
        // The buffer is sized from the file's length at the moment the event arrives.
        int len = (int)file.length();
        imageBuf = new byte[len];

        try {
            FileInputStream fis = new FileInputStream(file);
            fis.read(imageBuf);
            fis.close();
        } catch (Exception ex) {
            Logger.getLogger(RemoteDslrAgent.class.getName()).log(Level.SEVERE, null, ex);
        }
        // wake the caller waiting in releaseAndGetImageBytes
        this.notifyAll();
    }
}
