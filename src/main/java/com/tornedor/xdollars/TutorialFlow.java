/*
 * Runs the tutorial as a static state machine whose current step is the int in smState.
 * changeState resets the shared HUD arrows and input lock, runs the entry setup for the new step
 * (info text, HUD button enables, arrow placement, construction limits), then records the old step
 * in smPreviousState and updates the info panel. HUD, tool, gesture, key and game callbacks such
 * as buildingBought, plotBought, roadBought, contractSigned and rentCollected request transitions.
 * logicUpdate, called every frame, turns OK, info and soft-key presses into moves between a
 * stage's info step and its action steps, and after the timed STATE_WELL_DONE pause picks the next
 * stage from smPreviousState. Progress is saved as one int plus one boolean per target plot and
 * road; loading or resuming drops each stage back to its info step. init must build the UI before
 * changeState is used, and setEngine must run before any step that moves the map arrow.
 */
package com.tornedor.xdollars;

import java.io.EOFException;

/**
 * Class handling how tutorial works
 */
public class TutorialFlow
{
	/**
	 * logicUpdate returns these. Once the state is STATE_DONE it returns -1 early, so
	 * EVENT_TUTORIAL_DONE comes back only from the frame on which the tutorial finishes.
	 */
	public static final int		EVENT_NONE					= -1;
	public static final int		EVENT_TUTORIAL_DONE			= 0;
	/**
	 * Step ids grouped by stage, each an info step followed by its action steps. saveRecordStore
	 * writes these numbers and loadRecordStore switches on them, so renumbering changes what
	 * existing save records mean.
	 */
	public static final int		STATE_INTRO					= 1;
	public static final int		STATE_HQ_INFO				= 2;
	public static final int		STATE_HQ_PLACE				= 3;
	public static final int		STATE_PLOTS_INFO			= 4;
	public static final int		STATE_PLOTS_CLICK_HUD		= 5;
	public static final int		STATE_PLOTS_PLACE			= 6;
	public static final int		STATE_BUY_HOUSE_INFO		= 7;
	public static final int		STATE_BUY_HOUSE_CLICK_HUD	= 8;
	public static final int		STATE_BUY_HOUSE_CLICK_SCREEN	= 9;
	public static final int		STATE_BUY_HOUSE_PLACE		= 10;
	public static final int		STATE_BUILD_ROAD_INFO		= 11;
	public static final int		STATE_BUILD_ROAD_CLICK_HUD	= 12;
	public static final int		STATE_BUILD_ROAD_PLACE		= 13;
	public static final int		STATE_INSTANT_BUILD_INFO	= 14;
	public static final int		STATE_INSTANT_BUILD_CLICK_MAP	= 15;
	public static final int		STATE_INSTANT_BUILD_CLICK_BOX	= 16;
	public static final int		STATE_SIGN_CONTRACT_INFO	= 17;
	public static final int		STATE_SIGN_CONTRACT_CLICK_MAP	= 18;
	public static final int		STATE_SIGN_CONTRACT_CLICK_SCREEN	= 19;
	public static final int		STATE_BUY_DECO_INFO			= 20;
	public static final int		STATE_BUY_DECO_CLICK_HUD	= 21;
	public static final int		STATE_BUY_DECO_CLICK_SCREEN_BUTTON	= 22;
	public static final int		STATE_BUY_DECO_PLACE		= 23;
	public static final int		STATE_BUY_DECO_CLICK_BUY	= 24;
	public static final int		STATE_COLLECT_RENT_INFO		= 25;
	public static final int		STATE_COLLECT_RENT_CLICK_MAP	= 26;
	public static final int		STATE_OUTRO_INFO			= 27;
	/**
	 * isTutorialOver checks STATE_DONE alone. STATE_WELL_DONE is a timed pause between stages.
	 * Neither appears in updateInfoVisibility, so entering them leaves the info panel as it was.
	 */
	public static final int		STATE_DONE					= 100;
	public static final int		STATE_WELL_DONE				= 200;

	/**
	 * Time for which well done is visible
	 */
	private static final int	STATE_WELL_DONE_TOTAL_TIME	= 1500;
	/**
	 * Public and also assigned directly by onTutorialResumedFromPause, not only through
	 * changeState.
	 */
	public static int			smState;
	/**
	 * Milliseconds spent in STATE_WELL_DONE. changeState does not clear it, so every caller sets
	 * it to 0 before entering that state. At 16 ms per frame it reaches 1504 on the 94th frame,
	 * which passes the 1499 check.
	 */
	private static int			smStateWelldoneTime			= 0;

	private static int			screen_width				= Toolkit.getScreenWidth();
	private static int			screen_height				= Toolkit.getScreenHeight();

	/**
	 * Six arrow animations. Index i of both smHudArrows and smTerrainArrows uses ARROW_RIDS[i],
	 * and hideHudArrows loops over a fixed 6 that matches this length.
	 */
	private static final int	ARROW_RIDS[] =
	{ ResourceIDs.ANM_ARROW_01, ResourceIDs.ANM_ARROW_02, ResourceIDs.ANM_ARROW_03, ResourceIDs.ANM_ARROW_04, ResourceIDs.ANM_ARROW_05, ResourceIDs.ANM_ARROW_06 };

	/**
	 * These are screen sprites. The map arrow is the separate game object smTerrainArrowObject,
	 * shown and hidden by adding and removing buff BUFF_TUTORIAL_ARROW_RENDERING_FX.
	 */
	private static UiSprite smTerrainArrows[];
	/**
	 * Created in initArrowGraphics, which init calls after its first changeState. addHudArrow
	 * dereferences it without a check, so no step that adds a HUD arrow may be entered before
	 * then.
	 */
	private static UiSprite smHudArrows[];
	/**
	 * Replaced by a fresh object from initTerrainArrowObject in setEngine, setToolsInitialized and
	 * on entering STATE_HQ_PLACE. showTerrainArrow and hideTerrainArrow use it without a null
	 * check.
	 */
	private static GameObject smTerrainArrowObject;

	/**
	 * Provides the object controller and the tile size that the indicator methods use to turn tile
	 * coordinates into pixels.
	 */
	private static IRpgEngine	smEngine;

	/**
	 * Set by keyEventOccurred and cleared by logicUpdate at the end of every frame, whether or not
	 * it advanced the tutorial.
	 */
	public static boolean leftSoftkeyPressed = false;

	public static boolean showHud;
	public static boolean showHudOn;
	
	/**
	 * Top UI collection
	 */
	private static UiCollection smTop;
	/**
	 * Advisor panel, visible only in the info steps listed in updateInfoVisibility. While it is
	 * visible, gestureOccurred consumes every gesture.
	 */
	private static UiCollection smInfo;
	/**
	 * Congratulation overlay, drawn only while the state is STATE_WELL_DONE.
	 */
	private static UiCollection smWellDone;

	private static UiScrollingTextBox	smInfoTextBox;
	private static UiTextBox mWellDoneText;

	/**
	 * Set when a bungalow is bought, or found at tile (smPlotsToBuyX[0], smPlotsToBuyY[0]) by
	 * setToolsInitialized. logicUpdate watches its state, and the contract screen and the rent
	 * buff are tied to it.
	 */
	private static GameObject smBoughtBungalow;

	/**
	 * Found and removed from the object controller when the intro is acknowledged, so the player
	 * can place it again during STATE_HQ_PLACE.
	 */
	private static GameObject smHQBuilding;

	/**
	 * Equals the first entry of smHQPlotsX/Y.
	 */
	private static final int	smHQPlacePlotX	= 43;
	private static final int	smHQPlacePlotY	= 28;

	/**
	 * Eight tiles forming a 4×2 block, columns 43–46 by rows 28–29, handed to
	 * ToolBox.limitHQConstruction for the HQ step.
	 */
	private static final int	smHQPlotsX[]	= { 43, 44, 45, 46, 43, 44, 45, 46 };
	private static final int	smHQPlotsY[]	= { 28, 28, 28, 28, 29, 29, 29, 29 };

	/**
	 * Must equal the length of smPlotsToBuyX/Y and smPlotsBoughtIndices. Save and load read and
	 * write one boolean for each.
	 */
	private static final int	TOTAL_PLOTS_TO_BUY	= 2;
	/**
	 * Target plot tiles (48,32) and (48,33). Index 0 also anchors the house indicator and the
	 * bungalow search in setToolsInitialized.
	 */
	private static final int	smPlotsToBuyX[]	= { 48, 48 };
	private static final int	smPlotsToBuyY[]	= { 32, 33 };
	/**
	 * Purchases counted during STATE_PLOTS_PLACE. loadRecordStore rebuilds it from the saved
	 * flags.
	 */
	private static int			smPlotsBought	= 0;

	/**
	 * Per-target flag. getNextPlotIndex picks the first false entry to point the arrow at.
	 */
	private static boolean		smPlotsBoughtIndices[] =
	{ false, false };

