package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * Touch button drawn from a sprite whose first collision box is the touch zone. Pointer input only
 * queues a state in mNextState, and logicUpdate applies it on the next update.
 */
public class IconButton implements IButton
{
	public static final int BUTTON_TAPPED			= 101;
	/**
	 * The tap states sit far above the sprite's animation indices. logicUpdate switches animation
	 * only for states below getAnimationCount().
	 */
	public static final int BUTTON_TAPPED_SELECTED	= 100;

	/**
	 * How long the button stays in BUTTON_TAPPED before returning to 0, in the units logicUpdate
	 * receives.
	 */
	private static final int TAP_DELAY				= 180;

	private int mState;
	private int mNextState;

	private int mTapTimer;

	private int[] mEvent;

	private SpriteObject mButtonGraphics;

	private int mButtonDrawX;
	private int mButtonDrawY;

	private int mButtonX;
	private int mButtonY;

	private int mButtonCollisionWidth;
	private int mButtonCollisionHeight;

	public IconButton( int x, int y, int[] buttonData, int eventType, int eventId, int defaultState )
	{
		mEvent				= new int[2];
		mButtonGraphics		= new SpriteObject( buttonData );

		mEvent[0]			= eventType;
		mEvent[1]			= eventId;

		setPosition( x, y );
		calculateDimensions();

		mButtonCollisionHeight	= mButtonGraphics.getHeight();
		mButtonCollisionWidth	= mButtonGraphics.getWidth();

		mState				= defaultState;
		mNextState			= defaultState;

		mTapTimer			= 0;
	}
	
	/**
	 * Calculates the current button's image drawing position, based on the top-left
	 * corner of it's collision box
	 */
	private void calculateDimensions()
	{
		// Get current animation state to restore it later
		int beginAnimation	= mButtonGraphics.getCurrentAnimationIndex();
		int elapsedTime		= mButtonGraphics.getElapsedTime();
		
		// Get the first collision box of the first animation
		mButtonGraphics.setAnimation( 0, -2, false );
		// The draw position is offset so the collision box lands on the touch zone. A zone at
		// (50,80) with a box offset of (4,6) draws the sprite at (46,74).
		CollisionBox frame	= mButtonGraphics.getCollisionBox( 0 );
		
		// Calculate the button's image drawing position
		mButtonDrawX		= mButtonX - frame.getX();
		mButtonDrawY		= mButtonY - frame.getY();
		
		// Restore previous animation state
		mButtonGraphics.setAnimation( beginAnimation, -2, false );
		mButtonGraphics.setElapsedTime( elapsedTime );
	}

	/**
	 * Frees all resources for the current button.
	 */
	public void destroy()
	{
		// After this, any call that touches the sprite throws NullPointerException.
		mButtonGraphics.freeResources();
		mButtonGraphics	= null;
	}

	/**
	 * Draws the button graphics.
	 */
	public void doDraw( Graphics graphicsContext )
	{
		mButtonGraphics.draw( graphicsContext, mButtonDrawX, mButtonDrawY );
	}

	/**
	 * Returns the button's touch zone height.
	 * @return	the button's touch zone height.
	 */
	public int getHeight()
	{
		return mButtonCollisionHeight;
	}

	/**
	 * Returns the button's pivot X.
	 * @return	the button's pivot X.
	 */
	public int getPivotX()
	{
		// The touch zone is placed by its top-left corner.
		return 0;
	}

	/**
	 * Returns the button's pivot Y.
	 * @return	the button's pivot Y.
	 */
	public int getPivotY()
	{
		return 0;
	}

	/**
	 * Returns the button's touch zone width.
	 * @return	the button's touch zone width.
	 */
	public int getWidth()
	{
		return mButtonCollisionWidth;
	}

	/**
	 * Returns the button's touch zone X.
	 * @return	the button's touch zone X.
	 */
	public int getX()
	{
		return mButtonX;
	}

	/**
	 * Returns the button's touch zone Y.
	 * @return	the button's touch zone Y.
	 */
	public int getY()
	{
		return mButtonY;
	}

