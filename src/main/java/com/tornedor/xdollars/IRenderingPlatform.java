package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * Draws on the J2ME Graphics it is given, with a colour (alpha included), a scale (1024 = 1.0)
 * that applies to positions and sizes alike, a rotation in degrees and a tint
 * (0xFF808080 = none). pushParameters/popParameters save and restore colour, scale, rotation and
 * tint.
 */
public interface IRenderingPlatform {
	void drawImage( TorneDorImage image, int x, int y, int transform, int anchor );
	void fillRect( int x, int y, int width, int height );
	int getClipHeight();
	int getClipWidth();
	int getClipX();
	int getClipY();
	Graphics getGraphicsContext();
	int getScaleHeight();
	int getScaleWidth();
	void popParameters();
	void pushParameters();
	void setClip( int x, int y, int width, int height );
	void setColor( int rgb );
	void setColor( int a, int r, int g, int b );
	void setColorARGB( int argb );
	void setColorModification( int color );
	void setGraphicsContext( Graphics g );
	void setRotation( int rotation );
	void setScale( int scaleX, int scaleY );
}
