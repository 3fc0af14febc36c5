package com.tornedor.xdollars;

/**
 * Wrapped text that scrolls vertically inside its bounds
 */
public class UiScrollingTextBox extends UiScrollingContainer {
	private UiTextBox	mTextBox	= new UiTextBox();

	public UiScrollingTextBox() {
		setScrollingLocks( true, false );
		setContent( mTextBox, false, false );
	}

	/**
	 * Sets the text and scrolls back to its start
	 */
	public void setText( String text ) {
		mTextBox.setText( text );
		setContent( mTextBox, false, false );
	}

	public void setAlignment( int alignment ) {
		mTextBox.setAlignment( alignment );
	}

	@Override
	public void setWidth( int width ) {
		super.setWidth( width );
		mTextBox.setWidth( width - getPaddingLeft() - getPaddingRight() );
	}
}
