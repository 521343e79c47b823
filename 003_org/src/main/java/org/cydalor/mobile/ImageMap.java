/*
 * Holds the image URL of an image map and its MapLink entries in insertion order. getMapLinks
 * copies the entries to an array. getSimpleLinks converts each entry through its getSimpleLink,
 * giving an array of the same length and order.
 */
package org.cydalor.mobile;

import java.util.Vector;

/**
 * Wap ImageMap tag(<map />)를 표시하기 위해 사용하는 객체.
 * <p/>
 * 
 */
public class ImageMap{
	
	public ImageMap(String imageLinkUrl){
		this.imageLinkUrl = null;
		mapLinks = new Vector();

		this.imageLinkUrl = imageLinkUrl;
	}
	
	public void addMapLink(MapLink mapLink){
		mapLinks.add(mapLink);
	}
	
	public String getImageLinkUrl(){
		return imageLinkUrl;
	}
	
	public int size(){
		return mapLinks.size();
	}
	
	/**
	 * An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException from Vector.elementAt.
	 */
	public MapLink getMapLink(int index){
		return (MapLink)mapLinks.elementAt(index);
	}
	
	public MapLink[] getMapLinks(){
		int size = mapLinks.size();
		MapLink list[] = new MapLink[size];
		for(int i=0; i < size; i++){
			list[i] = (MapLink)mapLinks.elementAt(i);
		}
	
		return list;
	}
	
	public SimpleLink[] getSimpleLinks(){
		int size = mapLinks.size();
		SimpleLink list[] = new SimpleLink[size];
		
		for(int i=0; i < size; i++){
			MapLink mapLink = (MapLink)mapLinks.elementAt(i);
			list[i] = mapLink.getSimpleLink();
		}
		return list;
	}
	
	public boolean hasLinks(){
		int size = size();
		if(size > 0){
			return true;
		}else{
			return false;
		}
	}
	
	String imageLinkUrl;
	Vector mapLinks;
}
