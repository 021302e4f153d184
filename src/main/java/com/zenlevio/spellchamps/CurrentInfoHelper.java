/*
 * Holds a snapshot of a player's current-week and current-day state as plain strings, plus two
 * lists of earlier results, for other code to read through getters. Every value arrives through
 * one of two constructors and can be replaced later by a setter; nothing is computed or validated
 * here. The string fields start as empty strings and canPlayNow as false, so any field a
 * constructor skips keeps those defaults rather than null.
 */
package com.zenlevio.spellchamps;

import java.util.List;

public class CurrentInfoHelper {
	/**
	 * Both lists are kept as the reference passed in, so later changes the caller makes to a list
	 * show up through the getters, and a null argument stays null.
	 */
	private List<PrevDaysOfCurrentWeekHelper> prevDaysOfCurrentWeekList;
	private List<PrevWeekMarksHelper> prevWeekMarksList;
	
	/**
	 * Week and day values, including numbers and times, are kept as strings exactly as given;
	 * callers must parse them before doing arithmetic or comparisons.
	 */
	private String currentWeekTime="";
    private String currentWeekMarks="";
    private String currentDay="";
    private String weekNumber="";
    private String dayNumber="";
    private String weekName="";
    private String playStart="";
    private String playEnd="";
    private boolean canPlayNow=false;
    private String currentWeekPosition= "";
    private String currentWeekUser="";
    
	/**
	 * Full constructor: sets every field, including the current week's position and user.
	 */
	public CurrentInfoHelper(List<PrevDaysOfCurrentWeekHelper> prevDaysOfCurrentWeekList,
			String currentWeekTime, String currentWeekMarks,
			 String currentWeekPosition, String currentWeekUser,List<PrevWeekMarksHelper> prevWeekMarksList,
        String currentDay,String weekNumber,String dayNumber,
        String weekName,String playStart,String playEnd,boolean canPlayNow) {
		this.prevDaysOfCurrentWeekList = prevDaysOfCurrentWeekList;
		this.currentWeekTime = currentWeekTime;
		this.currentWeekMarks = currentWeekMarks;
		this.currentWeekPosition = currentWeekPosition;
		this.currentWeekUser = currentWeekUser;
		this.prevWeekMarksList= prevWeekMarksList;
		
		this.currentDay=currentDay;
		this.weekNumber= weekNumber;
		this.dayNumber= dayNumber;
		this.weekName = weekName;
		this.playStart= playStart;
		this.playEnd=playEnd;
		this.canPlayNow=canPlayNow;
		
	}
	
	/**
	 * Shorter constructor without position and user; those two fields keep their empty-string
	 * initial values, so their getters return "" rather than null for objects built here.
	 */
	public CurrentInfoHelper(List<PrevDaysOfCurrentWeekHelper> prevDaysOfCurrentWeekList,
			String currentWeekTime, String currentWeekMarks,
			 List<PrevWeekMarksHelper> prevWeekMarksList,
       String currentDay,String weekNumber,String dayNumber,
       String weekName,String playStart,String playEnd,boolean canPlayNow) 
	{
		this.prevDaysOfCurrentWeekList = prevDaysOfCurrentWeekList;
		this.currentWeekTime = currentWeekTime;
		this.currentWeekMarks = currentWeekMarks;
		this.prevWeekMarksList= prevWeekMarksList;
		
		this.currentDay=currentDay;
		this.weekNumber= weekNumber;
		this.dayNumber= dayNumber;
		this.weekName = weekName;
		this.playStart= playStart;
		this.playEnd=playEnd;
		this.canPlayNow=canPlayNow;
		
	}

	public List<PrevDaysOfCurrentWeekHelper> getPrevDaysOfCurrentWeekList() {
		return prevDaysOfCurrentWeekList;
	}
	public void setPrevDaysOfCurrentWeekList(
			List<PrevDaysOfCurrentWeekHelper> prevDaysOfCurrentWeekList) {
		this.prevDaysOfCurrentWeekList = prevDaysOfCurrentWeekList;
	}
	public String getCurrentWeekTime() {
		return currentWeekTime;
	}
	public void setCurrentWeekTime(String currentWeekTime) {
		this.currentWeekTime = currentWeekTime;
	}
	public String getCurrentWeekMarks() {
		return currentWeekMarks;
	}
	public void setCurrentWeekMarks(String currentWeekMarks) {
		this.currentWeekMarks = currentWeekMarks;
	}
	public String getCurrentWeekPosition() {
		return currentWeekPosition;
	}
	public void setCurrentWeekPosition(String currentWeekPosition) {
		this.currentWeekPosition = currentWeekPosition;
	}
	public String getCurrentWeekUser() {
		return currentWeekUser;
	}
	public void setCurrentWeekUser(String currentWeekUser) {
		this.currentWeekUser = currentWeekUser;
	}
	public List<PrevWeekMarksHelper> getPrevWeekMarksList() {
		return prevWeekMarksList;
	}
	public void setPrevWeekMarksList(List<PrevWeekMarksHelper> prevWeekMarksList) {
		this.prevWeekMarksList = prevWeekMarksList;
	}

	public String getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(String currentDay) {
		this.currentDay = currentDay;
	}

	public String getWeekNumber() {
		return weekNumber;
	}

	public void setWeekNumber(String weekNumber) {
		this.weekNumber = weekNumber;
	}

	public String getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(String dayNumber) {
		this.dayNumber = dayNumber;
	}

	public String getWeekName() {
		return weekName;
	}

	public void setWeekName(String weekName) {
		this.weekName = weekName;
	}

	public String getPlayStart() {
		return playStart;
	}

	public void setPlayStart(String playStart) {
		this.playStart = playStart;
	}

	public String getPlayEnd() {
		return playEnd;
	}

	public void setPlayEnd(String playEnd) {
		this.playEnd = playEnd;
	}

	/**
	 * Returns the flag exactly as it was set; it is not checked against playStart or playEnd.
	 */
	public boolean isCanPlayNow() {
		return canPlayNow;
	}

	public void setCanPlayNow(boolean canPlayNow) {
		this.canPlayNow = canPlayNow;
	}
	
}
