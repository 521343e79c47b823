/*
 * Serves a numbered sequence of pages from the folder stepway/<folderId>, relative to the working
 * directory. Page n pairs the image n.jpg with the text n.txt. A "next" link carrying the folder
 * id and n+1 is added only when (n+1).txt exists.
 */
package com.jallaria.mobile.mas;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Properties;

import org.cydalor.mobile.Memo;
import org.cydalor.mobile.MobileImage;
import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.MobileRequest;
import org.cydalor.mobile.SimpleLink;
import org.cydalor.mobile.StepWayFolder;

public class JallariaStepWayFolder implements StepWayFolder {
    private File rootFolder = new File("stepway");
    private String folderId = null;
    private File myFolder = null;
    private String jspPathinfo = null;
    private MobileRequest req = null;

    public JallariaStepWayFolder(MobileRequest req, String jsp_pathinfo, String folder_id) {
	this.req = req;
	this.jspPathinfo = jsp_pathinfo;
	this.folderId = folder_id;
	myFolder = new File(rootFolder, folderId);
    }

    public File getRootFolder() {
	return rootFolder;
    }

    public String getFolderId() {
	return folderId;
    }

    public MobilePage getMobilePage() throws Exception {
	// serial defaults to 1 when the parameter is missing or empty; a non-numeric value throws
	// NumberFormatException.
	int serial = 1;
	String s = req.getParameter("serial");
	if (s != null && !s.equals("")) {
	    serial = Integer.parseInt(s);
	}
	File jpg_file = new File(myFolder, serial + ".jpg");
	File txt_file = new File(myFolder, serial + ".txt");
	MobilePage page = new MasPage();
	MobileImage mi = new MobileImage(jpg_file);
	Memo memo = new Memo(txt_file);
	page.addMobileImage(mi);
	page.addMemo(memo);

	// For example, at serial 3 with 4.txt present, the link goes to jspPathinfo with key=folderId
	// and serial=4.
	if (hasMobilePage(serial + 1)) {
	    Properties p = new Properties();
	    p.setProperty("key", folderId);
	    p.setProperty("serial", String.valueOf(serial + 1));
	    SimpleLink link = new SimpleLink("next", jspPathinfo, p);
	    page.addSimpleLink(link);
	}
	return page;
    }

    /**
     * A page counts as present only by its .txt file; the .jpg is not checked.
     */
    public boolean hasMobilePage(int serial) {
	File txt_file = new File(myFolder, serial + ".txt");
	if (txt_file.exists()) {
	    return true;
	}
	return false;
    }

    /**
     * Counts every file ending in ".txt", numbered or not, so it can differ from the highest
     * serial reachable by "next" links.
     */
    public int getPageCount() {
	String[] list = myFolder.list(new FilenameFilter() {
	    public boolean accept(File dir, String name) {
		if (name.endsWith(".txt")) {
		    return true;
		}
		return false;
	    }
	});
	return list.length;
    }
}
