package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's app events logger (an analytics service that can't be had
 * here): activateApp records nothing.
 */
public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
	}
}
