package org.bellera.datamodel;

/**
 * The type is a plain Object, so how items are matched is left to each implementation.
 */
public interface TypeRemovable {

	/**
	 * 주어진 타입인 item 들을 모두 삭제한다.
	 */
	public void removeByType(Object type);
}
