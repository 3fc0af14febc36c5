package com.tornedor.xdollars;

import java.util.HashMap;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Runs a flow: the states, their loading groups, menus and the links between them, read from a
 * text resource with one node a line (the first line is the start node):
 * <pre>
 * state  [g&lt;group&gt;,..] [t&lt;transition&gt;] [&lt;code&gt;&gt;&lt;target&gt;]..
 *        [m&lt;style&gt;,&lt;itemsPerScreen&gt;,&lt;flags&gt;,&lt;titleText&gt;]
 *        [i&lt;id|*&gt;,&lt;text&gt;,&lt;script&gt;,&lt;action&gt;,&lt;target&gt;].. [s&lt;id&gt;,&lt;text&gt;,&lt;text0&gt;,&lt;text1&gt;,&lt;action&gt;]..
 *        [k&lt;softkey&gt;,&lt;label&gt;,&lt;target&gt;]..
 * ?fid   &lt;target if true&gt; &lt;target if false&gt;
 * *      [&lt;code&gt;&gt;&lt;target&gt;]..    (links of every state)
 * </pre>
 * A target is a state, a branch ?fid, &lt; for the last state of the history or . to stay.
 * Codes are the handler's logicUpdate results; an action -1 is none, text -1 is no text.
 */
public class FlowProcessor {

	/** Milliseconds of loading steps run in one update */
	private static final int LOADING_TIME_SLICE = 25;

	private final FlowHandler mHandler;
	private final HashMap<String, String[]> mNodes = new HashMap<String, String[]>();
	/** Loaded groups and the step count each was loaded with */
	private final HashMap<Integer, Integer> mLoadedGroups = new HashMap<Integer, Integer>();
	private final Vector<Integer> mHistory = new Vector<Integer>();

	private int mState = -1;
	private String[] mNode;
	private MenuObject mMenu;

	/** State being loaded, -1 when none */
	private int mTarget = -1;
	/** Loading steps of mTarget: group (or -1 for the state itself) and index */
	private int[] mStepGroup;
	private int[] mStepIndex;
	private int mStep;
	private boolean mFirstLoadDone;

	private int mTransitionID;
	private int mTransitionCounter;
	private int mTransitionDuration;
	private int mTransitionSrc;
	private int mTransitionDst;
	private boolean mLoadingTransition;

	private boolean mLanguageChanged;

	public FlowProcessor(int rid, FlowHandler handler) {
		mHandler = handler;
		String start = null;
		for (String line : new String(Toolkit.getResourceBytes(rid)).split("\n")) {
			String[] tokens = line.trim().split(" +");
			mNodes.put(tokens[0], tokens);
			start = start == null ? tokens[0] : start;
		}
		go(start);
	}

	/** Percentage of the first load, -1 once it is done */
	public int getLoadingPercentage() {
		return mFirstLoadDone ? -1 : mStep * 100 / mStepGroup.length;
	}

	public void logicUpdate(int deltaTime) {
		if (mTransitionDuration > 0) {
			updateTransition(deltaTime);
		}
		if (mTarget >= 0) {
			long start = System.currentTimeMillis();
			do {
				loadStep();
			} while (mTarget >= 0 && System.currentTimeMillis() - start < LOADING_TIME_SLICE);
			return;
		}
		if (mLanguageChanged) {
			// The new language is set after languageChanged: groups it emptied reload and the
			// state is entered again, rebuilding its menu texts.
			mLanguageChanged = false;
			for (int i = 1; i < mNode.length; i++) {
				if (mNode[i].charAt(0) == 'g') {
					for (String group : mNode[i].substring(1).split(",")) {
						int g = Integer.parseInt(group);
						if (mHandler.getStateGroupLoadingCount(g) > 0) {
							mLoadedGroups.remove(g);
						}
					}
				}
			}
			enter(mState, false);
			return;
		}
		int code = mHandler.logicUpdate(mState, deltaTime);
		if (code != -1) {
			String target = link(mNode, code);
			if (target == null) {
				target = link(mNodes.get("*"), code);
			}
			if (target != null) {
				go(target);
			}
		}
	}

	public void doDraw(Graphics g) {
		if (mTarget >= 0) {
			mHandler.drawLoadingScreen(g, mStep * 100 / mStepGroup.length);
		} else if (mMenu != null) {
			mHandler.drawMenu(mState, g, mMenu);
		} else {
			mHandler.doDraw(mState, g);
		}
	}

	public void doPostDraw(Graphics g) {
		if (mTransitionDuration > 0) {
			if (mLoadingTransition) {
				mHandler.drawPostLoadingScreenTransition(mTransitionID, mTransitionSrc, mTransitionDst, mTransitionCounter, g);
			} else {
				mHandler.drawPostStateTransition(mTransitionID, mTransitionSrc, mTransitionDst, mTransitionCounter, g, mMenu);
			}
		}
	}