	/**
	 * The logic update for the current button.
	 */
	public int[] logicUpdate( int timeElapsed )
	{
		int[] returnEvent	= null;

		if( mNextState != -1 )
		{
			mState					= mNextState;
			
			// This guard skips BUTTON_TAPPED and BUTTON_TAPPED_SELECTED, which have no matching
			// animation.
			if ( mButtonGraphics.getAnimationCount( ) > mNextState )
			{
				mButtonGraphics.setAnimation( mNextState, -1, false );
			}
			
			mNextState				= -1;
		}

		// State 2: released on the button, state 0: normal
		if( mState == 2 )
		{
			mState					= 0;
			mButtonGraphics.setAnimation( mState, -2, false );

			// The shared mEvent array itself is returned, not a copy. It fires once, because the
			// state drops to 0 here.
			returnEvent				= mEvent;
		}
		else if( mState == BUTTON_TAPPED_SELECTED )
		{
			// The event fires on this update, and the timed BUTTON_TAPPED phase starts on the
			// next. The sprite does not advance in this branch or the release branch.
			mButtonGraphics.setAnimation( 1, -1, false );
			mNextState				= BUTTON_TAPPED;

			returnEvent				= mEvent;
		}
		else
		{
			if( mState == BUTTON_TAPPED )
			{
				mTapTimer			+= timeElapsed;

				// With 20-unit updates, the timer first exceeds 180 on the tenth update, at 200.
				if( mTapTimer > TAP_DELAY )
				{
					mState					= 0;
					mButtonGraphics.setAnimation( mState, -2, false );
				}
			}

			mButtonGraphics.logicUpdate( timeElapsed );
		}

		return returnEvent;
	}

	/**
	 * Updates the current button's state based on the pointer touch event type 
	 * and position in the screen.
	 * 
	 * @param pointerX pointer X position on the screen
	 * @param pointerY pointer Y position on the screen
	 * @param pointerEvent Pointer touch type
	 * 
	 * @return	true if the pointer is inside the button's touch zone, false otherwise
	 */
	public boolean pointerEventOccurred( int pointerX, int pointerY, int pointerEvent )
	{
		boolean intersects			= false;
		
		// This uses box 0 of the current animation, with both edges inclusive. A box at x 50 with
		// width 20 accepts 50 through 70.
		CollisionBox collisionBox	= mButtonGraphics.getCollisionBox( 0 );

		if( pointerX >= ( mButtonDrawX + collisionBox.getX() )
				&& pointerX <= ( mButtonDrawX + collisionBox.getX() + collisionBox.getWidth() )
				&& pointerY >= ( mButtonDrawY + collisionBox.getY() )
				&& pointerY <= ( mButtonDrawY + collisionBox.getY() + collisionBox.getHeight() ) )
		{
			intersects			= true;
		}

		// Event 1: pointer released, event 1101: pointer tapped
		if( pointerEvent == 1 && intersects )
		{
			// A release inside the zone fires the event on the next logicUpdate.
			mNextState			= 2;
		}
		else if( pointerEvent == 1101 && intersects )
		{
			mNextState			= BUTTON_TAPPED_SELECTED;
			// Restarting the timer gives each tap the full delay.
			mTapTimer			= 0;
		}
		else if( pointerEvent != 1 && intersects )
		{
			// State 1: selected
			if( mState != 1 )
			{
				mNextState		= 1;
			}
		}
		else if( mState != 0 )
		{
			mNextState			= 0;
		}

		return intersects;
	}

	/**
	 * Resets button to it's normal state.
	 */
	public void resetState()
	{
		// This sets the state directly. A pending mNextState is not cleared and still overrides it
		// on the next logicUpdate.
		mState					= 0;
		mButtonGraphics.setAnimation( mState, -2, false );
	}

	/**
	 * Sets the current button's state to selected.
	 */
	public void selectButton()
	{
		mState					= 1;
		mButtonGraphics.setAnimation( mState, -2, false );
	}

	/**
	 * Sets the button's touch zone position.
	 */
	public void setPosition( int x, int y )
	{
		mButtonX				= x;
		mButtonY				= y;
		
		// Recalculate where the icon image should be drawn so that 
		// it's touch zone matches the drawn position
		calculateDimensions();
	}

	/**
	 * Setting custom sizes for an icon button is irrelevant.
	 * 
	 * @param width icon button's touch zone's width
	 * @param height icon button's touch zone's height
	 */
	public void setSize( int width, int height )
	{
	}
}
