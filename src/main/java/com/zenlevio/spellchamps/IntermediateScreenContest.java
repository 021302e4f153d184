/*
 * Shows the contest intermediate screen. On creation it posts the stored user id to the
 * get_current_information endpoint, parses a status-200 JSON answer into a CurrentInfoHelper, and
 * fills the day labels, day-score labels and week-total button from it. It also writes parts of
 * that answer to the default shared preferences: the previous weeks' marks as a Gson JSON string,
 * the current position and the total user count. Three places share the helper field: the response
 * callback, onFinish (which sets the weekday banner and week label once parsing succeeded) and the
 * rank popup. The buttons lead home, to play or login depending on stored credentials, to previous
 * week scores, to a logout confirmation and to the rank popup.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in AppConstant.activityStackList while alive and sets the app to contest mode
 * on creation.
 */
public class IntermediateScreenContest extends Activity {
	
		/**
		 * Null until a status-200 answer has been parsed; initDataPopulation and the rank popup
		 * read it only after that.
		 */
		private CurrentInfoHelper currentInfoHelper;
		private Button btnInterHome, btnInterLetsPlay, btnLogOut, btnWeekTotal, btnPrevWeeks, btnPositionRank;
		private LinearLayout layoutDayName;
		private TextView txtDayOne, txtDayTwo, txtDayThree, txtDayFour, txtDayFive, 
		txtDayOneScore, txtDayTwoScore, txtDayThreeScore, txtDayFourScore, txtDayFiveScore, txtWeekNumber;
		/**
		 * Filled in layout order by initObject, so entry i of the server's previous-day list maps
		 * to the i-th day label here and the i-th score label below.
		 */
		private List<TextView> txtDayList = new ArrayList<TextView>();
		private List<TextView> txtDayScoreList = new ArrayList<TextView>();
		/**
		 * Created anew in onStart of each request, and dismissed in onFinish or earlier in the
		 * non-200 branch.
		 */
		private ProgressDialog progressDialog;
		private boolean isStatusOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_intermediatescreencontest);
		// Added to the shared activity stack here and removed in onDestroy, so this instance is
		// listed only while it exists.
		AppConstant.activityStackList.add(IntermediateScreenContest.this);
		// initObject must run before initAction and before the request, since the listeners and
		// the response callback use the views and lists it fills.
		initObject();
		initAction();
		AppConstant.IS_CONTEST = true;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Posts the id saved under AppKeys.USER_ID, or an empty string if none is stored.
		params.put("user_id", getPrefUserId(AppKeys.USER_ID));
		client.post(AppConstant.URL_ROOT+"get_current_information", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				Log.v("RESPONSE", "is: "+response);
				try {
					JSONObject root = new JSONObject(response);
					int status = root.getInt("status");
					// Only status 200 parses the items object; any other status shows the no-data
					// popup instead.
					if(status ==200)
					{
						JSONObject innerOfRoot = root.getJSONObject("items");
						JSONArray arrayPrevDays = innerOfRoot.getJSONArray("prevoius_day_current_week");
						List<PrevDaysOfCurrentWeekHelper> prevDaysOfCurrentWeekList = new ArrayList<PrevDaysOfCurrentWeekHelper>();
						// Each entry becomes a helper holding day name, marks and play time as
						// strings, kept in server order.
						for(int i=0;i<arrayPrevDays.length();i++)
						{
							JSONObject ob = arrayPrevDays.getJSONObject(i);
							prevDaysOfCurrentWeekList.add(new PrevDaysOfCurrentWeekHelper(
									ob.getString("day_name"), ob.getString("marks"), ob.getString("play_time")));
						}
						String currentWeekTime = innerOfRoot.getString("current_week_time");
						String currentWeekMarks = innerOfRoot.getString("current_week_marks");
						// Position and user count are read with getInt, so a value that is not a
						// number throws JSONException and ends parsing before the helper is built.
						String currentWeekPosition = String.valueOf(innerOfRoot.getInt("current_week_position"));
						String currentWeekUser = String.valueOf(innerOfRoot.getInt("current_week_total_user"));
						JSONArray arrayPrevMarks = innerOfRoot.getJSONArray("prevoius_week_marks");
						List<PrevWeekMarksHelper> prevWeekMarksList = new ArrayList<PrevWeekMarksHelper>();
						for(int i=0;i<arrayPrevMarks.length();i++)
						{
							JSONObject ob = arrayPrevMarks.getJSONObject(i);
							prevWeekMarksList.add(new PrevWeekMarksHelper(ob.getString("week_time"), 
									ob.getString("week_score"), ob.getString("week_number"), 
									String.valueOf(ob.getInt("week_position")), String.valueOf(ob.getInt("week_total_user"))));
						}
						String currentDay = innerOfRoot.getString("current_day");
						String weekNumber = innerOfRoot.getString("week_number");
						String dayNumber = innerOfRoot.getString("day_number");
						String weekName = innerOfRoot.getString("week_name");
						String playStart = innerOfRoot.getString("play_start");
						String playEnd = innerOfRoot.getString("play_end");
						boolean canPlayNow = innerOfRoot.getBoolean("can_play_now");
						currentInfoHelper = new  CurrentInfoHelper(prevDaysOfCurrentWeekList, currentWeekTime, currentWeekMarks, 
								currentWeekPosition, currentWeekUser, prevWeekMarksList, currentDay, 
								weekNumber, dayNumber, weekName, playStart, playEnd, canPlayNow);
						// Set once the whole answer is parsed, because onFinish reads this flag to
						// decide whether to run initDataPopulation, which reads currentInfoHelper.
						isStatusOk=true;
						// Only logs each previous day's name; no state changes here.
						for(int i=0;i<currentInfoHelper.getPrevDaysOfCurrentWeekList().size();i++)
				        {
				        	Log.v("CurrentInfoHelper new ", "is: "+currentInfoHelper.getPrevDaysOfCurrentWeekList().get(i).getPrevDays_dayName());
				        }
						// Entry i fills the i-th day and score labels; with three entries, the
						// fourth and fifth labels keep whatever text they already had.
						for(int i=0;i<currentInfoHelper.getPrevDaysOfCurrentWeekList().size();i++)
				        {
				        	if(currentInfoHelper!=null)
				        	{
				        		txtDayList.get(i).setText(currentInfoHelper.getPrevDaysOfCurrentWeekList()
				        									.get(i).getPrevDays_dayName());
				        		txtDayScoreList.get(i).setText(currentInfoHelper.getPrevDaysOfCurrentWeekList()
			        									.get(i).getPrevDays_marks());
				        		// play_time is parsed as an int, and a value of 0 or less replaces
				        		// the marks with "---"; marks "40" with play time "0" shows "---".
				        		if(Integer.parseInt(currentInfoHelper.getPrevDaysOfCurrentWeekList()
			        					.get(i).getPrevDays_playTime())<=0)
				        		{
				        			txtDayScoreList.get(i).setText("---");
				        		}
				        	}
				        }
						Gson gson = new Gson();
				        // The whole previous-week list is stored as one JSON array string under
				        // AppKeys.WEEK_PLAYED, replacing any earlier value.
				        String value = gson.toJson(currentInfoHelper.getPrevWeekMarksList());
				        savePrefWeekPlayed(value);
				        // Published in the shared AppConstant field as well as kept in the helper.
				        AppConstant.CURRENT_DAY_NAME = currentInfoHelper.getCurrentDay();
				        // With current_week_marks "250" the button reads "Week Total 250".
				        btnWeekTotal.setText("Week Total "+currentInfoHelper.getCurrentWeekMarks());
				        savePrefWeekCurrentPosition(currentInfoHelper.getCurrentWeekPosition());
				        savePrefWeekCurrentTotalUser(currentInfoHelper.getCurrentWeekUser());
					}
					else
					{
						isStatusOk=false;
						// onFinish checks isShowing, so closing the dialog here before the popup
						// does not lead to a second dismiss.
						if(progressDialog.isShowing())
							progressDialog.dismiss();
						AppConstant.shoStatusPopUp(IntermediateScreenContest.this, 
								AppMessages.SINGLEDAPOPULATION_NODATA_CURRENT_DAY);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStart() {
				// A new dialog for each request, which the loopj client closes through onFinish
				// after success or failure.
				progressDialog = new ProgressDialog(IntermediateScreenContest.this);
				progressDialog.setMessage("Please wait");
				progressDialog.show();
				
			}
			@Override
			public void onFinish() {
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				if(isStatusOk)
					initDataPopulation();
			}	
		});
	}
	
	private void initObject() {
		// Clearing first keeps each list at exactly five views, in layout order, if this method
		// runs again.
		txtDayList.clear();
		txtDayScoreList.clear();
		btnInterHome = (Button) findViewById(R.id.btnInterHome);
		btnInterLetsPlay = (Button) findViewById(R.id.btnInterLetsPlay);
		layoutDayName = (LinearLayout) findViewById(R.id.layoutDayName);
		txtWeekNumber = (TextView) findViewById(R.id.txtWeekNumber);
		btnLogOut = (Button) findViewById(R.id.btnLogOut);
		txtDayOne = (TextView) findViewById(R.id.txtDayOne);
		txtDayList.add(txtDayOne);
		txtDayTwo = (TextView) findViewById(R.id.txtDayTwo);
		txtDayList.add(txtDayTwo);
		txtDayThree = (TextView) findViewById(R.id.txtDayThree);
		txtDayList.add(txtDayThree);
		txtDayFour = (TextView) findViewById(R.id.txtDayFour);
		txtDayList.add(txtDayFour);
		txtDayFive = (TextView) findViewById(R.id.txtDayFive);
		txtDayList.add(txtDayFive);
		txtDayOneScore = (TextView) findViewById(R.id.txtDayOneScore);
		txtDayScoreList.add(txtDayOneScore);
		txtDayTwoScore = (TextView) findViewById(R.id.txtDayTwoScore);
		txtDayScoreList.add(txtDayTwoScore);
		txtDayThreeScore = (TextView) findViewById(R.id.txtDayThreeScore);
		txtDayScoreList.add(txtDayThreeScore);
		txtDayFourScore = (TextView) findViewById(R.id.txtDayFourScore);
		txtDayScoreList.add(txtDayFourScore);
		txtDayFiveScore = (TextView) findViewById(R.id.txtDayFiveScore);
		txtDayScoreList.add(txtDayFiveScore);
		btnWeekTotal = (Button) findViewById(R.id.btnWeekTotal);
		btnPrevWeeks = (Button) findViewById(R.id.btnPrevWeeks);
		btnPositionRank = (Button) findViewById(R.id.btnPositionRank);
	}
	
	private void initAction() {
		btnInterHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens home and finishes this screen so it is not left on the back stack.
				Intent intent = new Intent(IntermediateScreenContest.this, HomePageActivity.class);
				IntermediateScreenContest.this.startActivity(intent);
				IntermediateScreenContest.this.finish();
			}
		});
		btnInterLetsPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        		// The player counts as logged in only when both the stored mobile and password
	        		// are non-empty; then IS_LOGIN is set and play starts, otherwise LoginActivity
	        		// opens.
	        		if(getPrefUserMobPass(AppKeys.USER_MOBILE).length()>0 &&
		        			getPrefUserMobPass(AppKeys.USER_PASSWORD).length()>0)
		        	{
	        		    AppConstant.IS_LOGIN = true;
		        		Intent intent = new Intent(IntermediateScreenContest.this, SingleDataPopulation.class);
		 				IntermediateScreenContest.this.startActivity(intent);
		 				IntermediateScreenContest.this.finish();
		        	}
		        	else
		        	{
		        		Intent intent = new Intent(IntermediateScreenContest.this, LoginActivity.class);
		 				IntermediateScreenContest.this.startActivity(intent);
		 				IntermediateScreenContest.this.finish();
		        	}
			}
		});
		btnLogOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout is offered only when credentials are stored; otherwise a toast shows the
				// INTERMEDIATESCREENCONTEST_BTNLOGOUTPRESSED message.
				if(getPrefUserMobPass(AppKeys.USER_MOBILE).length()>0 &&
	        			getPrefUserMobPass(AppKeys.USER_PASSWORD).length()>0)
	        	{
					showlogoutConfirmationDialog();
	        	}
	        	else
	        	{
	        		Toast.makeText(IntermediateScreenContest.this, 
	        				AppMessages.INTERMEDIATESCREENCONTEST_BTNLOGOUTPRESSED, Toast.LENGTH_SHORT).show();
	        	}
			}
		});
		btnWeekTotal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		btnPrevWeeks.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts PreviousWeekScores without finishing, so Back returns to this screen.
				Intent intent = new Intent(IntermediateScreenContest.this, PreviousWeekScores.class);
				IntermediateScreenContest.this.startActivity(intent);
			}
		});
		btnPositionRank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup shows the position and user count from the last loaded data, once
				// there is some.
				if(currentInfoHelper!=null)
					showRankPopup();
			}
		});
	}
	
    /**
     * Picks the day banner by matching current_day case-insensitively against the seven English
     * weekday names; any other value, including an empty one, leaves the background unchanged.
     * Then it stores the week number in AppConstant and sets the week label. onFinish calls it
     * only after a status-200 answer set isStatusOk.
     */
    private void initDataPopulation()
    {
    	if(currentInfoHelper.getCurrentDay().length()>0 && 
    			currentInfoHelper.getCurrentDay().equalsIgnoreCase("Friday"))
    	{
    		layoutDayName.setBackgroundResource(R.drawable.friday);
    	}
    	else if(currentInfoHelper.getCurrentDay().length()>0 && 
    			currentInfoHelper.getCurrentDay().equalsIgnoreCase("Saturday"))
    	{
    		layoutDayName.setBackgroundResource(R.drawable.saturday);
    	}
    	else if(currentInfoHelper.getCurrentDay().length()>0 && 
    			currentInfoHelper.getCurrentDay().equalsIgnoreCase("Sunday"))
    	{
    		layoutDayName.setBackgroundResource(R.drawable.sunday);
    	}
    	else if(currentInfoHelper.getCurrentDay().length()>0 && 
    			currentInfoHelper.getCurrentDay().equalsIgnoreCase("Monday"))
    	{
    		layoutDayName.setBackgroundResource(R.drawable.monday);
    	}
    	else if(currentInfoHelper.getCurrentDay().length()>0 && 
    			currentInfoHelper.getCurrentDay().equalsIgnoreCase("Tuesday"))
    	{
    		layoutDayName.setBackgroundResource(R.drawable.tuesday);
    	}
    	else if(currentInfoHelper.getCurrentDay().length()>0 && 
    			currentInfoHelper.getCurrentDay().equalsIgnoreCase("Wednesday"))
    	{
    		layoutDayName.setBackgroundResource(R.drawable.wednesday);
    	}
    	else if(currentInfoHelper.getCurrentDay().length()>0 && 
    			currentInfoHelper.getCurrentDay().equalsIgnoreCase("Thursday"))
    	{
    		layoutDayName.setBackgroundResource(R.drawable.thursday);
    	}
    	// If week_number is "3", the label reads "Week 3/15".
    	AppConstant.CURRENT_WEEK_NUMBER = currentInfoHelper.getWeekNumber();
    	txtWeekNumber.setText("Week "+currentInfoHelper.getWeekNumber()+"/"+AppConstant.TOTAL_WEEK_COUNT);
    }

    /**
     * Commits the value synchronously under AppKeys.IS_LOGGEDIN_USER in the default preferences.
     */
    private void savePrefIsLoggedInUser(String key, boolean value) 
	{
		 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this).edit();
		 editor.putBoolean(AppKeys.IS_LOGGEDIN_USER, value);
		 editor.commit();
	}
	
	/**
	 * Returns false when nothing is stored under key.
	 */
	private boolean getPrefIsLoggedInUser(String key) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this);
		boolean value = prefs.getBoolean(key, false);
		return value;
	}
	
	private void savePrefUserMobile(String value) 
	{
		 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this).edit();
		 editor.putString(AppKeys.USER_MOBILE, value);
		 editor.commit();
	}
	
	private void savePrefUserPassword(String value) 
	{
		 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this).edit();
		 editor.putString(AppKeys.USER_PASSWORD, value);
		 editor.commit();
	}
	
	/**
	 * Returns an empty string when the key is missing, which the credential checks treat as not
	 * logged in.
	 */
	private String getPrefUserMobPass(String key) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this);
		String value = prefs.getString(key, "");
		return value;
	}
	/**
	 * On Yes, the stored mobile and password are set to empty strings, so later credential checks
	 * fail and Let's Play sends the player to LoginActivity. The stored user id is left in place.
	 * The dialog cannot be cancelled with Back, so one of the two buttons must be pressed.
	 */
	private void showlogoutConfirmationDialog()
	{
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					IntermediateScreenContest.this);
 
				// set title
             alertDialogBuilder.setTitle("Logout!");
 
				// set dialog message
				alertDialogBuilder
					.setMessage(AppMessages.INTERMEDIATESCREENCONTEST_LOGOUT_CONFIRM)
					.setCancelable(false)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// clear the stored credentials
						savePrefUserMobile("");
    					savePrefUserPassword("");
    					dialog.dismiss();
    					Toast.makeText(IntermediateScreenContest.this, 
    							AppMessages.INTERMEDIATESCREENCONTEST_LOGOUT_TOAST_SUCCESS, Toast.LENGTH_SHORT).show();
					}
				  })
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.dismiss();
					}
				});
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
	}
	
	private void savePrefUserId(String value) 
	{
		 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this).edit();
		 editor.putString(AppKeys.USER_ID, value);
		 editor.commit();
	}
	
	/**
	 * Returns an empty string when no id is stored, and that empty string is then posted as
	 * user_id.
	 */
	private String getPrefUserId(String key) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this);
		String value = prefs.getString(key, "");
		return value;
	}
	
	/**
	 * The value is the Gson JSON array built from the previous-week list; commit writes it
	 * synchronously.
	 */
	private void savePrefWeekPlayed(String value) 
	{
		 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this).edit();
		 editor.putString(AppKeys.WEEK_PLAYED, value);
		 editor.commit();
	}
	
	private String getPrefWeekPlayed(String key) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this);
		String value = prefs.getString(key, "");
		return value;
	}
	
	/**
	 * Position is stored as the string made from the server's int, for example "4".
	 */
	private void savePrefWeekCurrentPosition(String value) 
	{
		 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this).edit();
		 editor.putString(AppKeys.CURRENT_POSITION, value);
		 editor.commit();
	}
	
	private String getWeekCurrentPosition(String key) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this);
		String value = prefs.getString(key, "");
		return value;
	}
	
	private void savePrefWeekCurrentTotalUser(String value) 
	{
		 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this).edit();
		 editor.putString(AppKeys.CURRENT_TOTAL_USER, value);
		 editor.commit();
	}
	
	private String getWeekCurrentTotalUser(String key) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IntermediateScreenContest.this);
		String value = prefs.getString(key, "");
		return value;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConstant.activityStackList.remove(this);
		AppConstant.unbindDrawables(findViewById(R.id.rootLayout));
	    System.gc();
	}
	
	/**
	 * Reads the position and user count from currentInfoHelper, so callers must make sure it is
	 * not null first, as the rank button does; with position 4 and 120 users the message ends "4
	 * of 120 users.".
	 */
	private void showRankPopup()
	{
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				 	IntermediateScreenContest.this);
				// set title
		 	   alertDialogBuilder.setTitle(AppMessages.INTERMEDIATESCREENCONTEST_RANK_TITLE);
				// set dialog message
				alertDialogBuilder
					.setMessage(AppMessages.INTERMEDIATESCREENCONTEST_RANK_MESSAGE+
							currentInfoHelper.getCurrentWeekPosition()
							+" of "+currentInfoHelper.getCurrentWeekUser()+" users.")
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				  });
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
 
				// show it
				alertDialog.show();
				((TextView)alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}
}
