package com.tornedor.xdollars;

/**
 * An event a component reports from logicUpdate: an id and a parameter. NO_EVENT (id -1) means
 * nothing happened.
 */
public class UiEvent {
	public static final UiEvent	NO_EVENT	= new UiEvent( -1, 0 );

	private final int			mId;

	private final int			mParameter;

	private UiEvent( int id, int parameter ) {
		mId = id;
		mParameter = parameter;
	}

	public static UiEvent NEW( int id, int parameter ) {
		return new UiEvent( id, parameter );
	}

	/**
	 * Merges two events: the first real event wins
	 */
	public UiEvent append( UiEvent event ) {
		return this != NO_EVENT ? this : event;
	}

	public int getId() {
		return mId;
	}

	public int getParameter() {
		return mParameter;
	}
}
