/*
 * Shows the practice intermediate screen: it sets AppConstant.IS_CONTEST to false and offers two
 * buttons, one returning to HomePageActivity and one starting SingleDataPopulation, each finishing
 * this screen. It joins AppConstant.activityStackList on creation and leaves it in onDestroy.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class IntermediateScren extends Activity {
	
	private Button btnInterHome, btnInterLetsPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_intermediatescreenpractice);
		AppConstant.activityStackList.add(IntermediateScren.this);
		initObject();
		initAction();
		AppConstant.IS_CONTEST = false;
	}
	
	private void initObject() {
		btnInterHome = (Button) findViewById(R.id.btnInterHome);
		btnInterLetsPlay = (Button) findViewById(R.id.btnInterLetsPlay);
	}
	
	private void initAction() {
		btnInterHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntermediateScren.this, HomePageActivity.class);
				IntermediateScren.this.startActivity(intent);
				IntermediateScren.this.finish();
			}
		});
		btnInterLetsPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the contest screen, play starts here with no stored-credential check.
				Intent intent = new Intent(IntermediateScren.this, SingleDataPopulation.class);
				IntermediateScren.this.startActivity(intent);
				IntermediateScren.this.finish();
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
