/*
 * Declares access to a root folder, its id and a numbered set of mobile pages.
 */
package org.cydalor.mobile;

import java.io.File;

public interface StepWayFolder {
	
	public File getRootFolder();
	public String getFolderId();
	public MobilePage getMobilePage() throws Exception;
	public boolean hasMobilePage (int pageNo);
	public int getPageCount();
}
