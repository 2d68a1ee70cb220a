/*
 * Shares one local HTTP server across all tests of the run and writes its address into
 * RequestManager's base URL property. It also supplies a loop that pumps the main looper for
 * results posted by background threads.
 */
package com.cysara.feike.control.media;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.lib.net.RequestManager;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Serves stubs/server on this machine, as `python3 -m http.server` does for the app, and waits for
 * work that other threads post to the main looper.
 */
final class TestHost {
	private static HttpServer server;

	/** Points the app at the stand-in server, started once. */
	static synchronized void serverUp() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port, which is read back below.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				// The request path is resolved under stubs/server, relative to the working
				// directory.
				Path file = Paths.get("stubs/server", exchange.getRequestURI().getPath());
				byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
				// A missing or empty file becomes a 404 with length -1, meaning no body.
				exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
		}
		// The property is set on every call, so a serverDown from an earlier test is undone.
		System.setProperty(RequestManager.BASE_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Points the app at a port of this machine where nothing listens. */
	static void serverDown() {
		System.setProperty(RequestManager.BASE_URL, "http://127.0.0.1:1/");
	}

	/** Runs the main looper until the condition holds, for 10 s at the most. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 tries of 20 ms give the 10 s limit; each idle runs what other threads posted in the
		// meantime.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
