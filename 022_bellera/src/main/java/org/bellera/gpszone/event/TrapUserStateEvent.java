/*
 * Event carrying the TrapUser whose state changed; the user can be replaced after construction,
 * and EventObject rejects a null source.
 */
package org.bellera.gpszone.event;

import java.util.EventObject;

import org.bellera.gpszone.user.TrapUser;

public class TrapUserStateEvent extends EventObject
{
	protected static final long serialVersionUID = 1L;
	private TrapUser trapUser = null;

	public TrapUserStateEvent(Object src, TrapUser trapUser)
	{
		super(src);
		this.trapUser = trapUser;

	}

	public TrapUser getTrapUser()
	{
		return trapUser;
	}

	public void setTrapUser(TrapUser trapUser)
	{
		this.trapUser = trapUser;
	}

}
