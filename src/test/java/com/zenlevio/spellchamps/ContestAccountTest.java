/*
 * Robolectric tests of the account and contest-overview screens, run against the local test server
 * that ServerTest sets up. Each test reaches the screens through their real buttons and then
 * checks shared preferences, toasts, dialogs and started activities. The tests cover registration
 * and login, the contest screen's day, week, rank and logout views, the fifteen-row score history,
 * and how the contest screen handles an unknown user or an answer with no fields. Some tests
 * change server.clock to move the server's "today" forward.
 */
package com.zenlevio.spellchamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContestAccountTest extends ServerTest {

	/**
	 * The same default preferences the app's screens read and write through the AppKeys names.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The full English day name for today plus an offset, in the form the contest screen shows it;
	 * 0 gives today and 1 gives tomorrow.
	 */
	private static String dayName(int daysFromToday) {
		return LocalDate.now().plusDays(daysFromToday).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	}

	/**
	 * Goes through LoginActivity so that the real button sets AppConstant.IS_LOGIN, then returns
	 * the form that screen started.
	 */
	private static RegisterLoginActivity openForm(int button) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(button).performClick();
		return next(login, RegisterLoginActivity.class);
	}

	/**
	 * Fills in both fields and presses OK, the same way a user would.
	 */
	private static void submit(RegisterLoginActivity form, String mobile, String password) {
		((EditText) form.findViewById(R.id.txtMobileNumber)).setText(mobile);
		((EditText) form.findViewById(R.id.txtPassword)).setText(password);
		form.findViewById(R.id.btnOk).performClick();
	}

	/** A user with a play of 35 marks in 100 s recorded today, stored as logged in. */
	private String loggedInPlayer() throws Exception {
		// The user is registered and the score added directly on the server, not through the UI.
		// Only the preferences are then written, as a login would write them.
		String id = post("user_register", "mobile=01911000009&password=pw&unique_code=E5").getString("user_id");
		post("add_score", "user_id=" + id + "&score=35&play_time=100");
		prefs().edit().putString(AppKeys.USER_ID, id).putString(AppKeys.USER_MOBILE, "01911000009")
				.putString(AppKeys.USER_PASSWORD, "pw").commit();
		return id;
	}

	@Test
	public void registerStoresTheUserAndRefusesATakenMobileOrAnEmptyField() throws Exception {
		// The register button opens the form with the register title, while the login button gives
		// the signin title further down.
		RegisterLoginActivity form = openForm(R.id.btnRegister);
		assertEquals(R.drawable.register_title, shadowOf(form.findViewById(R.id.layoutTitle).getBackground()).getCreatedFromResId());
		submit(form, "01911000001", "secret");
		waitUntil(() -> dialogShows(AppMessages.REGISTERLOGINACTIVITY_USER_PROMPT_PLAYNOW));
		// On a fresh server the first registered user gets id "1".
		assertEquals("1", prefs().getString(AppKeys.USER_ID, ""));
		assertEquals("01911000001", prefs().getString(AppKeys.USER_MOBILE, ""));
		// kept, but not as the password itself
		assertFalse(prefs().getString(AppKeys.USER_PASSWORD, "").isEmpty());
		assertNotEquals("secret", prefs().getString(AppKeys.USER_PASSWORD, ""));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click on the dialog run its follow-up before the test looks for the started
		// screen.
		passTime(Duration.ofMillis(16));
		assertEquals(IntermediateScreenContest.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// Registering the same mobile again ends in a toast instead of a new account.
		RegisterLoginActivity again = openForm(R.id.btnRegister);
		submit(again, "01911000001", "other");
		waitUntil(() -> AppMessages.REGISTERLOGINACTIVITY_USER_ALREADY_REGISTERED.equals(ShadowToast.getTextOfLatestToast()));
		// not logged in as the owner of that mobile
		assertEquals("", prefs().getString(AppKeys.USER_PASSWORD, ""));

		RegisterLoginActivity empty = openForm(R.id.btnRegister);
		// Counting the dialogs before submitting lets the equality check after it show that no
		// progress dialog opened.
		int dialogs = ShadowDialog.getShownDialogs().size();
		submit(empty, "01911000002", "");
		assertEquals(AppMessages.REGISTERLOGINACTIVITY_CHECK_VALID_TEXT_USERLOGINREGISTRATION, ShadowToast.getTextOfLatestToast());
		// Lets any pending answer arrive, so the count check cannot pass only because the answer
		// was late.
		answersArrive();
		// no request went out: no progress dialog
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void loginOpensTheContestScreenAndRefusesAWrongPassword() throws Exception {
		post("user_register", "mobile=01911000003&password=right&unique_code=D4");
		RegisterLoginActivity form = openForm(R.id.btnLogin);
		assertEquals(R.drawable.signin_title, shadowOf(form.findViewById(R.id.layoutTitle).getBackground()).getCreatedFromResId());
		submit(form, "01911000003", "wrong");
		// A wrong password leaves the stored mobile and password empty and the form open.
		waitUntil(() -> AppMessages.REGISTERLOGINACTIVITY_MOBILE_PASSWORD_WRONG.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", prefs().getString(AppKeys.USER_MOBILE, ""));
		assertEquals("", prefs().getString(AppKeys.USER_PASSWORD, ""));
		assertFalse(form.isFinishing());

		RegisterLoginActivity right = openForm(R.id.btnLogin);
		submit(right, "01911000003", "right");
		// A correct login closes the form and opens the contest screen, storing the mobile and a
		// password value that is not the plain text.
		waitUntil(right::isFinishing);
		assertEquals(IntermediateScreenContest.class.getName(), shadowOf(right).getNextStartedActivity().getComponent().getClassName());
		assertEquals("01911000003", prefs().getString(AppKeys.USER_MOBILE, ""));
		assertNotEquals("right", prefs().getString(AppKeys.USER_PASSWORD, ""));
	}

	@Test
	public void contestScreenShowsTheWeekRankAndLogsOut() throws Exception {
		loggedInPlayer();
		// the next day, not played yet
		server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1));
		IntermediateScreenContest screen = contestScreen();
		assertEquals(dayName(0), text(screen, R.id.txtDayOne));
		assertEquals("35", text(screen, R.id.txtDayOneScore));
		assertEquals(dayName(1), text(screen, R.id.txtDayTwo));
		assertEquals("---", text(screen, R.id.txtDayTwoScore));
		// The week total adds up the days' marks: 35 from day one plus nothing from day two.
		assertEquals("Week Total 35", text(screen, R.id.btnWeekTotal));
		// The /15 matches AppConstant.TOTAL_WEEK_COUNT.
		assertEquals("Week 1/15", text(screen, R.id.txtWeekNumber));
		// The day banner uses the drawable named after the server's current day in lower case,
		// looked up on R.drawable by reflection.
		assertEquals(R.drawable.class.getField(dayName(1).toLowerCase(Locale.ENGLISH)).getInt(null),
				shadowOf(screen.findViewById(R.id.layoutDayName).getBackground()).getCreatedFromResId());

		screen.findViewById(R.id.btnPositionRank).performClick();
		assertEquals(AppMessages.INTERMEDIATESCREENCONTEST_RANK_MESSAGE + "1 of 1 users.",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		screen.findViewById(R.id.btnLogOut).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		passTime(Duration.ofMillis(16));
		assertEquals("", prefs().getString(AppKeys.USER_MOBILE, ""));
		assertEquals("", prefs().getString(AppKeys.USER_PASSWORD, ""));
		assertEquals(AppMessages.INTERMEDIATESCREENCONTEST_LOGOUT_TOAST_SUCCESS, ShadowToast.getTextOfLatestToast());
		// Pressing logout again, with nothing stored, only shows the not-logged-in toast.
		screen.findViewById(R.id.btnLogOut).performClick();
		assertEquals(AppMessages.INTERMEDIATESCREENCONTEST_BTNLOGOUTPRESSED, ShadowToast.getTextOfLatestToast());

		// Let's Play without a stored login leads to the login chooser.
		screen.findViewById(R.id.btnInterLetsPlay).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scoreHistoryListsTheStoredWeeksPaddedToFifteen() throws Exception {
		// before any week was stored
		ListView empty = (ListView) Robolectric.setupActivity(PreviousWeekScores.class).findViewById(R.id.listWeeks);
		// Even with no week stored the list has 15 rows, one for each contest week.
		assertEquals(15, empty.getAdapter().getCount());

		loggedInPlayer();
		// Seven days ahead the server is in week two, so the score recorded today belongs to week
		// one.
		server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(7));
		IntermediateScreenContest screen = contestScreen();
		assertEquals("Week 2/15", text(screen, R.id.txtWeekNumber));
		// a lone user who has not played this week yet
		screen.findViewById(R.id.btnPositionRank).performClick();
		assertEquals(AppMessages.INTERMEDIATESCREENCONTEST_RANK_MESSAGE + "1 of 1 users.",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		screen.findViewById(R.id.btnPrevWeeks).performClick();
		PreviousWeekScores history = next(screen, PreviousWeekScores.class);
		ListView list = (ListView) history.findViewById(R.id.listWeeks);
		// Rows for week 1 to week 15 keep that order, and a week without a score shows "---".
		assertEquals(15, list.getAdapter().getCount());
		View week1 = list.getAdapter().getView(0, null, list);
		assertEquals("Week 1", text(week1, R.id.txtWeekName));
		assertEquals("35", text(week1, R.id.txtScorePerWeek));
		View week15 = list.getAdapter().getView(14, null, list);
		assertEquals("Week 15", text(week15, R.id.txtWeekName));
		assertEquals("---", text(week15, R.id.txtScorePerWeek));
	}

	@Test
	public void contestScreenForAnUnknownUserShowsTheNoDataPopupLeadingHome() throws Exception {
		// An id the server does not know makes the contest screen show the no-data popup.
		prefs().edit().putString(AppKeys.USER_ID, "999").commit();
		IntermediateScreenContest screen = Robolectric.setupActivity(IntermediateScreenContest.class);
		waitUntil(() -> dialogShows(AppMessages.SINGLEDAPOPULATION_NODATA_CURRENT_DAY));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		passTime(Duration.ofMillis(16));
		assertEquals(HomePageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The week number stays empty because no week information was applied.
		assertEquals("", text(screen, R.id.txtWeekNumber));
	}

	@Test
	public void contestScreenKeepsItsDefaultsWhenAnAnswerLacksAField() throws Exception {
		// A one-off server on a free port (port 0) answers every path with status 200 and an empty
		// items object, and URL_ROOT is pointed at it so the screen's requests go there.
		HttpServer partial = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		partial.createContext("/", exchange -> {
			byte[] body = "{\"status\":200,\"items\":{}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		partial.start();
		try {
			AppConstant.URL_ROOT = "http://127.0.0.1:" + partial.getAddress().getPort() + "/";
			IntermediateScreenContest screen = Robolectric.setupActivity(IntermediateScreenContest.class);
			// Waiting for the progress dialog to close means the answer has been handled.
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("", text(screen, R.id.txtWeekNumber));
			// no rank is known: the button shows nothing
			int dialogs = ShadowDialog.getShownDialogs().size();
			screen.findViewById(R.id.btnPositionRank).performClick();
			assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		} finally {
			// Stops the server even when an assertion fails, so its port does not stay open.
			partial.stop(0);
		}
	}
}
