/*
 * Registers a device with the app server in one attempt: the name, email and push id go as a UTF-8
 * form body in an HTTP POST to SERVER_URL. A 200 reply marks the device as registered on the
 * server in GCMRegistrar and broadcasts a success message through displayMessage. Any other
 * status, or an IOException, is logged and broadcasts the error message instead, and the server
 * flag is left as it was.
 */
package com.dorridex.lockscreen;

import static com.dorridex.lockscreen.CommonUtilities.SERVER_URL;
import static com.dorridex.lockscreen.CommonUtilities.TAG;
import static com.dorridex.lockscreen.CommonUtilities.displayMessage;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app server at {@link CommonUtilities#SERVER_URL}.
 */
public final class ServerUtilities {

	/**
	 * Registers the device on the app server: one POST of name, email and regId.
	 */
	static void register(final Context context, String name, String email, final String regId) {
		try {
			String body = "name=" + encode(name) + "&email=" + encode(email) + "&regId=" + encode(regId);
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			conn.disconnect();
			// Only exactly 200 counts; a 201 or 204 falls through to the error message below.
			if (status == 200) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				displayMessage(context, context.getString(R.string.server_registered));
				return;
			}
			Log.e(TAG, "Post failed with error code " + status);
		} catch (IOException e) {
			Log.e(TAG, "Failed to register on the server: " + e);
		}
		displayMessage(context, context.getString(R.string.server_register_error));
	}

	private static String encode(String value) throws IOException {
		// A null becomes an empty field, so "name=" is still sent, and spaces encode as '+'.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
