package com.tornedor.xdollars;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A map tile: a PNG image resource and an optional animated tile. While image loading is enabled a
 * tile loads its image when made; otherwise it waits for loadNextImage.
 */
public class Tile
{
	private static boolean smImageLoading = true;

	/**
	 * Tiles whose image is not loaded yet.
	 */
	private static final Vector<Tile> smPending = new Vector<Tile>();

	private final int mImageRid;

	private final int mAnimatedTileRid;

	private Image mImage;

	Tile(int imageRid, int animatedTileRid)
	{
		mImageRid = imageRid;
		mAnimatedTileRid = animatedTileRid;
		smPending.addElement(this);
		if (smImageLoading)
		{
			loadNextImage();
		}
	}

	public static void enableTileImageLoading(boolean enable)
	{
		smImageLoading = enable;
	}

	public static boolean isAllImagesLoaded()
	{
		return smPending.isEmpty();
	}

	/**
	 * Loads the image of one waiting tile.
	 */
	public static void loadNextImage()
	{
		if (!smPending.isEmpty())
		{
			Tile tile = smPending.remove(0);
			byte[] png = Toolkit.getResourceBytes(tile.mImageRid);
			tile.mImage = Image.createImage(png, 0, png.length);
		}
	}

	/**
	 * Drops the image; the tile waits for loadNextImage again.
	 */
	public void freeResources()
	{
		mImage = null;
		smPending.addElement(this);
	}

	/**
	 * The animation resource of an animated tile, -1 for a still one.
	 */
	public int getAnimatedTileRid()
	{
		return mAnimatedTileRid;
	}

	public Image getImage()
	{
		return mImage;
	}
}
