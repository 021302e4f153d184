/*
 * Plain holder for one earlier day of the current week: the day's name, its marks and its play
 * time, all kept as strings with getters and setters. Fields start as empty strings and the
 * constructor sets all three, so none is null unless null is passed in.
 */
package com.zenlevio.spellchamps;

public class PrevDaysOfCurrentWeekHelper {

	// vars
	private String prevDays_dayName = "";
	private String prevDays_marks = "";
	private String prevDays_playTime = "";

	public PrevDaysOfCurrentWeekHelper(String prevDays_dayName,
			String prevDays_marks, String prevDays_playTime) {

		this.prevDays_dayName = prevDays_dayName;
		this.prevDays_marks = prevDays_marks;
		this.prevDays_playTime = prevDays_playTime;

	}

	public String getPrevDays_dayName() {
		return prevDays_dayName;
	}

	public void setPrevDays_dayName(String prevDays_dayName) {
		this.prevDays_dayName = prevDays_dayName;
	}

	public String getPrevDays_marks() {
		return prevDays_marks;
	}

	public void setPrevDays_marks(String prevDays_marks) {
		this.prevDays_marks = prevDays_marks;
	}

	public String getPrevDays_playTime() {
		return prevDays_playTime;
	}

	public void setPrevDays_playTime(String prevDays_playTime) {
		this.prevDays_playTime = prevDays_playTime;
	}

}
