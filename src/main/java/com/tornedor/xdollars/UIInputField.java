/*
 * Wraps an InputField in a component with a three-slice background. It forwards sizing, logic
 * updates and, while focused, key input to the field. Touches inside the field focus it and pass
 * the pointer through. Touches outside in the upper half of the screen drop focus and hide the
 * virtual keypad. The alignment shifts where the field sits relative to the component's position.
 */
package com.tornedor.xdollars;

public class UIInputField extends UiComponent {

	private InputField	mInputField;

	private int					mAlignment;

	public UIInputField( int resId, int charCount ) {
		init( resId, null, charCount );
	}

	public UIInputField( int resId, String text, int charCount ) {
		init( resId, text, charCount );
	}

	/**
	 * y starts half a height above getY(): ANCHOR_TOP adds that back so y equals getY(),
	 * ANCHOR_BOTTOM moves it to getY() minus the height, and neither leaves the field centred. For
	 * x, HCENTER subtracts half the text width and RIGHT subtracts all of it.
	 */
	private void calculatePosWithAlignement() {

		int x = getX();
		int y = getY() - ( getHeight() >> 1 );

		if( ( mAlignment & BaseConstants.ANCHOR_HCENTER ) != 0 ) {
			x -= ( getWidth() >> 1 );
		} else if( ( mAlignment & BaseConstants.ANCHOR_RIGHT ) != 0 ) {
			x -= getWidth();
		}

		if( ( mAlignment & BaseConstants.ANCHOR_TOP ) != 0 ) {
			y += ( ( getHeight() ) >> 1 );
		} else if( ( mAlignment & BaseConstants.ANCHOR_BOTTOM ) != 0 ) {
			y -= ( ( getHeight() ) >> 1 );
		}

		mInputField.setX( x );
		// The text is centred vertically in the box: with height 40 and a font 20 high it moves
		// down 10.
		mInputField.setY( y + ( ( getHeight() - mInputField.getFont().getHeight() ) >> 1 ) );
	}

	private void init( int resId, String text, int charCount ) {

		setBackground( new UiThreeSlice( loadAnimation( resId ) ) );

		mInputField = new InputField( 1, UiDefaults.getFont() );
		setText( text );
		mInputField.setFocus( false );
		mInputField.setMaxCharacterCount( charCount );

	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		if( mInputField != null ) {
			mInputField.doDraw();
		}
	}

	@Override
	public void gestureOccurred( GestureEvent event ) {
		boolean focus = false;
		int eventX = event.getX();
		int eventY = event.getY();

		int eventType = event.getType();

		final int fieldX = mInputField.getX();
		final int width = mInputField.getWidth();
		final int fieldY = mInputField.getY();
		final int height = mInputField.getHeight();

		// The edges count as inside, so a touch on the field's border gives it focus.
		if( eventX >= fieldX && eventX <= fieldX + width && eventY >= fieldY && eventY <= fieldY + height ) {
			focus = true;
		}

		if( focus ) {
			mInputField.setFocus( true );
			mInputField.pointerEventOccurred( eventX, eventY, eventType );

		} else {
			// Touches outside the field in the lower half of the screen leave focus and the keypad
			// unchanged.
			if( eventY < Toolkit.getScreenHeight() / 2 ) {
				mInputField.setFocus( false );
				Toolkit.getUsedVirtualKeypad().setVisible( false );
			}
		}

	}

	public int getAlignment() {
		return mAlignment;
	}

	public ImageFont getFont() {
		return mInputField.getFont();
	}

	public String getText() {
		return mInputField.getText();
	}

	/**
	 * The width is the pixel width of the current text rather than the bounds, so horizontal
	 * alignment offsets follow the text length.
	 */
	@Override
	public int getWidth() {
		return mInputField.getFont().stringWidth( mInputField.getText() );
	}

	@Override
	public void keyEventOccurred( int type, int key, int modifiers ) {
		super.keyEventOccurred( type, key, modifiers );
		if( mInputField.hasFocus() ) {
		}
	}

	@Override
	public void keyEventOccurred( int type, int keyCode, int keyChar, int modifiers, char[] chars ) {
		super.keyEventOccurred( type, keyCode, keyChar, modifiers, chars );
		if( mInputField.hasFocus() ) {
			mInputField.keyEventOccurred( keyCode, keyChar, modifiers, chars );
		}
	}

	@Override
	public UiEvent logicUpdate( int timeElapsed ) {
		mInputField.logicUpdate( timeElapsed );
		return super.logicUpdate( timeElapsed );
	}

	public void setAlignment( int alignment ) {
		// Does nothing for an unchanged alignment; otherwise it aligns the background too and
		// repositions the field.
		if( mAlignment != alignment ) {
			this.mAlignment = alignment;
			getBackground().setAlignment( alignment );
			calculatePosWithAlignement();
			redraw();
		}
	}

	@Override
	public void setDimensions( int x, int y, int width, int height ) {
		super.setDimensions( x, y, width, height );
		// The guard is needed because mInputField is assigned only in init. The bounds are set at
		// x and y directly, without the alignment offsets that setPos applies.
		if( mInputField != null ) {
			mInputField.setBounds( x, y, width, height );
		}
	}

	public void setFont( ImageFont newFont ) {
		if( mInputField.getFont() != newFont ) {
			mInputField.setFont( newFont );
			redraw();
		}
	}

	@Override
	public void setPos( int x, int y ) {
		super.setPos( x, y );
		calculatePosWithAlignement();
	}

	@Override
	public void setSize( int width, int height ) {
		super.setSize( width, height );
		if( mInputField != null ) {
			mInputField.setWidth( width );
			mInputField.setHeight( height );
		}
	}

	public void setText( String newText ) {
		if( newText != null && mInputField.getText() != newText ) {
			mInputField.setText( newText );
			redraw();
		}
	}
}
