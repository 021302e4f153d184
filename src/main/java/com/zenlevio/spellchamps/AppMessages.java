/*
 * Fixed dialog and toast texts, grouped under the prefix of the screen that shows them. The tests
 * compare what is shown against these same constants, so editing a string also changes what the
 * tests expect.
 */
package com.zenlevio.spellchamps;

/**
 * Texts of the app's dialogs and toasts.
 */
public class AppMessages {
	public static final String HOMEPAGEACTIVITY_EXIT_POPUP = "Do you want to exit Spell Champs?";
	public static final String SINGLEDAPOPULATION_NODATA_CURRENT_DAY = "There is no contest data for today. Please try again later.";
	public static final String SINGLEDAPOPULATION_ALREADY_PLAYED_TODAY = "You have already played today. Come back tomorrow for a new set of words!";
	public static final String SINGLEDAPOPULATION_PLAYINGTIME_ERROR = "The contest is not open now. Please play within the playing time.";
	public static final String SINGLEDAPOPULATION_THIS_ROUND_COMPLETED = "This round is completed.";
	/**
	 * Only the start of the missed-word dialog; the round test expects the full message to end
	 * with the correct word in single quotes.
	 */
	public static final String SINGLEDAPOPULATION_FAILED_MESSAGE = "Oops! The correct spelling is ";
	public static final String SINGLEDAPOPULATION_QUIT_NOW_MESSAGE = "Do you want to quit now? Your score so far will be counted.";
	public static final String INTERMEDIATESCREENCONTEST_BTNLOGOUTPRESSED = "You are not logged in.";
	public static final String INTERMEDIATESCREENCONTEST_LOGOUT_CONFIRM = "Do you want to log out?";
	public static final String INTERMEDIATESCREENCONTEST_LOGOUT_TOAST_SUCCESS = "You have logged out.";
	public static final String INTERMEDIATESCREENCONTEST_RANK_TITLE = "Your Rank";
	/**
	 * The contest screen's rank dialog continues this text, for example with "1 of 1 users." for a
	 * lone player.
	 */
	public static final String INTERMEDIATESCREENCONTEST_RANK_MESSAGE = "This week you are at position ";
	public static final String LEADERBOARDBASE_NO_WEEK_LIST = "No week has a winner yet.";
	public static final String REGISTERLOGINACTIVITY_MOBILE_PASSWORD_WRONG = "Wrong mobile number or password.";
	public static final String REGISTERLOGINACTIVITY_USER_ALREADY_REGISTERED = "This mobile number is already registered. Please log in.";
	public static final String REGISTERLOGINACTIVITY_CHECK_VALID_TEXT_USERLOGINREGISTRATION = "Please fill in the mobile number and the password.";
	public static final String REGISTERLOGINACTIVITY_USER_PROMPT_PLAYNOW = "You are registered! Do you want to play now?";
	/**
	 * AppConstant.shoWrongAnswerDialog shows this text when a server answer carries status 400.
	 */
	public static final String APPCONSTANT_WRONG_REQUEST = "The server could not take this request. Please try again.";
}
