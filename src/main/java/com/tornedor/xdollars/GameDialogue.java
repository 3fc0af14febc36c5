package com.tornedor.xdollars;

/**
 * The in-game dialogues: their font and their art (the framed box and the advisor), loaded one
 * step at a time during start-up.
 */
public class GameDialogue {
	private static final int[] ANIMATIONS = { ResourceIDs.ANM_SLICE_BOX, ResourceIDs.ANM_ADVISOR };

	private static ImageFont smFont;
	private static int smLoadedCount;

	/** Takes the dialogue font; ready at once, so start-up may go on. */
	public static boolean init(ImageFont font) {
		smFont = font;
		return true;
	}

	public static boolean isLoadingComplete() {
		return smLoadedCount == ANIMATIONS.length;
	}

	public static void loadNext() {
		AnimationStore.getInstance().loadAnimation(ANIMATIONS[smLoadedCount++], false);
	}

	/** No dialogue stays open across a level start. */
	public static void resetDialogs() {
	}
}
