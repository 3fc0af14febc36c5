/*
 * Holds zoom settings: whether zoom is on and the smallest zoom-out factor.
 */
package com.tornedor.xdollars;

public class GameZoom {
	//Highest zoom out
	public static final float			SMALLEST = 0.65f;

	public static final boolean		ZOOM_ENABLED = true;
		
}
