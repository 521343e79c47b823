/*
 * Message that bundles several pin location banks into one send. The array constructor copies the
 * elements in order, a null array gives an empty group, and the banks are read back as a new
 * array.
 */
package org.bellera.smartcity.protocol.gps;

import java.util.Vector;

import org.bellera.messagegrid.Message;

public class PinLocationBankGroup extends Message{
	protected static final long serialVersionUID=1L;
	private Vector<PinLocationBank> banks=new Vector<PinLocationBank>();
	public PinLocationBankGroup(PinLocationBank[] b){
		if (b!=null){
			for(PinLocationBank bl:b) banks.add(bl);
		}
	}
	public PinLocationBankGroup(){
		
	}
	public int getBankCount(){
		return banks.size();
	}
	public boolean hasBanks(){
		return banks.size()>0;
	}
	public PinLocationBank[] getPinLocationBanks(){
		return banks.toArray(new PinLocationBank[0]);
	}
	public void removePinLocationBank(PinLocationBank pl){
		banks.remove(pl);
	}
	public void removeAllBanks(){
		banks.removeAllElements();
	}
	public PinLocationBank getPinLocationBank(int i){
		// An index past the end returns null, but a negative index still throws from elementAt.
		if (i<banks.size()) return banks.elementAt(i);
		return null;
	}
}