	/** type 1 pressed, 2 dragged, 0 released */
	public void pointerEventOccurred(int type, int x, int y) {
		if (mTarget >= 0 || mState < 0) {
			return;
		}
		int state = mState;
		mHandler.pointerEventOccurred(state, x, y, type);
		if (mMenu != null && state == mState && mTarget < 0) {
			menuEvent(mMenu.pointerEventOccurred(x, y, type));
		}
	}

	public void touchEventOccurred(int[][] events, int[] states) {
		if (mTarget < 0 && mState >= 0) {
			mHandler.touchEventOccurred(mState, events, states);
		}
	}

	public void keyEventOccurred(int key, int type, int mapping, char[] code) {
		if (mTarget >= 0 || mState < 0) {
			return;
		}
		int state = mState;
		mHandler.keyEventOccurred(state, key, type);
		mHandler.keyEventOccurred(state, key, type, mapping, code);
		if (mMenu != null && state == mState && mTarget < 0) {
			menuEvent(mMenu.keyEventOccurred(key, type));
		}
	}

	public void controllerEventOccurred(int controllerId, int buttonId, int eventId, int value1, int value2) {
		mHandler.controllerEventOccurred(eventId, controllerId, buttonId, eventId, value1, value2);
	}

	public void pause() {
		mHandler.pauseGame();
	}

	public void licenseManagerActivated() {
		mHandler.licenseManagerActivated();
	}

	public void SaveGameOnHardExit() {
		mHandler.SaveGameOnHardExit();
	}

	/** The texts are re-read on the next update, once the new language is in use. */
	public void languageChanged() {
		mLanguageChanged = true;
	}

	/** Runs the action and link of a chosen menu item or soft key. */
	private void menuEvent(int hit) {
		if (hit >= 0) {
			String[] item = find("i" + hit + ",");
			if (item == null) {
				item = find("s" + hit + ",");
				if (item != null) {
					mHandler.eventOccurred(mState, Integer.parseInt(item[4]));
					return;
				}
				item = find("i*,");
			}
			if (item != null) {
				int action = Integer.parseInt(item[3]);
				if (action >= 0) {
					mHandler.eventOccurred(mState, action);
				}
				go(item[4]);
			}
		} else if (hit != MenuObject.NONE) {
			String[] softkey = find("k" + (MenuObject.SOFTKEY_LEFT - hit) + ",");
			if (softkey != null) {
				go(softkey[2]);
			}
		}
	}

	/** Fields of the current node's token starting with prefix, or null */
	private String[] find(String prefix) {
		for (int i = 1; i < mNode.length; i++) {
			if (mNode[i].startsWith(prefix)) {
				return mNode[i].substring(1).split(",");
			}
		}
		return null;
	}

	private static String link(String[] node, int code) {
		String prefix = code + ">";
		for (int i = 1; node != null && i < node.length; i++) {
			if (node[i].startsWith(prefix)) {
				return node[i].substring(prefix.length());
			}
		}
		return null;
	}

	/** Follows a target through branches to a state and enters it. */
	private void go(String target) {
		while (target.charAt(0) == '?') {
			String[] branch = mNodes.get(target);
			target = mHandler.evaluateBranchCondition(Integer.parseInt(target.substring(1))) ? branch[1] : branch[2];
		}
		if (target.equals(".")) {
			return;
		}
		if (target.equals("<")) {
			enter(mHistory.remove(mHistory.size() - 1), false);
		} else {
			enter(Integer.parseInt(target), true);
		}
	}

	/** Unloads what the state does not need and starts loading what it lacks. */
	private void enter(int state, boolean storeHistory) {
		if (storeHistory && mState >= 0 && state != mState && mHandler.shouldStoreStateToHistory(mState)) {
			mHistory.add(mState);
		}
		int index = mHistory.indexOf(state);
		if (index >= 0) {
			mHistory.setSize(index);
		}
		String[] node = mNodes.get(String.valueOf(state));
		String[] groups = new String[0];
		for (int i = 1; i < node.length; i++) {
			if (node[i].charAt(0) == 'g') {
				groups = node[i].substring(1).split(",");
			}
		}
		for (Integer loaded : mLoadedGroups.keySet().toArray(new Integer[0])) {
			boolean needed = false;
			for (String group : groups) {
				int g = Integer.parseInt(group);
				needed |= g == loaded || mHandler.isChildGroup(g, loaded);
			}
			if (!needed) {
				mHandler.unloadStateGroup(loaded, mLoadedGroups.remove(loaded));
			}
		}
		if (mState >= 0 && mHandler.getStateLoadingCount(mState) > 0) {
			mHandler.unloadState(mState, mHandler.getStateLoadingCount(mState));
		}
		Vector<int[]> steps = new Vector<int[]>();
		for (String group : groups) {
			int g = Integer.parseInt(group);
			if (!mLoadedGroups.containsKey(g)) {
				int count = mHandler.getStateGroupLoadingCount(g);
				mLoadedGroups.put(g, count);
				for (int i = 0; i < count; i++) {
					steps.add(new int[] { g, i });
				}
			}
		}
		for (int i = 0; i < mHandler.getStateLoadingCount(state); i++) {
			steps.add(new int[] { -1, i });
		}
		mTarget = state;
		mNode = node;
		mStepGroup = new int[steps.size()];
		mStepIndex = new int[steps.size()];
		for (int i = 0; i < steps.size(); i++) {
			mStepGroup[i] = steps.get(i)[0];
			mStepIndex[i] = steps.get(i)[1];
		}
		mStep = 0;
		if (steps.isEmpty()) {
			switchTo();
		} else {
			startTransition(true, transitionID(node), mState, state,
					mHandler.getLoadingScreenTransitionDuration(transitionID(node), mState, state));
		}
	}

