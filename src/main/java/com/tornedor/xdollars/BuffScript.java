package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;

/**
 * What buffs do over time, on a tap and on screen. The level's engine receives the events they
 * fire: 1000 rent (CONTRACT_COLLECT_RENT tapped), 1001 commerce income (INCOME_RENDERING_BUFF
 * tapped, paid per inhabitant counted when the INCOME_TIMER_BUFF ran out).
 */
public class BuffScript {

	/** Rise of a floating number over its whole duration, in pixels. */
	private static final int FLOAT_RISE = 40;

	private static IRpgEngine smEngine;

	private static int smDependencyIndex;

	public static void setEngine(IRpgEngine engine) {
		smEngine = engine;
	}

	/**
	 * True once every buff animation is loaded.
	 */
	public static boolean isLoadingCompleteDependencies() {
		return smDependencyIndex >= Repository.getBuffs().length;
	}

	/**
	 * Loads the animation of the next buff.
	 */
	public static void loadNextDependency() {
		Repository.getBuffs()[smDependencyIndex++].getAnimation();
	}

	/**
	 * Advances one buff of the owner. The saved buffs (the building's economy timers) wait while
	 * the owner is not in use (state 1). Returns true when the buff is to be removed.
	 */
	static boolean logicUpdate(GameObject owner, BuffObject buff, int elapsed) {
		if (buff.getBuffId() == IdollarsConstants.BUFF_COPY_POSITION_RESTRICTION_FROM_CAMERA && smEngine != null) {
			Camera2D camera = smEngine.getCamera();
			owner.setPos(camera.limitX(owner.getX()), camera.limitY(owner.getY()));
		}
		if (buff.hasFlag(BuffObject.FLAG_SAVED) && owner.getState() != 1) {
			return false;
		}
		int duration = buff.getDuration() == BuffObject.DURATION_INCOME_TIME ? owner.getIncomeTime() : buff.getDuration();
		if (duration < 0) {
			return false;
		}
		buff.setElapsedTime(buff.getElapsedTime() + elapsed);
		if (buff.getElapsedTime() < duration) {
			return false;
		}
		if (buff.getBuffId() == IdollarsConstants.INCOME_TIMER_BUFF) {
			// the income is paid per inhabitant of the houses in reach when the timer runs out
			TileCollisionMap.setBuildingToInspect(owner, false);
			owner.setValue(TileCollisionMap.getInhabitantsInInflienceArea(1, false));
		}
		if (!buff.hasFlag(BuffObject.FLAG_TAP)) {
			fire(owner, buff.getEventId());
		}
		addFollowUp(owner, buff.getNextBuffId());
		return true;
	}

	/**
	 * Collects a tapped buff: removes it, fires its event and adds its tap follow-up.
	 */
	static void collect(GameObject owner, BuffObject buff) {
		owner.removeBuff(buff.getBuffId());
		fire(owner, buff.getEventId());
		addFollowUp(owner, buff.getTapNextBuffId());
		if (buff.getBuffId() == IdollarsConstants.CONTRACT_COLLECT_RENT) {
			TutorialFlow.rentCollected();
		}
	}

	private static void fire(GameObject owner, int eventId) {
		if (eventId != -1) {
			smEngine.generateGameObjectEvent(eventId, owner);
		}
	}

	private static void addFollowUp(GameObject owner, int buffId) {
		if (buffId != -1) {
			owner.addBuffClone(Repository.findBuff(buffId), true);
		}
	}

	/**
	 * Draws one buff over its owner, whose top-left corner is at the screen point (x, y): the
	 * influence area of a selected object, a floating number, or the buff's animation. The
	 * road-missing sign shows only while the owner has no road to the HQ.
	 */
	static void draw(IRenderingPlatform platform, GameObject owner, BuffObject buff, int x, int y) {
		if (buff.getBuffId() == IdollarsConstants.ROAD_CONNECTION_MISSING_RENDERING_BUFF && owner.isRoadConnected()) {
			return;
		}
		Camera2D camera = owner.getEngine().getCamera();
		int tileWidth = camera.convertMeasurmentToScreenX(owner.getEngine().getTileWidth());
		int tileHeight = camera.convertMeasurmentToScreenY(owner.getEngine().getTileHeight());
		int centerX = x + (owner.getWidth() * tileWidth >> 1);
		if (buff.getBuffId() == IdollarsConstants.BUFF_INFLUENCE_AREA_RENDERING_FX && owner.getInfluenceRadius() > 0) {
			// the platform scales what it fills, so the area is given unscaled
			int radius = owner.getInfluenceRadius();
			int scaleWidth = platform.getScaleWidth();
			int scaleHeight = platform.getScaleHeight();
			platform.setColorARGB(buff.getColor());
			platform.fillRect(((x - radius * tileWidth) << 10) / scaleWidth, ((y - radius * tileHeight) << 10) / scaleHeight,
					((owner.getWidth() + 2 * radius) * tileWidth << 10) / scaleWidth, ((owner.getHeight() + 2 * radius) * tileHeight << 10) / scaleHeight);
		}
		if (buff.hasFlag(BuffObject.FLAG_SHOW_VALUE)) {
			Graphics g = platform.getGraphicsContext();
			g.setColor(buff.getValue() < 0 ? 0xFF4040 : 0xFFFF40);
			g.drawString((buff.getValue() > 0 ? "+" : "") + buff.getValue(), centerX,
					y - FLOAT_RISE * buff.getElapsedTime() / Math.max(1, buff.getDuration()), Graphics.HCENTER | Graphics.BOTTOM);
		}
		SpriteObject animation = buff.getAnimation();
		if (animation != null) {
			animation.draw(centerX, y);
		}
	}
}
