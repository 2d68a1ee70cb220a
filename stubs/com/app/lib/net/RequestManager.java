/*
 * Stand-in for the outside library's RequestManager, which cannot be had: a GET of the base URL
 * plus the request's url on a thread of its own, the JSON body parsed with Gson into the parser
 * class, and the result or the failure handed to the listener on the main thread.
 */
package com.app.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RequestManager {
	/** The server's base URL: the system property hotwind.server, by default this machine. */
	public static final String BASE_URL = "hotwind.server";

	public interface OnResponseListener {
		void onSuccess(Object result);

		void onFailure(Exception e);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param showProgress
	 *            the stand-in shows no progress dialog
	 */
	public void request(final HttpRequest request, final OnResponseListener listener, boolean showProgress) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(System.getProperty(BASE_URL, "http://127.0.0.1:8080/") + request.url);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setUseCaches(request.cacheable);
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException(url + ": HTTP " + connection.getResponseCode());
					}
					try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
						final Object result = new Gson().fromJson(in, request.parserClass);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onSuccess(result);
							}
						});
					}
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFailure(e);
						}
					});
				}
			}
		}).start();
	}
}
