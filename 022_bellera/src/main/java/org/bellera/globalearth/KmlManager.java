/*
 * Registry of KmlInfo entries looked up by key, plus a separate list of empty-key KMLs that can be
 * loaded from the default KML folder, a path or a File, and then bound to a key.
 */
package org.bellera.globalearth;

import java.io.File;
import java.io.IOException;

public interface KmlManager {
	
	public void add(String key, String kmlPath);
	public void add(KmlInfo kmlInfo);
	public void remove(String key);
	public void remove(KmlInfo kmlInfo);
	public int getCount();
	public org.bellera.globalearth.KmlInfo[] getKmlInfos();
	public org.bellera.globalearth.KmlInfo getKmlInfo(String key);
	public void clear();
	
	public File getKmlFolder();
	public org.bellera.globalearth.KmlInfo[] loadEmptyKeyKmlsFromFolder();
	public org.bellera.globalearth.KmlInfo[] loadEmptyKeyKmlsFromFolder(String folderPath);
	public org.bellera.globalearth.KmlInfo[] loadEmptyKeyKmlsFromFolder(File folder);
	public org.bellera.globalearth.KmlInfo[] getEmptyKeyKmls();
	public void clearEmptyKeyKmls();
	public boolean hasEmptyKeyKmls();
	public org.bellera.globalearth.KmlInfo getEmptyKeyKml();
	/**
	 * Declares IOException, unlike the other members, so callers must handle that failure.
	 */
	public void bindToEmptyKeyKmls(String key) throws IOException;
	
	public boolean isReadyBindMode();
	public boolean isRunMatchMode();
}
