package com.tornedor.xdollars;

import java.util.Vector;

/**
 * A pair of ints taken from and given back to a pool.
 */
public class Duple {
	private static final Vector smPool = new Vector();

	private int m0;
	private int m1;

	/** @return a pair from the pool, or a new one when the pool is empty */
	public static Duple New() {
		synchronized( smPool ) {
			if( smPool.isEmpty() ) {
				return new Duple();
			}
			Duple duple = ( Duple ) smPool.lastElement();
			smPool.removeElementAt( smPool.size() - 1 );
			return duple;
		}
	}

	/** Gives the pair back to the pool. */
	public static void Recycle( Duple duple ) {
		synchronized( smPool ) {
			smPool.addElement( duple );
		}
	}

	public void set( int a, int b ) {
		m0 = a;
		m1 = b;
	}

	public int get0() {
		return m0;
	}

	public int get1() {
		return m1;
	}
}
