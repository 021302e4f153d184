/*
 * Shows AppConstant.SCORE, which the round left behind, and posts it at once to the add_score
 * endpoint along with AppConstant.PLAY_TIME and the stored user id. The post runs in the
 * background while the screen is up, and an answer with status 400 opens the refusal dialog. The
 * Home button starts HomePageActivity and closes this screen.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the contest round's score and sends it, with the play time, to the server.
 */
public class ContestResult extends Activity {

	private TextView txtScore;
	private Button btnHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_contestresult);
		// Joins the shared activity list so that code walking the list can finish this screen;
		// onDestroy removes it again.
		AppConstant.activityStackList.add(this);

		txtScore = (TextView) findViewById(R.id.txtScore);
		btnHome = (Button) findViewById(R.id.btnHome);
		txtScore.setText(String.valueOf(AppConstant.SCORE));
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContestResult.this, HomePageActivity.class);
				startActivity(intent);
				finish();
			}
		});

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// If no id is stored, the empty string is sent. The server answers an id it does not know,
		// such as 999 in the tests, with status 400.
		params.put("user_id", PreferenceManager.getDefaultSharedPreferences(this).getString(AppKeys.USER_ID, ""));
		params.put("score", String.valueOf(AppConstant.SCORE));
		params.put("play_time", String.valueOf(AppConstant.PLAY_TIME));
		client.post(AppConstant.URL_ROOT + "add_score", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					// Only status 400 gets a reaction. Any other status is ignored, and an answer
					// that is not JSON only prints a stack trace.
					if (new JSONObject(response).getInt("status") == 400) {
						AppConstant.shoWrongAnswerDialog(ContestResult.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConstant.activityStackList.remove(this);
		AppConstant.unbindDrawables(findViewById(R.id.rootLayout));
		System.gc();
	}
}
