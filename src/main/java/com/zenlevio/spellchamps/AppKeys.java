/*
 * Names under which the screens and tests store the logged-in user's id, mobile number and
 * password, plus week, rank and practice values, in the default shared preferences; both writer
 * and reader must use the same constant to reach the same entry.
 */
package com.zenlevio.spellchamps;

/**
 * Keys of the values kept in the default shared preferences.
 */
public class AppKeys {
	public static final String USER_ID = "user_id";
	public static final String USER_MOBILE = "user_mobile";
	public static final String USER_PASSWORD = "user_password";
	public static final String IS_LOGGEDIN_USER = "is_loggedin_user";
	public static final String WEEK_PLAYED = "week_played";
	public static final String CURRENT_POSITION = "current_position";
	public static final String CURRENT_TOTAL_USER = "current_total_user";
	public static final String HIGH_SCORE_PRACTICE = "high_score_practice";
}
