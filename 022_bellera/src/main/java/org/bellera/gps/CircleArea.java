package org.bellera.gps;

/**
 * 원형 영역
 * 
 */
public interface CircleArea extends Area
{
	/*
	 * 중심점 좌표
	 */
	public Position getCenterPosition();

	/**
	 * Radius is a Distance, so it reads in meters or kilometers.
	 */
	public Radius getRadius();
}
