package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * No licence can be had on this platform: the copy stays a trial, the licence application never
 * starts, and any licence screen ends at once with the trial mode.
 */
public class LicenseManager implements ILicenseManager {

	public void doDraw( Graphics g ) {
	}

	public String getLicenseManagerMenuItemLabel() {
		return null;
	}

	public int getLicenseMode() {
		return LICENSE_MODE_TRIAL;
	}

	public void initMenus() {
	}

	public void keyEventOccurred( int keyCode, int keyEvent ) {
	}

	public int logicUpdate( int counter ) {
		return LICENSE_MODE_TRIAL;
	}

	public void pointerEventOccurred( int x, int y, int eventType ) {
	}

	public boolean setState( int state ) {
		return false;
	}
}
