/*
 * Stand-in for Google's GCM push client (com.google.android.gcm), which Maven Central does not
 * serve. No push service is reached: the registration id and the on-server flag are kept in
 * SharedPreferences, and register() gives the device a new id of its own.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** The stand-in runs on any device. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs nothing from the manifest. */
	public static void checkManifest(Context context) {
	}

	/**
	 * Unlike the real client, which asks the GCM service and gets the id later through a
	 * broadcast, this stub stores a new random id at once.
	 */
	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString(PROPERTY_REG_ID, UUID.randomUUID().toString()).commit();
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/** Nothing is held between calls. */
	public static void onDestroy(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
