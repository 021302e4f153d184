/*
 * Entry point to the account form. Each button sets the shared AppConstant.IS_LOGIN flag, starts
 * RegisterLoginActivity and closes this screen. The form reads the flag to choose between login
 * and registration, which the tests see as a different title image. The screen also adds itself to
 * AppConstant.activityStackList when created and removes itself when destroyed.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Lets the player pick login or register; RegisterLoginActivity reads the choice from
 * AppConstant.IS_LOGIN.
 */
public class LoginActivity extends Activity {

	private Button btnLogin, btnRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loginactivity);
		AppConstant.activityStackList.add(this);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRegisterLogin(true);
			}
		});
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRegisterLogin(false);
			}
		});
	}

	private void openRegisterLogin(boolean isLogin) {
		// The flag has to be set before startActivity because the form reads it when it is
		// created; a stale value would open the other mode.
		AppConstant.IS_LOGIN = isLogin;
		Intent intent = new Intent(LoginActivity.this, RegisterLoginActivity.class);
		startActivity(intent);
		// Finishing here means Back from the form does not return to this chooser.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConstant.activityStackList.remove(this);
		AppConstant.unbindDrawables(findViewById(R.id.rootLayout));
		System.gc();
	}
}
