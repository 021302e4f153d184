/*
 * Loads every week's winners from the get_winner_all_week endpoint and shows one button per week.
 * Tapping a button hands that week's users to LeaderBoardSingleWeek through the static
 * AppConstant.userDetailsListHelper. Control runs from onCreate to populateApi, whose async
 * handler parses the JSON into this activity's lists during onSuccess. In onFinish it dismisses
 * the progress dialog and calls initAction to build the buttons, but only when the status was 200.
 * The response handler writes weekArrayLength, isStatusOk and the two lists, and the button code
 * reads them afterwards, so buttons must not be built before onFinish runs.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardBase extends Activity {

	// vars
	private LinearLayout weekButtonHolder;
	/**
	 * Count of week entries in the last response. It stays 0 until onSuccess parses one, which
	 * makes initAction show the no-week toast and add no buttons.
	 */
	private int weekArrayLength = 0;
	private Button btnHome;

	/**
	 * Set true only when the response status is 200. onFinish builds buttons only while this is
	 * true, so a parse failure or a 400 leaves the screen without buttons.
	 */
	private boolean isStatusOk = false;
	/**
	 * Every user of every week is appended here in one flat list. The click handler later picks a
	 * week's users out by week number.
	 */
	private List<UserDetailsHelper> userDetailsListHelper = new ArrayList<UserDetailsHelper>();
	/**
	 * One entry per week, in the order the server returned them, so a button's loop index is also
	 * its index here.
	 */
	private List<UserDetails> userDetailsList = new ArrayList<UserDetails>();

	// progress
	private ProgressDialog progressDialog;

	// button position
	private int buttonPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_leaderboardbase);
		// Registers this activity in the app-wide stack list; onDestroy removes it again.
		AppConstant.activityStackList.add(this);
		
		// Empties whatever list the shared static currently points to before a new load, so users
		// from an earlier selection are not carried over.
		AppConstant.userDetailsListHelper.clear();

		// Views and the home listener must exist before the request starts, because the response
		// path adds buttons to weekButtonHolder.
		initObject();
		populateApi();

	}

	private void initObject() {

		weekButtonHolder = (LinearLayout) findViewById(R.id.weekButtonHolder);
		btnHome = (Button) findViewById(R.id.btnHome);

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LeaderBoardBase.this,
						HomePageActivity.class);
				startActivity(intent);
				// Finishing here means back from the home screen does not return to this
				// leaderboard.
				finish();
			}
		});
	}

	private void populateApi() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(AppConstant.URL_ROOT + "get_winner_all_week",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						// A missing key or wrong type anywhere throws JSONException, which is only
						// printed. isStatusOk then keeps its earlier value, and onFinish still
						// runs.
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Status is read first but acted on only after the whole result array
							// is parsed. A response without a result array therefore throws before
							// the 400 branch can run.
							int status = jsonObject.getInt("status");

							JSONArray jsonArray = jsonObject.getJSONArray("result");
							weekArrayLength = jsonArray.length();

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject objectData = jsonArray.getJSONObject(i);
								JSONArray userArray = objectData.getJSONArray("users");
								String weekNumber = objectData.getString("week");
								
								
								for (int u = 0; u < userArray.length(); u++) {
									
									JSONObject objectUserData = userArray.getJSONObject(u);
									String mobileNumber = objectUserData.getString("mobile");
									String name = objectUserData.getString("name");
									String age = objectUserData.getString("age");
									String occupation = objectUserData.getString("occupation");
									String location = objectUserData.getString("location");
									String totalScore = objectUserData.getString("total");
									String playTime = objectUserData.getString("play_time");
									// The server gives only the image's path, so it is joined onto
									// the image root to form the address the adapter loads.
									String imageUrl = AppConstant.URL_IMAGE_ROOT
											+ objectUserData.getString("image");

									userDetailsListHelper.add(new UserDetailsHelper(weekNumber, mobileNumber,
											name, age, occupation, location,
											totalScore, playTime, imageUrl));
									
									Log.v("USER_DETAILS", "MOB_NUM: " + userDetailsListHelper.get(u).getMobileNumber());
								}
								
								// Each week's entry is built with the same flat list object that
								// every week appends to. The click handler filters by week number
								// to select one week's users.
								userDetailsList.add(new UserDetails(weekNumber, userDetailsListHelper));
							}

							// Only 200 and 400 are handled; any other status leaves isStatusOk
							// unchanged.
							if (status == 200) {
								isStatusOk = true;
							}
							if (status == 400) {
								isStatusOk = false;
								// The progress dialog is closed before the error dialog appears.
								// onFinish checks isShowing, so it does not dismiss the dialog a
								// second time.
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								AppConstant.shoWrongAnswerDialog(LeaderBoardBase.this);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						// onStart runs before the request, so progressDialog exists by the time
						// onSuccess or onFinish reads it.
						progressDialog = new ProgressDialog(
								LeaderBoardBase.this);
						progressDialog.setMessage("Please wait");
						progressDialog.show();
					}

					@Override
					public void onFinish() {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						if (isStatusOk) {
							initAction();
						}

					}
				});
	}

	private void initAction() {

		// An empty result still reaches addButtons, which then adds nothing, so the toast is the
		// only feedback.
		if (weekArrayLength <= 0) {
			Toast.makeText(LeaderBoardBase.this,
					AppMessages.LEADERBOARDBASE_NO_WEEK_LIST, Toast.LENGTH_SHORT)
					.show();
		}

		addButtons(weekArrayLength);
	}

	private void addButtons(final int weekArrayLength) {

		float density = getResources().getDisplayMetrics().density;
		int densityDpi = getResources().getDisplayMetrics().densityDpi;

		Log.v("DENSITY", "density: " + density + " densityDpi: " + densityDpi);

		// 65 dp and 25 dp are turned into pixels for this screen and truncated. At density 2.0
		// that gives buttons 130 px tall with a 50 px gap below each.
		int buttonHeightPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 65,
				getResources().getDisplayMetrics());
		int buttonGapPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 25,
				getResources().getDisplayMetrics());

		// Buttons are labelled by position, Week 1 to Week n, not by the week string from the
		// server.
		for (int i = 0; i < weekArrayLength; i++) {
			Button mButton = new Button(this);
			mButton.setText("Week " + String.valueOf(i + 1));
			mButton.setTextColor(Color.WHITE);
			mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, buttonHeightPixels);
			lp.bottomMargin = buttonGapPixels;
			weekButtonHolder.addView(mButton, lp);
			buttonPosition = i;
			// The tag keeps the loop index as a string so the listener can recover which button
			// was pressed. The label and the tag differ by one.
			mButton.setTag(String.valueOf(i));
			mButton.setBackgroundResource(R.drawable.btn_selector_btnweek);

			mButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// For the third button the tag is "2", so pos 2 picks the third week entry and
					// the filter keeps users whose week is "3". This matches only when the server
					// numbers weeks from 1 in the order it returns them.
					int pos = Integer.parseInt(String.valueOf(v.getTag()));

					List<UserDetailsHelper> tmpList = new ArrayList<UserDetailsHelper>();
					
					for (UserDetailsHelper ud : userDetailsList.get(pos).getUserDetailsListHelper()) {
						if (ud.getWeekNumber().equalsIgnoreCase(String.valueOf(pos+1))) {
							tmpList.add(ud);
						}
					}
					
					// Replaces the static with a new list instead of filling the old one, so
					// LeaderBoardSingleWeek reads exactly this week's users when it starts.
					AppConstant.userDetailsListHelper = tmpList;
					Log.v("SIZEEE", "is: " + AppConstant.userDetailsListHelper.size());
					Intent intent = new Intent(LeaderBoardBase.this,
							LeaderBoardSingleWeek.class);
					// This activity is not finished, so back from the single-week screen returns
					// here with the buttons still built.
					startActivity(intent);

				}
			});

		}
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
