/*
 * Pairs a week label with a list of UserDetailsHelper entries and exposes them through getters and
 * setters. The constructor and the list setter store the given list reference itself, so changes
 * the caller later makes to that list show through this object.
 */
package com.zenlevio.spellchamps;

import java.util.ArrayList;
import java.util.List;

public class UserDetails {
    private String weekNumber = "";
    private List<UserDetailsHelper> userDetailsListHelper = new ArrayList<UserDetailsHelper>();

    UserDetails(String weekNumber, List<UserDetailsHelper> userDetailsListHelper ) {
        this.weekNumber = weekNumber;
        this.userDetailsListHelper = userDetailsListHelper;
    }

    public String getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(String weekNumber) {

        this.weekNumber = weekNumber;
    }

    public List<UserDetailsHelper> getUserDetailsListHelper() {
        return userDetailsListHelper;
    }

    public void setUserDetailsListHelper(List<UserDetailsHelper> userDetailsListHelper) {
        this.userDetailsListHelper = userDetailsListHelper;
    }
}