	/**
	 * Must equal the length of smRoadsToBuyX/Y and smRoadsBoughtIndices; the save record holds one
	 * boolean per road.
	 */
	private static final int 	TOTAL_ROADS_TO_BUY = 2;
	/**
	 * Road tiles (47,34) and (48,34), applied with the same ToolBox call as plots.
	 */
	private static final int	smRoadsToBuyX[]	= { 47, 48 };
	private static final int	smRoadsToBuyY[]	= { 34, 34 };
	private static int			smRoadsBought	= 0;

	private static boolean		smRoadsBoughtIndices[] =
	{ false, false };

	
	/**
	 * The single tile (47,33) where the tree must be placed for the deco stage to count.
	 */
	private static final int smTreePlotsToBuyX[] = { 47 };
	private static final int smTreePlotsToBuyY[] = { 33 };


	/**
	 * The step before the last changeState. Info steps use it to return to the action step the
	 * player left, and STATE_WELL_DONE uses it to pick the next stage. Re-entering the same step
	 * makes it equal smState.
	 */
	private static int smPreviousState;

	private static final boolean DEBUG_NO_TUTORIAL = false;

	private static int info_offset = 10;

	/**
	 * id must be 0–5. The arrow lasts only until the next changeState, which begins by hiding
	 * every HUD arrow.
	 */
	public static void addHudArrow(int id, int x, int y)
	{
		smHudArrows[id].setPos(x, y);
		smHudArrows[id].setVisible(true);
	}

	/**
	 * Reacts to the building's object id whatever the current step is. A bungalow is stored and
	 * ends its stage. A tree ends its stage only on its designated tile and otherwise sends the
	 * player back to the HUD step to buy again. The HQ ends its stage. Other ids are ignored.
	 */
	public static void buildingBought(GameObject building)
	{
		int id = building.getObjectId();

		if (isTutorialOver())
		{
			return;
		}

		switch (id)
		{
			case IdollarsConstants.HOUSE_BUNGALOW:
				TutorialFlow.smBoughtBungalow = building;
				hideTerrainArrow();
				disableTerrainArrows();
				// Zeroed before entering STATE_WELL_DONE so the 1500 ms pause starts fresh.
				smStateWelldoneTime = 0;
				changeState(TutorialFlow.STATE_WELL_DONE);
				break;

			case IdollarsConstants.DECO_TREE1:
				hideTerrainArrow();
				disableTerrainArrows();
				
				int x = building.getTileX();
				int y = building.getTileY();
				
				// A tree placed at (47,33) leads to STATE_WELL_DONE. One placed at (48,33) leads
				// back to STATE_BUY_DECO_CLICK_HUD.
				if (isTreeAtDesignatedSpot(x, y))
				{
					smStateWelldoneTime = 0;
					changeState(TutorialFlow.STATE_WELL_DONE);
				}
				else
				{
					changeState(TutorialFlow.STATE_BUY_DECO_CLICK_HUD);
				}
				break;

			case IdollarsConstants.HQ:
				smStateWelldoneTime = 0;
				changeState(TutorialFlow.STATE_WELL_DONE);
				hideTerrainArrow();
				disableTerrainArrows();
				break;

			default:
				break;
		}
	}

