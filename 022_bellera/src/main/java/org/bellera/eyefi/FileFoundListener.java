/*
 * Callback that receives a FileFoundEvent when a file is found.
 */
package org.bellera.eyefi;

public interface FileFoundListener {

	public void onFileFound(FileFoundEvent event);
}
