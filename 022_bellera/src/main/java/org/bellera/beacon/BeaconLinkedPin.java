package org.bellera.beacon;

/**
 * Provides the node of linkedlist for pins
 * connected by BeaconTag.
  *<br><br><b>How to build</b>
 *<pre>
 *	float accuracy = 1.0f; // 3meter
 *	BeaconTag customerId = new BeaconTag("BB=HHB-XSD-2188-MBBNXY-CSD-777", 0, 0, 100);
 *	BeaconTag voteBeaconTag = new BeaconTag("BB=HHB-XSD-2188-MBBNXY-CSD-777", 1, 2, 500);
 *	BeaconTag buyBeaconTag = new BeaconTag("BB=HHB-XSD-2188-MBBNXY-CSD-777", 1, 3, 500);
 *
 *
 *	BeaconLinkedPin pinCustomerId = new BeaconLinkedPin("CustomerId", customerId);
 *	BeaconLinkedPin pinVoteBeacon = new BeaconLinkedPin("VoteBeacon", pinCustomerId, voteBeaconTag);
 *	BeaconLinkedPin pinBuyBeacon = new BeaconLinkedPin("BuyBeacon", pinCustomerId, buyBeaconTag);
 *</pre>
 *<br><b>How to use</b>
 *<pre>
 *	BeaconInfo beaconInfo = svcBeacon.getBeaconInfo();
 *	BeaconLinkedPin voteBeaconPin = beaconInfo.getNearestPin();
 *
 *	if(voteBeaconPin != null){
 *		BeaconTag voteBeaconTag = voteBeaconPin.getBeaconTag();
 *		if( voteBeaconTag != null ){
 *			BeaconLinkedPin customerCardPin = voteBeaconPin.getPrevPin();
 *			while( customerCardPin != null ){
 *				BeaconTag customerIdTag = customerCardPin.getBeaconTag();
 *				if(customerIdTag != null){
 *					// process Vote
 *				}
 *				break;
 *			}
 *		}
 *	}
 *</pre>
 */
public class BeaconLinkedPin {
	private BeaconTag beaconTag;
	private BeaconLinkedPin prevPin;
	private BeaconLinkedPin nextPin;
	private String name;
	
	public BeaconLinkedPin(String name, BeaconTag beaconTag) {
		this.name = name;
		this.beaconTag = beaconTag;
	}
	/**
	 * prevPin must not be null. The link is made in both directions here, and it replaces any
	 * nextPin that prevPin already had. In the class example, after pinVoteBeacon and then
	 * pinBuyBeacon are built, pinCustomerId.getNextPin() returns pinBuyBeacon only.
	 */
	public BeaconLinkedPin(String name, BeaconLinkedPin prevPin, BeaconTag beaconTag) {
		this.name = name;
		this.prevPin = prevPin;
		prevPin.setNextPin(this);
		this.beaconTag = beaconTag;
	}
	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name = name;
	}
	public BeaconTag getBeaconTag() {
		return beaconTag;
	}
	public boolean hasPrevPin(){
		return prevPin != null;
	}
	public boolean hasNextPin(){
		return nextPin != null;
	}
	public BeaconLinkedPin getPrevPin() {
		return prevPin;
	}
	/**
	 * Sets only this side of the link. The caller must update the other pin to keep the chain
	 * consistent.
	 */
	public void setPrevPin(BeaconLinkedPin prevPin) {
		this.prevPin = prevPin;
	}
	public BeaconLinkedPin getNextPin() {
		return nextPin;
	}
	/**
	 * Sets only this side of the link. The other pin's prevPin is left unchanged.
	 */
	public void setNextPin(BeaconLinkedPin nextPin) {
		this.nextPin = nextPin;
	}
}