	/**
	 * Handles HUD toggle events. Only the listed steps react. In STATE_HQ_PLACE any HUD event
	 * returns to the HQ info text.
	 */
	public static void buttonPressed(UiEvent event)
	{
		if (isTutorialOver())
		{
			return;
		}

		switch (smState)
		{
			case STATE_HQ_PLACE:
				changeState(STATE_HQ_INFO);
				break;

			case STATE_PLOTS_CLICK_HUD:
				// EVENT_SHOW_HUD_ON reveals the HUD toggles. Re-entering the same state reruns its setup,
				// which restores the HUD arrow and button enables.
				if (event.getId() == UiScript.EVENT_SHOW_HUD_ON)
				{
					UiScript.getHudToggleStore().setVisible(true);
					UiScript.getHudToggleLand().setVisible(true);
					UiScript.getHudToggleRoad().setVisible(true);
					UiScript.getHudToggleDemolish().setVisible(true);
					UiScript.getHudButtonMission().setVisible(true);
					UiScript.getHudSelectionBar().setVisible(true);
					ToolBox.selectionCount = 1;
					hideHudArrows();
					GameStates.showHudOn = true;
					changeState(STATE_PLOTS_CLICK_HUD);
				}
				else if (event.getId() == UiScript.EVENT_HUD_LAND_ON)
				{
					hideHudArrows();
					hideTerrainArrow();
					disableTerrainArrows();
					changeState(STATE_PLOTS_PLACE);
				}
				break;

			case TutorialFlow.STATE_PLOTS_PLACE:
				if (event.getId() == UiScript.EVENT_HUD_LAND_OFF)
				{
					hideHudArrows();
					changeState(TutorialFlow.STATE_PLOTS_CLICK_HUD);
				}
				break;

			// After the store toggle, the shop screen's own buttons arrive through
			// toolButtonPressed.
			case TutorialFlow.STATE_BUY_HOUSE_CLICK_HUD:
				if (event.getId() == UiScript.EVENT_HUD_STORE_ON)
				{
					hideHudArrows();
					changeState(TutorialFlow.STATE_BUY_HOUSE_CLICK_SCREEN);
				}
				break;

			// Road toggle on and off switch between the HUD step and placement, the same way as
			// land.
			case TutorialFlow.STATE_BUILD_ROAD_CLICK_HUD:
				if (event.getId() == UiScript.EVENT_HUD_ROAD_ON)
				{
					hideHudArrows();
					changeState(TutorialFlow.STATE_BUILD_ROAD_PLACE);
				}
				break;

			case TutorialFlow.STATE_BUILD_ROAD_PLACE:
				if (event.getId() == UiScript.EVENT_HUD_ROAD_OFF)
				{
					hideHudArrows();
					changeState(TutorialFlow.STATE_BUILD_ROAD_CLICK_HUD);
				}
				break;

			case TutorialFlow.STATE_BUY_DECO_CLICK_HUD:
				if (event.getId() == UiScript.EVENT_HUD_STORE_ON)
				{
					hideHudArrows();
					changeState(TutorialFlow.STATE_BUY_DECO_CLICK_SCREEN_BUTTON);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Quits current state and updates state to new value
	 * 
	 * @param aState
	 */
	public static void changeState(int aState)
	{
		// Each info step turns control off again below, so the map ignores input while the panel
		// is up.
		GameController.enableControl = true;
		hideHudArrows();
		new UiButton(loadAnimation(ResourceIDs.ANM_BUTTON_HEAD));
		disableTerrainArrows();
		switch (aState)
		{
			case STATE_INTRO:
				GameController.enableControl = false;
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_INTRO));
				updateHudButtons(false, false, false, false, false);
				break;
			case STATE_HQ_INFO:
				GameController.enableControl = false;
				smInfoTextBox.setText(UiScript.loadText(TextIDs.TID_TUTORIAL_MESSAGE_1));
				updateHudButtons(false, false, false, false, false);
				break;
			// Recreates the map arrow object, restricts HQ placement to the eight block tiles and
			// points the arrow above the block.
			case STATE_HQ_PLACE:
				initTerrainArrowObject();
				ToolBox.changeTool(-1008);
				setAvailableHQPlots();
				setHQPlotIndicator();
				break;
			case STATE_PLOTS_INFO:
				GameController.enableControl = false;
				smInfoTextBox.setText(UiScript.loadText(TextIDs.TID_TUTORIAL_MESSAGE_2));
				updateHudButtons(false, false, true, false, false);
				break;
			// The HUD arrow x is 100 pixels from the right screen edge. Its y differs per stage:
			// 167 here, 90 for the store stages, 210 for roads.
			case STATE_PLOTS_CLICK_HUD:
				GameController.enableControl = false;
				updateHudButtons(false, false, true, false, false);
				hideTerrainArrow();
				disableTerrainArrows();
				ToolBox.selectionCount = 1;
				addHudArrow(1, Toolkit.getScreenWidth() - 100, 167);
				break;
			// The arrow is aimed at plot 0 on entry. plotBought then moves it to the next unbought
			// plot.
			case STATE_PLOTS_PLACE:
				updateHudButtons(false, false, true, false, false);
				setPlotIndicator(0);
				showTerrainArrow();
				break;
			case STATE_BUY_HOUSE_INFO:
				GameController.enableControl = false;
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_3));
				updateHudButtons(true, false, false, false, false);
				break;
			case STATE_BUY_HOUSE_CLICK_HUD:
				GameController.enableControl = false;
				updateHudButtons(true, false, false, false, false);
				addHudArrow(1, Toolkit.getScreenWidth() - 100, 90);
				// Clears the tool selection so the store toggle starts from a neutral selection.
				ToolBox.selectionCount = 0;
				ToolBox.smSelectedTool = 0;
				hideTerrainArrow();
				disableTerrainArrows();
				break;
			case STATE_BUY_HOUSE_CLICK_SCREEN:
				GameController.enableControl = false;
				updateHudButtons(true, false, false, false, false);
				hideHudArrows();
				break;
			case STATE_BUY_HOUSE_PLACE:
				updateHudButtons(true, false, false, false, false);
				setHousePlotIndicator();
				break;
			case STATE_BUILD_ROAD_INFO:
				GameController.enableControl = false;
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_4));
				updateHudButtons(false, true, false, false, false);
				break;
			case STATE_BUILD_ROAD_CLICK_HUD:
				GameController.enableControl = false;
				updateHudButtons(false, true, false, false, false);
				addHudArrow(1, Toolkit.getScreenWidth() - 100, 210);
				ToolBox.selectionCount = 2;
				ToolBox.smSelectedTool = 0;
				hideTerrainArrow();
				disableTerrainArrows();
				break;
			case STATE_BUILD_ROAD_PLACE:
				updateHudButtons(false, true, false, false, false);
				setRoadIndicator(0);
				showTerrainArrow();
				break;
			// Clears the selected tool before the player is sent to the construction site.
			case STATE_INSTANT_BUILD_INFO:
				GameController.enableControl = false;
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_5));
				updateHudButtons(false, false, false, false, false);
				ToolBox.smSelectedTool = 0;
				break;
			// Only locks map control. The map arrow placed earlier stays as it was.
			case STATE_INSTANT_BUILD_CLICK_BOX:
				GameController.enableControl = false;
				break;
			case STATE_SIGN_CONTRACT_INFO:
				GameController.enableControl = false;
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_6));
				updateHudButtons(false, false, false, false, false);
				break;
			case STATE_BUY_DECO_INFO:
				GameController.enableControl = false;
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_7));
				updateHudButtons(true, false, false, false, false);
				// Uses arrow slot 5 at (50,50) next to the deco instructions.
				addHudArrow(5, 50, 50);
				break;
			case STATE_BUY_DECO_CLICK_HUD:
				GameController.enableControl = false;
				updateHudButtons(true, false, false, false, false);
				ToolBox.selectionCount = 0;
				ToolBox.smSelectedTool = 0;
				addHudArrow(1, Toolkit.getScreenWidth() - 100, 90);
				hideTerrainArrow();
				disableTerrainArrows();				
				break;
			case STATE_BUY_DECO_CLICK_SCREEN_BUTTON:
				GameController.enableControl = false;
				updateHudButtons(true, false, false, false, false);
				hideHudArrows();
				break;
			case STATE_BUY_DECO_PLACE:
				updateHudButtons(true, false, false, false, false);
				hideHudArrows();
				setDecoPlotIndicator();
				break;
			case STATE_BUY_DECO_CLICK_BUY:
				GameController.enableControl = false;
				updateHudButtons(true, false, false, false, false);
				hideHudArrows();
				hideTerrainArrow();
				disableTerrainArrows();
				break;
			case STATE_COLLECT_RENT_INFO:
				GameController.enableControl = false;
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_8));
				updateHudButtons(false, false, false, false, false);
				hideHudArrows();
				break;
			// Control stays enabled here, unlike the info steps, and the tool selection is
			// cleared.
			case STATE_COLLECT_RENT_CLICK_MAP:
				ToolBox.selectionCount = 0;
				ToolBox.smSelectedTool = 0;
				break;
			case STATE_OUTRO_INFO:
				GameController.enableControl = false;
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_OUTRO));
				updateHudButtons(false, false, false, false, false);
				break;
			// Unlocks the shop, all five HUD buttons and the top buttons. After this,
			// isTutorialOver is true and the public entry points return early.
			case STATE_DONE:
				UiScript.createShopScreen();
				UiScript.getShopScreen().enableButtons();
				UiScript.getShopScreen().removeAllTutorialLockedStates();
				updateHudButtons(true, true, true, true, true);
				UiScript.enableHudTopButtons(true);
				break;
			// The congratulation text is reloaded on each entry. Callers must have zeroed
			// smStateWelldoneTime.
			case STATE_WELL_DONE:
				ToolBox.selectionCount = 0;
				mWellDoneText.setText(UiScript.loadText(TextIDs.TID_MISSIONS_CONGRATULATION));
				break;
		}

		// Recorded even when aState equals smState.
		smPreviousState = smState;
		smState = aState;

		// Must run after the assignment because it switches on the new smState.
		updateInfoVisibility();
	}

	/**
	 * changeState leaves the map arrow up, so it is hidden afterwards.
	 */
	public static void constructionSiteClicked()
	{
		if (isTutorialOver())
		{
			return;
		}

		changeState(STATE_INSTANT_BUILD_CLICK_BOX);
		hideTerrainArrow();
		disableTerrainArrows();
	}

	/**
	 * Tells tutorial that contract has been signed
	 */
	public static void contractSigned()
	{
		if (isTutorialOver())
		{
			return;
		}

		smStateWelldoneTime = 0;
		changeState(STATE_WELL_DONE);
		hideTerrainArrow();
		disableTerrainArrows();
	}

	/**
	 * Creates ui interface
	 */
	private static void createInfoUI()
	{
		// The OK button fires EVENT_OK, which logicUpdate treats as advancing the tutorial.
		smInfo = new UiCollection();

		// The panel is 420×260 at (55,50).
		smInfo.setBackground(new UiNineSlice(loadAnimation(ResourceIDs.ANM_SLICE_BOX)));
		smInfo.setDimensions(55, 50, 420, 260);

		smInfoTextBox = new UiScrollingTextBox();

		UiSprite secret_agent_image = null;
		secret_agent_image = new UiSprite(loadAnimation(ResourceIDs.ANM_ADVISOR));

		UiButton mButtonOk = UiScript.createButtonPositive(UiScript.loadText(TextIDs.TID_GEN_SK_OK));
		smInfoTextBox.setSize(280, 200);
		secret_agent_image.setPos(10, 10);
		smInfoTextBox.setPos(115, 10);
		mButtonOk.setPos(150, 210);
		smInfoTextBox.setAlignment(17);
		mButtonOk.setEvent(UiScript.EVENT_OK);
		smInfo.addComponent(smInfoTextBox);
		smInfo.addComponent(secret_agent_image);
		smInfo.addComponent(mButtonOk);
	}

	/**
	 * Creates ui interface
	 */
	private static void createTopUI()
	{
		// The sign fires EVENT_INFO, which logicUpdate treats the same as OK. The HUD and terrain
		// arrow sprites are also added to smTop, so they draw with it.
		smTop = new UiCollection();
		// A strip 45 high using the same x and width as the info panel.
		smTop.setDimensions(55, 1, 420, 45);

		UiButton sign = null;
		sign = new UiButton(loadAnimation(ResourceIDs.ANM_BUTTON_INFO));
		sign.setPos(380, 8);
		sign.setEvent(UiScript.EVENT_INFO);
		smTop.addComponent(sign);
	}

	/**
	 * Full-screen collection holding one centered title-font text box.
	 */
	private static void createWellDoneUI()
	{
		smWellDone = new UiCollection();
		smWellDone.setDimensions(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		
		mWellDoneText = new UiTextBox(UiScript.loadText(TextIDs.TID_MISSIONS_CONGRATULATION));
		
		mWellDoneText.setSize(480, 50);
		// The box is sized 480×50 first, so its width and height feed the centering. On an 800×480
		// screen it lands at (400−240, 240−25) = (160, 215).
		mWellDoneText.setPos( (Toolkit.getScreenWidth() >> 1) - (mWellDoneText.getWidth() >> 1), (Toolkit.getScreenHeight() >> 1) - (mWellDoneText.getHeight() >> 1) );
		mWellDoneText.setAlignment(17);
		mWellDoneText.setFont(Fonts.getTitle());
		smWellDone.addComponent(mWellDoneText);
	}

	/**
	 * The null check lets changeState call this before initArrowGraphics has run, as init does.
	 * Only the sprites are hidden, not the map arrow object.
	 */
	public static void disableTerrainArrows()
	{
		if (smTerrainArrows != null)
		{
			for (int i = 0; i < ARROW_RIDS.length; i++)
			{
				smTerrainArrows[i].setVisible(false);
			}
		}
	}

	/**
	 * The top strip and info panel are handed to doDraw every frame. The congratulation overlay is
	 * drawn last, so it sits above them.
	 */
	public static void doDraw(final IRenderingPlatform aScreen)
	{
		if (isTutorialOver())
		{
			return;
		}

		smTop.doDraw(aScreen);
		smInfo.doDraw(aScreen);

		if (smState == STATE_WELL_DONE)
		{
			smWellDone.doDraw(aScreen);
		}
	}

	/**
	 * Does nothing.
	 */
	private static void drawArrow(int aHudIndex, int aTileX, int aTileY)
	{
	}


	/**
	 * Makes Plots buyable
	 */
	private static void enableAllPlots()
	{
		// Called when the collect-rent stage completes, just before the outro.
		ToolBox.limitPlotConstruction(null, null);
		ToolBox.limitTreePlotConstruction(null, null);
	}

	/**
	 * Shows only the sprite whose index equals aTileIndex. An index outside 0–5, such as -1, hides
	 * all six.
	 */
	public static void enableTerrainArrow(int aTileIndex)
	{
		for (int i = 0; i < ARROW_RIDS.length; i++)
		{
			smTerrainArrows[i].setVisible(i == aTileIndex);
		}
	}

	public static void gestureOccurred(GestureEvent aEvent)
	{
		if (isTutorialOver())
		{
			return;
		}

		// Swallow input while the well done message is shown
		if (getState() == STATE_WELL_DONE)
		{
			aEvent.consume();
		}

		// The top strip sees every gesture, so its info sign works in every step. While the
		// advisor panel is visible, the panel gets the gesture and it is then marked consumed.
		smTop.gestureOccurred(aEvent);

		if (smInfo.isVisible())
		{
			smInfo.gestureOccurred(aEvent);
			aEvent.consume();
		}
	}

	/**
	 * The getters below expose the HQ reference and the fixed HQ tile (43,28).
	 */
	public static GameObject getHQBuilding()
	{
		return smHQBuilding;
	}

	public static int getHQPlotX()
	{
		return smHQPlacePlotX;
	}

	public static int getHQPlotY()
	{
		return smHQPlacePlotY;
	}

	/**
	 * Returns the first unbought target plot, or -1 once both are bought. For flags {true,false}
	 * it returns 1.
	 */
	private static int getNextPlotIndex()
	{
		for (int i = 0; i < TOTAL_PLOTS_TO_BUY; i++)
		{
			if (!smPlotsBoughtIndices[i])
				return i;
		}
		return -1;
	}

	/**
	 * Same scan over the road flags. For {false,false} it returns 0.
	 */
	private static int getNextRoadIndex()
	{
		for (int i = 0; i < TOTAL_ROADS_TO_BUY; i++)
		{
			if (!smRoadsBoughtIndices[i])
				return i;
		}
		return -1;
	}

	/**
	 * Maps a tile to its target index. (48,33) gives 1, and any tile not in the list gives -1.
	 */
	private static int getPlotIndex(int aX, int aY)
	{
		for (int i = 0; i < TOTAL_PLOTS_TO_BUY; i++)
		{
			if (smPlotsToBuyX[i] == aX && smPlotsToBuyY[i] == aY)
				return i;
		}
		return -1;
	}

	/**
	 * (47,34) gives 0 and (48,34) gives 1. Other tiles give -1.
	 */
	private static int getRoadIndex(int aX, int aY)
	{
		for (int i = 0; i < TOTAL_ROADS_TO_BUY; i++)
		{
			if (smRoadsToBuyX[i] == aX && smRoadsToBuyY[i] == aY)
				return i;
		}
		return -1;
	}

	public static int getState()
	{
		return smState;
	}

	/**
	 * Returns the live array, not a copy, and null before initArrowGraphics.
	 */
	public static UiSprite[] getTerrainArrowSprites()
	{
		return smTerrainArrows;
	}

	/**
	 * The null checks let changeState call this during init, before the sprites exist.
	 */
	private static void hideHudArrows()
	{
		if (smHudArrows != null)
		{
			for (int i = 0; i < 6; i++)
			{
				if (smHudArrows[i] != null)
				{
					smHudArrows[i].setVisible(false);
				}
			}
		}
	}

	/**
	 * Removes the arrow buff by id, pairing with showTerrainArrow, which adds a clone.
	 */
	private static void hideTerrainArrow()
	{
		smTerrainArrowObject.removeBuff(IdollarsConstants.BUFF_TUTORIAL_ARROW_RENDERING_FX);
	}

	/**
	 * The UI collections are built first because changeState(STATE_INTRO) writes smInfoTextBox and
	 * toggles smInfo. The arrows come after because they are added into smTop. The intro step also
	 * disables all HUD toggles through updateHudButtons.
	 */
	public static void init()
	{
		createTopUI();
		createInfoUI();
		createWellDoneUI();
		changeState(STATE_INTRO);
		initArrowGraphics();

		UiScript.enableHudTopButtons(false);
		showHud = true;
		showHudOn = false;
	}

	/**
	 * Fills only empty slots, so repeated calls do not add duplicate sprites to smTop.
	 */
	private static void initArrowGraphics()
	{
		if (smHudArrows == null)
		{
			smHudArrows = new UiSprite[ARROW_RIDS.length];
		}

		for (int i = 0; i < ARROW_RIDS.length; i++)
		{
			if (smHudArrows[i] == null)
			{
				smHudArrows[i] = new UiSprite(loadAnimation(ARROW_RIDS[i]));
				smTop.addComponent(smHudArrows[i]);

				smHudArrows[i].setVisible(false);
			}
		}

		if (smTerrainArrows == null)
		{
			smTerrainArrows = new UiSprite[ARROW_RIDS.length];
		}

		for (int i = 0; i < ARROW_RIDS.length; i++)
		{
			if (smTerrainArrows[i] == null)
			{
				smTerrainArrows[i] = new UiSprite(loadAnimation(ARROW_RIDS[i]));
				smTerrainArrows[i].setAlignment(384);
				smTop.addComponent(smTerrainArrows[i]);

				smTerrainArrows[i].setVisible(false);
			}
		}
	}
	/**
	 * Adds a new, non-expiring game object with an empty animation. Its visible arrow comes only
	 * from the buff that showTerrainArrow adds. The field is overwritten, so later show and hide
	 * calls act on the newest object.
	 */
	private static void initTerrainArrowObject()
	{
		int type = 4;

		int[][] arrowsAnims =
		{
			{
				ResourceIDs.ANM_EMPTY
			}
		};

		smTerrainArrowObject = smEngine.getObjectController().addGameObject(type, arrowsAnims, smEngine, true);
		smTerrainArrowObject.setLifetime(-1);
		smTerrainArrowObject.setActive(true);
	}

	/**
	 * Returns to the map-click step and shows the arrow again. The indicator position is kept from
	 * the instant-build info step.
	 */
	public static void instantBuildCancelled()
	{
		if (isTutorialOver())
		{
			return;
		}

		changeState(STATE_INSTANT_BUILD_CLICK_MAP);
		showTerrainArrow();
	}

	/**
	 * Starts the pause. The next stage is chosen from smPreviousState, normally the click-box
	 * step.
	 */
	public static void instantBuildClicked()
	{
		if (isTutorialOver())
		{
			return;
		}

		smStateWelldoneTime = 0;
		changeState(STATE_WELL_DONE);
		hideTerrainArrow();
		disableTerrainArrows();
	}

	/**
	 * Loops over every designated tree tile. There is one, (47,33).
	 */
	private static boolean isTreeAtDesignatedSpot(int aX, int aY)
	{
		int length = smTreePlotsToBuyX.length;
		for (int i = 0; i < length; i++)
		{
			if (smTreePlotsToBuyX[i] == aX && smTreePlotsToBuyY[i] == aY)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Only STATE_DONE counts. The STATE_WELL_DONE pause is still part of the tutorial.
	 */
	public static boolean isTutorialOver()
	{
		return (smState == STATE_DONE);
	}

	/**
	 * Records the soft-key press for logicUpdate, but only while the advisor panel is visible and
	 * the key code and type match.
	 */
	public static void keyEventOccurred(int aKeycode, int aType, int aTimeStamp)
	{
		if(smInfo.isVisible() && aType == 3 && aKeycode == 1 )
		{
			leftSoftkeyPressed  = true;
		}
	}

	private static SpriteObject loadAnimation(int rid)
	{
		return UiScript.loadAnimation(rid);
	}

	/**
	 * Reads in exactly the order saveRecordStore writes: one int state, two plot flags, two road
	 * flags. Any step is mapped to its stage's info step, so the player rereads the instructions.
	 * For example, a saved 13 (road placing) resumes at 11 (road info). If the reader runs out,
	 * EOFException propagates after the fields already read have been updated.
	 */
	public static void loadRecordStore(TorneDorByteArray reader) throws EOFException
	{
		int new_state = reader.readInt();

		// Counters are rebuilt from the flags, so one saved flag of true resumes with a count of
		// 1.
		smPlotsBought = 0;
		smRoadsBought = 0;

		for (int i = 0; i < TOTAL_PLOTS_TO_BUY; i++)
		{
			smPlotsBoughtIndices[i] = reader.readBoolean();
			if (smPlotsBoughtIndices[i])
			{
				smPlotsBought++;
			}
		}

		for (int i = 0; i < TOTAL_ROADS_TO_BUY; i++)
		{
			smRoadsBoughtIndices[i] = reader.readBoolean();
			if (smRoadsBoughtIndices[i])
			{
				smRoadsBought++;
			}
		}

		switch (new_state)
		{
			case STATE_INTRO:
			case STATE_HQ_INFO:
			case STATE_HQ_PLACE:
				changeState(STATE_INTRO);
				break;
			case STATE_PLOTS_CLICK_HUD:
			case STATE_PLOTS_PLACE:
			case STATE_PLOTS_INFO:
				changeState(STATE_PLOTS_INFO);
				break;
			case STATE_BUY_HOUSE_CLICK_HUD:
			case STATE_BUY_HOUSE_CLICK_SCREEN:
			case STATE_BUY_HOUSE_INFO:
			case STATE_BUY_HOUSE_PLACE:

				// The house stage also prepares the shop with every house item locked except index
				// 0.
				changeState(STATE_BUY_HOUSE_INFO);
				UiScript.createShopScreen();
				UiScript.getShopScreen().setActiveTab(0);
				UiScript.getShopScreen().disableButtons();
				UiScript.getShopScreen().tutorialLockAllHouseItems();
				UiScript.getShopScreen().tutorialUnlockHouseItem(0);
				break;
			case STATE_BUILD_ROAD_INFO:
			case STATE_BUILD_ROAD_CLICK_HUD:
			case STATE_BUILD_ROAD_PLACE:
				changeState(STATE_BUILD_ROAD_INFO);
				break;
			case STATE_INSTANT_BUILD_INFO:
			case STATE_INSTANT_BUILD_CLICK_MAP:
			case STATE_INSTANT_BUILD_CLICK_BOX:
				changeState(STATE_INSTANT_BUILD_INFO);
				break;
			case STATE_SIGN_CONTRACT_INFO:
			case STATE_SIGN_CONTRACT_CLICK_MAP:
			case STATE_SIGN_CONTRACT_CLICK_SCREEN:
				changeState(STATE_SIGN_CONTRACT_INFO);
				break;
			case STATE_BUY_DECO_INFO:
			case STATE_BUY_DECO_CLICK_BUY:
			case STATE_BUY_DECO_CLICK_HUD:
			case STATE_BUY_DECO_CLICK_SCREEN_BUTTON:
			case STATE_BUY_DECO_PLACE:
				changeState(STATE_BUY_DECO_INFO);
				break;
			case STATE_COLLECT_RENT_INFO:
			case STATE_COLLECT_RENT_CLICK_MAP:
				changeState(STATE_COLLECT_RENT_INFO);
				break;
			case STATE_OUTRO_INFO:
				System.out.println("111111111111111111111");
				
				changeState(STATE_DONE);
				break;
			// Other values, such as a saved STATE_DONE, are entered directly. Re-entering
			// STATE_DONE unlocks the shop and HUD again.
			default:
				changeState(new_state);
				break;
		}
	}

	private static String loadText(int rid)
	{
		return UiScript.loadText(rid);
	}

	/**
	 * Each frame it gathers UI events, checks the bungalow during the instant-build stage,
	 * advances on a confirm, clears the soft-key flag, then runs the pause timer. It returns
	 * EVENT_TUTORIAL_DONE on the frame the state becomes STATE_DONE.
	 */
	public static int logicUpdate(final int aTimeElapsed)
	{
		if (isTutorialOver())
		{
			return -1;
		}

		// Events from the top strip and the advisor panel are combined so one check below covers
		// both buttons.
		UiEvent event = smTop.logicUpdate(aTimeElapsed).append(smInfo.logicUpdate(aTimeElapsed));

		if (smBoughtBungalow != null)
		{
			// In the instant-build stage, the bungalow reaching object state 4 or 1 skips straight
			// to contract signing and sets up the contract screen for it, with only contract 0
			// enabled.
			if (smState == STATE_INSTANT_BUILD_CLICK_MAP || smState == STATE_INSTANT_BUILD_CLICK_BOX || smState == STATE_INSTANT_BUILD_INFO)
			{
				if (smBoughtBungalow.getState() == 4 || smBoughtBungalow.getState() == 1)
				{
					hideTerrainArrow();
					disableTerrainArrows();
					UiScript.createContractScreen(smBoughtBungalow);
					UiScript.getContractScreen().enableAllContracts(false);
					UiScript.getContractScreen().enableContract(0, true);
					UiScript.getContractScreen().showTutorialArrow(0);
					changeState(STATE_SIGN_CONTRACT_INFO);
				}
			}
			else if (smState == STATE_COLLECT_RENT_CLICK_MAP || smState == STATE_COLLECT_RENT_INFO)
			{
				if (smBoughtBungalow.getState() != 4)
				{
					if (smBoughtBungalow.getState() == 1)
					{
					}
				}
			}
		}

		// EVENT_OK is the info panel's OK button, EVENT_INFO is the top sign button, and the soft key
		// flag comes from keyEventOccurred. Any of the three advances the current state.
		if (event.getId() == UiScript.EVENT_OK || event.getId() == UiScript.EVENT_INFO || leftSoftkeyPressed == true)
		{
			switch (smState)
			{
				// The HQ is taken off the map here and kept in smHQBuilding, so the following HQ
				// steps have it to place.
				case STATE_INTRO:
					smHQBuilding = smEngine.getObjectController().find(IdollarsConstants.HQ);
					smEngine.getObjectController().removeGameObject(smHQBuilding);

					smEngine.getObjectController().find(IdollarsConstants.PLAYER_ID);
					changeState(STATE_HQ_INFO);

					break;
				case STATE_HQ_INFO:
					changeState(STATE_HQ_PLACE);
					break;
				// changeState leaves the map arrow up, so it is hidden here when returning to the
				// info text.
				case STATE_HQ_PLACE:
					changeState(STATE_HQ_INFO);
					hideTerrainArrow();
					break;
				// An info step returns to the action step the player left. Going from PLOTS_PLACE
				// to info and back lands on PLOTS_PLACE. Otherwise it starts at the first action
				// step.
				case STATE_PLOTS_INFO:
					if (smPreviousState == STATE_PLOTS_PLACE)
					{
						changeState(STATE_PLOTS_PLACE);
					}
					else
					{
						changeState(STATE_PLOTS_CLICK_HUD);
					}
					break;
				// A confirm during an action step reopens that stage's info text.
				case STATE_PLOTS_CLICK_HUD:
				case STATE_PLOTS_PLACE:
					hideHudArrows();
					changeState(STATE_PLOTS_INFO);

					break;
				case STATE_BUY_HOUSE_INFO:
					if (smPreviousState == STATE_BUY_HOUSE_CLICK_HUD)
					{
						changeState(STATE_BUY_HOUSE_CLICK_HUD);
					}
					else if (smPreviousState == STATE_BUY_HOUSE_CLICK_SCREEN)
					{
						changeState(STATE_BUY_HOUSE_CLICK_SCREEN);
					}
					else if (smPreviousState == STATE_BUY_HOUSE_PLACE)
					{
						changeState(STATE_BUY_HOUSE_PLACE);
					}
					else
					{
						changeState(STATE_BUY_HOUSE_CLICK_HUD);
					}
					break;
				case STATE_BUY_HOUSE_CLICK_HUD:
				case STATE_BUY_HOUSE_CLICK_SCREEN:
				case STATE_BUY_HOUSE_PLACE:
					hideHudArrows();
					changeState(STATE_BUY_HOUSE_INFO);

					break;
				case STATE_BUILD_ROAD_INFO:
					if (smPreviousState == STATE_BUILD_ROAD_PLACE)
					{
						changeState(smPreviousState);
					}
					else if (smPreviousState == STATE_BUILD_ROAD_CLICK_HUD)
					{
						changeState(smPreviousState);
					}
					else if (smPreviousState == STATE_BUILD_ROAD_PLACE)
					{
						changeState(STATE_BUILD_ROAD_PLACE);
					}
					else
					{
					// Road limits are applied on the first pass from the info step, before the HUD
					// step.
					setAvailableRoads();
					changeState(STATE_BUILD_ROAD_CLICK_HUD);
					}
					break;
				case STATE_BUILD_ROAD_CLICK_HUD:
				case STATE_BUILD_ROAD_PLACE:
					hideHudArrows();
					changeState(STATE_BUILD_ROAD_INFO);

					break;
				case STATE_INSTANT_BUILD_INFO:
					// The arrow is placed before the transition. STATE_INSTANT_BUILD_CLICK_MAP has
					// no setup case, so the arrow is still shown on arrival.
					setHousePlotIndicator();
					changeState(STATE_INSTANT_BUILD_CLICK_MAP);
					break;
				case STATE_INSTANT_BUILD_CLICK_MAP:
				case STATE_INSTANT_BUILD_CLICK_BOX:
					hideHudArrows();
					changeState(STATE_INSTANT_BUILD_INFO);
					break;
				case STATE_SIGN_CONTRACT_INFO:
					if (smPreviousState == STATE_SIGN_CONTRACT_CLICK_MAP)
					{
						changeState(STATE_SIGN_CONTRACT_CLICK_MAP);
					}
					else if (smPreviousState == STATE_SIGN_CONTRACT_CLICK_SCREEN)
					{
						changeState(STATE_SIGN_CONTRACT_CLICK_SCREEN);
					}
					else
					{
						setHousePlotIndicator();
						changeState(STATE_SIGN_CONTRACT_CLICK_MAP);						
					}
					break;
				case STATE_SIGN_CONTRACT_CLICK_MAP:
				case STATE_SIGN_CONTRACT_CLICK_SCREEN:
					hideHudArrows();
					changeState(STATE_SIGN_CONTRACT_INFO);
					break;
				case STATE_BUY_DECO_INFO:
					if (smPreviousState == STATE_BUY_DECO_CLICK_BUY)
					{
						changeState(STATE_BUY_DECO_CLICK_BUY);
					}
					else if (smPreviousState == STATE_BUY_DECO_CLICK_HUD)
					{
						changeState(STATE_BUY_DECO_CLICK_HUD);
					}
					else if (smPreviousState == STATE_BUY_DECO_CLICK_SCREEN_BUTTON)
					{
						changeState(STATE_BUY_DECO_CLICK_SCREEN_BUTTON);
					}
					else if (smPreviousState == STATE_BUY_DECO_PLACE)
					{
						changeState(STATE_BUY_DECO_PLACE);
					}
					else
					{
						// On the first pass the tree tile is limited and the shop marks the deco
						// item.
						setAvailableTreePlots();
						UiScript.getShopScreen().tutorialAddArrowToDecoItem();
						changeState(STATE_BUY_DECO_CLICK_HUD);
					}
					break;
				case STATE_BUY_DECO_CLICK_HUD:
				case STATE_BUY_DECO_CLICK_SCREEN_BUTTON:
				case STATE_BUY_DECO_PLACE:
				case STATE_BUY_DECO_CLICK_BUY:
					hideHudArrows();
					changeState(STATE_BUY_DECO_INFO);
					break;
				case STATE_COLLECT_RENT_INFO:
					if (smPreviousState == STATE_COLLECT_RENT_CLICK_MAP)
					{
						changeState(STATE_COLLECT_RENT_CLICK_MAP);		
					}
					else				
					{
						// On the first pass the arrow points at the house before the player is
						// sent to click it.
						setHousePlotIndicator();
					changeState(STATE_COLLECT_RENT_CLICK_MAP);
					}
					break;
				case STATE_COLLECT_RENT_CLICK_MAP:
					hideHudArrows();
					changeState(STATE_COLLECT_RENT_INFO);

					break;
				case STATE_OUTRO_INFO:
					smStateWelldoneTime = 0;
					// After this the state is STATE_DONE, so the return at the bottom yields
					// EVENT_TUTORIAL_DONE once.
					changeState(STATE_DONE);

					break;
			}

			// Soft keys are removed after any confirm, whether or not the current step reacted.
			Toolkit.removeAllSoftKeys();
		}
		// Cleared every frame, so a soft-key press counts only on the frame after it arrived.
		leftSoftkeyPressed = false;

		if (smState == STATE_WELL_DONE)
		{
			smStateWelldoneTime += aTimeElapsed;

			// Advances once 1500 ms or more have gathered. The step that triggered the pause
			// decides the next stage.
			if (smStateWelldoneTime > STATE_WELL_DONE_TOTAL_TIME - 1)
			{
				switch (smPreviousState)
				{
					// The plot limits are applied after entering the plots info step.
					case STATE_HQ_PLACE:
						changeState(STATE_PLOTS_INFO);
						setAvailablePlots();
						break;
					case STATE_PLOTS_PLACE:
						// The house stage's shop is prepared the same way loadRecordStore prepares
						// it.
						changeState(STATE_BUY_HOUSE_INFO);
						UiScript.createShopScreen();
						UiScript.getShopScreen().setActiveTab(0);
						UiScript.getShopScreen().disableButtons();
						UiScript.getShopScreen().tutorialLockAllHouseItems();
						UiScript.getShopScreen().tutorialUnlockHouseItem(0);
						break;
					case STATE_BUY_HOUSE_CLICK_HUD:
					case STATE_BUY_HOUSE_CLICK_SCREEN:
					case STATE_BUY_HOUSE_PLACE:
						changeState(STATE_BUILD_ROAD_INFO);
						break;
					case STATE_BUILD_ROAD_PLACE:
						changeState(STATE_INSTANT_BUILD_INFO);
						break;
					case STATE_INSTANT_BUILD_CLICK_BOX:
					case STATE_INSTANT_BUILD_CLICK_MAP:
						UiScript.createContractScreen(smBoughtBungalow);
						UiScript.getContractScreen().enableAllContracts(false);
						UiScript.getContractScreen().enableContract(0, true);
						UiScript.getContractScreen().showTutorialArrow(0);
						changeState(STATE_SIGN_CONTRACT_INFO);
						break;
					// The deco stage opens the shop with only button 2 enabled, its deco arrow
					// shown and the house items locked.
					case STATE_SIGN_CONTRACT_CLICK_MAP:
					case STATE_SIGN_CONTRACT_CLICK_SCREEN:
						UiScript.getShopScreen().setActiveTab(0);
						UiScript.getShopScreen().disableButtons();
						UiScript.getShopScreen().enableButton(2);
						UiScript.getShopScreen().showDecoTutorialArrow();
						UiScript.getShopScreen().tutorialLockAllHouseItems();
						changeState(STATE_BUY_DECO_INFO);
						break;
					case STATE_BUY_DECO_CLICK_HUD:
					case STATE_BUY_DECO_CLICK_SCREEN_BUTTON:
					case STATE_BUY_DECO_PLACE:
					case STATE_BUY_DECO_CLICK_BUY:	
						// The bungalow gets the rent buff before the rent stage asks the player to
						// collect it.
						makeRentAvailable();
						changeState(STATE_COLLECT_RENT_INFO);
						break;
					case STATE_COLLECT_RENT_CLICK_MAP:
						// Leaving the rent stage unlocks the shop, the contracts and plot
						// construction, and removes the tutorial arrows before the outro.
						changeState(STATE_OUTRO_INFO);
						UiScript.getShopScreen().enableButtons();
						UiScript.getShopScreen().hideDecoTutorialArrow();
						UiScript.getShopScreen().removeAllTutorialLockedStates();
						UiScript.createContractScreen(smBoughtBungalow);
						UiScript.getContractScreen().enableAllContracts(true);
						UiScript.getContractScreen().hideTutorialArrow(0);
						enableAllPlots();
						break;
				}
			}
		}

		return isTutorialOver() ? EVENT_TUTORIAL_DONE : EVENT_NONE;
	}

	/**
	 * Gives the bought bungalow a permanent rent buff
	 */
	private static void makeRentAvailable()
	{
		BuffObject buff = null;
		buff = Repository.findBuff(IdollarsConstants.CONTRACT_COLLECT_RENT);
		
		smBoughtBungalow.addBuffClone(buff).setDuration(-1);
	}

	private static void markPlots(int[] x, int[] y)
	{
	}

	/**
	 * Maps the current step to a restart point like loadRecordStore does. Where smState is
	 * assigned first, smPreviousState becomes the info step itself, so the next confirm starts at
	 * the stage's first action step. Road and later stages skip that assignment, so a confirm
	 * returns to the action step that was active.
	 */
	public static void onTutorialResumedFromPause()
	{
		switch (smState)
		{
			case STATE_INTRO:
				changeState(STATE_INTRO);
				break;
			// The info text stays on screen, and only the map arrow is hidden.
			case STATE_HQ_INFO:
				hideTerrainArrow();
				break;
			case STATE_HQ_PLACE:
				hideTerrainArrow();
				smState = STATE_INTRO;
				changeState(STATE_INTRO);
				break;
			case STATE_PLOTS_INFO:
			case STATE_PLOTS_CLICK_HUD:
			case STATE_PLOTS_PLACE:
				hideTerrainArrow();
				smState = STATE_PLOTS_INFO;
				changeState(STATE_PLOTS_INFO);
				break;
			case STATE_BUY_HOUSE_INFO:
			case STATE_BUY_HOUSE_CLICK_HUD:
			case STATE_BUY_HOUSE_CLICK_SCREEN:
			case STATE_BUY_HOUSE_PLACE:
				hideTerrainArrow();
				smState = STATE_BUY_HOUSE_INFO;
				changeState(STATE_BUY_HOUSE_INFO);
				UiScript.createShopScreen();
				UiScript.getShopScreen().setActiveTab(0);
				UiScript.getShopScreen().disableButtons();
				UiScript.getShopScreen().tutorialLockAllHouseItems();
				UiScript.getShopScreen().tutorialUnlockHouseItem(0);
				break;
			case STATE_BUILD_ROAD_INFO:
			case STATE_BUILD_ROAD_CLICK_HUD:
			case STATE_BUILD_ROAD_PLACE:
				changeState(STATE_BUILD_ROAD_INFO);
				break;
			case STATE_INSTANT_BUILD_INFO:
			case STATE_INSTANT_BUILD_CLICK_MAP:
			case STATE_INSTANT_BUILD_CLICK_BOX:
				changeState(STATE_INSTANT_BUILD_INFO);
				break;
			case STATE_SIGN_CONTRACT_INFO:
			case STATE_SIGN_CONTRACT_CLICK_MAP:
			case STATE_SIGN_CONTRACT_CLICK_SCREEN:
				changeState(STATE_SIGN_CONTRACT_INFO);
				break;
			case STATE_BUY_DECO_INFO:
			case STATE_BUY_DECO_CLICK_HUD:
			case STATE_BUY_DECO_CLICK_SCREEN_BUTTON:
			case STATE_BUY_DECO_PLACE:
			case STATE_BUY_DECO_CLICK_BUY:
				hideTerrainArrow();
				smState = STATE_BUY_DECO_INFO;
				changeState(STATE_BUY_DECO_INFO);
				break;
			case STATE_COLLECT_RENT_CLICK_MAP:
			case STATE_COLLECT_RENT_INFO:
				changeState(STATE_COLLECT_RENT_INFO);
				break;
			case STATE_OUTRO_INFO:
				System.out.println("22222222222222");
				changeState(STATE_DONE);
				break;
			case STATE_WELL_DONE:
				// The message stays and its timer goes on to the next stage.
				break;
			default:
				// Any other step, such as STATE_DONE, reruns its own setup.
				changeState(smState);
		}
	}

	/**
	 * Tells tutorial that plot has been bought
	 */
	public static void plotBought(int aX, int aY)
	{
		if (smState == STATE_PLOTS_PLACE)
		{
			smPlotsBought++;
			if (smPlotsBought >= TOTAL_PLOTS_TO_BUY)
			{
				UiScript.unselectHudLand();
				smStateWelldoneTime = 0;
				hideTerrainArrow();
				disableTerrainArrows();
				changeState(STATE_WELL_DONE);
			}
			else
			{
				int index = getPlotIndex(aX, aY);

				smPlotsBoughtIndices[index] = true;

				setPlotIndicator(getNextPlotIndex());
			}
		}
	}

	/**
	 * Starts the pause. The rent step then leads to the outro.
	 */
	public static void rentCollected()
	{
		if (isTutorialOver())
		{
			return;
		}

		smStateWelldoneTime = 0;
		changeState(STATE_WELL_DONE);
		hideTerrainArrow();
		disableTerrainArrows();
	}

	/**
	 * Tells tutorial that a road has been bought
	 */
	public static void roadBought(int aX, int aY)
	{
		if (smState == STATE_BUILD_ROAD_PLACE)
		{
			smRoadsBought++;
			if (smRoadsBought >= TOTAL_ROADS_TO_BUY)
			{
				UiScript.unselectHudRoad();
				smStateWelldoneTime = 0;
				hideTerrainArrow();
				disableTerrainArrows();
				changeState(STATE_WELL_DONE);
			}
			else
			{
				int index = getRoadIndex(aX, aY);
				smRoadsBoughtIndices[index] = true;
				setRoadIndicator(getNextRoadIndex());
			}
		}
	}

	/**
	 * During the pause it writes the step that would follow, so a reload does not repeat the
	 * finished stage. A pause after road placing writes 14 (instant-build info). Otherwise it
	 * writes the current step. The flags follow in the order loadRecordStore reads them.
	 */
	public static void saveRecordStore(TorneDorByteArray writer)
	{
		if (smState == (STATE_WELL_DONE))
		{
			switch (smPreviousState)
			{
				case STATE_HQ_PLACE:
					writer.writeInt(STATE_PLOTS_INFO);
					break;
				case STATE_PLOTS_PLACE:
					writer.writeInt(STATE_BUY_HOUSE_INFO);
					break;
				case STATE_BUY_HOUSE_PLACE:
					writer.writeInt(STATE_BUILD_ROAD_INFO);
					break;
				case STATE_BUILD_ROAD_PLACE:
					writer.writeInt(STATE_INSTANT_BUILD_INFO);
					break;
				case STATE_INSTANT_BUILD_CLICK_BOX:
					writer.writeInt(STATE_SIGN_CONTRACT_INFO);
					break;
				case STATE_SIGN_CONTRACT_CLICK_SCREEN:
					writer.writeInt(STATE_BUY_DECO_INFO);
					break;
				case STATE_BUY_DECO_CLICK_BUY:
					writer.writeInt(STATE_COLLECT_RENT_INFO);
					break;
				case STATE_BUY_DECO_PLACE:
					writer.writeInt(STATE_COLLECT_RENT_INFO);
					break;
				case STATE_COLLECT_RENT_CLICK_MAP:
					writer.writeInt(STATE_OUTRO_INFO);
					break;
				default:
					writer.writeInt(smPreviousState);
					break;
			}
		}
		else
		{
			writer.writeInt(smState);
		}

		for (int i = 0; i < TOTAL_PLOTS_TO_BUY; i++)
		{
			writer.writeBoolean(smPlotsBoughtIndices[i]);
		}

		for (int i = 0; i < TOTAL_ROADS_TO_BUY; i++)
		{
			writer.writeBoolean(smRoadsBoughtIndices[i]);
		}
	}

	/**
	 * The helpers below pass the target tile lists to ToolBox. Roads use the same plot call as
	 * plots, with the road tiles.
	 */
	private static void setAvailableHQPlots()
	{
		ToolBox.limitHQConstruction(smHQPlotsX, smHQPlotsY);
	}

	private static void setAvailablePlots()
	{
		ToolBox.limitPlotConstruction(smPlotsToBuyX, smPlotsToBuyY);
	}

	private static void setAvailableRoads()
	{
		ToolBox.limitPlotConstruction(smRoadsToBuyX, smRoadsToBuyY);
	}

	private static void setAvailableTreePlots()
	{
		ToolBox.limitTreePlotConstruction(smTreePlotsToBuyX, smTreePlotsToBuyY);
	}

	/**
	 * Aims at the center of tile (47,33): with 32-pixel tiles that is (47.5×32, 33.5×32) = (1520,
	 * 1072).
	 */
	private static void setDecoPlotIndicator()
	{
		float x = smTreePlotsToBuyX[0] + 0.5f;
		float y = smTreePlotsToBuyY[0] + 0.5f;

		float pos_x = x * smEngine.getTileWidth();
		float pos_y = y * smEngine.getTileHeight();

		smTerrainArrowObject.setPos(pos_x, pos_y);
		showTerrainArrow();
	}
	
	
	/**
	 * Must be called before any step that moves or shows the map arrow, because the arrow object
	 * is created here.
	 */
	public static void setEngine(IRpgEngine aRpgEngine)
	{
		smEngine = aRpgEngine;
		initTerrainArrowObject();
	}

	/**
	 * Centers the arrow over the 4-wide HQ block and half a tile above it. Tile 43+2 = 45, row
	 * 28−0.5 = 27.5, which gives (1440, 880) with 32-pixel tiles.
	 */
	private static void setHQPlotIndicator()
	{
		float x = smHQPlotsX[0] + 2f;
		float y = smHQPlotsY[0] - 0.5f;

		float pos_x = x * smEngine.getTileWidth();
		float pos_y = y * smEngine.getTileHeight();

		smTerrainArrowObject.setPos(pos_x, pos_y);
		showTerrainArrow();
	}

	/**
	 * Uses plot 0 moved one tile in each direction, (49,33), with no half-tile offset, so the
	 * arrow sits on that tile's corner: (1568, 1056) with 32-pixel tiles.
	 */
	private static void setHousePlotIndicator()
	{
		int x = smPlotsToBuyX[0];
		int y = smPlotsToBuyY[0];

		x += 1; 
		y += 1;
		
		float pos_x = x * smEngine.getTileWidth();
		float pos_y = y * smEngine.getTileHeight();

		smTerrainArrowObject.setPos(pos_x, pos_y);
		showTerrainArrow();
	}

	/**
	 * aIndex must be 0 or 1. The arrow is moved to the tile center using an integer half tile,
	 * giving (48×32+16, 33×32+16) = (1552, 1072) for index 1 with 32-pixel tiles. It is not shown
	 * here; callers call showTerrainArrow when needed.
	 */
	private static void setPlotIndicator(int aIndex)
	{
		int x = smPlotsToBuyX[aIndex];
		int y = smPlotsToBuyY[aIndex];

		float pos_x = x * smEngine.getTileWidth() + (smEngine.getTileWidth() >> 1);
		float pos_y = y * smEngine.getTileHeight() + (smEngine.getTileHeight() >> 1);

		smTerrainArrowObject.setPos(pos_x, pos_y);
	}

	/**
	 * Same tile-center math as setPlotIndicator, over the road tiles.
	 */
	private static void setRoadIndicator(int aIndex)
	{
		int x = smRoadsToBuyX[aIndex];
		int y = smRoadsToBuyY[aIndex];

		float pos_x = x * smEngine.getTileWidth() + (smEngine.getTileWidth() >> 1);
		float pos_y = y * smEngine.getTileHeight() + (smEngine.getTileHeight() >> 1);

		smTerrainArrowObject.setPos(pos_x, pos_y);
	}

	/**
	 * Restores the tutorial markers and screens for the current state once the tools exist
	 */
	public static void setToolsInitialized()
	{
		initTerrainArrowObject();
		UiScript.createShopScreen();
		// Finds the first bungalow standing on target plot 0. If none is found, smBoughtBungalow
		// keeps its earlier value.
		int size = smEngine.getObjectController().size();
		GameObject go = null;
		for (int i = 0; i < size; i++)
		{
			go = smEngine.getObjectController().elementAt(i);
			if (go.getObjectId() == IdollarsConstants.HOUSE_BUNGALOW)
			{
				if (go.getTileX() == smPlotsToBuyX[0] && go.getTileY() == smPlotsToBuyY[0])
				{
					smBoughtBungalow = go;
					break;
				}
			}
		}

		// Reapplies the limits, arrows and screen locks of the current stage. Intro, HQ, pause,
		// outro and done steps have no case here.
		switch (smState)
		{
			case STATE_PLOTS_INFO:
			case STATE_PLOTS_CLICK_HUD:
			case STATE_PLOTS_PLACE:
				setAvailablePlots();
				setPlotIndicator(getNextPlotIndex());
				break;
			case STATE_BUY_HOUSE_INFO:
			case STATE_BUY_HOUSE_CLICK_HUD:
			case STATE_BUY_HOUSE_CLICK_SCREEN:
			case STATE_BUY_HOUSE_PLACE:
				UiScript.getShopScreen().setActiveTab(0);
				UiScript.getShopScreen().disableButtons();
				UiScript.getShopScreen().tutorialLockAllHouseItems();
				UiScript.getShopScreen().tutorialUnlockHouseItem(0);
				break;
			case STATE_BUILD_ROAD_INFO:
			case STATE_BUILD_ROAD_CLICK_HUD:
			case STATE_BUILD_ROAD_PLACE:
				setAvailableRoads();
				setRoadIndicator(getNextRoadIndex());
				break;
			case STATE_INSTANT_BUILD_INFO:
			case STATE_INSTANT_BUILD_CLICK_MAP:
			case STATE_INSTANT_BUILD_CLICK_BOX:
				setHousePlotIndicator();
				break;
			case STATE_SIGN_CONTRACT_INFO:
			case STATE_SIGN_CONTRACT_CLICK_MAP:
			case STATE_SIGN_CONTRACT_CLICK_SCREEN:
			{
				setHousePlotIndicator();
				UiScript.createContractScreen(smBoughtBungalow);
				UiScript.getContractScreen().enableAllContracts(false);
				UiScript.getContractScreen().enableContract(0, true);
				UiScript.getContractScreen().showTutorialArrow(0);
				break;
			}
			case STATE_BUY_DECO_INFO:
			case STATE_BUY_DECO_CLICK_HUD:
			case STATE_BUY_DECO_CLICK_SCREEN_BUTTON:
			case STATE_BUY_DECO_PLACE:
			case STATE_BUY_DECO_CLICK_BUY:
				UiScript.getShopScreen().setActiveTab(0);
				UiScript.getShopScreen().disableButtons();
				UiScript.getShopScreen().enableButton(2);
				UiScript.getShopScreen().showDecoTutorialArrow();
				UiScript.getShopScreen().tutorialLockAllHouseItems();
				setAvailableTreePlots();
				setDecoPlotIndicator();	
				break;
			case STATE_COLLECT_RENT_CLICK_MAP:
			case STATE_COLLECT_RENT_INFO:
			{
				makeRentAvailable();	
				setHousePlotIndicator();
				break;
			}
		}
	}

	private static void showTerrainArrow()
	{
		// Adds a fresh clone on every call; hideTerrainArrow removes it by its id.
		smTerrainArrowObject.addBuffClone(Repository.findBuff(IdollarsConstants.BUFF_TUTORIAL_ARROW_RENDERING_FX));
	}

	/**
	 * Reacts to shop and tool buttons only in the listed steps. Screen steps go on to placement on
	 * id 4 and back to the HUD step on id 3. Placement steps return to the HUD step on id 2, and
	 * the HQ step returns to its info on id 9.
	 */
	public static void toolButtonPressed(int aButtonId)
	{
		if (isTutorialOver())
		{
			return;
		}

		switch (smState)
		{
			case STATE_HQ_PLACE:
			{
				if (aButtonId == 9)
				{
					changeState(STATE_HQ_INFO);
				}
				break;
			}
			case STATE_BUY_DECO_CLICK_SCREEN_BUTTON:
			{
				if (aButtonId == 4)
				{
					changeState(STATE_BUY_DECO_PLACE);
				} else if (aButtonId == 3)
				{
					changeState(STATE_BUY_DECO_CLICK_HUD);
				}

				break;
			}
			case STATE_BUY_DECO_PLACE:
			{
				if (aButtonId == 2)
				{
					changeState(STATE_BUY_DECO_CLICK_HUD);
				}
				
				break;
			}
			case STATE_BUY_DECO_CLICK_BUY:
			{
				if (aButtonId == 4)
				{
					changeState(STATE_BUY_DECO_PLACE);
				} else if (aButtonId == 3)
				{
					changeState(STATE_BUY_DECO_CLICK_HUD);
				}
				break;
			}
			case STATE_BUY_HOUSE_CLICK_SCREEN:
			{
				if (aButtonId == 4)
				{
					changeState(STATE_BUY_HOUSE_PLACE);
				} else if (aButtonId == 3)
				{
					changeState(STATE_BUY_HOUSE_CLICK_HUD);
				}

				break;
			}
			case STATE_BUY_HOUSE_PLACE:
			{
				if (aButtonId == 2)
				{
					changeState(STATE_BUY_HOUSE_CLICK_HUD);
				}

				break;
			}
		}
	}

	/**
	 * Arguments map by name to the HUD controls. PLOTS_INFO passes (false,false,true,false,false),
	 * which enables only the land toggle.
	 */
	private static void updateHudButtons(boolean store, boolean road, boolean land, boolean demolish, boolean mission)
	{
		UiScript.getHudToggleStore().setEnabled(store);
		UiScript.getHudToggleRoad().setEnabled(road);
		UiScript.getHudToggleLand().setEnabled(land);
		UiScript.getHudToggleDemolish().setEnabled(demolish);
		UiScript.getHudButtonMission().setEnabled(mission);
	}

	/**
	 * STATE_WELL_DONE and STATE_DONE are not listed, so the panel keeps its visibility. Since the
	 * pause follows action steps, where the panel is hidden, it stays hidden.
	 */
	private static void updateInfoVisibility()
	{
		switch (smState)
		{
			case STATE_INTRO:
			case STATE_HQ_INFO:

			case STATE_PLOTS_INFO:
			case STATE_BUY_HOUSE_INFO:

			case STATE_BUILD_ROAD_INFO:
			case STATE_INSTANT_BUILD_INFO:
			case STATE_SIGN_CONTRACT_INFO:
			case STATE_BUY_DECO_INFO:
			case STATE_COLLECT_RENT_INFO:
			case STATE_OUTRO_INFO:
				smInfo.setVisible(true);
				break;

			case STATE_HQ_PLACE:

			case STATE_PLOTS_CLICK_HUD:
			case STATE_PLOTS_PLACE:
			case STATE_BUY_HOUSE_CLICK_HUD:
			case STATE_BUY_HOUSE_CLICK_SCREEN:
			case STATE_BUY_HOUSE_PLACE:

			case STATE_BUILD_ROAD_CLICK_HUD:
			case STATE_BUILD_ROAD_PLACE:
			
			case STATE_INSTANT_BUILD_CLICK_MAP:
			case STATE_INSTANT_BUILD_CLICK_BOX:
			case STATE_SIGN_CONTRACT_CLICK_MAP:
			case STATE_SIGN_CONTRACT_CLICK_SCREEN:
			case STATE_BUY_DECO_CLICK_HUD:
			case STATE_BUY_DECO_CLICK_SCREEN_BUTTON:
			case STATE_BUY_DECO_PLACE:
			case STATE_BUY_DECO_CLICK_BUY:
			case STATE_COLLECT_RENT_CLICK_MAP:
				smInfo.setVisible(false);
				break;
		}
	}

	/**
	 * Reloads only the info steps' text. The congratulation text is refreshed when STATE_WELL_DONE
	 * is entered.
	 */
	public static void updateLanguage()
	{
		switch (smState)
		{
			case STATE_INTRO:
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_INTRO));
				break;
			case STATE_HQ_INFO:
				smInfoTextBox.setText(UiScript.loadText(TextIDs.TID_TUTORIAL_MESSAGE_1));
				break;
			case STATE_PLOTS_INFO:
				smInfoTextBox.setText(UiScript.loadText(TextIDs.TID_TUTORIAL_MESSAGE_2));
				break;
			case STATE_BUY_HOUSE_INFO:
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_3));
				break;
			case STATE_BUILD_ROAD_INFO:
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_4));
				break;
			case STATE_INSTANT_BUILD_INFO:
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_5));
				break;
			case STATE_SIGN_CONTRACT_INFO:
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_6));
				break;
			case STATE_BUY_DECO_INFO:
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_7));
				break;
			case STATE_COLLECT_RENT_INFO:
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_MESSAGE_8));
				break;
			case STATE_OUTRO_INFO:
				smInfoTextBox.setText(loadText(TextIDs.TID_TUTORIAL_OUTRO));
				break;
		}
	}
}
