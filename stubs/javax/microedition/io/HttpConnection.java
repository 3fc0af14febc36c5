/* Stand-in for the J2ME porting layer's HttpConnection (MIDP constants and the calls the game makes). */
package javax.microedition.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpConnection {

	String	GET		= "GET";
	String	POST	= "POST";
	int		HTTP_OK	= 200;

	void setRequestMethod( String method ) throws IOException;

	void setRequestProperty( String key, String value ) throws IOException;

	int getResponseCode() throws IOException;

	long getLength();

	InputStream openInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;

	void close() throws IOException;
}
