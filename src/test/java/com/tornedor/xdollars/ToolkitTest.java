/*
 * Checks Toolkit records, gesture recognition and texts under Robolectric. Before each test a Host
 * activity is created to give Toolkit its context, and a database adapter is opened on DCvDollars.
 * A single listener on the shared GestureBlackBox also appends the type and pinch value of each
 * gesture to two parallel lists.
 */
package com.tornedor.xdollars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith( GameTestRunner.class )
public class ToolkitTest {

	/**
	 * Creating it as an activity supplies the context; its lifecycle methods do nothing.
	 */
	public static class Host extends MIDlet {
		protected void startApp() {
		}

		protected void pauseApp() {
		}

		protected void destroyApp( boolean unconditional ) {
		}
	}

	private final List<Integer>	mTypes	= new ArrayList<Integer>();
	private final List<Integer>	mPinches	= new ArrayList<Integer>();

	@Before
	public void setUp() {
		Robolectric.buildActivity( Host.class ).create();
		DCvDollars.mAndroidDatabaseAdapter = new AndroidDatabaseAdapter( RuntimeEnvironment.getApplication() );
		DCvDollars.mAndroidDatabaseAdapter.open();
		// GestureBlackBox is a shared instance, so listeners added by earlier tests are removed
		// first.
		GestureBlackBox.getInstance().removeAllTouchScreenListeners();
		GestureBlackBox.getInstance().addTouchScreenListener( event -> {
			mTypes.add( event.getType() );
			mPinches.add( event.getPinchValue() );
		} );
	}

	@Test
	public void recordIsWrittenAndReadBack() throws Exception {
		assertNull( Toolkit.readRecordByteArray( "settings" ) );
		TorneDorByteArray out = TorneDorByteArray.createByteArrayForWriting();
		// The version header goes first, and loadRecordStore reads it back before the fields, in
		// the order they were written.
		RMSVersion.saveRecordstore( out, "settings" );
		out.writeInt( -70000 );
		out.writeUTF( "Città" );
		out.writeBoolean( true );
		Toolkit.writeRecordByteArray( "settings", out, 1 );

		TorneDorByteArray in = Toolkit.readRecordByteArray( "settings" );
		RMSVersion.loadRecordStore( in, "settings" );
		assertEquals( -70000, in.readInt() );
		assertEquals( "Città", in.readUTF() );
		assertTrue( in.readBoolean() );
		// Reading past the last field must throw EOFException.
		try {
			in.readUnsignedByte();
			fail( "read past the end" );
		} catch( EOFException e ) {
		}
		// Writing null deletes the record, so reading it gives null again.
		Toolkit.writeRecordByteArray( "settings", null, 1 );
		assertNull( Toolkit.readRecordByteArray( "settings" ) );
	}

	private void touch( int... rows ) {
		// Flat values are grouped in rows of three (x, y, state), one row per finger, and values
		// past the last full row are dropped. For example, touch(200,160,1,280,160,1) gives two
		// rows.
		int[][] events = new int[rows.length / 3][];
		for( int i = 0; i < events.length; i++ ) {
			events[i] = Arrays.copyOfRange( rows, i * 3, i * 3 + 3 );
		}
		GestureBlackBox.getInstance().touchEventOccurred( events, new int[4] );
	}

	@Test
	public void touchesBecomeGestures() {
		GestureBlackBox box = GestureBlackBox.getInstance();
		// Each block clears mTypes and checks the sequence of gesture types for one motion: a
		// short press, a slow drag, a long hold, then a two-finger spread.
		touch( 100, 100, 1 );
		touch( 102, 101, 0 );
		assertEquals( Arrays.asList( 1000, 1101 ), mTypes );

		mTypes.clear();
		touch( 100, 100, 1 );
		touch( 140, 100, 2 );
		box.logicUpdate( 400 );
		touch( 180, 100, 2 );
		touch( 180, 100, 0 );
		assertEquals( Arrays.asList( 1000, 1200, 1201, 1202 ), mTypes );

		mTypes.clear();
		touch( 50, 60, 1 );
		box.logicUpdate( 300 );
		box.logicUpdate( 300 );
		box.logicUpdate( 30 );
		touch( 50, 60, 0 );
		assertEquals( Arrays.asList( 1000, 1300, 1301, 1302 ), mTypes );

		mTypes.clear();
		mPinches.clear();
		touch( 200, 160, 1, 280, 160, 1 );
		touch( 160, 160, 2, 320, 160, 2 );
		touch( 160, 160, 0, 320, 160, 2 );
		assertEquals( Arrays.asList( 2000, 2101, 2200 ), mTypes );
		// fingers moving apart zoom in: RpgEngine.zoom subtracts the value
		assertTrue( mPinches.get( 1 ) < 0 );
	}

	@Test
	public void textsTakeParametersAndFollowTheLanguage() {
		Toolkit.setSelectedLanguage( 0 );
		String text = UiScript.replaceParameters( UiScript.loadText( TextIDs.TID_BUILDING_REQUIRED_PLOT ), new String[] { "2", "3" } );
		assertEquals( "This building needs a free plot of 2 x 3", text );
		assertEquals( "", Toolkit.getText( TextIDs.TID_INVALID_TEXT_NOT_INCLUDED ) );
		String[][] languages = Toolkit.getLanguageDescriptions();
		Toolkit.setSelectedLanguage( 1 );
		assertEquals( languages[1][0], Toolkit.getText( TextIDs.TID_LANGUAGE_NAME ) );
		assertEquals( "Ja", Toolkit.getText( TextIDs.TID_GEN_SK_YES ) );
		// Toolkit keeps the selected language across tests, so it is set back to 0.
		Toolkit.setSelectedLanguage( 0 );
	}
}
