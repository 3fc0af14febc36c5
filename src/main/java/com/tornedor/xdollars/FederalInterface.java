/*
 * Reports game sessions and purchases to a tracking server as JSON POST requests, each signed with
 * an MD5 hash of its values followed by a secret key. The public methods start a background
 * thread, so callers never wait on the network. A session start that cannot be sent is queued in
 * SharedPreferences under the keys session_0, session_1 and so on. The next session start that has
 * a network sends the queue first, in key order, and then its own record. Purchases are sent once
 * and have no queue.
 */
package com.tornedor.xdollars;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

import org.json.JSONException;
import org.json.JSONObject;

public class FederalInterface
{
	// Appended last to the hashed request values (game id, ad id, ..., time in seconds)
	private static String										FACEBOOK_GAME_SECRET_KEY							= "YOUR_FEDERAL_SECRET_KEY"; 
	
	private static String										FEDERAL_GAME_ID												= "YOUR_FEDERAL_GAME_ID";
	
	// Currency id sent with tracked purchases
	private static int												DOLLER_GOLD_CURRENCY_ID								= 80;
	
	// Server urls
	private static String										FEDERAL_DEV_SERVER_TRACK_START_URL 		= "http://tracking-dev.example/account/track_start_mobile_session";
	private static String										FEDERAL_LIVE_SERVER_TRACK_START_URL 	= "http://tracking.example/account/track_start_mobile_session";
	private static String										FEDERAL_STAGE_SERVER_TRACK_START_URL 	= "http://tracking-stage.example/account/track_start_mobile_session";
	/**
	 * Selects which of the three start urls is used; the purchase url below is chosen the same
	 * way.
	 */
	private static String										FEDERAL_CURRENT_SERVER_TRACK_START_URL=FEDERAL_LIVE_SERVER_TRACK_START_URL;
	
	private static String										FEDERAL_STAGE_SERVER_TRACK_PURCHASE_URL		= "http://tracking-stage.example/payment/track_mobile_purchase";
	private static String										FEDERAL_DEV_SERVER_TRACK_PURCHASE_URL			= "http://tracking-dev.example/payment/track_mobile_purchase";
	private static String										FEDERAL_LIVE_SERVER_TRACK_PURCHASE_URL		= "http://tracking.example/payment/track_mobile_purchase";
	private static String										FEDERAL_CURRENT_SERVER_TRACK_PURCHASE_URL = FEDERAL_LIVE_SERVER_TRACK_PURCHASE_URL;
	
	private static String										PREFS_NAME														= "com.tornedor.xdollars.fed.session.info";
	
	// A "xdollars.tracking.server" system property (e.g. http://127.0.0.1:8080) replaces the server of a url
	private static String trackingUrl(String url)
	{
		// Keeps everything from the first slash after the seven-character scheme prefix, so only
		// the scheme, host and port are swapped; without the property the url comes back
		// unchanged.
		String server = System.getProperty("xdollars.tracking.server");
		return server == null ? url : server + url.substring(url.indexOf('/', "http://".length()));
	}
	
