/*
 * Declares setting an id and password, but reading back only the id.
 */
package org.bellera.user;

public interface IdPasswordBox 
{
	public void setId(String id);
	public void setPassword(String password);
	public String getId();
}
