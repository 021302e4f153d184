package com.zenlevio.spellchamps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Starts the game server's stand-in on 127.0.0.1 and a free port for each test and points the
 * app at it; helpers for waiting on its answers and for moving from screen to screen.
 */
public abstract class ServerTest {

	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		server = new GameServer(new InetSocketAddress("127.0.0.1", 0), new File("src/main/assets/new_data3.xml"), null);
		server.start();
		AppConstant.URL_ROOT = "http://127.0.0.1:" + server.getPort() + "/api/";
		AppConstant.URL_IMAGE_ROOT = "http://127.0.0.1:" + server.getPort() + "/images/";
		// the device's part: the sounds' media information
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// Frames wait for the clock instead of moving it on, so the round's 1 ms countdown runs
		// only as far as a test moves the clock.
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, a frame at a time, until done holds, as the server's answers arrive. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			passTime(Duration.ofMillis(16));
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	/** Moves the clock on and runs what has come due. */
	static void passTime(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** Lets any answers that requests sent are due arrive and be handled. */
	static void answersArrive() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			passTime(Duration.ofMillis(16));
		}
	}

	/** The contest screen, once the server's week has filled it. */
	static IntermediateScreenContest contestScreen() throws Exception {
		IntermediateScreenContest screen = Robolectric.setupActivity(IntermediateScreenContest.class);
		waitUntil(() -> text(screen, R.id.txtWeekNumber).length() > 0);
		return screen;
	}

	/** Starts the activity that from has just started, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Whether the latest dialog is an AlertDialog showing the message. */
	static boolean dialogShows(String message) {
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest instanceof AlertDialog && latest.isShowing()
				&& message.equals(String.valueOf(shadowOf((AlertDialog) latest).getMessage()));
	}

	/** The engine's part: the round's TextToSpeech is ready. */
	static void speechEngineReady() {
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	/** The word the round last spoke. */
	static String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	/** Types the word on the round's letter buttons. */
	static void type(SingleDataPopulation round, String word) throws Exception {
		for (char c : word.toUpperCase().toCharArray()) {
			round.findViewById(R.id.class.getField("btn" + c).getInt(null)).performClick();
		}
	}

	/** Sends a form straight to the stand-in, as another player's app would. */
	JSONObject post(String name, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(AppConstant.URL_ROOT + name).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