	private	static boolean checkForNetwork()
	{
		boolean result = false;
		ConnectivityManager c = (ConnectivityManager) MIDlet.getMIDletInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without a mobile radio (or Wi-Fi) has no info for it.
		NetworkInfo mobile = c.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = c.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobile != null && mobile.isConnected()) 
				|| (wifi != null && wifi.isConnected()))
		{
			result = true;
		}

		return result;
	}
	
	/**
	 * Returns the digest as lowercase hex, two digits per byte with the high nibble first, so 16
	 * bytes give 32 characters and a byte 0x0A becomes 0a. The text is encoded as UTF-8, falling
	 * back to the platform default.
	 */
	private static String generateMD5(String in)
	{
		try
		{
		    MessageDigest md = MessageDigest.getInstance("MD5");
		    byte[] hashValue;
		    
		    try
		    {
		    	hashValue = md.digest(in.getBytes("UTF-8"));
		    }
		    catch (UnsupportedEncodingException u)
		    {
		    	hashValue = md.digest(in.getBytes());
		    }
		    StringBuilder hex= new StringBuilder();
		    for (byte b : hashValue)
		    {
		    	hex.append(Integer.toHexString((b & 0xF0) >>> 4));
		    	hex.append(Integer.toHexString(b & 0x0F));
		    }

		    return hex.toString();
		}
		catch (NoSuchAlgorithmException n) {
			// Wrapped as unchecked, so callers see no checked exception when the MD5 provider is
			// missing.
			throw new RuntimeException(n);
		} 
	}

	
	private static String[] getAllPendingSessionData()
	{
		SharedPreferences preferences = MIDlet.getMIDletInstance().getSharedPreferences(PREFS_NAME, 0);

		final Map<String, ?> map = preferences.getAll();
		// The array is sized by the number of stored entries and filled by key index, so the keys
		// must run from session_0 without gaps; an absent key gives null.
		final String[] allPendingSessionData = new String[map.size()];
		
		for(int i=0; i<allPendingSessionData.length; i++)
		{
			allPendingSessionData[i] = preferences.getString("session_"+i, null);
			System.out.println("allPendingSessionData[i] = " +allPendingSessionData[i]);
		}
	
		return allPendingSessionData;
	}

	
	private static void makeConnection(final String connectionUrl, final String jsonObject) throws IOException, JSONException
	{
		// The JSON body is written with the platform's default encoding.
		HttpConnection connection = (HttpConnection) Connector.open(connectionUrl);
		
		connection.setRequestMethod(HttpConnection.POST);
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("Accept", "application/json");

		OutputStream os = null;
		try
		{
			os = connection.openOutputStream();
			os.write(jsonObject.getBytes());
			os.flush();

			// Reading the response completes the exchange before the stream and connection are
			// closed in the finally block, which also runs on failure.
			readFromInputStream(connection);
		}
		finally
		{
			if (os != null)
			{
				os.close();
			}
			connection.close();
		}
	}
	
	
	// Stores a session that could not be sent, so it is sent with the next online session
	private static void persistSessionData(final String jsonObject)
	{
		System.out.println("FederalInterface.persistSessionData");

		SharedPreferences preferences = MIDlet.getMIDletInstance().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		// The new key's index is the current entry count: with two entries stored, the next one is
		// session_2, appended after the last.
		preferencesEditor.putString("session_"+preferences.getAll().size(), jsonObject);
		preferencesEditor.commit();
		
		// Reads back every entry, which prints each queued record.
		getAllPendingSessionData();
	}
	
	
	private static void readFromInputStream(HttpConnection connection) throws IOException
	{
		int done = 0;
        // create a buffer to read data from the input stream.
        byte[] data = new byte[4096];

        // DataInputStream to read data from the HTTP server.
        DataInputStream dis;
		
        
		try
		{
			// Asking for the response code makes the connection send the request and wait for the
			// reply before the body is read.
			connection.getResponseCode();

	        dis = new DataInputStream( connection.openInputStream() );
	        StringBuffer contentText = new StringBuffer();
	        while( true )
	        {
	            int length = dis.read(data);
	            
	            if( length == -1 )
	            {
	                break;
	            }
	            
	            // Each chunk of up to 4096 bytes is decoded with the platform's default charset
	            // and appended.
	            contentText.append(new String(data, 0, length));
	            done += length;
	        }
	        dis.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// The caller keeps what was not sent.
			throw e;
		}
	}
	
	
	private static void resetAllSessionData()
	{
		final SharedPreferences preferences = MIDlet.getMIDletInstance().getSharedPreferences(PREFS_NAME, 0);
		final SharedPreferences.Editor preferencesEditor = preferences.edit();
		// Removes every entry stored under the preferences name, including all queued sessions.
		preferencesEditor.clear();
		preferencesEditor.commit();
	}

	
	private static void startSessionInFed()
	{
		final String gameId = FEDERAL_GAME_ID;
		
		// The device id from TelephonyManager serves as the ad id in both the record and the hash.
		final String adID = ((TelephonyManager) MIDlet.getMIDletInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		
		final long startAt = System.currentTimeMillis() / 1000;
		// The hash input is the game id, ad id, start time in seconds and secret key, joined in
		// that order; changing the order changes the hash.
		final String hash = generateMD5(gameId  + adID + startAt + FACEBOOK_GAME_SECRET_KEY);
		
		final String connectionUrl = trackingUrl(FEDERAL_CURRENT_SERVER_TRACK_START_URL);
		
		try 
		{
			final JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("game_id", gameId);
			jsonObject.put("ad_id", adID);
			jsonObject.put("start_at", startAt);
			jsonObject.put("hash", hash);

			if (checkForNetwork())
			{
				final String[] allPendingSessionData = getAllPendingSessionData();
				// Counts the queued records sent before a failure, so the catch block re-queues
				// only the rest.
				int sent = 0;
				
				try
				{
					if(allPendingSessionData.length != 0)
					{
						for(String s : allPendingSessionData)
						{
							makeConnection(connectionUrl, s);
							sent++;
						}
						// The queue is cleared only after every queued record has been sent, and
						// before the current record is attempted.
						resetAllSessionData();
					}

					makeConnection(connectionUrl, jsonObject.toString());
				}
				catch (IOException e)
				{
					// The sessions not sent, this one included, are kept for the next online session.
					e.printStackTrace();
					resetAllSessionData();
					// Example: with three queued records and a failure on the second, sent is 1,
					// so records 1 and 2 are stored again as session_0 and session_1, and the
					// current record as session_2. If the whole queue went out and only the
					// current record failed, sent equals the length and only the current record is
					// stored.
					for (int i = sent; i < allPendingSessionData.length; i++)
					{
						persistSessionData(allPendingSessionData[i]);
					}
					persistSessionData(jsonObject.toString());
				}
			}
			else
			{
				persistSessionData(jsonObject.toString());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void startUserSessionInFed()
	{
		// Each call runs on a new thread, so the caller returns before any network or storage
		// work.
		new Thread()
		{
			public void run()
			{
				startSessionInFed();
			}
		}.start();
	}

	
	private static void trackPurchase(final int amount, final String price, final int paymentType, final String transactionId, final String priceCurrency)
	{
		final String gameID = FEDERAL_GAME_ID;
		
		final String adID = ((TelephonyManager) MIDlet.getMIDletInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		
		final int currencyID = DOLLER_GOLD_CURRENCY_ID;
		final long timeStamp = System.currentTimeMillis()/1000;
		
		// The hash input order is game id, ad id, currency id, payment type, transaction id,
		// amount, price, time in seconds and secret key; the price currency is sent but not
		// hashed.
		final String needToHash = gameID  +adID  +currencyID  +paymentType  +transactionId + amount + price + timeStamp  +FACEBOOK_GAME_SECRET_KEY;
		final String hash = generateMD5(needToHash);
		
		final String connectionUrl = trackingUrl(FEDERAL_CURRENT_SERVER_TRACK_PURCHASE_URL);

		try 
		{
			final JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("game_id", gameID);
			jsonObject.put("ad_id", adID);
			jsonObject.put("currency_id", currencyID);
			jsonObject.put("payment_type", paymentType);
			jsonObject.put("transaction_id", transactionId);
			jsonObject.put("amount", amount);
			jsonObject.put("price", price);
			jsonObject.put("price_currency", priceCurrency);
			jsonObject.put("created_at", timeStamp);
			jsonObject.put("hash", hash);
			
			// Sent once; on any failure the record is printed and dropped, not queued like a
			// session.
			makeConnection(connectionUrl, jsonObject.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * Tracks a purchase: purchased amount of XDollars, price paid, how the payment was made,
	 * transaction id and the price currency, e.g. USD.
	 */
	public static void trackPurchaseInFed(final int xDollars, final String realDollars, final int paymentType, final String transactionId, final String priceCurrency)
	{
		// Each call starts its own thread, so several purchase reports may be in flight at once.
		new Thread()
		{
			public void run()
			{
				trackPurchase(xDollars, realDollars, paymentType, transactionId, priceCurrency);
			}
		}.start();
	}
}
