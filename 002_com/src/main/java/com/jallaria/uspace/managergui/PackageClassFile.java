package com.jallaria.uspace.managergui;

import java.io.File;

/**
 * A file found in an extracted jar with the package its folder stands for.
 */
public class PackageClassFile {
	private String packageName = null;
	private File file = null;

	public PackageClassFile(String packageName, File file) {
		this.packageName = packageName;
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public boolean isClassFile() {
		return file.getName().endsWith(".class");
	}

	/** the entry path in a jar, e.g. org/bellera/uspace/UspaceService.class */
	public String getFullFilePath() {
		if (packageName.equals(""))
			return file.getName();
		return packageName.replace('.', '/') + "/" + file.getName();
	}
}
