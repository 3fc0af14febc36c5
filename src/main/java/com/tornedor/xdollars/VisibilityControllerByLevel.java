package com.tornedor.xdollars;

/**
 * Shows a component from a user level on, or (inverted) only below that level
 */
public class VisibilityControllerByLevel implements VisibilityController {
	private User	mUser;

	private int		mLevel;

	private boolean	mVisibleBelowLevel;

	public VisibilityControllerByLevel( User user, int level, boolean visibleBelowLevel ) {
		mUser = user;
		mLevel = level;
		mVisibleBelowLevel = visibleBelowLevel;
	}

	public boolean isVisible() {
		return ( mUser.getLevel() < mLevel ) == mVisibleBelowLevel;
	}
}
