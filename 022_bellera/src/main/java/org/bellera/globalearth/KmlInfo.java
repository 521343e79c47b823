package org.bellera.globalearth;

/**
 * Mutable pair of a key and a KML file path.
 */
public class KmlInfo {
	private String key = null;
	private String kmlPath = null;
	
	public KmlInfo() {
	}
	
	public KmlInfo(String key, String kmlPath) {
		this.key = key;
		this.kmlPath = kmlPath;
	}
	
	@Override
	public String toString() {
		// Formats as key=path, so key "home" and path "a.kml" give "home=a.kml", and the
		// no-argument constructor gives "null=null".
		String s = key + "=" + kmlPath;
		
		return s;
	}
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getKmlPath() {
		return kmlPath;
	}
	public void setKmlPath(String kmlPath) {
		this.kmlPath = kmlPath;
	}
}
