/*
 * Placeholder for a more-games link menu. Every initMenus overload and every input and draw
 * handler has an empty body, and getAssetIDs and getLinks return null. logicUpdate returns
 * STATE_CANCELLED on every call, so a caller that polls it for a result gets cancelled on the
 * first update.
 */
package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GetMoreGamesMultiLink
{
	/**
	 * All four asset IDs share the value -1.
	 */
	public static final int	ASSET_ID_TITLE_TEXT		= -1;
	public static final int ASSET_ID_TITLE_IMAGE	= -1;
	public static final int ASSET_ID_LINK_TEXT		= -1;
	public static final int ASSET_ID_LINK_IMAGE		= -1;
	
	public static final int	STATE_NOT_FINISHED		= 0;
	public static final int	STATE_DONE				= 1;
	public static final int	STATE_CANCELLED			= 2;
	public static final int	STATE_EXIT_APPLICATION	= 3;
	
	public static void initMenus() {}
	
	public static void initMenus( String[] titles, Image[] titleImages, String[] links, Image[] linkImages) {}
	
	public static void initMenus( int[] inTitleTextAssets, int[] inTitleImageAssets, int[] inLinkTextAssets, int[] inLinkImageAssets, String[] inTitleText, int inMenusWidth, int inMenusheight ) {}
	
	public static void initMenus( String[] titles, Image[] titleImages, String[] links, Image[] linkImages, String[] subs, int colorBGR, int colorFGR ) {}
	
	/**
	 * Returns null for any ID, so callers must handle null.
	 */
	public static int[] getAssetIDs(int assetID) { return null; }
	
	public static int logicUpdate( int delta )
	{
		// Returns the same cancelled state whatever delta is passed.
		return STATE_CANCELLED;
	}
	public static void doDraw( Graphics g ) {}
	public static void keyEventOccurred( int keyType, int keyCode ) {}
	public static void pointerEventOccurred( int pointerEventType, int pointerX, int pointerY ) {}
	public static String[] getLinks()
	{
		return null;
	}
}
