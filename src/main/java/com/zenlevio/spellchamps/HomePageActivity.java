/*
 * Runs the home screen. onCreate sets the layout and adds the activity to
 * AppConstant.activityStackList; initObject then finds the views and starts the logo animation,
 * and initAction wires each button. Buttons start another screen, open a store or web page with
 * ACTION_VIEW, or show a rules, info or exit dialog. AppConstant.IS_CONTEST is shared state: it is
 * reset to false when the screen is created and by Practice, and set to true by Competition. The
 * back key shows the exit dialog, whose Yes finishes every activity in the shared list, and
 * onDestroy removes this activity from that list.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AppEventsLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Implements IOnDialogDismiss so it can pass itself to CustomPopUp, which calls onDismiss after
 * opening the store page.
 */
public class HomePageActivity extends Activity implements IOnDialogDismiss {

	private TextView txtVersionName;
	private Button btnCompetition, btnInfo,btnPractice,btnHelpText,btnLeaderBoard,btnBdFirst;
	private Button sayItRight,btnMore;
	private RelativeLayout logoLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_homepageactivity);
		// Registering here lets the exit dialog finish this activity along with the others in the
		// shared list; onDestroy undoes it.
		AppConstant.activityStackList.add(this);

		// Order matters: initAction attaches listeners to the button fields that initObject
		// assigns, so swapping the calls would dereference null fields.
		initObject();
		initAction();
		
	}

	private void initObject() {
		btnCompetition = (Button) findViewById(R.id.btnCompetition);
		btnPractice = (Button) findViewById(R.id.btnPractice);
		txtVersionName = (TextView) findViewById(R.id.txtVersionName);
		logoLayout = (RelativeLayout) findViewById(R.id.logoLayout);
		// The drawable must be an animation list: getBackground is cast to AnimationDrawable, and
		// any other drawable type would throw a ClassCastException.
		logoLayout.setBackgroundResource(R.drawable.gyro_animation);
		AnimationDrawable gyroAnimation = (AnimationDrawable) logoLayout.getBackground();
		gyroAnimation.start();
		// Each time the home screen is created the shared flag goes back to practice mode,
		// whatever an earlier screen left in it.
		AppConstant.IS_CONTEST = false;
		btnHelpText = (Button)findViewById(R.id.btnHelpText);
		btnInfo = (Button)findViewById(R.id.btnInfo);
		
		// Logs the Base64 SHA digest of each signing certificate
		 try {
			    // The package name is written out here, so if it differs from the installed
			    // package, NameNotFoundException is caught and logged and no hash is printed.
			    PackageInfo info = getPackageManager().getPackageInfo( 
			            "com.zenlevio.spellchamps", 
			            PackageManager.GET_SIGNATURES); 
			    for (Signature signature : info.signatures) { 
			        // "SHA" resolves to SHA-1, giving a 20-byte digest and 28 Base64 characters.
			        // Base64.DEFAULT adds a trailing newline to the logged value.
			        MessageDigest md = MessageDigest.getInstance("SHA"); 
			        md.update(signature.toByteArray()); 
			       
			        String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
			        Log.e("hash key", keyHash); 
			        }
				    } catch (PackageManager.NameNotFoundException e1) { 
				        Log.e("name not found", e1.toString()); 
				    } 
				    catch (NoSuchAlgorithmException e) { 
				        Log.e("no such an algorithm", e.toString()); 
				    } catch (Exception e) { 
				        Log.e("exception", e.toString()); 
			    }
		
		btnLeaderBoard = (Button)findViewById(R.id.btnLeaderBoard);
		btnBdFirst = (Button)findViewById(R.id.btnBdFirst);
		sayItRight = (Button)findViewById(R.id.sayItRight);
		btnMore = (Button)findViewById(R.id.btnMore);
	}

	
	
	/**
	 * Returns true only when the package manager finds the package; the NameNotFoundException it
	 * throws otherwise is the sole signal that the app is absent.
	 */
	private boolean appInstalledOrNot(String uri)
	{
	    PackageManager pm = getPackageManager();
	    boolean app_installed ;
	    try 
	    {
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) 
	    {
	        app_installed = false ;
	    }
	    return app_installed ;
	}
	
	
	private void initAction() 
	{
		btnCompetition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Log.v("cliked", "btnLogin");
				// The flag is set before the installed check, so it stays true even when only the
				// download popup appears.
				AppConstant.IS_CONTEST = true;
				
				boolean installed = appInstalledOrNot("com.zenlevio.schoolapp");
				// If the other app is present, its launch intent is started and the home screen
				// finishes. If not, the popup is shown with this activity as its listener, so
				// tapping download in the popup also ends up finishing this screen through
				// onDismiss.
				if (installed) {
				   //This intent will help you to launch if the package is already installed
				   Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.zenlevio.schoolapp");
				   startActivity(launchIntent);
				   finish();
				} else {
					CustomPopUp popup = new CustomPopUp(HomePageActivity.this,HomePageActivity.this);
					popup.show();
				}
				
			}
		});

		btnPractice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Log.v("cliked", "btnRegister");
				// Resetting to false before starting IntermediateScren means practice mode follows
				// any earlier Competition tap that left the flag true.
				AppConstant.IS_CONTEST = false;
				Intent intent = new Intent(HomePageActivity.this,
						IntermediateScren.class);
				startActivity(intent);
			}
		});
		
		// Shows this app's versionName. If the lookup fails, the exception is swallowed and the
		// text view keeps its layout text.
		try {
			String pkg = this.getPackageName();
			String mVersionNumber = this.getPackageManager().getPackageInfo(pkg,
					0).versionName;
			 
			txtVersionName.setText(mVersionNumber);
		} catch (PackageManager.NameNotFoundException e) {
		}

		btnHelpText.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				showRulesDialog();
			}
		});
		
		btnInfo.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				showInfoDialog();
			}
		});
		
		btnLeaderBoard.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(HomePageActivity.this,LeaderBoardBase.class);
				startActivity(intent);
			}
		});
		
		// Opens a store page through ACTION_VIEW. Unlike Competition, the home screen stays open
		// underneath.
		btnBdFirst.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent2= new Intent(Intent.ACTION_VIEW,
	                     Uri.parse("https://play.google.com/store/apps/details?id=air.com.champs21.bdfirst"));
				startActivity(intent2);
			}
		});
		
		sayItRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent3= new Intent(Intent.ACTION_VIEW,
	                     Uri.parse("https://play.google.com/store/apps/details?id=com.data.champs21.mathparking"));
				startActivity(intent3);
			}
		});
		
		btnMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a web address through ACTION_VIEW, leaving the home screen running.
				Intent intent4= new Intent(Intent.ACTION_VIEW,
	                     Uri.parse("http://www.vendor.example/"));
				startActivity(intent4);
			}
		});
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling that would finish the
		// activity never runs; only the exit dialog can close the screen this way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The dialog is not cancelable, so the back key and outside taps are ignored and only OK
	 * dismisses it.
	 */
	private void showRulesDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		alertDialogBuilder.setTitle("Rules!");
		
		alertDialogBuilder.setMessage("* You will find two modes in 'Spell Champs'. 'Practice' & 'Play & Win'.\n\n* "
				+ "'Practice' mode gives you thousands of words to boost your spelling skills. \n\n* "
				+ "'Play & Win' is a contest mode. With this, you can participate in 'Spelling Bee' audience round & win "
				+ "exciting prizes.\n\n* For each word in 'Play & Win' you will get 30 seconds to spell. Try to complete the contest"
				+ " within 10 minutes or less.\n\n* Once you start 'Play & Win', you cannot pause or go back.\n\n* "
				+"Words will be given from the 'Spelling Bee' TV show & practice words.\n\n* Don't forget to watch Spelling Bee Season 3 for higher score every Wednesday & Thursday at 7.50pm on channel i.\n\n* "
				+"Check your previous weeks score in 'Score History' & Winners in 'Leader Board'.\n\n* "
				+"Contest is only applicable for Bangladeshi Citizens.\n")
				.setCancelable(false)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();

					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
	}
	
	
	/**
	 * Built the same way as the rules dialog: not cancelable, closed only by its OK button.
	 */
	private void showInfoDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		alertDialogBuilder.setTitle("Info!");
		
		alertDialogBuilder.setMessage("Spell Champs is an android app, brought to you by vendor.example. " 
				+" Viewers of Spelling Bee Session 3 can participate and get the fun of spelling. "
				+"Viewers of any age can participate in Spelling Bee through this app & win exciting prizes! Contest is only for Bangladeshi resident. Play & win!\n"
				+"\nThis app is developed by Studio Nimbus.")
				.setCancelable(false)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();

					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
	}
	
	private boolean isNetworkConnected() 
	{
		ConnectivityManager cm =
		        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
		  // There are no active networks.
		 return false;
		} 
	return true;
     
	}
	
	/**
	 * Asks for confirmation before closing the app. Yes calls AppConstant.startNotification with
	 * this activity as context, then finishes every registered activity and this one; No only
	 * closes the dialog.
	 */
	private void showExitDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				HomePageActivity.this);
		
		alertDialogBuilder.setTitle("Spell Champs");
		
		alertDialogBuilder.setMessage(AppMessages.HOMEPAGEACTIVITY_EXIT_POPUP)
				.setCancelable(false).setIcon(R.drawable.icon)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						AppConstant.startNotification(HomePageActivity.this);
						for (Activity a : AppConstant.activityStackList) {
							 a.finish();
							 } // finish every activity on the stack
						// Also finishes this activity directly after the loop over the shared
						// list.
						finish();
							
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing this activity from the list here means a later exit loop will not call finish
		// on a destroyed activity.
		AppConstant.activityStackList.remove(this);
		// Releases drawables held by the views under rootLayout before a garbage collection is
		// requested.
		AppConstant.unbindDrawables(findViewById(R.id.rootLayout));
		System.gc();
	}
	
	private void savePrefUserId(String value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		editor.putString(AppKeys.USER_ID, value);
		editor.commit();
		
	}
	private String getPrefUserId(String key) {
		String value = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(key, "");
		return value;
	}
	private String getPrefUserMobPass(String key)
	{
		String value = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(key, "");
		return value;
	}
	
	@Override
	protected void onResume() {
	  super.onResume();
	  // Runs on every resume, so an app-activation event is logged each time the screen comes to
	  // the front, not only at launch.
	  AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	public void onDismiss() {
		finish();
		
	}

	
}
