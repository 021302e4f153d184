/*
 * Drives practice rounds through the real screens against the in-memory server, using ServerTest's
 * helpers to wait on the looper, follow started activities and type on the letter buttons. The
 * answer to each word is read back from the last text given to TextToSpeech. Because frames are
 * paused, the round's timer moves only when a test calls passTime. One test holds AsyncTask work
 * back to check that pausing and resuming during the word load still lets the round start.
 */
package com.zenlevio.spellchamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PracticeRoundTest extends ServerTest {

	/** Home -> Practice -> Let's Play, until the first word is on screen and spoken. */
	private SingleDataPopulation startRound() throws Exception {
		// next() builds whatever activity the click started and fails if it is a different class.
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		home.findViewById(R.id.btnPractice).performClick();
		IntermediateScren practice = next(home, IntermediateScren.class);
		practice.findViewById(R.id.btnInterLetsPlay).performClick();
		SingleDataPopulation round = next(practice, SingleDataPopulation.class);
		// Moves the looper a frame at a time until the meaning field has text, which the test
		// takes to mean the round has loaded.
		waitUntil(() -> text(round, R.id.txtMeaning).length() > 0);
		// Fires onInit with SUCCESS on the most recently created TextToSpeech, so this call has to
		// follow the round's setup. spoken() later reads that same instance.
		speechEngineReady();
		return round;
	}

	@Test
	public void rightWordScoresAndWrongWordEndsInResult() throws Exception {
		SingleDataPopulation round = startRound();
		String first = spoken();
		assertTrue(text(round, R.id.txtWordIsHeader).startsWith("It is a"));
		round.findViewById(R.id.btnUseInSentence).performClick();
		// U+0980 to U+09FF is the Unicode Bengali block, so this only checks that some Bengali
		// character is shown.
		assertTrue(text(round, R.id.txtMeaning).matches(".*[\u0980-\u09FF].*"));

		// type() upper-cases the text and clicks the btn<letter> button found by reflection. The
		// extra q and the one backspace should therefore leave exactly the word.
		type(round, first + "q");
		round.findViewById(R.id.btnBackSpace).performClick();
		assertEquals(first.toUpperCase(), text(round, R.id.txtInsertWord));
		round.findViewById(R.id.btnEnter).performClick();
		assertEquals(String.valueOf(AppConstant.INCREASE_SCORE_PER_WORD), text(round, R.id.txtScore));
		String second = spoken();
		assertNotEquals(first, second);

		type(round, "xyz");
		round.findViewById(R.id.btnEnter).performClick();
		AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
		// The failure message ends with the word that was asked, in single quotes.
		assertEquals(AppMessages.SINGLEDAPOPULATION_FAILED_MESSAGE + "'" + second + "'", shadowOf(failed).getMessage().toString());
		failed.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// One frame of clock lets the work posted by the dialog button run before next() looks for
		// the started activity.
		passTime(Duration.ofMillis(16));

		PracticeResult result = next(round, PracticeResult.class);
		// Only the first word was right, so the result shows that one word's marks as both the
		// score and the best score.
		assertEquals("5", text(result, R.id.txtScore));
		assertEquals("5", text(result, R.id.txtBestScore));
	}

	@Test
	public void everyWordRightEndsInResult() throws Exception {
		SingleDataPopulation round = startRound();
		int words;
		// The cap of 100 stops the loop from running forever. words is incremented after the click
		// that ends the round, so a 20-word round exits with words = 20, one per right answer.
		for (words = 0; words < 100 && !round.isFinishing(); words++) {
			type(round, spoken());
			round.findViewById(R.id.btnEnter).performClick();
		}
		PracticeResult result = next(round, PracticeResult.class);
		String score = String.valueOf(words * AppConstant.INCREASE_SCORE_PER_WORD);
		assertEquals(score, text(result, R.id.txtScore));
		assertEquals(score, text(result, R.id.txtBestScore));
	}

	@Test
	public void resumeWhileTheWordsLoadLetsTheRoundStart() throws Exception {
		List<Runnable> loads = new ArrayList<>();
		// AsyncTask work is collected in loads instead of being run, so the word load stays
		// pending through the pause and resume below.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		// The round is built directly rather than from the practice screen, so the static mode
		// flag is set here.
		AppConstant.IS_CONTEST = false;
		ActivityController<SingleDataPopulation> round = Robolectric.buildActivity(SingleDataPopulation.class).setup();
		round.pause();
		// Pausing brings up the popup. Clicking resume there before the controller resumes mirrors
		// a user coming back while the words are still loading.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnResume).performClick();
		round.resume();
		// The held load runs only now, after the resume.
		loads.forEach(Runnable::run);
		waitUntil(() -> text(round.get(), R.id.txtMeaning).length() > 0);
		assertTrue(round.get().findViewById(R.id.btnA).isEnabled());
	}

	@Test
	public void pauseStopsTheClockAndResumeGoesOn() throws Exception {
		SingleDataPopulation round = startRound();
		passTime(Duration.ofSeconds(3));
		int left = Integer.parseInt(text(round, R.id.txtTimer));
		// left is the baseline that the paused and resumed checks below compare against.
		assertTrue(left <= 27);

		round.findViewById(R.id.btnBack).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertFalse(round.findViewById(R.id.btnA).isEnabled());
		passTime(Duration.ofSeconds(5));
		// Five seconds while paused must leave the timer unchanged.
		assertEquals(String.valueOf(left), text(round, R.id.txtTimer));

		popup.findViewById(R.id.btnResume).performClick();
		assertTrue(round.findViewById(R.id.btnA).isEnabled());
		passTime(Duration.ofSeconds(2));
		// Two seconds after resuming must count down exactly two.
		assertEquals(String.valueOf(left - 2), text(round, R.id.txtTimer));
	}

	@Test
	public void resultRetriesGoesHomeAndShares() {
		// SCORE is static and the result screen reads it, so the test sets it here instead of
		// playing a round.
		AppConstant.SCORE = 15;
		PracticeResult result = Robolectric.setupActivity(PracticeResult.class);
		assertEquals("15", text(result, R.id.txtScore));
		result.findViewById(R.id.btnRetry).performClick();
		assertEquals(SingleDataPopulation.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

		// A fresh screen is used for each button, so each check sees only the intent that its own
		// button started.
		result = Robolectric.setupActivity(PracticeResult.class);
		result.findViewById(R.id.btnHome).performClick();
		assertEquals(HomePageActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

		result = Robolectric.setupActivity(PracticeResult.class);
		result.findViewById(R.id.btnFbShare).performClick();
		AndroidFacebookConnectActivity share = next(result, AndroidFacebookConnectActivity.class);
		share.findViewById(R.id.FacebookShareButton).performClick();
		Intent view = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The share opens a view intent whose data URI carries the store page in its u query
		// parameter. The share screen then finishes itself.
		assertEquals("https://play.google.com/store/apps/details?id=com.zenlevio.spellchamps", Uri.parse(view.getDataString()).getQueryParameter("u"));
		assertTrue(share.isFinishing());
	}
}
