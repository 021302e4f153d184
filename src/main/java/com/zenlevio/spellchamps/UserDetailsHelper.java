/*
 * Holds one leaderboard row as the strings received from the server. The constructor sets every
 * field once, the getters read them, and no field is parsed or checked.
 */
package com.zenlevio.spellchamps;

/**
 * One user's row of a week's leaderboard, as the server sends it.
 */
public class UserDetailsHelper {

	/**
	 * Score and play time stay as text, so any comparison or sum needs the caller to parse them.
	 */
	private String weekNumber, mobileNumber, name, age, occupation, location, totalScore, playTime, imageUrl;

	public UserDetailsHelper(String weekNumber, String mobileNumber, String name, String age,
			String occupation, String location, String totalScore, String playTime, String imageUrl) {
		this.weekNumber = weekNumber;
		this.mobileNumber = mobileNumber;
		this.name = name;
		this.age = age;
		this.occupation = occupation;
		this.location = location;
		this.totalScore = totalScore;
		this.playTime = playTime;
		this.imageUrl = imageUrl;
	}

	public String getWeekNumber() {
		return weekNumber;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getName() {
		return name;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getLocation() {
		return location;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public String getPlayTime() {
		return playTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
