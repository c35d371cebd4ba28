/*
 * Holds constants shared by the app's push-messaging code, plus a helper that broadcasts a text
 * message. Splash registers a receiver for DISPLAY_MESSAGE_ACTION and reads the text back under
 * EXTRA_MESSAGE.
 */
package com.dorridex.lockscreen;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {

	/**
	 * Intent used to display a message in the screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.lockscreen.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// The intent carries only an action and no target component, so every receiver registered
		// with a matching filter gets it.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
	
	static final String SENDER_ID = "YOUR_SENDER_ID"; // Place here your Google project id

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "Sample GCM";

	// Register URL (AppServer)
	static final String SERVER_URL = "http://push.example/push/AppUsers/addapp_user";

}
