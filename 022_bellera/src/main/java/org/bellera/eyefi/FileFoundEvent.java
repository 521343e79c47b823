package org.bellera.eyefi;

import java.io.File;
import java.util.EventObject;

/** A file found in the folder dir. */
public class FileFoundEvent extends EventObject {
	private File dir;
	private File file;

	public FileFoundEvent(Object src, File dir, File file) {
		super(src);
		this.dir = dir;
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
