package com.tornedor.xdollars;

/**
 * Shows a component while a toggle icon is on
 */
public class VisibilityControllerByToggle implements VisibilityController {
	private UiToggleIcon	mToggle;

	public VisibilityControllerByToggle( UiToggleIcon toggle ) {
		mToggle = toggle;
	}

	public boolean isVisible() {
		return mToggle.getState();
	}
}
