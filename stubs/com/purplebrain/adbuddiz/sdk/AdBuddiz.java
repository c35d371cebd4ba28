/*
 * Stand-in for the AdBuddiz ad SDK: no ads are fetched or shown.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {

	private AdBuddiz() {
	}

	/**
	 * Does nothing here; the real SDK starts downloading ads to cache.
	 */
	public static void cacheAds(Activity activity) {
	}
}
