/*
 * Message that carries a growable list of trap users. Users are added one at a time or from an
 * array and are read back as an array in insertion order.
 */
package org.bellera.smartcity.protocol.gps;

import java.util.Vector;

import org.bellera.gpszone.user.TrapUser;
import org.bellera.messagegrid.Message;

public class TrapUserBank extends Message{
	private Vector<TrapUser> trapUsers=new Vector<TrapUser>();
	public void addTrapUser(TrapUser u){
		trapUsers.add(u);
	}
	public void addTrapUser(TrapUser[] u){
		// A null array is ignored, while null elements are added as they are.
		if (u==null) return;
		for(TrapUser x:u) trapUsers.add(x);
	}
	public TrapUser[] getTrapUsers(){
		return trapUsers.toArray(new TrapUser[0]);
	}
	public int getTrapUserCount(){
		return trapUsers.size();
	}
	public boolean hasTrapUsers(){
		return trapUsers.size()>0;
	}
	public void clear(){
		trapUsers.clear();
	}
}
