package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * A soft-key button: placed, drawn and fed pointer events by Toolkit; logicUpdate returns
 * {eventType, eventId} once when the button fires, null otherwise.
 */
public interface IButton {
	void destroy();
	void doDraw( Graphics graphicsContext );
	int getHeight();
	int getPivotX();
	int getPivotY();
	int getWidth();
	int getX();
	int getY();
	int[] logicUpdate( int timeElapsed );
	/** pointerEvent: 1 released, 1101 tapped, any other pressed or dragged; returns true when inside */
	boolean pointerEventOccurred( int pointerX, int pointerY, int pointerEvent );
	void resetState();
	void selectButton();
	void setPosition( int x, int y );
	void setSize( int width, int height );
}
