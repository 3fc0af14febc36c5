/*
 * Draws a full-screen colour overlay whose alpha follows a countdown timer held in static fields.
 * playFadeEffect sets the colour, peak alpha and duration. logicUpdate lowers the remaining time
 * each frame and computes the alpha to draw. doDraw paints with the last computed alpha while time
 * remains, and hide stops the effect at once.
 */
package com.tornedor.xdollars;

public class FadeScreen
{
	public static final int FADE_TO_AND_FROM_ALPHA_COLOR = 2;
	
	public static final int FADE_FROM_ALPHA_COLOR = 1;

	private static final boolean DEBUG_ALPHA_VALUE = false;
	
	private static int smTimerMaxAlpha;
	
	private static int smTimerFadeEndTimeModifier;
	
	private static int smTimerFadeTime;
	
	private static int smTimerFadeCurrentTime;
	
	private static int smTimerFadeDrawAlpha;	
	
	private static int smTimerTargetColor;
	
	public static void doDraw()
	{
		if (smTimerFadeCurrentTime > 0)
		{
			drawFullScreen(smTimerTargetColor, smTimerFadeDrawAlpha);
		}
	}
	
	public static void drawFullScreen(int color, int transparency)
	{
		if (transparency > 0)
		{
			final IRenderingPlatform renderingPlatform = Toolkit.getRenderingPlatform();
			// The clamped alpha goes into the top byte, so color must have an empty alpha byte:
			// 178 with 0x00FF0000 gives 0xB2FF0000.
			renderingPlatform.setColorARGB(((Math.min(255, transparency)) << 24) + color);
			renderingPlatform.fillRect(0,0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		}
	}
	
	public static void hide()
	{
		smTimerFadeCurrentTime = 0;
	}
	
	public static void initializeFadeGraphics()
	{
	}
	
	public static void logicUpdate(int elapsedTime)
	{
		if (smTimerFadeCurrentTime > 0)
		{
			// Time counts down from fadeTime. In the upper half the value passed is current -
			// half; in the lower half it is current itself. Both are measured against half the
			// duration.
			smTimerFadeDrawAlpha = smTimerFadeCurrentTime < (smTimerFadeTime >> 1) ? 
					DavinciUtilities.interpolateValue(0, smTimerMaxAlpha, smTimerFadeCurrentTime, smTimerFadeTime >> 1) : 
						DavinciUtilities.interpolateValue(smTimerMaxAlpha, 0, smTimerFadeCurrentTime - (smTimerFadeTime >> 1), smTimerFadeTime >> 1);
			smTimerFadeCurrentTime -= elapsedTime;
		}
		else
		{
			smTimerFadeTime = 0;
			smTimerFadeCurrentTime = 0;
		}
	}	

	public static void playEffectBloodSight()
	{
		playFadeEffect(0x00FF0000,178, 500, FadeScreen.FADE_FROM_ALPHA_COLOR);
	}
	
	public static void playFadeEffect(int targetColor, int fadealpha, int time,int type)
	{
		smTimerFadeTime = time;
		smTimerFadeEndTimeModifier = 0;		
		
		switch (type)
		{
			case FADE_FROM_ALPHA_COLOR:
			{
				
				// This type starts at the half point and so skips the upper half: for 500 ms, the
				// timer starts at 250.
				smTimerFadeCurrentTime = smTimerFadeTime >> 1;
				break;
				
			}
			case FADE_TO_AND_FROM_ALPHA_COLOR:
			{				
				smTimerFadeCurrentTime = smTimerFadeTime;
				break;
			}
			default:
			{
				smTimerFadeCurrentTime = smTimerFadeTime;
				break;
			}
		}
		
		smTimerTargetColor = targetColor;
		
		smTimerMaxAlpha = fadealpha;
		
		smTimerFadeDrawAlpha = 0;
	}
}
