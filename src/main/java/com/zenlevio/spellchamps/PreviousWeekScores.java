/*
 * Shows the weeks a player has results for, loaded as a JSON list from default shared preferences
 * and padded with all-"0" rows up to AppConstant.TOTAL_WEEK_COUNT. onCreate registers the activity
 * in the shared stack, then initObject loads the list and builds the adapter, and initAction wires
 * the buttons, attaches the adapter and sets AppConstant.WEEK_PLAYED_POSITION to the count of real
 * entries. The adapter reads that marker to tell played weeks from padding.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PreviousWeekScores extends Activity {
	
	private Button   btnHome;
	private Button   btnBack;
	private ListView listWeeks;
	
	private PreviousWeekScoresAdapter adapter;
	List<PrevWeekMarksHelper> list = new ArrayList<PrevWeekMarksHelper>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_previousweeksscore);
		
		AppConstant.activityStackList.add(this);
		
		// Cleared first and set again in initAction once the loaded count is known.
		AppConstant.WEEK_PLAYED_POSITION = 0;
		initObject();
		initAction();
	}
	
	private void initObject() {
		btnHome     = (Button) findViewById(R.id.btnHome);
		btnBack     = (Button) findViewById(R.id.btnBack);
		listWeeks   = (ListView) findViewById(R.id.listWeeks);
		
		Type t = new TypeToken<List<PrevWeekMarksHelper>>(){}.getType();
		// With no stored value the default "[]" yields an empty list rather than null; the adapter
		// keeps this same list object, so rows added in initAction show up in it without a second
		// hand-off.
		list    = new Gson().fromJson(getPrefWeekPlayed(AppKeys.WEEK_PLAYED), t);
		
        adapter = new PreviousWeekScoresAdapter(this, list);
	}
	
	private void initAction() {
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PreviousWeekScores.this, HomePageActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listWeeks.setAdapter(adapter);
		
		// entries from here on are unplayed weeks padded up to TOTAL_WEEK_COUNT
		AppConstant.WEEK_PLAYED_POSITION = list.size();
		// Example: 3 stored weeks and a total of 10 give a marker of 3 and seven placeholder rows
		// at indices 3 to 9; a stored list already at or above the total gets no padding.
		for(int i = list.size(); i < AppConstant.TOTAL_WEEK_COUNT; i++)
			list.add(new PrevWeekMarksHelper("0", "0", "0","0", "0"));
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConstant.activityStackList.remove(this);
	}
	
	private void savePrefWeekPlayed(String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PreviousWeekScores.this).edit();
		editor.putString(AppKeys.USER_ID, value);
		editor.commit();
	}
	
	private String getPrefWeekPlayed(String key) {
		String value ="";
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PreviousWeekScores.this);
		// an empty list until the contest screen stores the weeks
		value = sharedPref.getString(key, "[]");
		return value;
	}
}
