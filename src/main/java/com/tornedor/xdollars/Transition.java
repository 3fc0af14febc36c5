/*
 * Runs one full-screen transition at a time from static state, so a new play call replaces any
 * transition still running. The order of calls is initialize, which loads the sprite and
 * wallpaper, then play, which starts the clock. After that, logicUpdate runs each frame to advance
 * time and report the status, and doDraw runs to paint. Screen fades only compute an alpha, stored
 * through setFade and drawn by drawFade via FadeScreen. Silhouette and wallpaper fades draw a
 * centred opening that grows or shrinks over time, covering everything around it with the colour
 * or the wallpaper.
 */
package com.tornedor.xdollars;

public class Transition {

	public static final int			TYPE_SILHOUETTE_FADE_IN					= 0;

	public static final int			TYPE_SILHOUETTE_FADE_OUT				= 1;

	public static final int			TYPE_SCREEN_FADE_OUT					= 2;

	public static final int			TYPE_SCREEN_FADE_IN						= 3;

	public static final int			TYPE_WALLPAPER_FADE_IN					= 4;

	public static final int			TYPE_WALLPAPER_FADE_OUT					= 5;

	public static final int			STATUS_DISABLED							= 0;

	public static final int			STATUS_INITIALIZED						= 1;

	public static final int			STATUS_PLAYING							= 2;

	public static final int			STATUS_FINISHED							= 3;

	private static final int		PRECISION								= 10;

	private static final int		STATE_NORMAL							= 0;

	/**
	 * Reached only when a silhouette fade-out has used its full duration; the whole screen is then
	 * covered for the final frame.
	 */
	private static final int		STATE_FULL_SCREEN_COLOR					= 1;

	private static SpriteObject		smTransitionImage;

	private static TorneDorImage		smFadeImageFullScreen;

	private static int				smState;

	private static int				smType;

	private static int				smTimeElapsed;

	private static int				smDuration;

	private static int				smColor;

	private static int				smStatus								= STATUS_DISABLED;

	private static UiWallpaper		smWallPaper;

	public static final void doDraw( IRenderingPlatform platform ) {
		// FINISHED still draws, so the final frame, such as a fully faded screen, stays visible
		// until the next play.
		if( smStatus != STATUS_DISABLED && smStatus != STATUS_INITIALIZED ) {
			switch( smType ) {
				case TYPE_SCREEN_FADE_IN:
				case TYPE_SCREEN_FADE_OUT:
					drawFade( platform );
					break;
				case TYPE_WALLPAPER_FADE_IN:
				case TYPE_WALLPAPER_FADE_OUT:
					drawOcularFade( platform, false );
					break;
				case TYPE_SILHOUETTE_FADE_IN:
				case TYPE_SILHOUETTE_FADE_OUT:
					drawOcularFade( platform, true );
					break;
			}
		}
	}

	private static boolean				smFadeEnabled	= true;

	/**
	 * -1 means no level has been set yet; drawFade draws only above zero, so a finished fade-in
	 * (alpha 0) draws nothing.
	 */
	private static int					smLastFadeAlpha	= -1;

	private static int					smLastFadeColor	= -1;

	private static void drawFade( IRenderingPlatform platform ) {
		if( smFadeEnabled && smLastFadeAlpha > 0 ) {
			smLastFadeAlpha = Math.min( 0xFF, smLastFadeAlpha );
			FadeScreen.drawFullScreen( smLastFadeColor, smLastFadeAlpha);
		}
	}

	/**
	 * For silhouettes this is a plain rectangle in the colour set by drawOcularFade; for
	 * wallpapers it is the wallpaper resized to the rectangle, skipped if initialize never created
	 * it.
	 */
	private static void drawFillOccular( IRenderingPlatform platform, int x, int y, int width, int height ) {
		switch( smType ) {
			case TYPE_SILHOUETTE_FADE_IN:
			case TYPE_SILHOUETTE_FADE_OUT:
				platform.fillRect( x, y, width, height );
				break;
			case TYPE_WALLPAPER_FADE_IN:
			case TYPE_WALLPAPER_FADE_OUT:
				if( smWallPaper != null ) {
					smWallPaper.setDimensions( x, y, width, height );
					smWallPaper.doDraw( platform );
				}
				break;
		}
	}

	private static void drawImageEnter( IRenderingPlatform platform, int startX, int startY, int endX, int endY, int timeElapsed, int duration, SpriteObject image ) {
		int time = timeElapsed > duration ? duration : timeElapsed;
		DavinciUtilities.interpolateValue( startX, endX, time, duration );
		DavinciUtilities.interpolateValue( startY, endY, time, duration );
	}

