package org.bellera.gpszone.user;

import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.Vector;

import org.bellera.gps.LatLong;
import org.bellera.gps.LatLongTimestamp;
import org.bellera.gpszone.event.ZoneEvent;
import org.bellera.gpszone.event.ZoneListener;
import org.bellera.gpszone.zone.Zone;

/** 구역에 대한 정보를 받을 덫 */
public class Trap implements Serializable {

	/** 디버그 출력 여부 */
	public static boolean debug = false;
	
	/**
	 * Trap keeps the zones it watches, the zones it is currently in, and the listeners. Changing
	 * this value makes earlier serialized Traps unreadable.
	 */
	protected final static long serialVersionUID = 1;

	/** 사무실 이름 */
	private String officeName = null;
	
	/** 사무실 전화 번호 */
	private String officePhoneNumber = null;

	/** 트랩 사용자 */
	private TrapUser trapUser = null;
	
	/** 알림을 받을 구역 모음 */
	private Vector<Zone> zones = new Vector<Zone>();

	/** 핀의 구역 진입 및 이탈 사실을 통보할 리스너 모음 */
	private Vector<ZoneListener> zoneListeners = new Vector<ZoneListener>();
	
	/** 진입한 Zone 모음 */
	private Vector<Zone> enteredZones = new Vector<Zone>();
	
	/** Trap 생성자 */
	public Trap(TrapUser trapUser) {
		this.trapUser = trapUser;
	}

	/** 사무실 이름 가져오기 
	 * @return 사무실 이름 */
	public String getOfficeName() {
		return officeName;
	}

	/** 사무실 이름 설정하기 
	 * @param officeName - 설정할 사무실 이름 */
	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	/** 사무실 전화 번호 가져오기 
	 * @return 사무실 전화 번호 */
	public String getOfficePhoneNumber() {
		return officePhoneNumber;
	}

	/** 사무실 전화 번호 설정하기 
	 * @param officePhoneNumber - 설정할 사무실 전화 번호 */
	public void setOfficePhoneNumber(String officePhoneNumber) {
		this.officePhoneNumber = officePhoneNumber;
	}
	
	/** 트랩 사용자 데이터 가져오기 
	 * @return  트랩 사용자 데이터  */
	public TrapUserData getTrapUserData() {
		return trapUser.getTrapUserData();
	}
	
	/** 트랩 Id 가져오기 
	 * @return 트랩 Id */
	public String getTrapId() {
		// Returns null when no trap user is set.
		if (trapUser == null) {
			return null;
		}
		
		return trapUser.getId();
	}
	
