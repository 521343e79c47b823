/*
 * Keeps JPEG bytes of an image, scaled down to a target width when the source is wider, and
 * refreshes them when the source changes. Each constructor sets the source (a file, a MobileImage
 * or both), the size and the format, then calls recreateSizedImageData. That method resizes
 * through ImageResizer, encodes JPEG bytes and records the file's modification time. getBytes
 * rebuilds the bytes when the file has changed since then, or on every call for a
 * RemoteMobileImage that has no file.
 */
package com.jallaria.uservletgate.server;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.cydalor.mobile.MobileImage;
import org.cydalor.mobile.RemoteMobileImage;

public class MobileImageCache {

	public static boolean debug = false;

	private File imageFile = null;
	private int width = -1;
	private int height = -1;
	private String sizeString = null;
	private String format = null;
	private long lastTimeOfImageFile = 0;
	
	private byte [] bytes = null;
	private BufferedImage bufferedImage = null;
	private BufferedImage resizedBufferedImage = null;
	private MobileImage mobileImage = null;
	
	//create LCD size mobile image
	public MobileImageCache(File imageFile, String sizeString, String format)
				throws IOException
	{	
		if ( imageFile == null ) System.out.println("MobileImageCache(): imageFile is null");
		if ( debug ) 
			System.out.println("MobileImageCache <init> 1: size=" + sizeString + " format=" + format + " file=" + imageFile);
		this.imageFile = imageFile;
		// sizeString packs the width into its first three characters and the height into the rest,
		// so "240320" gives width 240 and height 320; a string shorter than three characters
		// throws.
		this.width = Integer.parseInt(sizeString.substring(0, 3));
		this.height = Integer.parseInt(sizeString.substring(3));	
		this.sizeString = sizeString;
		this.format = format;
		
		bufferedImage = ImageResizer.getBufferedImage(imageFile);
		
		recreateSizedImageData();
		
	}
	
	public MobileImageCache(MobileImage mobileImage, int targetWidth, int targetHeight, String format)
			throws IOException
	{
		if ( mobileImage == null ) System.out.println("MobileImageCache(): mobileImage is null");
		this.mobileImage = mobileImage;
		this.imageFile = mobileImage.getImageFile();
		
		if ( debug ) 
		System.out.println("MobileImageCache <init> 2: tw=" + targetWidth + 
				" th=" + targetHeight  +" format=" + format + " file=" + imageFile);
		
		this.width = targetWidth;
		this.height = targetHeight;		
		String wstring = String.valueOf(targetWidth);
		// Two-digit sizes are zero-padded to three so the string matches the first constructor's
		// layout: 96 by 128 gives "096128".
		if (wstring.length() == 2) wstring = "0" + wstring;
		String hstring = String.valueOf(targetHeight);
		if (hstring.length() == 2) hstring = "0" + hstring;		
		this.sizeString =  wstring + hstring;
						
		this.format = format;
		
		bufferedImage = mobileImage.getBufferedImage();
		
		recreateSizedImageData();
	}
	
	//create original size, not resized, mobile image
	//width stays -1, recreateSizedImageData() will re-create byte array from using original image
	public MobileImageCache(MobileImage mobileImage, String format)
		throws IOException
	{
		if ( mobileImage == null ) System.out.println("MobileImageCache(): mobileImage is null");
		this.mobileImage = mobileImage;
		this.imageFile = mobileImage.getImageFile();
		
		if ( debug ) 
		System.out.println("MobileImageCache <init> 3: format=" + format + " file=" + imageFile);
				
		// width stays -1 here, so recreateSizedImageData keeps the original size.
		this.sizeString = "000000";
		this.format = format;
		
		bufferedImage = mobileImage.getBufferedImage();
		
		recreateSizedImageData();
	}
	
	public void reloadBufferedImage()
		throws IOException
	{
		if ( mobileImage != null )
		{
			bufferedImage = mobileImage.getBufferedImage();
		} else if ( imageFile != null )//image file given directly
		{
			bufferedImage = ImageResizer.getBufferedImage(imageFile);
		}
	}
	
	private void recreateSizedImageData() throws IOException
	{ 
		if ( debug )
		{
		System.out.println("MobileImageCache: recreateSizedImageData: sizeString=" + sizeString + ",format=" + format);
		}
		
		// Only the width drives resizing: with width 240, a 640-pixel-wide source is scaled and a
		// 200-pixel-wide source is encoded as it is.
		if ( this.width == -1 || this.width == 0 || this.width >= bufferedImage.getWidth())//don't resize it
		{
			resizedBufferedImage = bufferedImage;
			bytes = ImageResizer.getJpegBytes(resizedBufferedImage);
			if ( debug ){
			System.out.println("MobileImageCache: recreateSizedImageData: LCD " + this.width + "   " + bufferedImage.getWidth() + ". no resize image");
			}
		} else {
			resizedBufferedImage = ImageResizer.getResizedBufferedImage(width, bufferedImage);
			bytes = ImageResizer.getJpegBytes(resizedBufferedImage);
		}
				
		
		// getBytes compares against this time to detect a newer file.
		if ( imageFile != null ) lastTimeOfImageFile = imageFile.lastModified();
	}
	
	public long getCacheLastModifiedFileTime()
	{
		return lastTimeOfImageFile;
	}
	
	public File getImageFile()
	{
		return imageFile;
	}
	
	public byte [] getBytes() throws IOException
	{
		if ( imageFile != null )
		{
			long fileLastTime = imageFile.lastModified();
		
			// File.lastModified returns 0 for a missing file, so a deleted file keeps the cached
			// bytes. When a file is set, the bitmap is re-read from it even if a MobileImage was
			// given.
			if ( fileLastTime > lastTimeOfImageFile )//image file updated, new image data
			{
				bufferedImage = ImageResizer.getBufferedImage(imageFile);
				recreateSizedImageData();
			}
		} else if ( (Object) mobileImage instanceof RemoteMobileImage )
		{
			reloadBufferedImage();
			recreateSizedImageData();
		} else {
			// With neither source, the bytes built earlier are returned unchanged.
			System.out.println("MobileImageCache: getBytes: unknown type image src");
		}
		return bytes;
	}
}
