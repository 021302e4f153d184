package com.zenlevio.spellchamps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	@Test
	public void homeShowsVersionAndOpensRulesAndInfo() {
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		assertEquals("1.0", ((TextView) home.findViewById(R.id.txtVersionName)).getText().toString());

		home.findViewById(R.id.btnHelpText).performClick();
		AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Rules!", shadowOf(rules).getTitle().toString());
		assertTrue(shadowOf(rules).getMessage().toString().contains("30 seconds"));

		home.findViewById(R.id.btnInfo).performClick();
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Info!", shadowOf(info).getTitle().toString());
	}
}
