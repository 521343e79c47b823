/*
 * Scales images to a given width while keeping their aspect ratio, and encodes them as JPEG with
 * ImageIO. getResizedBufferedImage derives one scale factor from the target width and applies it
 * to both axes through an AffineTransformOp built with quality rendering hints.
 * getResizedJpegBytes and resizeTest pass its result to the JPEG writer, the first into memory and
 * the second into a file. getJpegBytes encodes without resizing, after first copying any image
 * with alpha onto an opaque RGB canvas.
 */
package com.jallaria.uservletgate.server;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageResizer {

	public static byte[] getJpegBytes(BufferedImage bufferedImage) throws IOException {
		// JPEG has no alpha channel, so images with alpha are redrawn onto a TYPE_INT_RGB image of
		// the same width and height before encoding.
		if (bufferedImage.getColorModel().hasAlpha()) {
			BufferedImage rgbImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgbImage.createGraphics().drawImage(bufferedImage, 0, 0, null);
			bufferedImage = rgbImage;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(bufferedImage, "jpg", out);
		out.flush();
		out.close();
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every
		// encoded byte.
		return out.toByteArray();
	}

	public static byte[] getResizedJpegBytes(int targetWidth, BufferedImage oldImage) throws IOException {
		BufferedImage newImage = getResizedBufferedImage(targetWidth, oldImage);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(newImage, "jpg", out);
		out.flush();
		out.close();
		return out.toByteArray();
	}

	public static BufferedImage getResizedBufferedImage(int targetWidth, BufferedImage oldImage) {
	    double w  = oldImage.getWidth();
	    double h  = oldImage.getHeight();
	    double width = targetWidth;
	    // One ratio serves both axes to keep the aspect ratio. For example, 1600x1200 with
	    // targetWidth 400 gives wRatio 0.25, so the result is 400x300; the int casts truncate any
	    // fractional size.
	    double wRatio = width / w;
	    int newWidth = (int)(w * wRatio);
	    int newHeight = (int)(h * wRatio);

		AffineTransform transform = new AffineTransform();
		transform.scale(wRatio, wRatio);

		RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		hints.put(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		hints.put(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_PURE);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		AffineTransformOp op = new AffineTransformOp(transform,hints);
		// A new BufferedImage cannot be constructed with TYPE_CUSTOM, so such sources fall back to
		// ARGB or RGB depending on whether their color model has alpha.
		int imageType = oldImage.getType() != BufferedImage.TYPE_CUSTOM ? oldImage.getType()
				: (oldImage.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		BufferedImage newImage = new BufferedImage(newWidth, newHeight, imageType);
		// The bicubic interpolation hint sets how the op samples pixels as it scales the source
		// into the pre-sized destination.
		op.filter(oldImage, newImage);
		return newImage;
	}

	
	/**
	 * @param imageFile
	 * @return BufferedImage
	 * @throws IOException
	 */
	public static BufferedImage getBufferedImage(File imageFile) throws IOException {
		BufferedImage bufferedImage = ImageIO.read(imageFile);
		return bufferedImage;
	}
	
	public boolean resizeTest(int targetWidth, String sourcePath, String targetPath) {
	    try {
	    	File file = new File(sourcePath);
	    	File resizeimage = new File(targetPath);
			ImageIO.setUseCache(true);
			BufferedImage oldImage = ImageIO.read(file);
			BufferedImage newImage = getResizedBufferedImage( targetWidth, oldImage);
			ImageIO.write(newImage, "jpg", new File(targetPath));
			return true;
	    } catch (Exception  e) {
	    	e.printStackTrace();
	    	return false;
	    }
	}
	
}
