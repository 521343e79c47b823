/*
 * Holds one image-map rectangle, given by corners (x, y) and (x2, y2), together with the
 * SimpleLink it leads to, all set through the constructor.
 */
package org.cydalor.mobile;

/**
 * ImageMap 안의 사각형 영역(x,y)-(x2,y2)과 그 링크.
 */
public class MapLink {

	public MapLink(int x, int y, int x2, int y2, SimpleLink simpleLink) {
		this.x = x;
		this.y = y;
		this.x2 = x2;
		this.y2 = y2;
		this.simpleLink = simpleLink;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getX2() {
		return x2;
	}

	public int getY2() {
		return y2;
	}

	public SimpleLink getSimpleLink() {
		return simpleLink;
	}

	int x;
	int y;
	int x2;
	int y2;
	SimpleLink simpleLink;
}
