package com.tornedor.xdollars;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for the game's tests. Robolectric never loads javax.* classes in its sandbox; the game's J2ME
 * layer (javax.microedition, whose MIDlet is an android Activity) has to be loaded there, next to the android
 * classes it extends. Every run under this host posts its tracking to the loopback stand-in of the tracking server.
 */
public class GameTestRunner extends RobolectricTestRunner {

	static {
		try {
			LocalTrackingServer.start( 0 );
		} catch( IOException e ) {
			throw new ExceptionInInitializerError( e );
		}
	}

	public GameTestRunner( Class<?> testClass ) throws InitializationError {
		super( testClass );
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig( FrameworkMethod method ) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder( super.createClassLoaderConfig( method ) );
		return new InstrumentationConfiguration( b.classNameTranslations, b.interceptedMethods, new ArrayList<>( b.instrumentedPackages ),
				new ArrayList<>( b.instrumentedClasses ), b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex ) {

			@Override
			public boolean shouldAcquire( String name ) {
				return name.startsWith( "javax.microedition." ) || super.shouldAcquire( name );
			}
		};
	}
}
