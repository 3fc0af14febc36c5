package com.tornedor.xdollars;

/**
 * A button drawn as a background animation and text drawn on top of the
 * animation
 */
public class UiButton extends UiComponent {

	private UiTextField	mText;

	private int			mEvent;

	private int			mParameter;

	private boolean		mOver;

	private boolean		mTriggered;

	private int			mSoundEffectRid;

	/**
	 * Default constructor
	 */
	public UiButton() {
		init();
	}

	/**
	 * Constructor that sets a background animation to be used by the button
	 * 
	 * @param animation
	 *            The background animation to be played back
	 */
	public UiButton( SpriteObject animation ) {
		setBackground( new UiBackgroundSprite( animation ) );
		init();
	}

	/**
	 * Function used to calculate the X position of the text label, based upon
	 * the position of the button and the text font
	 */
	protected void calculateLabelX() {
		// mText may still be null here; init creates it on first need.
		if( mText == null ) {
			init();
		}
		mText.setX( getX() + ( getWidth() >> 1 ) );
	}

	/**
	 * Function used to calculate the Y position of the text label, based upon
	 * the position of the button and the text font
	 */
	protected void calculateLabelY() {
		if( mText == null ) {
			init();
		}
		mText.setY( getY() + ( ( getHeight() - mText.getFont().getHeight() ) >> 1 ) );
	}

	/**
	 * Function used to draw the label of the button
	 * 
	 * @param platform
	 *            The platform to be used for drawing
	 */
	@Override
	protected void draw( IRenderingPlatform platform ) {
		// Assumes init has already created mText.
		mText.doDraw( platform );
	}

	@Override
	protected void drawBackground( IRenderingPlatform platform ) {
		if( getBackground() != null ) {
			// Frame 0 is normal. Frame 1 is pressed (focused with the pointer over it) and needs
			// at least 2 frames. Frame 2 is disabled and needs at least 3. Otherwise frame 0 is
			// used.
			int frame = 0;
			int frameCount = getBackground().getAnimation().getFrameCount();
			if( !isEnabled() ) {
				if( frameCount > 2 ) {
					frame = 2;
				}
			} else if( isFocused() && mOver ) {
				if( frameCount > 1 ) {
					frame = 1;
				}
			}
			getBackground().getAnimation().setAnimationFrame( frame );
			super.drawBackground( platform );
		}
	}

	/**
	 * Function called by the platform to treat gestures that occurred on this
	 * button
	 * 
	 * @param event
	 *            The gesture event
	 */
	@Override
	public void gestureOccurred( GestureEvent event ) {
		if( isVisible() && isEnabled() ) {
			if( isFocused() ) {
				// If you have the focus you can process events that occur all
				// over the button not
				// only inside
				boolean inside = isInside( event.getX(), event.getY() );
				if( mOver != inside ) {
					mOver = inside;
					redraw();
				}
				// These event types fire the button. The UiEvent itself is returned by the next
				// logicUpdate.
				if( event.getType() == GestureEvent.DRAG_ENDED || event.getType() == GestureEvent.HOLD_ENDED || event.getType() == GestureEvent.TAPPED ) {
					// Here you know that the button must be fired!
					setFocused( false );
					Toolkit.playSoundEffect( mSoundEffectRid, 1 );

					mTriggered = true;
					mOver = false;

				} else if( event.getType() == GestureEvent.DRAG_SWIPE || event.getType() == GestureEvent.MULTI_END ) {
					setFocused( false );
				}
				event.consume();
			} else {
				if( isInside( event.getX(), event.getY() ) ) {
					// Only INITIAL_PRESS takes focus. Other events inside the button just mark the
					// pointer as over it.
					if( event.getType() == GestureEvent.INITIAL_PRESS ) {
						// Give the button focus
						setFocused( true );
						// Consume the event, so no other buttons capture the
						// click
						event.consume();
					}
					// The pointer is inside the buton
					mOver = true;
				}
			}
		}

	}

	/**
	 * Returns the event to be fired after the button is triggered by gesture
	 * 
	 * @return The event
	 */
	public int getEvent() {
		return mEvent;
	}

	/**
	 * Returns the parameter to be sent within the button event
	 * 
	 * @return The parameter
	 * @see getEvent , setEvent
	 */
	public int getParameter() {
		return mParameter;
	}

	/**
	 * Initializes all internal components
	 */
	protected void init() {
		// Runs only once, so repeated calls keep the text, the event and the sound already set.
		if( mText == null ) {
			mText = new UiTextField();
			mText.setAlignment( BaseConstants.ANCHOR_HCENTER | BaseConstants.ANCHOR_TOP );
			mText.setRedrawListener( this );
			mEvent = -1;
			mTriggered = false;
			setSoundEffectRid( UiDefaults.getButtonSoundEffectRid() );
		}
	}

	/**
	 * Function used to send logic updates withing a specific time
	 * 
	 * @param timeElapsed
	 *            The time elapsed since the last logic update
	 * @return An event to be fired if the button is visible and was triggered
	 */
	@Override
	public UiEvent logicUpdate( int timeElapsed ) {
		// A trigger is reported once, since the flag is cleared first. If mEvent is -1 no event
		// was set and NO_EVENT is returned.
		if( mTriggered ) {
			mTriggered = false;
			setFocused( false );
			if( mEvent != -1 ) {
				return UiEvent.NEW( mEvent, mParameter );
			}
		} else {
			// A hidden button loses focus so it does not stay pressed.
			if( !isVisible() ) {
				setFocused( false );
			}
		}
		return UiEvent.NO_EVENT;
	}

	/**
	 * Sets the event to be fired after button gesture
	 * 
	 * @param event
	 *            The event
	 */
	public void setEvent( int event ) {
		mEvent = event;
	}

	/**
	 * Sets the font of the button's label
	 * 
	 * @param font
	 *            The font
	 */
	public void setFont( ImageFont font ) {
		mText.setFont( font );
	}

	/**
	 * Sets the height of the button and recalculates the label's Y position
	 * 
	 * @param height
	 *            The height of button
	 */
	@Override
	public void setHeight( int height ) {
		super.setHeight( height );
		calculateLabelY();
	}

	/**
	 * Set the event parameter
	 * 
	 * @param parameter
	 *            The parameter
	 * @see getParameter , setEvent
	 */
	public void setParameter( int parameter ) {
		mParameter = parameter;
	}

	public void setSoundEffectRid( int soundEffectRid ) {
		mSoundEffectRid = soundEffectRid;
	}

	/**
	 * Sets the label's text
	 * 
	 * @param text
	 *            The label's text
	 */
	public void setText( String text ) {
		mText.setText( text );
	}

	/**
	 * Sets the width of the button and recalculates the label's X position
	 * 
	 * @param width
	 *            The width of button
	 */
	@Override
	public void setWidth( int width ) {
		super.setWidth( width );
		calculateLabelX();
	}

	public void setWidthToFitText() {
		// Adds 20 pixels of padding in total around the text.
		setWidth( mText.getWidth() + 20 );
	}

	/**
	 * Sets the X position of the button and recalculates the label's X position
	 * 
	 * @param x
	 *            The X position of button
	 */
	@Override
	public void setX( int x ) {
		super.setX( x );
		calculateLabelX();
	}

	/**
	 * Sets the Y position of the button and recalculates the label's Y position
	 * 
	 * @param y
	 *            The Y position of button
	 */
	@Override
	public void setY( int y ) {
		super.setY( y );
		calculateLabelY();
	}

}
