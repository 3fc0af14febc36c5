package com.tornedor.xdollars;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Program-level callbacks of a flow. The FlowProcessor runs the flow data and asks its handler to
 * load, update, draw and feed input to each state.
 */
public interface FlowHandler {

	/** Number of steps needed to load a state group; 0 when there is nothing to load. */
	int getStateGroupLoadingCount(int group);
	/** Loads step count of a state group. */
	void loadStateGroup(int group, int count);
	/** Frees a group loaded with count steps. */
	void unloadStateGroup(int group, int count);
	/** True when childGroup may stay loaded beside group. */
	boolean isChildGroup(int group, int childGroup);
	/** Number of steps needed to load a state. */
	int getStateLoadingCount(int state);
	void loadState(int state, int index);
	void unloadState(int state, int count);
	/** Called with true when a load starts and false when it ends. */
	void setLoading(int group, boolean state);

	/** Updates a state: -1 stays, -2 goes to the next state, other codes are mapped by the flow. */
	int logicUpdate(int state, int counter);
	void switchState(int oldState, int newState, MenuObject menu);
	boolean shouldStoreStateToHistory(int state);
	boolean evaluateBranchCondition(int functionID);
	void eventOccurred(int state, int action);
	void licenseManagerActivated();
	void pauseGame();
	void SaveGameOnHardExit();

	boolean isMenuNeeded(int state);
	void menuSetStyle(int state, MenuObject menu, int style);
	void menuSetScreen(int state, MenuObject menu, int itemCount, int itemsPerScreen, int flags);
	void menuSetTitleBar(int state, MenuObject menu, String title, Image titleIcon, int titleFont);
	void menuSetItem(int state, MenuObject menu, int id, int script, String text, SpriteObject sprite, Image[] images, int fontIndex);
	void menuSetSwitchItem(int state, MenuObject menu, int index, String text, SpriteObject spriteOn, Image[] imagesOn, String[] textsOff, SpriteObject spriteOff, Image[] imagesOff, int selected);
	void menuSetSoftkey(int state, MenuObject menu, int softkey, int eventAction);
	void menuSetSize(int state, MenuObject menu);
	/** processType 1 after the menu is made, 2 after its items, 3 when it is shown. */
	void processMenu(int state, MenuObject menu, int processType);
	/** Text id of a state, or null for an empty text. */
	String processText(int state, int id, int script);

	void doDraw(int state, Graphics g);
	/** Draws the loading of a state's groups, at the percentage of its steps done. */
	void drawLoadingScreen(Graphics g, int percentage);
	void drawMenu(int state, Graphics g, MenuObject menu);

	int getStateTransitionDuration(int transitionID, int stateSrc, int stateDst);
	void setStateTransition(int transitionID, boolean isDirection);
	void updateStateTransition(int state, int transitionID, int transitionCounter, int duration, MenuObject menu);
	void drawPostStateTransition(int transitionID, int stateSrc, int stateDst, int counter, Graphics g, MenuObject menu);
	int getLoadingScreenTransitionDuration(int transitionID, int stateSrc, int stateDst);
	void setLoadingScreenTransition(int transitionID, boolean isDirection);
	void updateLoadingScreenTransition(int state, int newState, int transitionID, int transitionCounter);
	void drawPostLoadingScreenTransition(int transitionID, int stateSrc, int stateDst, int counter, Graphics g);

	void keyEventOccurred(int state, int keyCode, int keyEvent);
	void keyEventOccurred(int state, int keyCode, int keyEvent, int modifiers, char[] modifiedKeys);
	void pointerEventOccurred(int state, int x, int y, int eventType);
	void touchEventOccurred(int state, int[][] touchEvents, int[] touchGestures);
	void controllerEventOccurred(int eventID, int deviceID, int param1, int param2, int param3, int param4);
}
