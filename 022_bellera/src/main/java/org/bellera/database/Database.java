/*
 * Key-value store whose values are Properties, with separate insert, update, containsKey, select
 * and delete operations, each of which can throw IOException.
 */
package org.bellera.database;

import java.io.IOException;
import java.util.Properties;

///////////////////////////////////////////////////////////////////
// key 로 Properties 값을 저장하고 조회한다.
///////////////////////////////////////////////////////////////////

public interface Database {

	/**
	 * Insert and update are separate operations, and containsKey lets a caller check whether a key
	 * is present before choosing one.
	 */
	public void insert(String key, Properties value) throws IOException;
	public boolean containsKey(String key) throws IOException;
	public void update(String key, Properties value) throws IOException;
	public Properties select(String key) throws IOException;
	public void delete(String key) throws IOException;
}
