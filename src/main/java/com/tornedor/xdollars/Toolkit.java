package com.tornedor.xdollars;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.inputmethod.InputMethodManager;

/**
 * The platform front: screen, resources (assets r/<id>), texts, record stores, sounds, soft keys
 * and keys.
 *
 * Soft keys: createSoftKeyButton defines a soft key (id, text, button, type); setSoftKey shows one
 * at a bottom corner and removeAllSoftKeys hides them. The MIDlet draws them with drawSoftKeys,
 * first offers each pointer event to softKeyPointerEvent, and calls updateSoftKeys every frame,
 * sending keyEventOccurred(key, 3, ...) for the key it returns.
 */
public class Toolkit {
	/** Soft-key type of the select (left) soft key. */
	public static final int		SOFT_KEY_TYPE_SELECT	= 0;

	/** Game actions getToolkitGameAction gives. */
	public static final int		GAME_ACTION_UP			= 9;
	public static final int		GAME_ACTION_FIRE		= 12;
	public static final int		GAME_ACTION_DOWN		= 15;

	private static final int	MAX_VOLUME				= 3;

	private static RenderingPlatform	smRenderingPlatform;
	private static ILicenseManager		smLicenseManager;
	private static UiComponent			smVirtualKeypad;

	private static int					smVolume				= MAX_VOLUME;
	private static MediaPlayer			smMusic;
	private static int					smMusicRid				= -1;
	private static SoundPool			smSoundPool;
	private static final Hashtable		smSoundIds				= new Hashtable();

	private static final Hashtable		smSoftKeys				= new Hashtable();
	private static final Vector			smShownSoftKeys			= new Vector();

	/** A defined soft key. */
	private static class SoftKey {
		int			mKey;
		int			mTextId;
		IButton		mButton;
		int			mType;
		int			mAnchor;
	}

	private static Context context() {
		return MIDlet.getMIDletInstance();
	}

	public static int getScreenWidth() {
		return context().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return context().getResources().getDisplayMetrics().heightPixels;
	}

