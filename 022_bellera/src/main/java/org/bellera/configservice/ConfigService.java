/*
 * Configuration store that loads and saves Properties, answers key lookups as a string, an array,
 * a long or an int, and keeps a delimiter setting.
 */
package org.bellera.configservice;

import java.io.IOException;
import java.util.Properties;

public interface ConfigService {

	public void saveConfig(Properties props) throws IOException;
	public void loadConfig() throws IOException;
	
	public String getDelimitter();
	public void setDelimitter(String delimitter);
	
	public boolean hasProperty(String key);
	public String getProperty(String key);
	public String[] getProperties(String key);
	public long getLong(String key);
	public int getInt(String key);
	
	public boolean hasStorage();
}
