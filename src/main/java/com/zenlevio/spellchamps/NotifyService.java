/*
 * Background service that, on each start with a network present, asks the server in two chained
 * requests whether to remind the user to play. When both answers allow it, it posts a notification
 * that opens HomePageActivity. checkForCanPlay posts get_current_information with the stored user
 * id, and its handler calls checkForUserPlayedOrNot. That method posts get_data when a mobile
 * number and password are stored, and its handler calls postReminder. Both requests are
 * asynchronous, so the handlers set canPlay and canPlayRoot, and the methods' return values
 * reflect earlier state. A NotifyServiceReceiver is registered on each start and unregistered in
 * onDestroy.
 */
package com.zenlevio.spellchamps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyService extends Service {

	/**
	 * Broadcast action the receiver is registered for in onStartCommand.
	 */
	static final String ACTION = "NotifyServiceAction";
	static final String STOP_SERVICE = "";
	static final int RQS_STOP_SERVICE = 1;
	NotifyServiceReceiver notifyServiceReceiver;
	
	private Notification myNotification;
	/**
	 * Fixed id, so a new reminder replaces one still showing instead of stacking.
	 */
	private static final int MY_NOTIFICATION_ID = 1;
	
	@Override
	public void onCreate() {
		// Created once per service instance. It must exist before onStartCommand registers it and
		// until onDestroy unregisters it.
		notifyServiceReceiver = new NotifyServiceReceiver();
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; callers must start the service.
		return null;
	}

	private boolean canPlay = false;
	private boolean canPlayRoot = false;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(NotifyService.ACTION);
		registerReceiver(notifyServiceReceiver, intentFilter);

		

		// The reminder is posted by the get_data answer, once both of this start's answers say yes.
		if (isNetworkConnected()) {
			checkForCanPlay();
		}
		// Keeps the default start mode; the checks continue in the background after this returns.
		return super.onStartCommand(intent, flags, startId);
	}

	private void postReminder() {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			myNotification = new Notification(R.drawable.icon,
		    		"Spell Champs!",
		            System.currentTimeMillis());
		    
			Context context = getApplicationContext();
			String notificationTitle = "You haven't played Spell Champs today! Play now.";
			String notificationText = "Hurry & Complete today's set of 20 word";
		    
		    Intent myIntent = new Intent(this,  HomePageActivity.class);
		    // started from outside any activity, so in a new task
		    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    
		    // Request code 0 and no flags; tapping the notification launches HomePageActivity.
		    PendingIntent pendingIntent
		    = PendingIntent.getActivity(getBaseContext(),
		    	0, myIntent,
		        0);
		    
		    // Plays the default sound, and the notification is removed once the user taps it.
		    myNotification.defaults |= Notification.DEFAULT_SOUND;
		    myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		    
		    myNotification.setLatestEventInfo(context,
		    		notificationTitle, 
		    		notificationText,
		        pendingIntent);
		    notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
	}

	/**
	 * Counts a network as present when any active network is reported, without checking its
	 * connected state. With none, no request is sent.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return (activeNetInfo != null);
	}

	private NotificationManager notificationManager;
	
	@Override
	public void onDestroy() {
		
		// Pairs with the registration in onStartCommand.
		unregisterReceiver(notifyServiceReceiver);

		super.onDestroy();
	}
	
	/**
	 * Asks the server whether this user may play now. canPlayRoot follows the "can_play_now"
	 * field; when it is true, get_data is asked next.
	 */
	private boolean checkForCanPlay() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams ajaxParams = new RequestParams();
		ajaxParams.put("user_id", getPrefUserId(AppKeys.USER_ID));
		
		client.post(AppConstant.URL_ROOT + "get_current_information", ajaxParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String response) {
				
				try {
					// items and can_play_now are read before status is looked at. A reply missing
					// either throws JSONException and leaves both flags and the reminder
					// untouched.
					JSONObject jsonObject = new JSONObject(response);
					int status = jsonObject.getInt("status");
					JSONObject items = jsonObject.getJSONObject("items");
					boolean can_play_now = items.getBoolean("can_play_now");
					
					if (status != 200) {
						canPlayRoot = false;
					}
					
					if (can_play_now) {
						canPlayRoot = true;
						checkForUserPlayedOrNot();
					} else {
						canPlayRoot = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		// The post only queues the request, so this returns canPlayRoot as it was before this
		// reply arrives; onStartCommand ignores the value.
		return canPlayRoot;
	}
	
	/**
	 * Needs both stored password and mobile to be non-empty, otherwise gives false with no
	 * request. A server status of 0 sets false and any other status sets true and posts the reminder.
	 */
	private boolean checkForUserPlayedOrNot() {

		// Both values come from default shared preferences with an empty default, so a missing key
		// counts as empty and no get_data request is made.
		if (getPrefUserMobPass(AppKeys.USER_PASSWORD).length() > 0
				&& getPrefUserMobPass(AppKeys.USER_MOBILE).length() > 0) {
			
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams ajaxParams = new RequestParams();
			ajaxParams.put("user_id", getPrefUserId(AppKeys.USER_ID));
			
			client.post(AppConstant.URL_ROOT + "get_data", ajaxParams, new AsyncHttpResponseHandler(){
				
				@Override
				public void onSuccess(String response) {
					
					try {
						JSONObject jsonobject = new JSONObject(response);
						int status = jsonobject.getInt("status");
						
						if (status == 0) {
							canPlay = false;
						} else {
							canPlay = true;
							postReminder();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			canPlay = false;
		}
		
		// Like checkForCanPlay, this returns before the reply arrives. A caller sees the value
		// left by an earlier reply or by the empty-credentials branch.
		return canPlay;
	}
	
	private void savePrefUserId(String key, String value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(AppKeys.USER_ID, value);
		editor.commit();
	}

	/**
	 * Returns an empty string when no id is stored, and that empty string is still sent as
	 * user_id.
	 */
	private String getPrefUserId(String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String userId = sharedPref.getString(key, "");
		return userId;
	}

	private String getPrefUserMobPass(String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String userMobPass = sharedPref.getString(key, "");
		return userMobPass;
	}
}
