package com.tornedor.xdollars;

/**
 * The UI debug overlay; release builds show nothing.
 */
public class UiDebug {
	private static UiDebug smInstance;

	public static UiDebug getInstance() {
		if( smInstance == null ) {
			smInstance = new UiDebug();
		}
		return smInstance;
	}

	public void doDraw( IRenderingPlatform platform ) {
	}

	public void logicUpdate( int counter ) {
	}
}
