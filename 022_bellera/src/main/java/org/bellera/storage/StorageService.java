/*
 * Declares saving named content from bytes or a stream, checking whether a name has saved data,
 * reading it back as a stream, and a maximum size.
 */
package org.bellera.storage;

import java.io.IOException;
import java.io.InputStream;

public interface StorageService 
{
	public void save(String filename, byte[] contents) throws IOException;
	public long getMaxSize() throws IOException;
	public void save(String filename, InputStream in) throws IOException;
	public boolean hasSavedData(String filename) throws IOException;
	public InputStream getInputStream(String filename) throws IOException;
}
