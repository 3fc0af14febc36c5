/* Stand-in for the J2ME porting layer's Connector: opens http URLs as HttpConnections over HttpURLConnection. */
package javax.microedition.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connector {

	/**
	 * Only http and https URLs work here. Other schemes fail with ClassCastException or
	 * MalformedURLException, while MIDP throws ConnectionNotFoundException.
	 */
	public static Object open( String url ) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL( url ).openConnection();
		return new HttpConnection() {

			public void setRequestMethod( String method ) throws IOException {
				connection.setRequestMethod( method );
			}

			public void setRequestProperty( String key, String value ) {
				connection.setRequestProperty( key, value );
			}

			public int getResponseCode() throws IOException {
				return connection.getResponseCode();
			}

			public long getLength() {
				return connection.getContentLengthLong();
			}

			public InputStream openInputStream() throws IOException {
				return connection.getInputStream();
			}

			public OutputStream openOutputStream() throws IOException {
				connection.setDoOutput( true );
				return connection.getOutputStream();
			}

			public DataOutputStream openDataOutputStream() throws IOException {
				return new DataOutputStream( openOutputStream() );
			}

			public void close() {
				connection.disconnect();
			}
		};
	}
}
