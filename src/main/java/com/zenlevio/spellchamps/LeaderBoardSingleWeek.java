/*
 * Shows one week's leaderboard in a list, using whatever AppConstant.userDetailsListHelper holds
 * when the activity is created; LeaderBoardBase sets that static just before starting it.
 * initObject builds the adapter on that list, and initAction attaches it and wires the home
 * button, which opens HomePageActivity and finishes this screen.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

public class LeaderBoardSingleWeek extends Activity {

	// vars
	private ListView weekItemListView;
	private LeaderBoardSingleWeekAdapter adapter;
	private Button btnHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_leaderboardsingleweek);
		AppConstant.activityStackList.add(this);

		initObject();
		initAction();

	}

	private void initObject() {

		weekItemListView = (ListView) findViewById(R.id.weekItemListView);
		adapter = new LeaderBoardSingleWeekAdapter(
				LeaderBoardSingleWeek.this, AppConstant.userDetailsListHelper);
		btnHome = (Button) findViewById(R.id.btnHome);
	}

	private void initAction() {

		weekItemListView.setAdapter(adapter);

		for (int i = 0; i < AppConstant.userDetailsListHelper.size(); i++) {
			Log.v("IMGGG", "img is: " + AppConstant.userDetailsListHelper.get(i).getImageUrl());
		}
		
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LeaderBoardSingleWeek.this,
						HomePageActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConstant.activityStackList.remove(this);
	}
}
