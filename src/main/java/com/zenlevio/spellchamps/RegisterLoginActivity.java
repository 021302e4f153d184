/*
 * One screen serves both sign-in and registration, picked by AppConstant.IS_LOGIN, which sets the
 * title image and decides which server call OK makes. Once both fields are non-empty, the mobile
 * and password are posted with the async HTTP client; registration also sends a device code hashed
 * from hardware and settings identifiers. Each reply is parsed as JSON with user_id and status,
 * and the user id, mobile and a PBKDF2 digest of the password go to default shared preferences,
 * with mobile and digest blanked again unless status is 200. isStatusOk, set in onSuccess, is read
 * in onFinish, which opens the contest screen after sign-in; a successful registration instead
 * asks the user where to go.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterLoginActivity extends Activity {
	
	
	private Button              btnBack;
	private Button              btnOk;
	private RelativeLayout      layoutTitle;
	private EditText            txtMobileNumber;
	private EditText            txtPassword;

	private ProgressDialog      progressDialog; 
	/**
	 * Starts false, turns true on a 200 reply and is set back to false by a 400 reply.
	 */
	private boolean             isStatusOk = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.layout_registerloginactivity);
	
	AppConstant.activityStackList.add(this);
	initObject();
	initAction();
    }
    
    private void initObject() {
	btnBack     = (Button) findViewById(R.id.btnBack);
	layoutTitle = (RelativeLayout) findViewById(R.id.layoutTitle);
	
	// The same flag decides on OK whether loginUserCall or registerUserCall runs.
	if(AppConstant.IS_LOGIN )
		layoutTitle.setBackgroundResource(R.drawable.signin_title);
	else
		layoutTitle.setBackgroundResource(R.drawable.register_title);
	
	txtMobileNumber = (EditText) findViewById(R.id.txtMobileNumber);
	txtPassword     = (EditText) findViewById(R.id.txtPassword);
	btnOk           = (Button)   findViewById(R.id.btnOk);
	
	txtMobileNumber.setText("");
	txtPassword.setText("");
    }
    
    private void initAction() {
	btnBack.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(RegisterLoginActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	    }
	});
	
	btnOk.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		// post returns at once and the reply comes later in the handler, so the keyboard is hidden
		// straight after sending, and only when the fields passed the check.
		if(checkValidTextFields()) {
		    if(AppConstant.IS_LOGIN) 
			loginUserCall();
		    else
			registerUserCall();
		    
		hideSoftKeyboard();
		}
	    }
	});
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back always opens LoginActivity and finishes this screen, and the key event is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void loginUserCall() {
	AsyncHttpClient client = new AsyncHttpClient();
	RequestParams   params = new RequestParams();
	
	// Values are sent as typed, without trimming.
	params.put("mobile", txtMobileNumber.getText().toString());
	params.put("password", txtPassword.getText().toString());
	
	client.post(AppConstant.URL_ROOT + "user_login", params, new AsyncHttpResponseHandler() {
	    @Override
	    public void onSuccess(String response) {
		try {
		    JSONObject root     = new JSONObject(response);
		    // getString and getInt throw JSONException when a key is missing; the catch below then
		    // skips saving and every status branch, leaving isStatusOk as it was.
		    String userId       = root.getString("user_id");
		    int    status       = root.getInt("status");
		    
		    // All three values are saved before status is checked, so a failed reply still
		    // replaces the stored user id; only the mobile and digest are blanked afterwards.
		    savePrefUserId(AppKeys.USER_ID, userId);
		    // The fields are read again when the reply arrives, not at the moment the request was
		    // sent.
		    savePrefUserMobile(txtMobileNumber.getText().toString());
		    savePrefUserPassword(passwordDigest(txtPassword.getText().toString()));
		    
		    if(status == 200){
		    	isStatusOk = true;
		    }
		    else{
		    	savePrefUserMobile("");
				savePrefUserPassword("");
		    }	
		    
		    // Statuses other than 200, 404 and 400 blank the stored credentials without showing
		    // any message.
		    if(status == 404)
	    		Toast.makeText(RegisterLoginActivity.this, AppMessages.REGISTERLOGINACTIVITY_MOBILE_PASSWORD_WRONG, Toast.LENGTH_LONG).show();
	    	
		    	
			if(status == 400){
				isStatusOk = false;
	    		// progressDialog was created in onStart, which the client calls before onSuccess,
	    		// so it exists here; onFinish checks isShowing again so it is not dismissed twice.
	    		if (progressDialog.isShowing()) 
	    			progressDialog.dismiss();
	    		AppConstant.shoWrongAnswerDialog(RegisterLoginActivity.this);
			}
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		}
    	
    	@Override
	    public void onStart(){

			// A new dialog is made for each request and replaces the earlier reference.
			progressDialog = new ProgressDialog(RegisterLoginActivity.this);
			progressDialog.setMessage("Please wait");
			progressDialog.show();
	    }
    	
    	@Override
	    public void onFinish(){
    		if (progressDialog.isShowing())
    			progressDialog.dismiss();
    		
    		// Sign-in moves on only here, after the progress dialog is gone and the reply has been
    		// handled.
    		if(isStatusOk){
    			Intent intent = new Intent(RegisterLoginActivity.this, IntermediateScreenContest.class);
    			startActivity(intent);
    			finish();
    		}	
	    }
    	
    	
	});
    }
	
    private void registerUserCall() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams   params = new RequestParams();
		
		params.put("mobile", txtMobileNumber.getText().toString());
		params.put("password", txtPassword.getText().toString());
		// Only registration sends the device code; sign-in sends just mobile and password.
		params.put("unique_code", getCombinedDeviceId());
		
		client.post(AppConstant.URL_ROOT + "user_register", params, new AsyncHttpResponseHandler() {
		    @Override
		    public void onSuccess(String response) {
			try {
				JSONObject root     = new JSONObject(response);
			    String userId       = root.getString("user_id");
			    int    status       = root.getInt("status");
			    
			    savePrefUserId(AppKeys.USER_ID, userId);
			    savePrefUserMobile(txtMobileNumber.getText().toString());
			    savePrefUserPassword(passwordDigest(txtPassword.getText().toString()));
			    
			    if(status == 200){
			    	isStatusOk = true;
			    	// The prompt opens while the progress dialog is still up; onFinish then
			    	// dismisses only the progress dialog, leaving the prompt to choose the next
			    	// screen.
			    	promptUserToPlayPopup();    
			    }
			    else{
			    	savePrefUserMobile("");
			    	savePrefUserPassword("");
			    }
						    
			    // Status 0 also takes the non-200 branch above, so the credentials are blanked as
			    // well as the toast being shown.
			    if(status == 0)
		    		Toast.makeText(RegisterLoginActivity.this, AppMessages.REGISTERLOGINACTIVITY_USER_ALREADY_REGISTERED, Toast.LENGTH_SHORT).show();
			    
		    	if(status == 400){
		    		isStatusOk = false;
		    		if (progressDialog.isShowing()) 
		    			progressDialog.dismiss();
		    		AppConstant.shoWrongAnswerDialog(RegisterLoginActivity.this);
		    	}
			} catch (JSONException e) {
			    e.printStackTrace();
			}
			}
	    	
	    	@Override
		    public void onStart(){

				progressDialog = new ProgressDialog(RegisterLoginActivity.this);
				progressDialog.setMessage("Please wait");
				progressDialog.show();
		    }
	    	
	    	@Override
		    public void onFinish(){
	    		if (progressDialog.isShowing())
	    			progressDialog.dismiss();
	    		
	    		if(isStatusOk){
	    		}	
		    }
	    	
	    	
		});
    }
    
    private boolean checkValidTextFields() {
	boolean isValid = true;
	// Only emptiness is checked, so a single space passes because the text is not trimmed.
	if(this.txtMobileNumber.getText().toString().length() <= 0 || this.txtPassword.getText().toString().length() <= 0) {
	    isValid      = false;
	    Toast.makeText(RegisterLoginActivity.this, AppMessages.REGISTERLOGINACTIVITY_CHECK_VALID_TEXT_USERLOGINREGISTRATION, Toast.LENGTH_SHORT).show();
	}
	
	return isValid;
    }
    
    private void savePrefUserId(String key_userId, String userId) {
	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RegisterLoginActivity.this).edit();
	editor.putString(AppKeys.USER_ID, userId);
	editor.commit();
    }
    
    private String getPrefUserId(String key_userId) {
	String value ="";
	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(RegisterLoginActivity.this);
	value = sharedPref.getString(key_userId, "");
	return value;
    }
    
    private void promptUserToPlayPopup() {
		// The dialog cannot be cancelled, so the user has to pick a destination, and either choice
		// finishes this screen.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterLoginActivity.this);
		alertDialogBuilder.setMessage(AppMessages.REGISTERLOGINACTIVITY_USER_PROMPT_PLAYNOW)
		.setCancelable(false)
		.setPositiveButton("Play Now",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
				Intent intent = new Intent(RegisterLoginActivity.this, IntermediateScreenContest.class);
				startActivity(intent);
				finish();
			}
		})
		.setNegativeButton("Go Home",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
				Intent intent = new Intent(RegisterLoginActivity.this, HomePageActivity.class);
				startActivity(intent);
				finish();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
    }
    
    private void hideSoftKeyboard() {
		// Nothing is hidden unless the focused view is an EditText.
		if(getCurrentFocus()!=null && getCurrentFocus() instanceof EditText){
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtMobileNumber.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(txtPassword.getWindowToken(), 0);
		}
    }
    
    private void savePrefUserMobile(String mobileNumber) {
	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RegisterLoginActivity.this).edit();
	editor.putString(AppKeys.USER_MOBILE, mobileNumber);
	editor.commit();
    }
    
    private void savePrefUserPassword(String password) {
	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RegisterLoginActivity.this).edit();
	editor.putString(AppKeys.USER_PASSWORD, password);
	editor.commit();
    }
    
    /**
     * What is kept of the password: its PBKDF2 digest salted with the mobile number, never the
     * password itself. The stored value only tells that a user is logged in.
     */
    private String passwordDigest(String password) {
	try {
		// The salt is the mobile number's bytes in the default charset, with 10000 iterations and
		// a 160-bit key, giving 20 bytes that Base64 without line wrapping turns into 28
		// characters.
		byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
				password.toCharArray(), txtMobileNumber.getText().toString().getBytes(), 10000, 160)).getEncoded();
		return Base64.encodeToString(digest, Base64.NO_WRAP);
	} catch (GeneralSecurityException e) {
		// If the PBKDF2 algorithm is unavailable, the error comes out as an unchecked exception
		// and no digest string is returned.
		throw new IllegalStateException(e);
	}
    }
    
    private String getPrefUserMobPass(String key) {
	String value ="";
	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(RegisterLoginActivity.this);
	value = sharedPref.getString(key, "");
	return value;
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		AppConstant.activityStackList.remove(this);
		// The drawables under the root layout are released before the VM is asked to collect;
		// System.gc is only a hint.
		AppConstant.unbindDrawables(findViewById(R.id.rootLayout));
		System.gc();
	}
    
    private void showConfirmationDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterLoginActivity.this);
		alertDialogBuilder.setTitle("Look Closely!");
		alertDialogBuilder.setMessage("message")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}
    
    private String  getCombinedDeviceId() {
		final TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); // THIS IS THE ONE THAT THROWS SECURITY EXCEPTION
		String m_szImei = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE
	 
		// Each Build field adds the last digit of its length, so a field 12 characters long adds
		// 2, and the result is "35" followed by 13 single digits.
		String m_szDevIDShort = "35" +
			Build.BOARD.length()%10+ Build.BRAND.length()%10 +
			Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
			Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
			Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
			Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
			Build.TAGS.length()%10 + Build.TYPE.length()%10 +
			Build.USER.length()%10 ; //13 digits
	
		String m_szAndroidID = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		BluetoothAdapter m_BluetoothAdapter = null; // Local Bluetooth adapter
		m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String m_szBTMAC = "";
		// With no Bluetooth adapter the address part stays empty.
		if(m_BluetoothAdapter != null)
			m_szBTMAC = m_BluetoothAdapter.getAddress();
		
		// An identifier that is null joins this string as the text "null", since string
		// concatenation converts it that way.
		String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID+ m_szWLANMAC + m_szBTMAC;
		// compute md5
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(m_szLongID.getBytes(),0,m_szLongID.length());
		// get md5 bytes
		byte p_md5Data[] = m.digest();
		// create a hex string
		String m_szUniqueID = new String();
		// Masking with 0xFF maps a negative byte to 0–255, so byte -1 becomes 255 and "ff"; each
		// byte gives two hex digits, and the 16 MD5 bytes give a 32-character code, uppercased
		// below.
		for (int i=0;i<p_md5Data.length;i++) {
		    int b =  (0xFF & p_md5Data[i]);
		    // if it is a single digit, make sure it have 0 in front (proper padding)
		    if (b <= 0xF) m_szUniqueID+="0";
		    // add number to string
		    m_szUniqueID+=Integer.toHexString(b);
		}   // hex string to uppercase 
		m_szUniqueID = m_szUniqueID.toUpperCase();
	
		
		return m_szUniqueID;
		 
	}
}