	/** 트랩 사용자 가져오기 
	 * @return 트랩 사용자 */
	public TrapUser getTrapUser() {
		return trapUser;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString() */
	@Override
	public String toString() {
		if (trapUser == null) {
			return null;
		}
		
		return trapUser.toString();
	}
	
	/**Zone 감지기 가져오기 
	 * @return Zone 감지기 */
	public ZoneListener[] getZoneListeners() {
		// Each call returns a fresh array, so callers may iterate while listeners are added or
		// removed.
		return zoneListeners.toArray(new ZoneListener[0]);
	}
	
	/** 진입한 Zone 추가하기 
	 * @param zone - 진입한 Zone */
	public void addEnteredZone(Zone zone) {
		// No duplicate check is made here. onCheckLatLong calls wasEnteredZone before adding.
		enteredZones.add(zone);
	}
	
	/** 진입한 Zone 삭제하기 
	 * @param zone - 진입한 Zone */
	public void removeEnteredZone(Zone zone) {
		enteredZones.remove(zone);
	}
	
	/** 해당 Zone을 진입한적이 있는지 체크하기 
	 * @param zone - 진입한 Zone
	 * @return enteredZone이면 true, otherwise false */
	public boolean wasEnteredZone(Zone zone) {
		return enteredZones.contains(zone);
	}
	
	/** 진입한 Zone 배열로 가져오기 
	 * @return 진입한 Zone 배열 */
	public Zone[] getEnteredZones() {
		int size = enteredZones.size();
		Zone[] list = new Zone[size];
		for (int i = 0; i < size; i++) {
			list[i] = enteredZones.elementAt(i);
		}
		
		return list;
	}

	/** ZoneListener 추가하기 
	 * ZoneListener는 Pin의 Zone 진입 혹은 이탈 사실을 통보하는 리스너 
	 * @param listener - 추가할 ZoneListener */
	public void addZoneListener(ZoneListener listener) {
		zoneListeners.add(listener);
	}

	/** 해당 ZoneListener 삭제하기 
	 * ZoneListener는 Pin의 Zone 진입 혹은 이탈 사실을 통보하는 리스너 
	 * @param listener - 삭제할 ZoneListener */
	public void removeZoneListener(ZoneListener listener) {
		zoneListeners.remove(listener);
	}
	
	/** ZoneListener 갯수 가져오기 
	 * ZoneListener는 Pin의 Zone 진입 혹은 이탈 사실을 통보하는 리스너 
	 * @return ZoneListener 갯수 */
	public int getZoneListenerCount() {
		return zoneListeners.size();
	}
	
	/** Zone 추가하기 
	 * Zone 진입 혹은 이탈을 알아채고 이를 트랩에게 알려줄 Zone 
	 * @param zone - 추가할 Zone */
	public void addZone(Zone zone) {
		zones.add(zone);
	}
	
	/** 해당 Zone 삭제하기 
	 * Zone 진입 혹은 이탈을 알아채고 이를 트랩에게 알려줄 Zone 
	 * @param zone - 삭제할 Zone */
	public void removeZone(Zone zone) {
		zones.remove(zone);
	}
	
	/** Zone 갯수 가져오기 
	 * Zone 진입 혹은 이탈을 알아채고 이를 트랩에게 알려줄 Zone
	 * @return Zone 갯수 */
	public int getZoneCount() {
		return zones.size();
	}
	
	/** Zone 배열 가져오기 
	 * Zone 진입 혹은 이탈을 알아채고 이를 트랩에게 알려줄 Zone
	 * @return Zone 배열 */
	public Zone[] getZones() {
		int size = zones.size(); 
		Zone[] list = new Zone[size];
		for (int i = 0; i < size; i++) {
			list[i] = zones.elementAt(i);
		}
		
		return list;
	}
	
	/** Zone이 있는지 체크하기 
	 * 반드시 사전에 Zone이 추가되어 있어야 함 
	 * @return Zone이 있으면 true, otherwise false */
	public boolean hasZone() {				
		return zones.size() > 0;
	}
	
	/** Zone을 진입한 Zone을 배열로 가져오기 
	 * 반드시 사전에 Zone이 등록되어 있어야 함 
	 * @param lastLatLongTimestamp - 직전 좌표
	 * @param latLong - 현재 좌표
	 * @return Zone을 진입한 Zone 배열 */
	public Zone[] getZoneArrayForIn(LatLongTimestamp lastLatLongTimestamp, LatLong latLong) {
		int size = zones.size();
		if (debug) {
			System.out.println("Trap: getZoneArrayForIn: latLong="+latLong + "  toCheckZone size=" + size);
		}
		
		Zone zone = null;
		long time = System.currentTimeMillis();
		
		// 1차적으로 포함할 Zone 추가
		Vector<Zone> inZones = new Vector<Zone>();
		for (int i = 0; i < size; i++) {
			zone = zones.elementAt(i);
			// A zone counts as entered when the current point is inside it or when the path from
			// the previous point crosses it. This way a jump over a small zone still reports
			// entry.
			boolean isIn = zone.isIn(latLong);
			boolean isInLine = isInLine(zone, lastLatLongTimestamp, latLong);
			
			if (debug) {
				System.out.println("Trap: ForIn: isIn="+isIn + ", isInLine="+isInLine);
			}
			
			if (isIn || isInLine) {
				inZones.add(zone);
			}
		}

		size = inZones.size();
		Zone[] list = new Zone[size];
		for (int i = 0; i < size; i++) {
			list[i] = inZones.elementAt(i);
		}
		
		return list;
	}
	
	/** 각 Zone이 lastLatLong과 latLong을 잇는 선상에 있는지 체크하기 
	 * @param zone - 체크할 Zone
	 * @param lastLatLongTimestamp - 직전 좌표
	 * @param latLong - 현재 좌표
	 * @return  Zone이 lastLatLong과 latLong을 잇는 선상에 있으면 true, otherwise false */
	private boolean isInLine(Zone zone, LatLongTimestamp lastLatLongTimestamp
			, LatLong latLong) {
		
		// Without a previous point there is no path to test, so only isIn decides.
		if (lastLatLongTimestamp == null) {
			System.out.println("isInLine: The first LatLong, lastLatLongTimestamp="
					+lastLatLongTimestamp + ", latLong="+latLong);
			return false;
		}
		
		LatLong lastLatLong = lastLatLongTimestamp.getLatLong(); 
		Point2D.Double[] points = getIntersectionPoints(zone, lastLatLong, latLong);
		
		// 교점이 없음 
		if (points == null || points.length == 0) {
			if (debug) {
				System.out.println("Trap: isInLine: no contacting");
			}
			
			return false;
		}
	
		// 교점이 한개임
		if (points.length == 1) {
			if (debug) {
				System.out.println("Trap: isInLine: contacting a point");
			}

			double ox = points[0].x;
			double oy = points[0].y;
			
			if (lastLatLong.lng <= latLong.lng) {
				// 오른쪽 방향으로 이동 중 
				if (debug) {
					System.out.println("Trap: isInLine: contacting a point : 오른족으로 이동 중 ");
				}
				
				if (lastLatLong.lng <= ox && ox <= latLong.lng) {
					if (lastLatLong.lat <= latLong.lat) {
						if (lastLatLong.lat <= oy && oy <= latLong.lat) {
							return true;
						}
					} else {
						if (latLong.lat <= lastLatLong.lat) {
							if (latLong.lat <= oy && oy <= lastLatLong.lat) {
								return true;
							}
						}
					}
				}
			} else if (ox <= lastLatLong.lng) {
				// 왼쪽 방향으로 이동 중 
				if (debug) {
					System.out.println("Trap: isInLine: contacting a point : 왼쪽으로 이동 중 ");
				}
				if (latLong.lng <= ox && ox <= lastLatLong.lng) {
					if (lastLatLong.lat <= latLong.lat) {
						if (lastLatLong.lat <= oy && oy <= latLong.lat) {
							return true;
						}
					} else {
						if (latLong.lat <= lastLatLong.lat) {
							if (latLong.lat <= oy && oy <= lastLatLong.lat) {
								return true;
							}
						}
					}
				}
			}
					
			return false;
		} else if (points.length == 2) {
				if (debug) {
					System.out.println("Trap: isInLine: two point : 네모 구역 체크해야함  ");
				}	
				
				
				// 교점이 두개일 경우 두 교점이 모두 lastLatLong과 latLong 사이에 있는지(구역을 가로질렀는지) 체크
			double x1 = points[0].x;
			double y1 = points[0].y;
			double x2 = points[1].x;
			double y2 = points[1].y;
			
			// Each intersection is projected onto the path as t, where 0 is the previous point and
			// 1 is the current one. Both t values in [0, 1] means the whole chord lies on the
			// path. For example, path (0,0) to (10,0) with center (5,0) and radius 2 gives
			// intersections at x=3 and x=7, so t=0.3 and t=0.7, and the result is true.
			double dx = latLong.lng - lastLatLong.lng;
			double dy = latLong.lat - lastLatLong.lat;
			// If both points coincide, dd is 0, t becomes NaN, every comparison fails, and the
			// result is false.
			double dd = dx*dx + dy*dy;
			double t1 = ((x1 - lastLatLong.lng)*dx + (y1 - lastLatLong.lat)*dy) / dd;
			double t2 = ((x2 - lastLatLong.lng)*dx + (y2 - lastLatLong.lat)*dy) / dd;
			boolean isInLine = Math.min(t1, t2) >= 0 && Math.max(t1, t2) <= 1; 
			
			if (debug) {
				System.out.println("Trap: isInLine: two point : 네모 구역 isInLine="+isInLine);
			}
			return isInLine;
		}
		
		// No case yields more than two intersections, so this is reached only for unexpected
		// lengths.
		return false;
	}
	
	/** Zone의 중심점이 marker와 latLong 사이에 있는지 체크하기 
	 * @param lastLatLong - marker
	 * @param latLong - 현재 좌표
	 * @return Zone의 중심점이 marker와 latLong 사이에 있으면 true, otherwise false */
	private static boolean hasZoneCenter_InTwoLatLongs(Zone zone, LatLong lastLatLong
			, LatLong latLong) {
		if (lastLatLong == null) {
			System.out.println("Trap: hasZoneCenter: lastLatLong is null. first LatLong");
			return false;
		}
		
		double lng = zone.getCenterX();
		double lat = zone.getCenterY();
		
		double lat_1 = lastLatLong.lat;
		double lng_1 = lastLatLong.lng;
		double lat_2 = latLong.lat; 
		double lng_2 = latLong.lng;
		
		
		if (lat_1 < lat && lat < lat_2) {
			if (debug) {
				System.out.println("Trap: hasZoneCenter: Up ward : ");
			}
			
			if (lng_1 < lng && lng < lng_2) {
				if (debug) {
					System.out.println("Trap: hasZoneCener: Up-Right IN LINE======");
				}
				
				return true;
			} else if (lng_2 < lng && lng < lng_1) {
				if (debug) {
					System.out.println("Trap: hasZoneCener: Up-Left IN LINE======");
				}
				
				return true;
			}
		} else if (lat_2 < lat && lat < lat_1) {
			if (debug) {
				System.out.println("Trap: hasZoneCenter: Down ward : ");
			}
			
			if (lng_1 < lng && lng < lng_2) {
				if (debug) {
					System.out.println("Trap: hasZoneCener: Down-Right IN LINE======");
				}
				
				return true;
			} else if (lng_2 < lng && lng < lng_1) {
				if (debug) {
					System.out.println("Trap: hasZoneCener: Down-Left IN LINE======");
				}

				return true;
			}
		}
		
		return false;
	}

	/** 기울기를 가진 직선과 원의 교점 위치값 가져오기 
	 * @param zone - 원으로 볼 Zone
	 * @param latLong1 - 직선의 시작점 좌표
	 * @param latLong2 - 직선의 종료점 좌표
	 * @return 기울기를 가진 직선과 원의 교접 위치값 */
	private static Point2D.Double[] getIntersectionPoints(Zone zone, LatLong latLong1
			, LatLong latLong2) {
		// Center X is used as longitude and center Y as latitude. The radius is compared directly
		// with coordinate differences, so it must be in the same units as the coordinates.
		double ox = zone.getCenterX();
		double oy = zone.getCenterY();
		double or = zone.getRadius();
		
		double x1 = latLong1.lng;
		double y1 = latLong1.lat;
		double x2 = latLong2.lng;
		double y2 = latLong2.lat;
		
		Point2D.Double[] points = getIntersectionPoints(
				ox, oy, or, x1, y1, x2, y2);
		
		return points;
	}

	/** 원과 두점(직선) 사이의 교접 개수 가져오기 
	 * @param opointx - 원의 위치 x
	 * @param opointy - 원의 위치 y
	 * @param r - 원의 반지름 
	 * @param pointx1 - 점1의 위치x
	 * @param pointy1 - 점1의 위치y 
	 * @param pointx2 - 점2의 위치x 
	 * @param pointy2 - 점2의 위치y
	 * @return 원과 두점(직선) 사이의 교차 개수  */
	private static int getIntersectionPointCount(double opointx, double opointy
			, double r, double pointx1, double pointy1, double pointx2, double pointy2) {
		double m = (pointy2 - pointy1) / (pointx2 -pointx1);
		double a = m;
		double b = -1;
		double c = -m*pointx1 + pointy1;

		double d = Math.sqrt(
				(a*opointx + b*opointy + c) * (a*opointx + b*opointy + c) 
				/ (a*a) + b*b );
		
		if (d < r) {
			return 2;
		} else if (d == r) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/** 원과 두 점을 잇는 직선의 교점 구하기
	 * @param ox - 원점의 경도
	 * @param oy - 원점의 위도
	 * @param or - 반지름 
	 * @param x1 - 직선의 출발점 경도
	 * @param y1 - 직선의 출발점 위도
	 * @param x2 - 직선의 종료점 경도
	 * @param y2 - 직선의 종료점 위도
	 * @return 교점 배열, 교점이 없으면 null */
	private static Point2D.Double[] getIntersectionPoints(double ox, double oy, double or, double x1, double y1, 
			double x2, double y2) {
		Point2D.Double[] points = null;
		// A vertical line has no slope, so y is solved directly as oy ± sqrt(r² − (x − ox)²). For
		// center (0,0), radius 5 and x=3, this gives y=4 and y=−4, with the larger latitude first.
		if (x2 == x1) {
			if (x1 < (ox-or) || x1 > (ox+or)) {
				return null;
			} else {
				if (x1 == (ox-or) || x1 == (ox+or)) {
					double X = x1;
					double Y = oy;

					points = new Point2D.Double[1];
					points[0] = new Point2D.Double(X, Y);
					
					return points;
				} else {
					double X = x1;
					double Y =  oy + Math.sqrt(or*or-(x1-ox)*(x1-ox));

					points = new Point2D.Double[2];
					points[0] = new Point2D.Double(X, Y);

					Y = oy - Math.sqrt( or*or-(x1-ox)*(x1-ox) );
					points[1] = new Point2D.Double(X, Y);

					return points;
				}
			}
		}

		// The line is y = m·x + n. Substituting it into the circle gives A·x² + 2·B1·x + C = 0,
		// and D is the quarter discriminant B1² − A·C. For the line through (0,0) and (1,1) with a
		// unit circle at the origin: A=2, B1=0, C=−1, D=2, so x = ±0.707.
		double m = (y2 - y1) / (x2 - x1);
		double n = (y1*x2 - x1*y2) / (x2-x1);

		double A = m*m + 1;
		double B1 = m*n - m*oy - ox;
		double C = ox*ox + oy*oy - or*or + n*n -2*n*oy;
		double D = B1*B1 - A*C;

		if (D < 0) {
			return null;
		} else if (D == 0) {
			double X = -B1 / (A);
			double Y = m*X + n;

			points = new Point2D.Double[1];
			points[0] = new Point2D.Double(X, Y);

			return points;
		} else {
			// A is always positive, so the first point has the smaller longitude.
			double X = -(B1 + Math.sqrt(D))/A;
			double Y = m*X + n;

			points = new Point2D.Double[2];
			points[0] = new Point2D.Double(X, Y);

			X = -(B1 - Math.sqrt(D))/A;
			Y = m*X + n;
			points[1] = new Point2D.Double(X, Y);

			return points;
		}
	}
	
	/** 추적한 Zone들 모두 삭제하기 */
	private void removeEnteredZones() {
		enteredZones.removeAllElements();
	}
	
	/** 새로 추가된 latLong 체크하기 
	 * @param beaconBox - 태그 정보
	 * @param lastLatLongTimestamp - 직전 좌표
	 * @param latLong - 추가된 태그 정보*/	    
	public void onCheckLatLong(BeaconBox beaconBox,
			LatLongTimestamp lastLatLongTimestamp, LatLong latLong) {
		// A null previous point is treated as a fresh start. Entered zones are forgotten without
		// exit events, so zones containing the first point fire entry again.
		if (lastLatLongTimestamp == null) {
			removeEnteredZones();
		}
		
		Zone[] nowInZones = 
			getZoneArrayForIn(lastLatLongTimestamp, latLong); 
		// Exits are fired before entries. nowInZones is computed before enteredZones changes, so
		// both steps compare against the same previous state.
		checkExitedZone(beaconBox, lastLatLongTimestamp, nowInZones);
		int nowInZoneSize = nowInZones.length;
		
		if (debug) {
			System.out.println("Trap: onCheckLatLong: nowInZoneSize=" + nowInZoneSize);	
		}
		
		for (int i = 0; i < nowInZoneSize; i++) {
			Zone zone = nowInZones[i];
			if (!wasEnteredZone(zone)) {
				addEnteredZone(zone);
				// This trap is both the event source and the trap. pinsTime is always null on this
				// path.
				ZoneEvent event = new ZoneEvent(this, beaconBox, this, null, zone);
				fireZoneEntered(event);
			}
		}
	}

	/** 진입한 사실이 있는 Zone 들에 대한 이탈 사실 체크하기 
	 * @param target - 구역에 진입 또는 이탈을 유발한 태그 
	 * @param lastLatLongTimestamp - 직전 좌표
	 * @param nowInZones - 현재 있는 Zone 배열*/
	private void checkExitedZone(BeaconBox target,
			LatLongTimestamp lastLatLongTimestamp,  Zone[] nowInZones) {
		// No exit events are fired for the first point. onCheckLatLong has already cleared
		// enteredZones.
		if (lastLatLongTimestamp == null) {
			return;
		}
		
		// The loop iterates over a copy because zones are removed from enteredZones inside it.
		Zone[] oldEnteredZones = getEnteredZones();
		if (debug) {
			System.out.println("Trap: checkExitedZone: enteredZone size="+oldEnteredZones.length);
		}
		
		for (int i = 0; i < oldEnteredZones.length; i++) {
			Zone oldZone = oldEnteredZones[i];
			
			boolean exited = true;
						
			for (int k = 0; k < nowInZones.length; k++) {
				Zone nowInZone = nowInZones[k];
				// This is an identity comparison. A zone stays entered only if the same Zone
				// instance is in nowInZones.
				if (oldZone == nowInZone) {
					exited = false;
					break;
				}
			}

			if (exited) {
				enteredZones.remove(oldZone);
				ZoneEvent event = new ZoneEvent(this, target, this, null, oldZone);
				fireZoneExited(event);
				
			}
		}
	}
	

	/**Pin들이 구역에 진입 했을 때 이를 등록된 리스너들에게 통보하기
	 * @param zoneEvent - 구역에 진입 또는 이탈을 유발한 정보  */
	public void fireZoneEntered(ZoneEvent zoneEvent) {
		// Listeners are called in the order they were added.
		int size = zoneListeners.size();
		for (int i = 0; i < size; i++) {
			ZoneListener listener = zoneListeners.elementAt(i);
			listener.zoneEntered(zoneEvent);
		}
	}
	
	/** Pin들이 구역을 이탈했을 때 이를 등록된 리스너들에게 통보하기
	 * @param zoneEvent - 구역에 진입 또는 이탈을 유발한 정보 */
	public void fireZoneExited(ZoneEvent zoneEvent) {
		int size = zoneListeners.size();
		for (int i = 0; i < size; i++) {
			ZoneListener listener = zoneListeners.elementAt(i);
			listener.zoneExited(zoneEvent);
		}
	}
}
