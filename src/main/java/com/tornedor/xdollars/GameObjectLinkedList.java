/*
 * Doubly linked nodes that each hold one GameObject, with a static pool of spare nodes so lists
 * can be built and dropped without new allocations. New pops and resets a pooled node, or
 * allocates one when the pool is empty; RecycleLink and RecycleWholeList push nodes back. Any node
 * can stand for its list: the helpers walk next and previous references from it to find the ends,
 * copy the list or search it.
 */
package com.tornedor.xdollars;

public class GameObjectLinkedList {
	

	private static int smInstanceStackSize; // Number of items held in the stack
	/**
	 * Created with 32 slots on the first recycle and doubled whenever full, so the 33rd pushed
	 * node moves the stack to 64 slots.
	 */
	private static GameObjectLinkedList[] smInstanceRecycledStack;

	private GameObject				mGameObject;
	private GameObjectLinkedList	mNext;
	private GameObjectLinkedList	mPrevious;

	public static GameObjectLinkedList New() {
		GameObjectLinkedList link = null;

		if (smInstanceStackSize == 0) {
			// Nothing to recycle
			link = new GameObjectLinkedList();
		} else {
			// Use the top instance
			smInstanceStackSize--; // Pop instance
			link = smInstanceRecycledStack[smInstanceStackSize];
			smInstanceRecycledStack[smInstanceStackSize] = null;
			link.reset(); // Make sure its clean
		}
		return link;
	}

	/**
	 * Leaves the node's references intact; New clears them when the node is popped again.
	 */
	public static void RecycleLink(GameObjectLinkedList link) {
		if (smInstanceRecycledStack == null) {
			smInstanceRecycledStack = new GameObjectLinkedList[32];
		} else if (smInstanceStackSize == smInstanceRecycledStack.length) {
			int oldSize = smInstanceRecycledStack.length;
			GameObjectLinkedList[] newStack = new GameObjectLinkedList[oldSize << 1];
			System.arraycopy(smInstanceRecycledStack, 0, newStack, 0, oldSize);
			smInstanceRecycledStack = newStack;
		}

		smInstanceRecycledStack[smInstanceStackSize] = link;
		smInstanceStackSize++;
	}

	/**
	 * Walks forward from start only. getNext is read after the push, which works because
	 * RecycleLink does not clear references.
	 */
	public static void RecycleWholeList(GameObjectLinkedList start) {
		GameObjectLinkedList current = start;
		while (current != null) {
			RecycleLink(current);
			current = current.getNext();
		}
	}

	private GameObjectLinkedList() {
		reset();
	}

	private void reset() {
		mNext = null;
		mPrevious = null;
		mGameObject = null;

	}

	/**
	 * Copies forward from this node, then backward from it, so the new list covers the whole
	 * original and the returned node matches this one. GameObjects are shared, not copied.
	 */
	public GameObjectLinkedList duplicateList() {
		GameObjectLinkedList ret = GameObjectLinkedList.New();
		GameObjectLinkedList copy = ret;
		GameObjectLinkedList current = this;
		do {
			copy.setGameObject(current.getGameObject());

			current = current.getNext();
			if (current == null) {
				break;
			}
			GameObjectLinkedList next = GameObjectLinkedList.New();
			copy.setNext(next);
			next.setPrevious(copy);
			copy = next;
		} while (true);

		copy = ret;
		current = this;
		do {
			copy.setGameObject(current.getGameObject());

			current = current.getPrevious();
			if (current == null) {
				break;
			}
			GameObjectLinkedList previous = GameObjectLinkedList.New();
			copy.setPrevious(previous);
			previous.setNext(copy);
			copy = previous;

		} while (true);

		return ret;
	}

	/**
	 * Compares by reference, checking this node and its followers before its predecessors; returns
	 * null when absent.
	 */
	public GameObjectLinkedList findLinkOf(GameObject gameObject) {
		
		// Search forward
		GameObjectLinkedList result = this;
		while ( result != null ){
			if ( result.getGameObject() == gameObject ){
				return result;
			}
			result = result.getNext();
		}
		
		// Search backwards
		result = this;
		while ( result != null ){
			if ( result.getGameObject() == gameObject ){
				return result;
			}
			result = result.getPrevious();
		}
		return null;
	}

	public GameObjectLinkedList getEndLink() {
		GameObjectLinkedList ret = this;
		while (ret.getNext() != null) {
			ret = ret.getNext();
		}
		return ret;
	}

	public GameObject getGameObject() {
		return mGameObject;
	}

	public GameObjectLinkedList getNext() {
		return mNext;
	}

	public GameObjectLinkedList getPrevious() {
		return mPrevious;
	}

	public GameObjectLinkedList getStartLink() {
		GameObjectLinkedList ret = this;
		while (ret.getPrevious() != null) {
			ret = ret.getPrevious();
		}
		return ret;
	}

	/**
	 * A node holding null but linked to others is not empty.
	 */
	public boolean isEmpty() {
		return (this.mGameObject == null && this.mNext == null && this.mPrevious == null);
	}

	public void setGameObject(GameObject gameObject) {
		this.mGameObject = gameObject;
	}

	public void setNext(GameObjectLinkedList next) {
		
		if (next == this){
			
			// Only a stack trace is printed; the self-reference is still set.
			new Exception("Should not set a link's next reference to itself").printStackTrace();
		}
		this.mNext = next;
	}

	public void setPrevious(GameObjectLinkedList previous) {
		this.mPrevious = previous;
	}
	
	
}