	private void loadStep() {
		if (mStep < mStepGroup.length) {
			int group = mStepGroup[mStep];
			int index = mStepIndex[mStep];
			if (group < 0) {
				mHandler.loadState(mTarget, index);
			} else {
				if (index == 0) {
					mHandler.setLoading(group, true);
				}
				mHandler.loadStateGroup(group, index);
				if (mStep + 1 == mStepGroup.length || mStepGroup[mStep + 1] != group) {
					mHandler.setLoading(group, false);
				}
			}
			mStep++;
		}
		if (mStep >= mStepGroup.length) {
			switchTo();
		}
	}

	/** Builds the menu of the loaded state and makes it current. */
	private void switchTo() {
		int state = mTarget;
		MenuObject menu = null;
		String[] style = find("m");
		if (style != null && mHandler.isMenuNeeded(state)) {
			menu = new MenuObject();
			mHandler.menuSetStyle(state, menu, Integer.parseInt(style[0]));
			mHandler.processMenu(state, menu, 1);
			int count = 0;
			for (int i = 1; i < mNode.length; i++) {
				if (mNode[i].charAt(0) == 'i' || mNode[i].charAt(0) == 's') {
					count++;
				}
			}
			mHandler.menuSetScreen(state, menu, count, Integer.parseInt(style[1]), Integer.parseInt(style[2]));
			mHandler.menuSetTitleBar(state, menu, text(state, style[3], -1), null, 0);
			for (int i = 1; i < mNode.length; i++) {
				String[] f = mNode[i].substring(1).split(",");
				if (mNode[i].charAt(0) == 'i' && !f[0].equals("*")) {
					int script = Integer.parseInt(f[2]);
					mHandler.menuSetItem(state, menu, Integer.parseInt(f[0]), script, text(state, f[1], script), null, null, 0);
				} else if (mNode[i].charAt(0) == 's') {
					String[] texts = new String[] { text(state, f[2], -1), text(state, f[3], -1) };
					mHandler.menuSetSwitchItem(state, menu, Integer.parseInt(f[0]), text(state, f[1], -1), null, null, texts, null, null, 0);
				} else if (mNode[i].charAt(0) == 'k') {
					mHandler.menuSetSoftkey(state, menu, Integer.parseInt(f[0]), Integer.parseInt(f[1]));
				}
			}
			mHandler.processMenu(state, menu, 2);
			mHandler.menuSetSize(state, menu);
		}
		int old = mState;
		mState = state;
		mTarget = -1;
		mMenu = menu;
		mFirstLoadDone = true;
		mHandler.switchState(old, state, menu);
		if (menu != null) {
			mHandler.processMenu(state, menu, 3);
		}
		startTransition(false, transitionID(mNode), old, state, mHandler.getStateTransitionDuration(transitionID(mNode), old, state));
	}

	private String text(int state, String id, int script) {
		return id.equals("-1") ? null : mHandler.processText(state, Integer.parseInt(id), script);
	}

	private static int transitionID(String[] node) {
		for (int i = 1; i < node.length; i++) {
			if (node[i].charAt(0) == 't') {
				return Integer.parseInt(node[i].substring(1));
			}
		}
		return 0;
	}

	/** A transition of duration 0 is not run. */
	private void startTransition(boolean loading, int id, int src, int dst, int duration) {
		if (duration > 0) {
			mLoadingTransition = loading;
			mTransitionID = id;
			mTransitionSrc = src;
			mTransitionDst = dst;
			mTransitionCounter = 0;
			mTransitionDuration = duration;
			if (loading) {
				mHandler.setLoadingScreenTransition(id, true);
			} else {
				mHandler.setStateTransition(id, true);
			}
		}
	}

	private void updateTransition(int deltaTime) {
		mTransitionCounter = Math.min(mTransitionCounter + deltaTime, mTransitionDuration);
		if (mLoadingTransition) {
			mHandler.updateLoadingScreenTransition(mTransitionSrc, mTransitionDst, mTransitionID, mTransitionCounter);
		} else {
			mHandler.updateStateTransition(mState, mTransitionID, mTransitionCounter, mTransitionDuration, mMenu);
		}
		if (mTransitionCounter == mTransitionDuration) {
			mTransitionDuration = 0;
			if (mLoadingTransition) {
				mHandler.setLoadingScreenTransition(mTransitionID, false);
			} else {
				mHandler.setStateTransition(mTransitionID, false);
			}
		}
	}
}
