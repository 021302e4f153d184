/*
 * Broadcast receiver that NotifyService registers for its action; onReceive does nothing with the
 * broadcasts it gets.
 */
package com.zenlevio.spellchamps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
