/*
 * Runs one spelling round. A list of words is loaded from a bundled XML asset for practice, or
 * from the server for a contest. The player hears each word through text-to-speech, reads its
 * definition and part of speech, and spells it on an on-screen A–Z keyboard. Loading ends in
 * BgLoadData.onPostExecute or the HTTP handler's onFinish, which call initObject to bind views and
 * then initAction to attach listeners and show the first word. The field position indexes data and
 * only moves forward; initData resets the input and restarts a per-word countdown. A wrong answer
 * or an expired timer ends practice at once, while a contest moves on to the next word until the
 * list runs out.
 */
package com.zenlevio.spellchamps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextToSpeech init listener; the engine is created in initObject, which runs only
 * after loading has filled data, so onInit reads the current word from a loaded list.
 */
public class SingleDataPopulation extends Activity implements TextToSpeech.OnInitListener{
	
	private static int TTS_DATA_CHECK=1;
	/**
	 * Words of the round, filled on a background thread for practice or by the HTTP handler for a
	 * contest; shuffled only on the practice path.
	 */
	private List<DataHelper> data=null;
	private TextToSpeech myTTS=null;
	/**
	 * Index of the current word in data; advanced by a correct Enter, the wrong-answer dialog's OK
	 * button and the contest auto-dismiss, and read by every listener to find the current word.
	 */
	private int position=0;
    private TextView txtMeaning;
    private TextView txtWordIsHeader;
    private TextView txtPos;
    private TextView txtInsertWord;
    private Button btnA;
    private Button btnB;
    private Button btnC;
    private Button btnD;
    private Button btnE;
    private Button btnF;
    private Button btnG;
    private Button btnH;
    private Button btnI;
    private Button btnJ;
    private Button btnK;
    private Button btnL;
    private Button btnM;
    private Button btnN;
    private Button btnO;
    private Button btnP;
    private Button btnQ;
    private Button btnR;
    private Button btnS;
    private Button btnT;
    private Button btnU;
    private Button btnV;
    private Button btnW;
    private Button btnX;
    private Button btnY;
    private Button btnZ;
    private Button btnListen;
    private Button btnBackSpace;
    private Button btnEnter;
    private Button btnUseInSentence;
    private Button btnBack;
    private RelativeLayout backImage;
    
	/**
	 * Per-word countdown, replaced in initData and set to null whenever it is cancelled, so the
	 * null checks elsewhere tell whether a word is being timed.
	 */
	private CountDownTimerPausable countDownTimer=null;
	/**
	 * Every wrong-answer dialog shown; initData dismisses them all before the next word, which
	 * also cancels their pending auto-dismiss through the dismiss listener.
	 */
	private List<AlertDialog> listDialog=new ArrayList<AlertDialog>();
	private int score=0;
	private TextView txtScore;
	private TextView txtTimer;
	private List<Button> btnList=new ArrayList<Button>();
	private Vibrator vibrator;
	/**
	 * Letters typed for the current word; kept equal to txtInsertWord's text, which backspace
	 * relies on when it trims one character.
	 */
	private String mainString="";
	private SolveQuestionManager solvedQuesManager;
	private MediaPlayer wrongSound;
	private MediaPlayer rightSound;
	/**
	 * True while the Bengali meaning is shown instead of the definition; reset to false for each
	 * new word.
	 */
	private boolean isClickUseInSentence=false;
	private boolean isPausePressed=false;
	private AdView adView;
	private ImageView imgAnim;
	private TranslateAnim anim;