	private static void drawOcularFade( IRenderingPlatform platform, boolean isSilhouette ) {
		int screenWidth = Toolkit.getScreenWidth();
		int screenHeight = Toolkit.getScreenHeight();
		platform.setColor( smColor );

		if( smState == STATE_FULL_SCREEN_COLOR ) {
			drawFillOccular( platform, 0, 0, screenWidth, screenHeight );
			return;
		} else {
			// Progress in 10-bit fixed point: 250 ms of 1000 gives (250 << 10) / 1000 = 256, a
			// quarter; a fade-out turns it into 1024 - 256 = 768, so the opening shrinks.
			// smDuration must be non-zero here and in logicUpdate.
			int scale = ( smTimeElapsed << PRECISION ) / smDuration;
			if( smType == TYPE_SILHOUETTE_FADE_OUT || smType == TYPE_WALLPAPER_FADE_OUT ) {
				scale = ( 1 << PRECISION ) - scale;
			}
			if( isSilhouette && smTransitionImage != null ) {
				scale *= 3;
			}
			int screenHalfW = screenWidth >> 1;
			int screenHalfH = screenHeight >> 1;
			int widthToUse, heightToUse;
			if( isSilhouette && smTransitionImage != null ) {
				widthToUse = smTransitionImage.getWidth();
				heightToUse = smTransitionImage.getHeight();
			} else {
				widthToUse = screenWidth;
				heightToUse = screenHeight;
			}
			// On a 480-wide screen, a wallpaper fade-in at scale 256 gives scaledWidth 120 and an
			// opening starting at 240 - 60 = 180.
			int scaledWidth = ( widthToUse * scale ) >> PRECISION;
			int scaledHeight = ( heightToUse * scale ) >> PRECISION;
			// Halving the scaled size centres the opening on
			// the screen.
			int startScreenX = screenHalfW - ( scaledWidth >> 1 );
			int startScreenY = screenHalfH - ( scaledHeight >> 1 );

			if( ( isSilhouette && smTransitionImage != null ) ) {
				smTransitionImage.draw( platform.getGraphicsContext(), startScreenX, startScreenY, -8355712, 0, scale << PRECISION >> PRECISION );
			}

			// The cover is made of top and bottom bands across the full width, then left and right
			// strips across the full height. Each is skipped once the opening reaches that edge.
			// In the example, the left strip covers 0 to 180 and the right strip starts at 300.
			if( startScreenY > 0 ) {
				drawFillOccular( platform, 0, 0, screenWidth, startScreenY );
			}
			if( ( startScreenY + scaledHeight ) < screenHeight ) {
				drawFillOccular( platform, 0, startScreenY + scaledHeight, screenWidth, screenHeight - startScreenY - scaledHeight );
			}
			if( startScreenX > 0 ) {
				drawFillOccular( platform, 0, 0, startScreenX, screenHeight );
			}
			if( ( startScreenX + scaledWidth ) < screenWidth ) {
				drawFillOccular( platform, startScreenX + scaledWidth, 0, screenWidth - startScreenX - scaledWidth, screenHeight );
			}
			if( smType == TYPE_WALLPAPER_FADE_OUT ) {
				drawImageEnter( platform, -screenHalfW, -screenHalfH, screenHalfW, screenHalfH, smTimeElapsed, smDuration, null );
			} else if( smType == TYPE_WALLPAPER_FADE_IN ) {
				drawImageEnter( platform, screenHalfW, screenHalfH, screenHalfW * 3, screenHalfH * 3, smTimeElapsed, smDuration, null );
			}

		}

	}

	/**
	 * The null checks load resources only on the first call, so a later id is ignored; one
	 * animation feeds both the silhouette sprite and the wallpaper.
	 */
	public static final void initialize( int id ) {
		if( smTransitionImage == null ) {
			smTransitionImage = new SpriteObject( DavinciUtilities.loadAnimation( id ) );
		}
		if( smWallPaper == null ) {
			smWallPaper = new UiWallpaper( new SpriteObject( DavinciUtilities.loadAnimation( id ) ) );
		}
		if( smFadeImageFullScreen == null ) {
			smFadeImageFullScreen = new TorneDorImage(  Toolkit.getScreenWidth(), Toolkit.getScreenHeight() );
			smFadeImageFullScreen.getGraphics().setColor(0x000000);
			smFadeImageFullScreen.getGraphics().fillRect(0, 0,  Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		}
		smStatus = STATUS_INITIALIZED;
	}

	/**
	 * For screen fades the alpha is elapsed * 255 / duration: 500 of 1000 ms gives 127 when fading
	 * out and 255 - 127 = 128 when fading in.
	 */
	public static final int logicUpdate( int timeElapsed ) {
		if( smStatus == STATUS_PLAYING ) {
			smTimeElapsed += timeElapsed;
			if( smType == TYPE_SCREEN_FADE_OUT ) {
				setFade( Math.min( smTimeElapsed * 0xFF / smDuration, 0xFF ), smColor);
			} else if( smType == TYPE_SCREEN_FADE_IN ) {
				setFade( Math.max( 0xFF - smTimeElapsed * 0xFF / smDuration, 0 ), smColor);
			}
			// A silhouette fade-out switches to full-screen colour when time runs out and finishes
			// only on the next update, so one covered frame is drawn. Other types finish at once
			// with the clock clamped.
			if( smState == STATE_FULL_SCREEN_COLOR ) {
				smStatus = STATUS_FINISHED;
			} else if( smTimeElapsed >= smDuration ) {
				smTimeElapsed = smDuration;
				if( smType == TYPE_SILHOUETTE_FADE_OUT ) {
					smState = STATE_FULL_SCREEN_COLOR;
				} else {
					smStatus = STATUS_FINISHED;
				}
			}
		}

		return smStatus;
	}

	public static final void play( int type, int duration, int color ) {
		smType = type;
		smDuration = duration;
		smColor = color;

		smStatus = STATUS_PLAYING;
		smTimeElapsed = 0;
		smState = STATE_NORMAL;
		// Setting the starting alpha here makes the first draw correct even before any
		// logicUpdate.
		if( smType == TYPE_SCREEN_FADE_OUT ) {
			setFade( 0, color);
		} else if( smType == TYPE_SCREEN_FADE_IN ) {
			setFade( 0xFF, color);
		}
	}

	public static final void setFade( int fadeLevel, int fadeColor ) {
		if( smLastFadeAlpha != fadeLevel || smLastFadeColor != fadeColor ){
			smLastFadeAlpha = fadeLevel;
			smLastFadeColor = fadeColor;
		}
	}

}
