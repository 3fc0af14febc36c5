/* Stand-in for the J2ME porting layer's Font: a system font, measured and drawn through an android Paint. */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

	public static final int	FACE_SYSTEM		= 0;
	public static final int	STYLE_PLAIN		= 0;
	public static final int	STYLE_BOLD		= 1;
	public static final int	STYLE_ITALIC	= 2;
	public static final int	SIZE_MEDIUM		= 0;
	public static final int	SIZE_SMALL		= 8;
	public static final int	SIZE_LARGE		= 16;

	private static Font		smDefault;

	private final Paint		mPaint			= new Paint( Paint.ANTI_ALIAS_FLAG );

	private final Paint.FontMetricsInt mMetrics;

	private Font( int style, int size ) {
		mPaint.setTypeface( Typeface.defaultFromStyle( style & ( STYLE_BOLD | STYLE_ITALIC ) ) );
		mPaint.setTextSize( size == SIZE_SMALL ? 12 : size == SIZE_LARGE ? 20 : 16 );
		mMetrics = mPaint.getFontMetricsInt();
	}

	public static Font getFont( int face, int style, int size ) {
		return new Font( style, size );
	}

	public static Font getDefaultFont() {
		if( smDefault == null ) {
			smDefault = new Font( STYLE_PLAIN, SIZE_MEDIUM );
		}
		return smDefault;
	}

	/** @return a Paint with this font's typeface and size, to draw or measure text */
	public Paint getPaint() {
		return new Paint( mPaint );
	}

	public int stringWidth( String text ) {
		return (int) Math.ceil( mPaint.measureText( text ) );
	}

	public int charWidth( char c ) {
		return stringWidth( String.valueOf( c ) );
	}

	public int getHeight() {
		return mMetrics.descent - mMetrics.ascent;
	}

	public int getBaselinePosition() {
		return -mMetrics.ascent;
	}
}
