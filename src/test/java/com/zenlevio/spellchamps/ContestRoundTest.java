/*
 * Robolectric tests of a full contest round against the local test server. Each test starts from a
 * freshly registered and stored user. The tests check that the round asks the server's words in
 * order and speaks each one, that the score adds 5 per correct word, that a wrong word shows the
 * correct spelling, and that the result is sent back to the server. They also check the popup for
 * a second round on the same day, quitting through Back, and the refusal for an unknown user.
 */
package com.zenlevio.spellchamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContestRoundTest extends ServerTest {

	private String userId;
	private JSONArray words;

	@Before
	public void logIn() throws Exception {
		userId = post("user_register", "mobile=01611000001&password=pw&unique_code=F6").getString("user_id");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(AppKeys.USER_ID, userId).putString(AppKeys.USER_MOBILE, "01611000001")
				.putString(AppKeys.USER_PASSWORD, "pw").commit();
	}

	private String word(int i) throws Exception {
		// The spelling of the i-th word in the list the server sent.
		return words.getJSONObject(i).getString("word");
	}

	private static void answer(SingleDataPopulation round, String word) throws Exception {
		// Types the word and presses Enter, as the player would.
		type(round, word);
		round.findViewById(R.id.btnEnter).performClick();
	}

	/**
	 * The drawable that the chance marker at the given button was last given.
	 */
	private static int chance(SingleDataPopulation round, int button) {
		return shadowOf(round.findViewById(button).getBackground()).getCreatedFromResId();
	}

	/** The contest screen's Let's Play, until the first word is on screen and spoken. */
	private SingleDataPopulation startRound() throws Exception {
		// The server's word list is fetched first so the test knows which word the round will ask
		// at each step.
		words = post("get_data", "user_id=" + userId).getJSONArray("words");
		IntermediateScreenContest screen = contestScreen();
		screen.findViewById(R.id.btnInterLetsPlay).performClick();
		SingleDataPopulation round = next(screen, SingleDataPopulation.class);
		// The first word's meaning appearing on screen shows the round has loaded its words, and
		// the speech engine is then made ready so the word is spoken.
		waitUntil(() -> text(round, R.id.txtMeaning).length() > 0);
		speechEngineReady();
		return round;
	}

	private String weekMarks() {
		try {
			// Reads the server's view of this week's marks for the user.
			return post("get_current_information", "user_id=" + userId).getJSONObject("items").getString("current_week_marks");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void roundPlaysTheServersWordsAndSendsTheScore() throws Exception {
		SingleDataPopulation round = startRound();
		assertEquals(word(0), spoken());
		answer(round, word(0));
		// One correct word adds INCREASE_SCORE_PER_WORD, giving 5.
		assertEquals("5", text(round, R.id.txtScore));
		assertEquals(R.drawable.chance1, chance(round, R.id.button1));

		answer(round, "wrong");
		AlertDialog missed = (AlertDialog) ShadowDialog.getLatestDialog();
		// A wrong answer opens a dialog ending with the correct word; after 5 seconds it closes,
		// the second chance marker shows chance0, and the third word is spoken.
		assertTrue(shadowOf(missed).getMessage().toString().endsWith("'" + word(1) + "'"));
		passTime(Duration.ofSeconds(5));
		assertFalse(missed.isShowing());
		assertEquals(R.drawable.chance0, chance(round, R.id.button2));
		assertEquals(word(2), spoken());

		// The remaining 18 words are answered correctly. With word two missed, 19 × 5 = 95.
		for (int i = 2; i < 20; i++) {
			answer(round, word(i));
		}
		ContestResult result = next(round, ContestResult.class);
		assertEquals("95", text(result, R.id.txtScore));
		// The score reaches the server in the background, so the test waits until the server
		// reports the same 95.
		waitUntil(() -> weekMarks().equals("95"));
		assertEquals("Week Total 95", text(contestScreen(), R.id.btnWeekTotal));
	}

	@Test
	public void secondRoundOfTheDayShowsTheAlreadyPlayedPopup() throws Exception {
		// A score already sent today makes the round refuse to start and offer only the way home.
		post("add_score", "user_id=" + userId + "&score=10&play_time=60");
		IntermediateScreenContest screen = contestScreen();
		screen.findViewById(R.id.btnInterLetsPlay).performClick();
		SingleDataPopulation round = next(screen, SingleDataPopulation.class);
		waitUntil(() -> dialogShows(AppMessages.SINGLEDAPOPULATION_ALREADY_PLAYED_TODAY));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		passTime(Duration.ofMillis(16));
		assertEquals(HomePageActivity.class.getName(), shadowOf(round).getNextStartedActivity().getComponent().getClassName());
		assertTrue(round.isFinishing());
	}

	@Test
	public void backAsksToQuitAndYesEndsWithTheScoreSoFar() throws Exception {
		SingleDataPopulation round = startRound();
		answer(round, word(0));
		// Back is sent as a key press and release, which opens the quit dialog without closing the
		// round.
		round.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		round.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(AppMessages.SINGLEDAPOPULATION_QUIT_NOW_MESSAGE, shadowOf(quit).getMessage().toString());
		assertFalse(round.isFinishing());

		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		passTime(Duration.ofMillis(16));
		// Yes ends the round with the 5 points earned so far.
		ContestResult result = next(round, ContestResult.class);
		assertEquals("5", text(result, R.id.txtScore));
	}

	@Test
	public void contestResultForAnUnknownUserShowsTheRefusal() throws Exception {
		// With id 999, ContestResult's post comes back with status 400 and the refusal dialog
		// shows.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(AppKeys.USER_ID, "999").commit();
		Robolectric.setupActivity(ContestResult.class);
		waitUntil(() -> dialogShows(AppMessages.APPCONSTANT_WRONG_REQUEST));
	}
}
