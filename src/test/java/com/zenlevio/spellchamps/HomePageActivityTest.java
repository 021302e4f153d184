/*
 * Robolectric tests of the home screen and the daily reminder. They check the version label, the
 * rules and info dialogs, the Play & Win button with and without the contest app installed, and
 * the outside links. They also check that confirming exit schedules the daily NotifyService alarm
 * and finishes every tracked screen. The reminder tests start NotifyService for a stored user and
 * count the notifications it posts.
 */
package com.zenlevio.spellchamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest extends ServerTest {

	private static void pressBack(HomePageActivity home) {
		// Back is sent as a key press and release so the home screen's back handling runs.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Clicks a link button and returns the address of the view intent it started, after checking
	 * that the intent is a plain view.
	 */
	private static String viewedAfterClick(HomePageActivity home, int button) {
		home.findViewById(button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void homeShowsVersionAndOpensRulesAndInfo() {
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		assertEquals("1.0", ((TextView) home.findViewById(R.id.txtVersionName)).getText().toString());

		home.findViewById(R.id.btnHelpText).performClick();
		AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Rules!", shadowOf(rules).getTitle().toString());
		// The rules text names 30 seconds per word, the same as AppConstant.COUNT_DOWN_TIME_TOTAL.
		assertTrue(shadowOf(rules).getMessage().toString().contains("30 seconds"));

		home.findViewById(R.id.btnInfo).performClick();
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Info!", shadowOf(info).getTitle().toString());
	}

	@Test
	public void playAndWinOffersTheDownloadWhenTheContestAppIsMissing() {
		// With no contest app installed, Play & Win shows a CustomPopUp whose button opens that
		// app's store page and closes home.
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		home.findViewById(R.id.btnCompetition).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof CustomPopUp);
		popup.findViewById(R.id.btnDownloadPopup).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.zenlevio.schoolapp", store.getDataString());
		assertTrue(home.isFinishing());
	}

	@Test
	public void playAndWinLaunchesTheInstalledContestApp() throws Exception {
		// Registers a launcher activity for the contest app's package so the package manager can
		// find a launch intent; Play & Win then starts exactly that component.
		ComponentName main = new ComponentName("com.zenlevio.schoolapp", "com.zenlevio.schoolapp.MainActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		home.findViewById(R.id.btnCompetition).performClick();
		assertEquals(main, shadowOf(home).getNextStartedActivity().getComponent());
		assertTrue(home.isFinishing());
	}

	@Test
	public void linksOpenTheirPages() {
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		assertEquals("https://play.google.com/store/apps/details?id=air.com.champs21.bdfirst", viewedAfterClick(home, R.id.btnBdFirst));
		assertEquals("https://play.google.com/store/apps/details?id=com.data.champs21.mathparking", viewedAfterClick(home, R.id.sayItRight));
		assertEquals("http://www.vendor.example/", viewedAfterClick(home, R.id.btnMore));
	}

	@Test
	public void backAsksAndYesSchedulesTheReminderAndClosesEveryScreen() {
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		// A second tracked screen shows that exiting closes more than the home screen itself.
		LoginActivity other = Robolectric.setupActivity(LoginActivity.class);

		pressBack(home);
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(AppMessages.HOMEPAGEACTIVITY_EXIT_POPUP, shadowOf(exit).getMessage().toString());
		// No keeps the app running.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		passTime(Duration.ofMillis(16));
		assertFalse(home.isFinishing());

		pressBack(home);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		passTime(Duration.ofMillis(16));
		// Yes leaves a repeating alarm with a one-day interval aimed at NotifyService, as
		// AppConstant.startNotification sets it up.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(NotifyService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertTrue(other.isFinishing());
	}

	/** A logged-in user; the reminder service started as the alarm starts it. */
	private ServiceController<NotifyService> reminderFor(String mobile) throws Exception {
		String id = post("user_register", "mobile=" + mobile + "&password=pw&unique_code=G7").getString("user_id");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(AppKeys.USER_ID, id).putString(AppKeys.USER_MOBILE, mobile).putString(AppKeys.USER_PASSWORD, "pw").commit();
		return Robolectric.buildService(NotifyService.class).create();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void oneStartPostsOneReminderForAUserWhoHasNotPlayedToday() throws Exception {
		reminderFor("01511000001").startCommand(0, 1);
		// Waiting for the first notification and then for any further answers makes the count of
		// exactly one meaningful.
		waitUntil(() -> !shadowOf(notifications()).getAllNotifications().isEmpty());
		answersArrive();
		assertEquals(1, shadowOf(notifications()).size());
		Notification reminder = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("You haven't played Spell Champs today! Play now.", shadowOf(reminder).getContentTitle().toString());
		// Tapping the reminder opens the home screen.
		assertEquals(HomePageActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noReminderForAUserWhoHasPlayedTodayNorWithoutAStoredUser() throws Exception {
		ServiceController<NotifyService> service = reminderFor("01511000002");
		// A score for today posted before the service starts means no reminder is due.
		post("add_score", "user_id=" + PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString(AppKeys.USER_ID, "") + "&score=20&play_time=90");
		service.startCommand(0, 1);
		answersArrive();
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

		// With the preferences cleared no user is stored, and a newly started service posts
		// nothing.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
		answersArrive();
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}
}
