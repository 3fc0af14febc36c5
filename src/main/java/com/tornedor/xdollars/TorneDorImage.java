package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image the rendering platform draws: decoded from a PNG resource, made blank to draw into, or
 * wrapping a J2ME image.
 */
public class TorneDorImage {
	private final Image mImage;

	/** Decodes the PNG resource r/rid; the image is null when there is no such resource. */
	public TorneDorImage( int rid ) {
		byte[] data = Toolkit.getResourceBytes( rid );
		mImage = data == null ? null : Image.createImage( data, 0, data.length );
	}

	/** A blank mutable image. */
	public TorneDorImage( int width, int height ) {
		mImage = Image.createImage( width, height );
	}

	public TorneDorImage( Image image ) {
		mImage = image;
	}

	public Graphics getGraphics() {
		return mImage.getGraphics();
	}

	/** @return the J2ME image, or null when the resource could not be decoded */
	public Image getImage() {
		return mImage;
	}

	public int getWidth() {
		return mImage.getWidth();
	}

	public int getHeight() {
		return mImage.getHeight();
	}
}
