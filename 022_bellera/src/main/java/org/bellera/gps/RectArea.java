package org.bellera.gps;

/**
 * Bounds are set by the left-top and right-bottom corners.
 */
public interface RectArea extends Area
{
	/**
	 * 좌측상단 좌표
	 */
	public Position getLeftTopPosition();

	/**
	 * 우측하단 좌표
	 */
	public Position getRightBottomPosition();

	/**
	 * 좌측상단 좌표
	 */
	public void setLeftTopPosition(Position pos);

	/**
	 * 우측하단 좌표
	 */
	public void setRightBottomPosition(Position pos);
}
