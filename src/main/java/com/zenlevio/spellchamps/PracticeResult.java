/*
 * Result screen after a practice round. It shows the score held in AppConstant.SCORE next to the
 * best practice score from default shared preferences, and offers home, retry and share buttons.
 * Each button starts its target (HomePageActivity, SingleDataPopulation or
 * AndroidFacebookConnectActivity) and finishes this one, so back does not return to the result.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PracticeResult extends Activity {

	// vars
	private TextView txtScore, txtBestScore;
	private Button btnHome, btnRetry, btnFbShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_practiceresult);
		AppConstant.activityStackList.add(this);

		initObject();
		initAction();

	}

	private void initObject() {
		txtScore = (TextView) findViewById(R.id.txtScore);
		txtBestScore = (TextView) findViewById(R.id.txtBestScore);
		btnHome = (Button) findViewById(R.id.btnHome);
		btnRetry = (Button) findViewById(R.id.btnRetry);
		btnFbShare = (Button) findViewById(R.id.btnFbShare);
	}

	private void initAction() {
		// The best score reads 0 when none has been stored yet.
		txtBestScore.setText(String.valueOf(getPrefDataHighScore(AppKeys.HIGH_SCORE_PRACTICE)));
		// The score comes from a static set elsewhere, so it shows whatever the last round left
		// there.
		txtScore.setText(String.valueOf(AppConstant.SCORE));

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PracticeResult.this,
						HomePageActivity.class);
				startActivity(intent);
				finish();
			}
		});

		btnRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PracticeResult.this,
						SingleDataPopulation.class);
				startActivity(intent);
				finish();
			}
		});

		btnFbShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PracticeResult.this,
						AndroidFacebookConnectActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void savePrefDataHighScore(String key, int value) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(AppKeys.HIGH_SCORE_PRACTICE, value);
		editor.commit();
	}

	private int getPrefDataHighScore(String key) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		int highScore = sharedPref.getInt(key, 0);
		return highScore;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate. It then passes the root layout to
		// AppConstant.unbindDrawables and asks the VM for a garbage collection.
		AppConstant.activityStackList.remove(this);
		
		AppConstant.unbindDrawables(findViewById(R.id.rootLayout));
		System.gc();
	}
}
