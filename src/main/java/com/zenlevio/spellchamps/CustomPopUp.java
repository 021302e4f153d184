package com.zenlevio.spellchamps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

public class CustomPopUp extends Dialog {

	private ImageButton btnDownloadPopup;
	private Context mContext;
	/**
	 * Must be non-null, since it is called on every button click.
	 */
	private IOnDialogDismiss listener;
	public CustomPopUp(Context context,IOnDialogDismiss listener) {
		super(context);
		this.mContext = context;
		this.listener = listener;
		setContentView(R.layout.custom_popup);
		
		btnDownloadPopup = (ImageButton)findViewById(R.id.btnDownloadPopup);
		btnDownloadPopup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The store page opens first and the popup closes. The listener then runs and may
				// finish the host activity, as HomePageActivity does.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW,
	                     Uri.parse("https://play.google.com/store/apps/details?id=com.zenlevio.schoolapp")));
				dismiss();
				listener.onDismiss();
			}
		});
	}

}
