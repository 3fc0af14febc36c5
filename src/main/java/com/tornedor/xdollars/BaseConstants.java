package com.tornedor.xdollars;

/**
 * Anchor flags, the same values as the J2ME Graphics anchors.
 */
public class BaseConstants {
	public static final int ANCHOR_HCENTER	= 1;
	public static final int ANCHOR_VCENTER	= 2;
	public static final int ANCHOR_LEFT		= 4;
	public static final int ANCHOR_RIGHT	= 8;
	public static final int ANCHOR_TOP		= 16;
	public static final int ANCHOR_BOTTOM	= 32;
}
