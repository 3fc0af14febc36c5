package com.tornedor.xdollars;

/**Just like a Vector, however this one does not use Vector to manage its internal objects, instead the GameObjects are held in an internal linked list.
 * The search must be initialized with "searchForward" or "searchBackwards" before iterating through its contents.
 * Moving forwards or backwards is then done automatically by getElementThenMoveForward.
 */
public class GameObjectVector {
	
	/**
	 * true walks next links, false walks previous links.
	 */
	private boolean mSearchDirection;
	private GameObjectLinkedList mListStart;
	private GameObjectLinkedList mListEnd;
	private GameObjectLinkedList mSearchPointer;
	private int mSize;
	
	public void addElement(GameObject element){
		
		GameObjectLinkedList newLink = GameObjectLinkedList.New();
		newLink.setGameObject(element);
		
		if (mListStart == null){
			mListStart = newLink;
			// Only the first element resets the search; later additions leave the pointer where it
			// is.
			searchForward();
		}else {
			mListEnd.setNext(newLink);
			newLink.setPrevious(mListEnd);
		}
		mListEnd = newLink;
		mSize++;
	}
	
	/**
	 * Returns null past the end and also for a stored null element. Use isSearchOver to tell the
	 * two apart.
	 */
	public GameObject getElementThenMoveForward() {
		
		GameObject ret;
		if (mSearchPointer != null)
		{
			ret = mSearchPointer.getGameObject();
		}else{
			return null;
		}
			
		if ( mSearchDirection)
		{
			mSearchPointer = mSearchPointer.getNext();
		}else{
			mSearchPointer = mSearchPointer.getPrevious();
		}
		return ret;
	}
	
	public boolean isSearchOver(){
		return mSearchPointer == null;
	}
	
	public void removeAllElements(){
		// The links return to the shared pool, not to the garbage collector.
		GameObjectLinkedList.RecycleWholeList(mListStart);
		mListStart = null;
		mListEnd = null;
		mSize = 0;
		mSearchPointer = null;
	}
	
	/**
	 * Removes only the first link holding this reference and returns it to the pool.
	 */
	public boolean removeElement(GameObject element){
		
		if (mListStart != null){
			GameObjectLinkedList pointer = mListStart;
			while (pointer != null){
				if (pointer.getGameObject() == element){
						
					//Link connections
					if (pointer == mListStart){
						if (mSize == 1){
							mListStart = null;
							mListEnd = null;
						}else {
							mListStart = pointer.getNext();
							mListStart.setPrevious(null);
						}
					}else if (pointer == mListEnd){
						mListEnd = pointer.getPrevious();
						mListEnd.setNext(null);
					} else {
						pointer.getPrevious().setNext(pointer.getNext());
						pointer.getNext().setPrevious(pointer.getPrevious());
					}
					
					// A search standing on the removed link goes on from its neighbour.
					if (mSearchPointer == pointer){
						mSearchPointer = mSearchDirection ? pointer.getNext() : pointer.getPrevious();
					}
					GameObjectLinkedList.RecycleLink(pointer);
										
					mSize--;
					return true;
				}
				pointer = pointer.getNext();				
			}
		}
		return false;
	}
	
	public void searchBackwards(){
		mSearchPointer = mListEnd;
		mSearchDirection = false;
	}
	
	public void searchForward(){
		mSearchPointer = mListStart;
		mSearchDirection = true;
	}

	public int size() {
		return mSize;
	}	
	
}
