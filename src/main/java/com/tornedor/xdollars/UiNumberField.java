package com.tornedor.xdollars;

/**
 * A number drawn with a NumberFont at an anchor point. The type sets the sign shown before the
 * value (1 cash: dollar, 6 bonus: plus); a template can replace the whole content.
 */
public class UiNumberField extends UiComponent {
	private int			mValue;

	private int			mType;

	private int[]		mTemplate;

	private int			mAlignment	= BaseConstants.ANCHOR_LEFT | BaseConstants.ANCHOR_TOP;

	private NumberFont	mFont		= UiDefaults.getNumberFont();

	public UiNumberField() {
		setValue( 0 );
	}

	public UiNumberField( int value, int type ) {
		mType = type;
		setValue( value );
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Shows the value with the sign of the type
	 */
	public void setValue( int value ) {
		mValue = value;
		if( mType == 1 ) {
			mTemplate = new int[] { NumberFont.SYMBOL_DOLLAR, value };
		} else if( mType == 6 ) {
			mTemplate = new int[] { NumberFont.SYMBOL_PLUS, value };
		} else {
			mTemplate = new int[] { value };
		}
		redraw();
	}

	public void setType( int type ) {
		mType = type;
		setValue( mValue );
	}

	/**
	 * Shows numbers and NumberFont symbols in the given order instead of the value
	 */
	public void setTemplate( int[] template ) {
		mTemplate = template;
		redraw();
	}

	public NumberFont getFont() {
		return mFont;
	}

	public void setFont( NumberFont font ) {
		mFont = font;
		redraw();
	}

	public void setAlignment( int alignment ) {
		mAlignment = alignment;
		redraw();
	}

	@Override
	public int getWidth() {
		return mFont != null ? mFont.stringWidth( mTemplate ) : 0;
	}

	@Override
	public int getHeight() {
		return mFont != null ? mFont.getHeight() : 0;
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		if( mFont != null ) {
			mFont.drawString( platform.getGraphicsContext(), mTemplate, getX(), getY(), mAlignment );
		}
	}
}
