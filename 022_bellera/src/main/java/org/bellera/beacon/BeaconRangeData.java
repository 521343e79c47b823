package org.bellera.beacon;

/**
 * Provide the ranged data of monitor Beacon.
 * You will get this object when Beacon is in range or out-rage.
  *<br><br><b>How to use</b>
 *<pre>
 *	public class MainActivity extends Activity {
 *
 *		private SharedPreferences prefs;
 *		private static final String PREF_KEY_MIN_RSSI = "MIN_RSSI";
 *		private int maxRssi = -70;			// default : --70dBm
 *
 *		public void onResume() {
 *			super.onResume();
 *			prefs.registerOnSharedPreferenceChangeListener(this);
 *			onSharedPreferenceChanged(prefs, PREF_KEY_MIN_RSSI);
 *
 *			List<BeaconRangeData> rangedBeacons = svcBeacon.getRangedBeacons();
 *			refreshBeaconList(rangedBeacons);
 *		}
 *
 *		public void onPause() {
 *			super.onPause();
 *			prefs.unregisterOnSharedPreferenceChangeListener(this);
 *		}
 *
 *		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
 *			if(PREF_KEY_MIN_RSSI.equals(key)){
 *				try{
 *					String s = sharedPreferences.getString(PREF_KEY_MIN_RSSI, "-70");
 *					maxRssi = Integer.parseInt(s);
 *				}catch(Exception ex){
 *					maxRssi = -70;
 *				}
 *			}
 *		}
 *
 *		protected void refreshBeaconList(List<BeaconRangeData> beaconList) {
 *			// --------------
 *			// update list view
 *			// --------------
 *			if(beaconList != null && beaconList.size() > 0){
 *				// sort
 *				Comparator<BeaconRangeData> vCompare = new Comparator<BeaconRangeData> (){
 *					public int compare(BeaconRangeData arg0, BeaconRangeData arg1) {
 *						// sort by signal strength
 *						int rssiOrder = + 1;
 *						int rssi0 = arg0.getRssi();
 *						int rssi1 = arg1.getRssi();
 *						// reverse
 *						if(rssi1 < rssi0) rssiOrder = -1;
 *						return rssiOrder;
 *					}
 *				};
 *				Collections.sort(beaconList, vCompare);
 *
 *				// list
 *				int beaconCount = 0;
 *				int beaconMaxCount = 5;	// show signal up to five
 *				for(BeaconRangeData beacon : beaconList){
 *					int rssi = beacon.getRssi();
 *
 *					// filter
 *					if(rssi < maxRssi)
 *						continue;
 *
 *					if(beaconCount < beaconMaxCount ){
 *						// show below info in the TextView
 *						int major = beacon.getMajor();
 *						int minor = beacon.getMinor();
 *						String proximityUuid = beacon.getProximityUuid();
 *						double accuracy = beacon.getAccuracy();
 *
 *					}else{
 *						break;
 *					}
 *				}
 *			}
 *		}
 *	}
 *</pre>
 */
public class BeaconRangeData {
	private double accuracy;
	private int rssi;
	private BeaconTag tag;
	private BeaconProximity proximity;
	
	/**
	 * tag must not be null if the uuid, major or minor getters are used, because they read
	 * straight from it.
	 */
	public BeaconRangeData(BeaconTag tag, int rssi, double accuracy, BeaconProximity proximity) {
		this.accuracy = accuracy;
		this.rssi = rssi;
		this.tag = tag;
		this.proximity = proximity;
	}
	public BeaconTag getBeaconTag() {
		return tag;
	}
	public double getAccuracy(){
		return accuracy;
	}
	/**
	 * The uuid, major and minor come from the tag, so a null tag throws NullPointerException here.
	 */
	public String getProximityUuid() {
		return tag.getUuid();
	}
	public int getMajor() {
		return tag.getMajor();
	}
	public int getMinor() {
		return tag.getMinor();
	}
	/**
	 * Signal strength in dBm, normally negative. The class example treats the larger value as the
	 * stronger signal, so -60 ranks above -75, and it drops anything below the threshold.
	 */
	public int getRssi() {
		return rssi;	// --dBm
	}
	public BeaconProximity getProximity() {
		return proximity;
	}
}