	/** @return the bytes of the asset, or null when there is none */
	static byte[] getAssetBytes( String path ) {
		try( InputStream in = context().getAssets().open( path ) ) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for( int n; ( n = in.read( buffer ) ) > 0; ) {
				out.write( buffer, 0, n );
			}
			return out.toByteArray();
		} catch( FileNotFoundException e ) {
			return null;
		} catch( IOException e ) {
			throw new RuntimeException( e );
		}
	}

	/** @return the bytes of resource resId, or null when absent */
	public static byte[] getResourceBytes( int resId ) {
		return getAssetBytes( "r/" + resId );
	}

	/** @return a stream over resource resId, or null when absent */
	public static DataInputStream getResourceStream( int resId ) {
		byte[] data = getResourceBytes( resId );
		return data == null ? null : new DataInputStream( new ByteArrayInputStream( data ) );
	}

	public static IRenderingPlatform getRenderingPlatform() {
		if( smRenderingPlatform == null ) {
			smRenderingPlatform = new RenderingPlatform();
		}
		return smRenderingPlatform;
	}

	public static ILicenseManager getLicenseManager() {
		if( smLicenseManager == null ) {
			smLicenseManager = new LicenseManager();
		}
		return smLicenseManager;
	}

	public static IFacebookConnection getFacebookConnection( String applicationKey, String applicationSecret ) {
		return new LocalFacebookConnection( applicationKey, applicationSecret );
	}

	// ---------------------------------------------------------------- texts and languages

	public static String getText( int textId ) {
		return TextStore.getInstance().get( textId );
	}

	/** Replaces each "%U" of the text, in order, with the next argument. */
	public static String replaceParameters( String text, String[] args ) {
		StringBuilder result = new StringBuilder( text );
		int index = 0;
		for( String arg : args ) {
			index = result.indexOf( "%U", index );
			if( index < 0 ) {
				break;
			}
			result.replace( index, index + 2, arg );
			index += arg.length();
		}
		return result.toString();
	}

	/** @return per language {its name, its select soft-key label} */
	public static String[][] getLanguageDescriptions() {
		TextStore store = TextStore.getInstance();
		String[][] descriptions = new String[store.getLanguageCount()][];
		for( int i = 0; i < descriptions.length; i++ ) {
			descriptions[i] = new String[] { store.get( i, TextIDs.TID_LANGUAGE_NAME ), store.get( i, TextIDs.TID_GEN_SK_SELECT ) };
		}
		return descriptions;
	}

	public static void setSelectedLanguage( int id ) {
		TextStore.getInstance().setLanguage( id );
	}

	public static int getSelectedLanguageIndex() {
		return TextStore.getInstance().getLanguage();
	}

	/** @return a property the platform sets (7: a language chosen for the game); none is set here */
	public static String getToolkitProperty( int property ) {
		return null;
	}

	// ---------------------------------------------------------------- record stores

	/** @return the record, or null when there is none */
	public static TorneDorByteArray readRecordByteArray( String name ) {
		byte[] data = DCvDollars.mAndroidDatabaseAdapter.readRecord( name );
		return data == null ? null : TorneDorByteArray.createByteArrayForReading( data, 0, data.length );
	}

	/** Writes the record at once (null deletes it); flags are not needed for that. */
	public static void writeRecordByteArray( String name, TorneDorByteArray data, int flags ) {
		DCvDollars.mAndroidDatabaseAdapter.writeRecord( name, data == null ? null : data.getBytes() );
	}

	/** Records are written at once, so nothing is left to save. */
	public static void forceSave() {
	}

	// ---------------------------------------------------------------- sounds

	/** @return the volume 0 (off) to 3 */
	public static int getMusicVolume() {
		return smVolume;
	}

	/** Sets the volume 0 (off) to 3 of music and sound effects; 0 stops the music. */
	public static void setMusicVolume( int volume ) {
		smVolume = volume;
		if( volume == 0 ) {
			stopMusic();
		} else if( smMusic != null ) {
			smMusic.setVolume( volume / ( float ) MAX_VOLUME, volume / ( float ) MAX_VOLUME );
		}
	}

	public static int getSoundEffectVolume() {
		return smVolume;
	}

	/** @return the path of a file holding the sound resource, for the players; null when there is no such resource */
	private static String soundFile( int rid ) throws IOException {
		File file = new File( context().getCacheDir(), "sound" + rid );
		if( !file.exists() ) {
			byte[] data = getResourceBytes( rid );
			if( data == null ) {
				return null;
			}
			try( FileOutputStream out = new FileOutputStream( file ) ) {
				out.write( data );
			}
		}
		return file.getPath();
	}

	/** Loads a sound effect so that it plays without delay. */
	public static void preloadSound( int rid ) {
		if( smSoundPool == null ) {
			smSoundPool = new SoundPool.Builder().setMaxStreams( 4 )
					.setAudioAttributes( new AudioAttributes.Builder().setUsage( AudioAttributes.USAGE_GAME ).build() ).build();
		}
		if( !smSoundIds.containsKey( rid ) ) {
			try {
				String path = soundFile( rid );
				if( path != null ) {
					smSoundIds.put( rid, smSoundPool.load( path, 1 ) );
				}
			} catch( IOException e ) {
				e.printStackTrace();
			}
		}
	}

	/** Plays music resource rid loops times, -1 for ever, replacing the music playing; a player that cannot take the file plays nothing. */
	public static void playMusic( int rid, int loops ) {
		stopMusic();
		MediaPlayer player = new MediaPlayer();
		try {
			String path = soundFile( rid );
			if( smVolume == 0 || path == null ) {
				player.release();
				return;
			}
			player.setDataSource( path );
			player.setLooping( loops < 0 );
			player.setVolume( smVolume / ( float ) MAX_VOLUME, smVolume / ( float ) MAX_VOLUME );
			final int[] playsLeft = { loops - 1 };
			player.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
				public void onCompletion( MediaPlayer mp ) {
					if( playsLeft[0]-- > 0 ) {
						mp.start();
					}
				}
			} );
			player.prepare();
			player.start();
			smMusic = player;
			smMusicRid = rid;
		} catch( IOException | IllegalArgumentException e ) {
			System.out.println( "Toolkit: music " + rid + " cannot be played: " + e.getMessage() );
			player.release();
		}
	}

	public static void stopMusic() {
		if( smMusic != null ) {
			smMusic.release();
			smMusic = null;
			smMusicRid = -1;
		}
	}

	/** Plays sound effect rid loops times (loading it first if needed); rid -1 plays nothing. */
	public static void playSoundEffect( int rid, int loops ) {
		if( rid < 0 || smVolume == 0 ) {
			return;
		}
		preloadSound( rid );
		Integer id = ( Integer ) smSoundIds.get( rid );
		if( id != null ) {
			float volume = smVolume / ( float ) MAX_VOLUME;
			smSoundPool.play( id, volume, volume, 1, loops - 1, 1f );
		}
	}

	public static void releaseSound( int rid ) {
		if( rid == smMusicRid ) {
			stopMusic();
		}
		Integer id = ( Integer ) smSoundIds.remove( rid );
		if( id != null ) {
			smSoundPool.unload( id );
		}
	}

	public static void releaseAllSounds() {
		stopMusic();
		if( smSoundPool != null ) {
			smSoundPool.release();
			smSoundPool = null;
		}
		smSoundIds.clear();
	}

	// ---------------------------------------------------------------- soft keys

	/** Defines soft key `key`: its label text, its button (null: none drawn) and its type (0 select). */
	public static void createSoftKeyButton( int key, int textId, IButton button, int type ) {
		SoftKey softKey = new SoftKey();
		softKey.mKey = key;
		softKey.mTextId = textId;
		softKey.mButton = button;
		softKey.mType = type;
		SoftKey old = ( SoftKey ) smSoftKeys.put( key, softKey );
		if( old != null && smShownSoftKeys.removeElement( old ) ) {
			// a redefined soft key (new language) stays shown where it was
			setSoftKey( key, old.mAnchor );
		}
	}

	/** Defines a soft key, as createSoftKeyButton. */
	public static void createSoftKey( int key, int textId, IButton button, int type ) {
		createSoftKeyButton( key, textId, button, type );
	}

	/** Shows the defined soft key `key` at the bottom corner given by the anchor (4 left, 8 right, 1 centre). */
	public static void setSoftKey( int key, int anchor ) {
		SoftKey softKey = ( SoftKey ) smSoftKeys.get( key );
		if( softKey != null && softKey.mButton != null ) {
			softKey.mAnchor = anchor;
			smShownSoftKeys.removeElement( softKey );
			smShownSoftKeys.addElement( softKey );
			placeSoftKey( softKey );
		}
	}

	private static void placeSoftKey( SoftKey softKey ) {
		IButton button = softKey.mButton;
		int free = getScreenWidth() - button.getWidth();
		button.setPosition( ( softKey.mAnchor & Graphics.RIGHT ) != 0 ? free : ( softKey.mAnchor & Graphics.HCENTER ) != 0 ? free >> 1 : 0,
				getScreenHeight() - button.getHeight() );
	}

	/** Sets the label of soft key `key` (its button's text when it has one). */
	public static void setSoftKeyLabel( int key, String label ) {
		SoftKey softKey = ( SoftKey ) smSoftKeys.get( key );
		if( softKey != null && softKey.mButton instanceof ScalingButton ) {
			( ( ScalingButton ) softKey.mButton ).setText( label );
			placeSoftKey( softKey );
		}
	}

	public static void removeAllSoftKeys() {
		smShownSoftKeys.removeAllElements();
	}

	/** @return the type of soft key keyCode, -1 for a key that is no soft key */
	public static int getSoftKeyType( int keyCode ) {
		SoftKey softKey = ( SoftKey ) smSoftKeys.get( keyCode );
		return softKey == null ? -1 : softKey.mType;
	}

	/** @return the height the shown soft keys take at the bottom of the screen */
	public static int getSoftKeyAreaHeight() {
		int height = 0;
		for( int i = 0; i < smShownSoftKeys.size(); i++ ) {
			height = Math.max( height, ( ( SoftKey ) smShownSoftKeys.elementAt( i ) ).mButton.getHeight() );
		}
		return height;
	}

	/** Draws the shown soft keys. */
	public static void drawSoftKeys( Graphics g ) {
		for( int i = 0; i < smShownSoftKeys.size(); i++ ) {
			( ( SoftKey ) smShownSoftKeys.elementAt( i ) ).mButton.doDraw( g );
		}
	}

	/**
	 * Offers a pointer event (0 released, 1 pressed, 2 dragged) to the shown soft keys.
	 *
	 * @return true when it fell on one, so the game should not get it
	 */
	public static boolean softKeyPointerEvent( int type, int x, int y ) {
		boolean taken = false;
		for( int i = 0; i < smShownSoftKeys.size(); i++ ) {
			taken |= ( ( SoftKey ) smShownSoftKeys.elementAt( i ) ).mButton.pointerEventOccurred( x, y, type == 0 ? 1 : 0 );
		}
		return taken;
	}

	/** @return the id of a soft key that fired, to send as key event type 3, or -1 */
	public static int updateSoftKeys( int timeElapsed ) {
		int fired = -1;
		for( int i = 0; i < smShownSoftKeys.size(); i++ ) {
			SoftKey softKey = ( SoftKey ) smShownSoftKeys.elementAt( i );
			if( softKey.mButton.logicUpdate( timeElapsed ) != null ) {
				fired = softKey.mKey;
			}
		}
		return fired;
	}

	// ---------------------------------------------------------------- keys

	/** @return the game action of a device key code: 9 up, 15 down, 12 fire, -1 none */
	public static int getToolkitGameAction( int keyCode ) {
		switch( keyCode ) {
			case android.view.KeyEvent.KEYCODE_DPAD_UP:
				return GAME_ACTION_UP;
			case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
				return GAME_ACTION_DOWN;
			case android.view.KeyEvent.KEYCODE_DPAD_CENTER:
			case android.view.KeyEvent.KEYCODE_ENTER:
				return GAME_ACTION_FIRE;
			default:
				return -1;
		}
	}

	/** Hands a controller button event (key code, key event type, ...) to the game as a key event. */
	public static void translateControllerEventToKeyEvent( int p1, int p2, int p3, int p4 ) {
		TorneDorMIDlet.getInstance().keyEventOccurred( p1, p2, getToolkitGameAction( p1 ), null );
	}

	/** @return the device's on-screen keyboard as a component: making it visible shows it */
	public static UiComponent getUsedVirtualKeypad() {
		if( smVirtualKeypad == null ) {
			smVirtualKeypad = new UiComponent() {
				protected void draw( IRenderingPlatform platform ) {
				}

				public void gestureOccurred( GestureEvent event ) {
				}

				public void setVisible( boolean visible ) {
					super.setVisible( visible );
					MIDlet midlet = MIDlet.getMIDletInstance();
					InputMethodManager keyboard = ( InputMethodManager ) midlet.getSystemService( Context.INPUT_METHOD_SERVICE );
					if( visible ) {
						keyboard.showSoftInput( midlet.getWindow().getDecorView(), 0 );
					} else {
						keyboard.hideSoftInputFromWindow( midlet.getWindow().getDecorView().getWindowToken(), 0 );
					}
				}
			};
		}
		return smVirtualKeypad;
	}
}
