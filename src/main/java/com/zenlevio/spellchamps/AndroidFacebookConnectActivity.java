/*
 * Shows the share dialog layout and wires its two buttons: Share opens Facebook's web share page
 * through a view intent, and the other button only closes the screen. Both buttons finish the
 * activity, so after either choice it is no longer on the back stack.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Asks whether to share the app on Facebook; Share opens Facebook's web share page for the app's
 * store link.
 */
public class AndroidFacebookConnectActivity extends Activity {

	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.zenlevio.spellchamps";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_dialog);

		((Button) findViewById(R.id.FacebookShareButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store link is URL-encoded because it is placed inside the share page's u
				// query parameter; left unencoded, its own ? and = would be read as part of the
				// outer query.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(STORE_LINK))));
				finish();
			}
		});
		((Button) findViewById(R.id.FacebookShareNotButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
