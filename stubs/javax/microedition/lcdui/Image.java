/* Stand-in for the J2ME porting layer's Image: an android Bitmap. Mutable images start white, as in MIDP. */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

public class Image {

	private final Bitmap	mBitmap;

	private Image( Bitmap bitmap ) {
		mBitmap = bitmap;
	}

	public static Image createImage( int width, int height ) {
		Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		bitmap.eraseColor( Color.WHITE );
		return new Image( bitmap );
	}

	/** @return the decoded image, or null when the bytes are no image */
	public static Image createImage( byte[] data, int offset, int length ) {
		Bitmap bitmap = BitmapFactory.decodeByteArray( data, offset, length );
		return bitmap == null ? null : new Image( bitmap );
	}

	public static Image createImage( Bitmap bitmap ) {
		return new Image( bitmap );
	}

	public Graphics getGraphics() {
		return new Graphics( new Canvas( mBitmap ) );
	}

	public int getWidth() {
		return mBitmap.getWidth();
	}

	public int getHeight() {
		return mBitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}
}
