package com.tornedor.xdollars;

/**
 * Decides whether a component may be shown (UiComponent.setVisibilityController)
 */
public interface VisibilityController {
	boolean isVisible();
}
