package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * The cheat overlay. This build has no cheats (their text, TID_GEN_CHEATS_ENABLED, is not
 * included), so it shows nothing.
 */
public class Cheat {
	public static void doDraw( Graphics g, ImageFont font ) {
	}
}
