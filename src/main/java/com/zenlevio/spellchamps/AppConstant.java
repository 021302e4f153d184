package com.zenlevio.spellchamps;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens, the server's address and the helpers several screens call.
 */
public class AppConstant {

	public static List<Activity> activityStackList = new ArrayList<Activity>();

	public static boolean IS_CONTEST = false;
	public static boolean IS_LOGIN = false;

	public static int SCORE = 0;
	// seconds the last contest round took
	public static int PLAY_TIME = 0;
	public static int WEEK_PLAYED_POSITION = 0;

	public static final int INCREASE_SCORE_PER_WORD = 5;
	// 30 seconds for each word
	public static final long COUNT_DOWN_TIME_TOTAL = 30000;
	public static final int TOTAL_WEEK_COUNT = 15;

	public static String CURRENT_DAY_NAME = "";
	public static String CURRENT_WEEK_NUMBER = "";

	// The game's server; tests and runs point these at the stand-in on this machine.
	public static String URL_ROOT = "http://www.vendor.example/spellchamps/api/";
	public static String URL_IMAGE_ROOT = "http://www.vendor.example/spellchamps/images/";

	// the users of the week picked on LeaderBoardBase
	public static List<UserDetailsHelper> userDetailsListHelper = new ArrayList<UserDetailsHelper>();

	/**
	 * Schedules NotifyService once a day, the first time one day from now.
	 */
	public static void startNotification(Context context) {
		Intent intent = new Intent(context, NotifyService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	/**
	 * Clears the background callbacks down the view tree and empties its ViewGroups, so a
	 * destroyed screen keeps no drawable alive.
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Shows the server's answer; OK leads home and closes the activity.
	 */
	public static void shoStatusPopUp(final Activity activity, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setMessage(message)
				.setCancelable(false)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						activity.startActivity(new Intent(activity, HomePageActivity.class));
						activity.finish();
					}
				});
		alertDialogBuilder.create().show();
	}

	/**
	 * Tells that the server refused the request (status 400); OK closes it.
	 */
	public static void shoWrongAnswerDialog(Activity activity) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setMessage(AppMessages.APPCONSTANT_WRONG_REQUEST)
				.setCancelable(false)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.create().show();
	}
}
