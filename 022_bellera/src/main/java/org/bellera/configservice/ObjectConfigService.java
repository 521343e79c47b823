/*
 * Saves one object and loads it back; either step can throw Exception.
 */
package org.bellera.configservice;

public interface ObjectConfigService {

	public void saveObject(Object obj) throws Exception;
	public Object loadObject() throws Exception;

}
