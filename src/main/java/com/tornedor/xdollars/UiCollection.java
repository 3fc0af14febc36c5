package com.tornedor.xdollars;

import java.util.Vector;

/**
 * A group of components. Children are placed relative to the collection when added and move with
 * it; they are drawn in the order added, and the last added is offered gestures first.
 */
public class UiCollection extends UiComponent {
	private Vector	mComponents	= new Vector();

	/**
	 * Adds a component; its position is taken as relative to the collection
	 */
	public void addComponent( UiComponent component ) {
		component.setPos( getX() + component.getX(), getY() + component.getY() );
		component.setRedrawListener( this );
		mComponents.addElement( component );
		redraw();
	}

	public UiComponent getComponentAt( int index ) {
		return (UiComponent) mComponents.elementAt( index );
	}

	@Override
	protected void draw( IRenderingPlatform platform ) {
		for( int i = 0; i < mComponents.size(); i++ ) {
			getComponentAt( i ).doDraw( platform );
		}
	}

	/**
	 * Offers the gesture to the children, top-most first, until one consumes it
	 */
	@Override
	public void gestureOccurred( GestureEvent event ) {
		if( isVisible() ) {
			for( int i = mComponents.size() - 1; i >= 0 && !event.isConsumed(); i-- ) {
				getComponentAt( i ).gestureOccurred( event );
			}
		}
	}

	@Override
	public void keyEventOccurred( int type, int keyCode, int modifiers ) {
		if( isVisible() ) {
			for( int i = 0; i < mComponents.size(); i++ ) {
				getComponentAt( i ).keyEventOccurred( type, keyCode, modifiers );
			}
		}
	}

	@Override
	public void keyEventOccurred( int type, int keyCode, int keyChar, int modifiers, char[] chars ) {
		if( isVisible() ) {
			for( int i = 0; i < mComponents.size(); i++ ) {
				getComponentAt( i ).keyEventOccurred( type, keyCode, keyChar, modifiers, chars );
			}
		}
	}

	/**
	 * Updates the children and returns the first event one of them fired
	 */
	@Override
	public UiEvent logicUpdate( int timeElapsed ) {
		UiEvent event = super.logicUpdate( timeElapsed );
		if( isVisible() ) {
			for( int i = 0; i < mComponents.size(); i++ ) {
				event = event.append( getComponentAt( i ).logicUpdate( timeElapsed ) );
			}
		}
		return event;
	}

	@Override
	public void setX( int x ) {
		int change = x - getX();
		super.setX( x );
		for( int i = 0; i < mComponents.size(); i++ ) {
			UiComponent component = getComponentAt( i );
			component.setPos( component.getX() + change, component.getY() );
		}
	}

	@Override
	public void setY( int y ) {
		int change = y - getY();
		super.setY( y );
		for( int i = 0; i < mComponents.size(); i++ ) {
			UiComponent component = getComponentAt( i );
			component.setPos( component.getX(), component.getY() + change );
		}
	}
}
