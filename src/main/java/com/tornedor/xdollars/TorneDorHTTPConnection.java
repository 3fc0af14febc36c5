/*
 * Runs one HTTP request at a time on a background thread and passes the result to a registered
 * listener. sendRequest stores the request and starts a thread that executes run. run opens the
 * URL, sends a POST with a body or a GET, reads the body of an OK response, closes the streams and
 * calls the listener with an HTTPResponse. The listener must be set first, because run calls it
 * without checking for null.
 */
package com.tornedor.xdollars;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class TorneDorHTTPConnection implements IHTTPConnection, Runnable 
{
    private static			IHTTPConnection  sm_httpConnection;
    
	private IHTTPResponseListener		listener;
	private HTTPRequest					request;
	
	/**
	 * sendRequest sets it and run clears it; volatile so that the worker thread's write is seen by
	 * callers.
	 */
	private volatile boolean			running;

	
	public static   IHTTPConnection  getHTTPConnection() 
	{
		return new TorneDorHTTPConnection();
	}

    public void run() 
    {
		int 				httpStatus = -1;
        HttpConnection 		c = null;
        InputStream     	is = null;
        int 				contentLength = 0;
        TorneDorByteArray		bytes = null;
        
        try 
        {
            c = (HttpConnection) Connector.open(request.getURL());
            
            try 
            {
				// A request that carries data is sent as a POST with a binary body; otherwise it
				// is a GET with no body.
				if( request.getData() != null )
				{
					c.setRequestMethod(HttpConnection.POST);
	                c.setRequestProperty( "Content-Type", "application/octet-stream");
					c.setRequestProperty("Content-Length", "" + request.getData().getSize());
				}
				else
				{
					c.setRequestMethod(HttpConnection.GET);					
				}

				Hashtable headers = request.getHeaders();
				Enumeration enu = headers.keys();
				while (enu.hasMoreElements()) 
				{
					String headerName = (String) enu.nextElement();
					String headerValue = (String) headers.get(headerName);
					if( headerValue != null )
						c.setRequestProperty(headerName, headerValue);
				}
				
				if( request.getData() != null )
				{
					DataOutputStream os = c.openDataOutputStream();
					try {
						os.write(request.getData().getBytes());
					} finally {
						try {os.close();} catch (IOException ioException) {}
					}
                }
            }	
            catch (Exception e) 
			{
            	// a failed request setup ends as an error response
            	throw e;
            }

						
            try 
            {
                httpStatus = c.getResponseCode();
                if (httpStatus == HttpConnection.HTTP_OK) 
                {
					contentLength = (int) c.getLength();
					is = c.openInputStream();
												
					// read byte by byte up to the announced length, or until end of stream if unknown;
					// the buffer grows with the data actually received
					TorneDorByteArray output = TorneDorByteArray.createByteArrayForWriting();
					int b;
					int alreadyRead = 0;
					
					// contentLength is 0 or negative when the server gives no length; reading then
					// continues to end of stream.
					while( (contentLength <= 0 || alreadyRead < contentLength) && (b = is.read()) != -1 )
					{
						output.writeByte(b);
						alreadyRead++;
					}
					
					// For example, an announced length of 5 with only 3 bytes received throws
					// here, and the handler below turns it into status -1 with no body.
					if( contentLength > 0 && alreadyRead < contentLength )
						throw new IOException("Unexpected end of stream");
					
					bytes = TorneDorByteArray.createByteArrayForReading(output.getBytes(), 0,  output.getSize());
						
					httpStatus = HttpConnection.HTTP_OK;
                }
				else
					httpStatus = c.getResponseCode();
            }
            catch (Exception e) 
			{
				httpStatus = -1;
            } 
        } 
        catch (Exception e)
        {
			httpStatus = -1;
        }
        try 
        {
            // is stays null unless the status was OK, and c is null if opening failed; the
            // exceptions these closes raise are ignored.
            is.close();
        }
        catch (Exception e) 
        {
        }
        try 
        {
            c.close();
        }
        catch (Exception e) 
        {
        }
        
		System.gc();

		// Cleared before the callback so the listener can start the next request from inside
		// responseReceived.
		running = false;
		
		// Called on the worker thread; bytes is null for every non-OK status and for failures,
		// which carry status -1.
		listener.responseReceived(new HTTPResponse(httpStatus, bytes));
    }

	public synchronized void sendRequest(HTTPRequest httpRequest) 
	{
		// A call made while a request is in flight is dropped without notice, not queued.
		if( running )
			return;
		
		this.request = httpRequest;
		running = true;
		Thread thread = new Thread(this);
		thread.start();
	}

	public void setResponseListener(IHTTPResponseListener httpListener) 
	{
		listener = httpListener;
	} 
}
