package org.bellera.gps;

/**
 * Each listener holds its own Area; doIn and doOut report crossing it.
 */
public interface GpsAreaListener
{
	public void setArea(Area area);

	public Area getArea();

	/**
	 * 안에 있음
	 */
	public boolean isAreaIn();

	/**
	 * 밖에 있음
	 */
	public boolean isAreaOut();

	/**
	 * 영역 안으로 들어옴
	 */
	public void doIn(GpsEvent event);

	/**
	 * 영역 밖으로 나감
	 */
	public void doOut(GpsEvent event);
}