	private ProgressDialog progressDialog;
	private boolean isStatusOk=false;
	/**
	 * Contest start time in milliseconds, set once the words arrive; the result paths turn the
	 * difference into whole elapsed seconds.
	 */
	long tStart = 0;
	long tEnd = 0;
	long tDelta = 0;
	private float density=0.0f;
	/**
	 * Set before each intentional move to a result screen or status popup, so onPause skips the
	 * pause popup.
	 */
	private boolean goingToActivity=false;
	
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.layout_singledatapopulation_new);
	    AppConstant.activityStackList.add(SingleDataPopulation.this);
	    density=getResources().getDisplayMetrics().density;
	    // Cleared here so the play time of an earlier contest does not carry into this round's
	    // results.
	    AppConstant.PLAY_TIME = 0;
	    //contest loads data from the api, practice from the bundled xml
	    if(AppConstant.IS_CONTEST) getDataFromApi();
	    else{
	    	// Parsing runs off the UI thread; views are bound only in onPostExecute, so no view
	    	// field is usable until then.
	    	BgLoadData bg=new BgLoadData();
				bg.execute("new_data3.xml");
	    }
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sets the music-stream volume to index 20 with flags 0, so no volume UI is shown.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
		AppConstant.SCORE = 0;	
		//Ads add
	    adView = (AdView) this.findViewById(R.id.ad);
	    AdRequest request = new AdRequest();
	    adView.loadAd(request);
	}
	
	/**
	 * Binds every view, creates the speech engine and the two sound players, and gives each letter
	 * button its letter as a tag; must run before initAction, which reads these fields.
	 */
	private void initObject(){
		txtMeaning=(TextView) this.findViewById(R.id.txtMeaning);
		txtWordIsHeader=(TextView)findViewById(R.id.txtWordIsHeader);
		txtPos=(TextView)findViewById(R.id.txtPos);
		txtInsertWord=(TextView) findViewById(R.id.txtInsertWord);
		
		btnListen=(Button)findViewById(R.id.btnListen);
		
		txtScore=(TextView)findViewById(R.id.txtScore);
		btnBack=(Button)findViewById(R.id.btnBack);
		
		btnUseInSentence=(Button)findViewById(R.id.btnUseInSentence);
		
		// Once the engine is ready, onInit is called on this activity and speaks the current word.
		myTTS = new TextToSpeech(this, this);
        txtTimer=(TextView)findViewById(R.id.txtTimer);
		
        btnEnter=(Button)findViewById(R.id.btnEnter);
        btnBackSpace=(Button)findViewById(R.id.btnBackSpace);
        btnA=(Button)findViewById(R.id.btnA);
        btnA.setTag("A");
        btnB=(Button)findViewById(R.id.btnB);
        btnB.setTag("B");
        btnC=(Button)findViewById(R.id.btnC);
        btnC.setTag("C");
        btnD=(Button)findViewById(R.id.btnD);
        btnD.setTag("D");
        btnE=(Button)findViewById(R.id.btnE);
        btnE.setTag("E");
        btnF=(Button)findViewById(R.id.btnF);
        btnF.setTag("F");
        btnG=(Button)findViewById(R.id.btnG);
        btnG.setTag("G");
        btnH=(Button)findViewById(R.id.btnH);
        btnH.setTag("H");
        btnI=(Button)findViewById(R.id.btnI);
        btnI.setTag("I");
        btnJ=(Button)findViewById(R.id.btnJ);
        btnJ.setTag("J");
        btnK=(Button)findViewById(R.id.btnK);
        btnK.setTag("K");
        btnL=(Button)findViewById(R.id.btnL);
        btnL.setTag("L");
        btnM=(Button)findViewById(R.id.btnM);
        btnM.setTag("M");
        btnN=(Button)findViewById(R.id.btnN);
        btnN.setTag("N");
        btnO=(Button)findViewById(R.id.btnO);
        btnO.setTag("O");
        btnP=(Button)findViewById(R.id.btnP);
        btnP.setTag("P");
        btnQ=(Button)findViewById(R.id.btnQ);
        btnQ.setTag("Q");
        btnR=(Button)findViewById(R.id.btnR);
        btnR.setTag("R");
        btnS=(Button)findViewById(R.id.btnS);
        btnS.setTag("S");
        btnT=(Button)findViewById(R.id.btnT);
        btnT.setTag("T");
        btnU=(Button)findViewById(R.id.btnU);
        btnU.setTag("U");
        btnV=(Button)findViewById(R.id.btnV);
        btnV.setTag("V");
        btnW=(Button)findViewById(R.id.btnW);
        btnW.setTag("W");
        btnX=(Button)findViewById(R.id.btnX);
        btnX.setTag("X");
        btnY=(Button)findViewById(R.id.btnY);
        btnY.setTag("Y");
        btnZ=(Button)findViewById(R.id.btnZ);
        btnZ.setTag("Z");
        // Cleared first so the list holds exactly the 26 letter buttons even if this method runs
        // again.
        btnList.clear();
        btnList.add(btnA);
        btnList.add(btnB);
        btnList.add(btnC);
        btnList.add(btnD);
        btnList.add(btnE);
        btnList.add(btnF);
        btnList.add(btnG);
        btnList.add(btnH);
        btnList.add(btnI);
        btnList.add(btnJ);
        btnList.add(btnK);
        btnList.add(btnL);
        btnList.add(btnM);
        btnList.add(btnN);
        btnList.add(btnO);
        btnList.add(btnP);
        btnList.add(btnQ);
        btnList.add(btnR);
        btnList.add(btnS);
        btnList.add(btnT);
        btnList.add(btnU);
        btnList.add(btnV);
        btnList.add(btnW);
        btnList.add(btnX);
        btnList.add(btnY);
        btnList.add(btnZ);
        backImage=(RelativeLayout)findViewById(R.id.relativeLayout2);
        backImage.bringToFront();
        solvedQuesManager=(SolveQuestionManager) findViewById(R.id.solvedQuesManager);
        wrongSound=MediaPlayer.create(this, R.raw.wrong1);
        rightSound=MediaPlayer.create(this, R.raw.right);
        // The solved-question indicator is shown only in contest rounds.
        if(AppConstant.IS_CONTEST) solvedQuesManager.setVisibility(View.VISIBLE);
        else solvedQuesManager.setVisibility(View.INVISIBLE);
	}
	/**
	 * Shows the first word and installs all click listeners; needs a non-empty data and initObject
	 * already done.
	 */
	private void initAction(){
		if(AppConstant.IS_CONTEST)  btnBack.setVisibility(View.INVISIBLE);
		else btnBack.setVisibility(View.VISIBLE);
		initData(data.get(position));
		btnListen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				speakWords(data.get(position).getWord());
			}
		});
		
		btnEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				// Every word but the last: a correct answer advances, while the last word is
				// handled below because it ends the round. Example: with 10 words, positions 0 to
				// 8 take this branch and position 9 takes the else.
				if(position<data.size()-1){
					// Comparison ignores case, so the capital letters typed on the keyboard match
					// a lower-case word.
					if(txtInsertWord.getText().toString().equalsIgnoreCase(data.get(position).getWord())){
						position++;
						score=score+AppConstant.INCREASE_SCORE_PER_WORD;
						// position was already advanced, so the marker below uses position-1, the
						// word just answered, with false here and true on the wrong-answer paths.
						initData(data.get(position));
						/***Set solve Number***/
						solvedQuesManager.setCurrentSolveNumber(position-1, false);
					}else{
						// Wrong answer: the dialog cancels the timer; in practice its OK ends the
						// round.
						shoWrongAnswerDialog();
						wrongSound.start();
					}
				}else{
					// Shown whenever Enter is pressed on the last word, even when the answer then
					// turns out wrong.
					Toast.makeText(SingleDataPopulation.this, AppMessages.SINGLEDAPOPULATION_THIS_ROUND_COMPLETED, Toast.LENGTH_SHORT).show();
					if(countDownTimer!=null){
						countDownTimer.cancel();
						countDownTimer=null;
					}
					if(AppConstant.IS_CONTEST){
						if(txtInsertWord.getText().toString().equalsIgnoreCase(data.get(position).getWord())){
							// The last word's points are added only to AppConstant.SCORE, not to
							// the score field.
							AppConstant.SCORE=score+AppConstant.INCREASE_SCORE_PER_WORD;
							/**
							 * calculate the timing
							 */
							tEnd = System.currentTimeMillis();
					        tDelta = tEnd - tStart;
					        // Integer division drops the remainder: 83,450 ms gives 83 seconds.
					        int seconds = (int) (tDelta / 1000L);
					        AppConstant.PLAY_TIME=seconds;
					        goingToActivity = true;
					        Intent intent=new Intent(SingleDataPopulation.this,ContestResult.class);
							startActivity(intent);
							finish();
						}
						else{
							shoWrongAnswerDialog();
							wrongSound.start();
						}
					}else{
						if(txtInsertWord.getText().toString().equalsIgnoreCase(data.get(position).getWord())){
							/*store the data*/
							if(getPrefDataHighScore(AppKeys.HIGH_SCORE_PRACTICE)<score+AppConstant.INCREASE_SCORE_PER_WORD) 
								savePrefDataHighScore(AppKeys.HIGH_SCORE_PRACTICE, score+AppConstant.INCREASE_SCORE_PER_WORD);
							AppConstant.SCORE=score+AppConstant.INCREASE_SCORE_PER_WORD;
							goingToActivity = true;
							Intent intent=new Intent(SingleDataPopulation.this,PracticeResult.class);
							startActivity(intent);
							finish();
						}
						else{
							shoWrongAnswerDialog();
							wrongSound.start();
						}
					}
				}
			}
		});
		
		btnUseInSentence.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips between the Bengali meaning and the English definition of the
				// current word, swapping the button background to match.
				isClickUseInSentence=!isClickUseInSentence;
				if(isClickUseInSentence){
					{
						txtMeaning.setText(data.get(position).getBengaliMeaning());
						btnUseInSentence.setBackgroundResource(R.drawable.btn_selector_emeaning);
						
					}
				}else{
					{
						txtMeaning.setText(data.get(position).getMeaning());
						btnUseInSentence.setBackgroundResource(R.drawable.btn_selector_bmeaning);
					}
				}
			}
		});
		
		// All 26 letter buttons share one behaviour: append the button's tag, show the result and
		// vibrate for 100 ms.
		for(int i=0;i<btnList.size();i++){
			btnList.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mainString=mainString+v.getTag().toString();
					txtInsertWord.setText(mainString);
					vibrator.vibrate(100);
				}
			});
		}
		
		btnBackSpace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the view's text but trims mainString; the two stay equal, so an empty
				// view means there is nothing to remove.
				if(txtInsertWord.length()>0){
					mainString=mainString.substring(0, mainString.length()-1);
					txtInsertWord.setText(mainString);
				}
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One button both pauses and resumes: the first tap pauses the timer, disables
				// input and shows the popup; the next tap restarts the timer and re-enables input.
				isPausePressed=!isPausePressed;
				if(isPausePressed){
					btnBack.setBackgroundResource(R.drawable.pause2);
					if(countDownTimer!=null){
						if(!countDownTimer.isPaused) countDownTimer.pause();
					}
					uiPauseState(true);
					showPausePopUp();
				}else{
					btnBack.setBackgroundResource(R.drawable.pause1);
					if(countDownTimer!=null){
						countDownTimer.start();
					}
					uiPauseState(false);
				}
			}
		});
	}
	/**
	 * Prepares the screen for one word: clears the input, closes open wrong-answer dialogs,
	 * cancels the old timer, speaks the word, shows score and definition, picks the article and
	 * starts a new countdown. The parameter hides the data field inside this method.
	 */
	private void initData(DataHelper data){
		txtWordIsHeader.setText("It is a");
		txtInsertWord.setText("");
		mainString="";
		isClickUseInSentence=false;
		txtMeaning.setText(data.getMeaning());
		if(listDialog.size()>0){
			for(int i=0;i<listDialog.size();i++){
				listDialog.get(i).dismiss();
			}
		}
		if(countDownTimer!=null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		speakWords(data.getWord());
		txtInsertWord.setText("");
		txtScore.setText(String.valueOf(score));
		// Keeps the shared score current, so a result screen opened from the quit dialog reads it.
		AppConstant.SCORE=score;
		// The practice high score is raised whenever the running score exceeds it; in a contest
		// the save call writes nothing.
		if(getPrefDataHighScore(AppKeys.HIGH_SCORE_PRACTICE)<score) 
			savePrefDataHighScore(AppKeys.HIGH_SCORE_PRACTICE, score);
		{
			txtMeaning.setText(data.getMeaning());
			btnUseInSentence.setBackgroundResource(R.drawable.btn_selector_bmeaning);
		}
		// getPos() must return at least one character, since substring(0, 1) throws on an empty
		// string.
		String pos=data.getPos();
		
		txtMeaning.setText(data.getMeaning());
		txtPos.setText(data.getPos());
		Log.v("FIRST", "letter: "+pos.substring(0, 1));
		// Picks the article from the first letter of the part of speech: "adjective" gives "It is
		// an", "noun" keeps "It is a".
		if(pos.substring(0, 1).equalsIgnoreCase("a") ||pos.substring(0, 1).equalsIgnoreCase("e")||pos.substring(0, 1).equalsIgnoreCase("i") ||pos.substring(0, 1).equalsIgnoreCase("o") ||pos.substring(0, 1).equalsIgnoreCase("u") ){
			txtWordIsHeader.setText("It is an");
		}
		
		// New timer for each word; when it finishes, the word is handled as a wrong answer and
		// shoWrongAnswerDialog cancels the timer.
		countDownTimer=new CountDownTimerPausable(AppConstant.COUNT_DOWN_TIME_TOTAL, 1) {
			
			@Override
			public void onTick(long l) {
				// Integer division: 14999 shows as 14.
				txtTimer.setText(String.valueOf(l/1000));
			}
			
			@Override
			public void onFinish() {
				txtTimer.setText("0");
				shoWrongAnswerDialog();
			}
		};
		countDownTimer.start();
		
	} 
	
	/**
	 * Shows the correct spelling and decides what follows a miss; the timer is cancelled once the
	 * dialog is up, so the same word cannot raise a second dialog from its countdown.
	 */
	private void shoWrongAnswerDialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SingleDataPopulation.this);
		//shows the correct word; on OK practice ends, contest moves to the next word or the result
		alertDialogBuilder.setMessage(AppMessages.SINGLEDAPOPULATION_FAILED_MESSAGE+ "'"+data.get(position).getWord()+"'")
		.setCancelable(false)
		.setNeutralButton("OK",
			new DialogInterface.OnClickListener() {
		   	public void onClick(DialogInterface dialog,int id) {
		   		dialog.dismiss();
		   		// Advances and marks position-1 as the missed word; the contest auto-dismiss runs
		   		// the same steps.
		   		position++;
		   		solvedQuesManager.setCurrentSolveNumber(position-1, true);
		   		/*store the data*/
				if(getPrefDataHighScore(AppKeys.HIGH_SCORE_PRACTICE)<score) 
					savePrefDataHighScore(AppKeys.HIGH_SCORE_PRACTICE, score);
		   		if(!AppConstant.IS_CONTEST){
		   			goingToActivity = true;
					Intent intent=new Intent(SingleDataPopulation.this,PracticeResult.class);
					startActivity(intent);
					finish();
		   		}  else{
		   			// After the last word position equals data.size(), which sends the player to
		   			// ContestResult.
		   			if(position<data.size()){
		   			 initData(data.get(position));
		   		}
				else{
					/**
					 * calculate the timing
					 */
					tEnd = System.currentTimeMillis();
			        tDelta = tEnd - tStart;
			        int seconds = (int) (tDelta / 1000L);
			        AppConstant.PLAY_TIME=seconds;
			        goingToActivity = true;
					Intent intent=new Intent(SingleDataPopulation.this,ContestResult.class);
	        		startActivity(intent);
	        		finish();
				}
		   	}}}
		);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		// Only contest dialogs close themselves; practice waits for OK.
		if(AppConstant.IS_CONTEST) dismissDialogAfterSomeSeconds(alertDialog);
		listDialog.add(alertDialog);
		if(countDownTimer!=null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	/** Closes the dialog after five seconds and moves on, unless it was dismissed before. */
	private void dismissDialogAfterSomeSeconds(final AlertDialog alertDialog){
		// The dismiss listener below removes the pending runnable, so pressing OK or initData's
		// dismissal cancels it and the word is never advanced twice.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
		    @Override
		    public void run() {
		    	// Runs the same advance as the OK button: the next word, or ContestResult after
		    	// the last one.
		    	if(alertDialog.isShowing()){
		    		alertDialog.dismiss();
		    		position++;
			   		solvedQuesManager.setCurrentSolveNumber(position-1, true);
					if(position<data.size()){
			   			 initData(data.get(position));
			   		}
					else{
						/**
						 * calculate the timing
						 */
						tEnd = System.currentTimeMillis();
				        tDelta = tEnd - tStart;
				        int seconds = (int) (tDelta / 1000L);
				        AppConstant.PLAY_TIME=seconds;
				        goingToActivity = true;
						Intent intent=new Intent(SingleDataPopulation.this,ContestResult.class);
		        		startActivity(intent);
		        		finish();
					}
		    	}
		    }
		};

		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    @Override
		    public void onDismiss(DialogInterface dialog) {
		            handler.removeCallbacks(runnable);
		    }
		});
		handler.postDelayed(runnable, 5000);
	}
	
	
	/**
	 * QUEUE_FLUSH drops any speech still playing, so only the current word is heard.
	 */
	private void speakWords(String speech) {

		myTTS.speak(speech, TextToSpeech.QUEUE_FLUSH, null);

	}

	@Override
	public void onInit(int initStatus) {

		// check for successful instantiation
		if (initStatus == TextToSpeech.SUCCESS) {
			// Uses UK English when the engine has English (LANG_AVAILABLE or better); otherwise
			// the engine keeps its default language.
			if(myTTS.isLanguageAvailable(Locale.UK)>=TextToSpeech.LANG_AVAILABLE)
				myTTS.setLanguage(Locale.UK);

			// Speaks the current word as soon as the engine reports success.
			speakWords(data.get(position).getWord());
		}
		else if (initStatus == TextToSpeech.ERROR) {
			Toast.makeText(this, "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
		}

	}
	
	
	
	
	/**
	 * Writes only outside contest rounds, and always under AppKeys.HIGH_SCORE_PRACTICE whatever
	 * key is passed; commit() writes synchronously.
	 */
	private void savePrefDataHighScore(String key , int value){
		if(!AppConstant.IS_CONTEST){
			SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(SingleDataPopulation.this).edit();
			editor.putInt(AppKeys.HIGH_SCORE_PRACTICE, value);
			editor.commit();
		}
		
	}
	
	/**
	 * Returns 0 when no high score has been stored, so the first positive score is saved.
	 */
	private int getPrefDataHighScore(String key){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SingleDataPopulation.this);
		int value  = prefs.getInt(key, 0);
		return value;
	}
	
	private void savePrefUserId(String key , String value){
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(SingleDataPopulation.this).edit();
		editor.putString(AppKeys.USER_ID, value);
		editor.commit();
	}
	
	/**
	 * Returns an empty string when no user id has been stored; the contest request sends whatever
	 * comes back.
	 */
	private String getPrefUserId(String key){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SingleDataPopulation.this);
		String value  = prefs.getString(key, "");
		return value;
	}
	
	@Override
	    protected void onResume() {
	        super.onResume();
	    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses rather than cancels, so the remaining time survives a trip away from the app.
		if(countDownTimer!=null){
			if(!countDownTimer.isPaused) countDownTimer.pause();
		}
		if(btnBack!=null){
			// Shows the paused icon so the button matches the paused timer.
			btnBack.setBackgroundResource(R.drawable.pause2);
		}
		// goingToActivity is set before every intentional move to another screen, so the pause
		// popup appears only when the app is left some other way, and not while it closes.
		if(!goingToActivity && !isFinishing()){
			showPausePopUp();
		}
	}
	/**
	 * Enables or disables the keyboard, Listen, Backspace, Enter and meaning buttons together;
	 * btnBack is left enabled so the player can resume.
	 */
	private void uiPauseState(boolean goPause){
		if(goPause){
			for (int i = 0; i < btnList.size(); i++) {
				btnList.get(i).setEnabled(false);
			}
			btnListen.setEnabled(false);
			btnBackSpace.setEnabled(false);
			btnEnter.setEnabled(false);
			btnUseInSentence.setEnabled(false);
		}
		else{
			for (int i = 0; i < btnList.size(); i++) {
				btnList.get(i).setEnabled(true);
			}
			btnListen.setEnabled(true);
			btnBackSpace.setEnabled(true);
			btnEnter.setEnabled(true);
			btnUseInSentence.setEnabled(true);
		}
	}
	@Override
	protected void onDestroy(){
        if (adView != null) {
            adView.destroy();
        }
       
        super.onDestroy();
        Log.v("ONDESTROY", "calling ondestroy");
        // Releases the speech engine, timer and sound players, then removes the activity from the
        // shared stack and unbinds its drawables.
        if(myTTS != null){
            myTTS.shutdown();
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(wrongSound != null){
            wrongSound.release();
        }
        if(rightSound != null){
            rightSound.release();
        }
        AppConstant.activityStackList.remove(this);
        AppConstant.unbindDrawables(findViewById(R.id.rootLayout));
        System.gc();
    }  
	
	/**
	 * Loads practice words from the asset file named by the first parameter, shuffles them, then
	 * builds the round on the UI thread.
	 */
	private class BgLoadData extends AsyncTask<String, Void, Boolean>{
			    private ProgressDialog pd;
			  
			    @Override
			    protected Boolean doInBackground(String... params) {
			        try {
						data = SAXXMLParser.parse(getAssets().open(
						        params[0]));
						for(int i=0;i<data.size();i++){
						Log.i("FROM XML", "data name: "+data.get(i).getId());
						Log.i("FROM XML", "data name: "+data.get(i).getWord());
						Log.i("FROM XML", "data name: "+data.get(i).getMeaning());
						Log.i("FROM XML", "data name: "+data.get(i).getPos());
						Log.i("FROM XML", "data name: "+data.get(i).getBengaliMeaning());
						Log.i("FROM XML", "_________________________________________________");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

			        // Shuffling gives each practice round a new word order.
			        Collections.shuffle(data);
			      return true;
			    }
			  
			    @Override
			    protected void onPreExecute() {
			      super.onPreExecute();
			        pd = new ProgressDialog(SingleDataPopulation.this);
			        pd.setCancelable(false);
			        pd.setMessage("Please wait...");
			        pd.show();
			    }
			  
			
			    @Override
			    protected void onPostExecute(Boolean result) {
			        // The progress dialog is closed before the views are bound; initObject must
			        // run before initAction.
			        if(pd.isShowing()){
			            pd.dismiss();
			        }
			        
			        initObject();
			        initAction();
			    }}
	
	
    
    /**
     * Fetches the contest words for the stored user id; the handler builds the round in onFinish
     * only if onSuccess saw status 200.
     */
    private void getDataFromApi(){
		data=new ArrayList<DataHelper>();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", getPrefUserId(AppKeys.USER_ID));
		client.post(AppConstant.URL_ROOT+"get_data", params, 
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						// Created in onStart; onFinish and the status 400 branch dismiss it.
						progressDialog=new ProgressDialog(SingleDataPopulation.this);
						progressDialog.setMessage("Please wait");
						progressDialog.show();
					}

					@Override
					public void onFinish() {
						// onFinish runs after success or failure; a failed request leaves
						// isStatusOk false, so no round is started.
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						// Completed the request (either success or failure)
						if(isStatusOk){
							initObject();
							initAction();
							tStart = System.currentTimeMillis();
						}
					}

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject root=new JSONObject(response);
							// Statuses 0, 1, 2 and 400 each show a message popup and set
							// goingToActivity; only 200 marks the data usable.
							int status=root.getInt("status");
							if(status==0){
								goingToActivity = true;
								AppConstant.shoStatusPopUp(SingleDataPopulation.this, AppMessages.SINGLEDAPOPULATION_ALREADY_PLAYED_TODAY);
							}
							if(status==2){
								goingToActivity = true;
								AppConstant.shoStatusPopUp(SingleDataPopulation.this, AppMessages.SINGLEDAPOPULATION_NODATA_CURRENT_DAY);
							}
							if(status==1){
								goingToActivity = true;
								AppConstant.shoStatusPopUp(SingleDataPopulation.this, AppMessages.SINGLEDAPOPULATION_PLAYINGTIME_ERROR);
							}
							if(status==400){
								isStatusOk=false;if(progressDialog.isShowing()) progressDialog.dismiss();
								goingToActivity = true;
								AppConstant.shoWrongAnswerDialog(SingleDataPopulation.this);
							}
							// Words are read for every status; a response without a words array
							// throws JSONException, which is caught and leaves isStatusOk false.
							JSONArray arrayWords=root.getJSONArray("words");
							for(int i=0;i<arrayWords.length();i++){
								JSONObject objectData=arrayWords.getJSONObject(i);
								// The id arrives as a string and is parsed into an int.
								int id=Integer.parseInt(objectData.getString("id"));
								String word=objectData.getString("word");
								String meaning=objectData.getString("defination");
								String bengaliMeaning=objectData.getString("bangla_meaning");
								String pos=objectData.getString("parts_of_speech");
								Log.i("ARRAY_DATA", "is: "+word);
								data.add(new DataHelper(id, word, meaning, bengaliMeaning, pos));
							}
							
							// Set last, so a parse error in the words skips it and the round is
							// never started.
							if(status==200) {
								isStatusOk=true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In a contest, Back opens the quit dialog and consumes the key; practice keeps the
		// default, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			{
				if(AppConstant.IS_CONTEST){
					showQuitConfirmationDialog();
					return true;
				}else
				{
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Pauses the timer while asking; Yes ends the contest through populateApiCallAddScore, and No
     * restarts the timer.
     */
    private void showQuitConfirmationDialog(){
    	if(countDownTimer!=null){
			if(!countDownTimer.isPaused) countDownTimer.pause();
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SingleDataPopulation.this);
		alertDialogBuilder.setTitle("Quit!");
		alertDialogBuilder.setMessage(AppMessages.SINGLEDAPOPULATION_QUIT_NOW_MESSAGE)
		   .setCancelable(false)
		   .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		   	public void onClick(DialogInterface dialog,int id) {
		   		dialog.dismiss();	
		   		populateApiCallAddScore();
	            }})
		   .setNegativeButton("No",new DialogInterface.OnClickListener() {
			   	public void onClick(DialogInterface dialog,int id) {
			   		 dialog.dismiss();
			   		if(countDownTimer!=null){
						countDownTimer.start();
						// The running icon comes back only when a timer exists to resume.
						btnBack.setBackgroundResource(R.drawable.pause1);
					}
			   		 
		            }});
		   
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		}
    /**
     * Modal popup with Home, which closes the activity, and Resume, which clears the pause flag,
     * re-enables input and restarts the timer.
     */
    private void showPausePopUp(){
		final Dialog dialog=new Dialog(SingleDataPopulation.this);
		dialog.setContentView(R.layout.layout_pausepopup);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button btnHome=(Button)dialog.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		Button btnResume=(Button)dialog.findViewById(R.id.btnResume);
		btnResume.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isPausePressed=false;
				// Before the words have loaded there are no round views yet.
				if(btnBack!=null){
					btnBack.setBackgroundResource(R.drawable.pause1);
					uiPauseState(false);
				}
				if(countDownTimer!=null){
					countDownTimer.start();
				}
			}
		});
		dialog.show();
	}
    /**
     * Records the elapsed contest seconds and opens ContestResult, which sees the
     * AppConstant.SCORE that initData last set.
     */
    private void populateApiCallAddScore(){
        tEnd = System.currentTimeMillis();
        tDelta = tEnd - tStart;
        int seconds = (int) (tDelta / 1000L);
        AppConstant.PLAY_TIME=seconds;
        goingToActivity = true;
		Intent intent=new Intent(SingleDataPopulation.this,ContestResult.class);
		startActivity(intent);
		finish();
	}
}
