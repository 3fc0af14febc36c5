// Stand-in for the maker's tracking server behind FederalInterface: an HTTP server on loopback that accepts
// the session and purchase posts, keeps them, and answers 200 with an empty JSON object. start() points
// FederalInterface at it through the system property "xdollars.tracking.server".
package com.tornedor.xdollars;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalTrackingServer {

	private final HttpServer mServer;

	/** The posts received, each as "path body". */
	public final List<String> mPosts = new CopyOnWriteArrayList<String>();

	private LocalTrackingServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", exchange -> {
			mPosts.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] body = "{}".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		mServer.start();
	}

	/**
	 * Starts the server on a loopback port (0: any free one) and points the tracking urls at it.
	 */
	public static LocalTrackingServer start(int port) throws IOException {
		LocalTrackingServer server = new LocalTrackingServer(port);
		System.setProperty("xdollars.tracking.server", "http://127.0.0.1:" + server.mServer.getAddress().getPort());
		return server;
	}

	public void stop() {
		mServer.stop(0);
	}
}
