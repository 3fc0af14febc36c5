package com.tornedor.xdollars;

/**
 * A two-state icon: frame 0 is off, frame 1 on. A tap flips the state and fires the event of the
 * new state on the next logicUpdate.
 */
public class UiToggleIcon extends UiSprite {
	private boolean	mState;

	private boolean	mTriggered;

	private int		mEventToggleOn	= -1;

	private int		mEventToggleOff	= -1;

	public UiToggleIcon( SpriteObject animation ) {
		super( animation );
		enableAnimation( false );
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		getAnimation().setAnimationFrame( mState && getAnimation().getFrameCount() > 1 ? 1 : 0 );
		super.draw( platform );
	}

	@Override
	public void gestureOccurred( GestureEvent event ) {
		if( isVisible() && isEnabled() && isInside( event ) ) {
			if( event.getType() == GestureEvent.TAPPED ) {
				mState = !mState;
				mTriggered = true;
				Toolkit.playSoundEffect( UiDefaults.getButtonSoundEffectRid(), 1 );
				redraw();
				event.consume();
			} else if( event.getType() == GestureEvent.INITIAL_PRESS ) {
				event.consume();
			}
		}
	}

	@Override
	public UiEvent logicUpdate( int timeElapsed ) {
		UiEvent event = super.logicUpdate( timeElapsed );
		if( mTriggered ) {
			mTriggered = false;
			int id = mState ? mEventToggleOn : mEventToggleOff;
			if( id != -1 ) {
				return UiEvent.NEW( id, 0 );
			}
		}
		return event;
	}

	public boolean getState() {
		return mState;
	}

	public void setEventToggleOn( int event ) {
		mEventToggleOn = event;
	}

	public void setEventToggleOff( int event ) {
		mEventToggleOff = event;
	}

	/**
	 * Switches on without firing an event
	 */
	public void toggleOn() {
		mState = true;
		redraw();
	}

	/**
	 * Switches off without firing an event
	 */
	public void toggleOff() {
		mState = false;
		redraw();
	}
}
