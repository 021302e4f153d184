/*
 * Holds one week's results as five strings (time, score, week number, position and total users) so
 * that a list of them can be filled by Gson from stored JSON and read row by row by the scores
 * list adapter. Every field is text, including the numeric ones; the adapter runs Integer.parseInt
 * on the time, so that field must hold an integer string.
 */
package com.zenlevio.spellchamps;

public class PrevWeekMarksHelper {
	
	/**
	 * These empty-string defaults matter for the three-argument constructor, which leaves position
	 * and total users at "" instead of null.
	 */
	private String prevWeek_weekTime    = "";
	private String prevWeek_weekScore   = "";
	private String prevWeek_weekNumber  = "";
	private String prevWeek_weekPosition   = "";
	private String prevWeek_weekTotalUser   = "";
	
	public PrevWeekMarksHelper(String weekTime, String weekScore, String weekNumber){
		this.prevWeek_weekTime = weekTime;
		this.prevWeek_weekScore = weekScore;
		this.prevWeek_weekNumber = weekNumber;
	}
	public PrevWeekMarksHelper(String weekTime, String weekScore, String weekNumber, String weekPosition, String weekTotalUser){
		this.prevWeek_weekTime = weekTime;
		this.prevWeek_weekScore = weekScore;
		this.prevWeek_weekNumber = weekNumber;
		this.prevWeek_weekPosition = weekPosition;
		this.prevWeek_weekTotalUser = weekTotalUser;
	}
	public String getPrevWeek_weekTime() {
		return prevWeek_weekTime;
	}

	public void setPrevWeek_weekTime(String prevWeek_weekTime) {
		this.prevWeek_weekTime = prevWeek_weekTime;
	}

	public String getPrevWeek_weekScore() {
		return prevWeek_weekScore;
	}

	public void setPrevWeek_weekScore(String prevWeek_weekScore) {
		this.prevWeek_weekScore = prevWeek_weekScore;
	}

	public String getPrevWeek_weekNumber() {
		return prevWeek_weekNumber;
	}

	public void setPrevWeek_weekNumber(String prevWeek_weekNumber) {
		this.prevWeek_weekNumber = prevWeek_weekNumber;
	}

	public String getPrevWeek_weekPosition() {
		return prevWeek_weekPosition;
	}

	public void setPrevWeek_weekPosition(String prevWeek_weekPosition) {
		this.prevWeek_weekPosition = prevWeek_weekPosition;
	}
	
	public String getPrevWeek_weekTotalUser() {
		return prevWeek_weekTotalUser;
	}

	public void setPrevWeek_weekTotalUser(String prevWeek_weekTotalUser) {
		this.prevWeek_weekTotalUser = prevWeek_weekTotalUser;
	}
}
