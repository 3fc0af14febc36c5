package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * The licence application: its mode, its screens and its menu item.
 */
public interface ILicenseManager {
	/** Licence mode of a trial copy. */
	public static final int LICENSE_MODE_TRIAL = 4;

	void doDraw( Graphics g );
	/** @return the main-menu label that leads to the licence screens, or null for no such item */
	String getLicenseManagerMenuItemLabel();
	int getLicenseMode();
	void initMenus();
	void keyEventOccurred( int keyCode, int keyEvent );
	/** @return 0 while the licence screens run, else the licence mode they ended with */
	int logicUpdate( int counter );
	void pointerEventOccurred( int x, int y, int eventType );
	/** @return true when the licence application starts for this state */
	boolean setState( int state );
}
