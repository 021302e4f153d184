/*
 * Registers two players on the in-memory game server through post(), records plays on two days
 * that are fourteen days apart, then goes from Home to the leaderboard's week buttons and each
 * week's list, checking labels, ranking order and time format. The second test checks the toast
 * shown when the server reports no weeks.
 */
package com.zenlevio.spellchamps;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.time.Clock;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest extends ServerTest {

	@Test
	public void weekButtonsRunThroughTheLatestWeekAndListThatWeeksPlayersBestFirst() throws Exception {
		// The server builds each id from its user count, so a fresh server gives "1" and then "2".
		// An empty unique_code would make registration fail with an empty id.
		String slow = post("user_register", "mobile=01711000001&password=one&unique_code=A1").getString("user_id");
		String best = post("user_register", "mobile=01711000002&password=two&unique_code=B2").getString("user_id");
		post("add_score", "user_id=" + slow + "&score=40&play_time=75");
		// Play time is in seconds: 3725 is 1 h 2 min 5 s, shown below as 01:02:05, and 75 is shown
		// as 00:01:15.
		post("add_score", "user_id=" + best + "&score=90&play_time=3725");
		// nobody plays in week 2
		server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(14));
		post("add_score", "user_id=" + slow + "&score=30&play_time=1");

		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		home.findViewById(R.id.btnLeaderBoard).performClick();
		LeaderBoardBase board = next(home, LeaderBoardBase.class);
		LinearLayout weeks = (LinearLayout) board.findViewById(R.id.weekButtonHolder);
		waitUntil(() -> weeks.getChildCount() > 0);
		// Week 2 still gets a button, because the server trims only the weeks after the last one
		// with plays.
		assertEquals(3, weeks.getChildCount());
		assertEquals("Week 1", ((Button) weeks.getChildAt(0)).getText().toString());
		assertEquals("Week 3", ((Button) weeks.getChildAt(2)).getText().toString());

		weeks.getChildAt(0).performClick();
		LeaderBoardSingleWeek week = next(board, LeaderBoardSingleWeek.class);
		ListView list = (ListView) week.findViewById(R.id.weekItemListView);
		// Week 1 covers days 0 to 6. The server ranks players by marks, highest first, then by
		// less play time, so 90 comes before 40.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1. 01711000002", text(first, R.id.txtName));
		assertEquals("90", text(first, R.id.txtScore));
		assertEquals("01:02:05", text(first, R.id.txtPlayTime));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("2. 01711000001", text(second, R.id.txtName));
		assertEquals("00:01:15", text(second, R.id.txtPlayTime));

		weeks.getChildAt(2).performClick();
		ListView third = (ListView) next(board, LeaderBoardSingleWeek.class).findViewById(R.id.weekItemListView);
		assertEquals(1, third.getAdapter().getCount());
		View only = third.getAdapter().getView(0, null, third);
		assertEquals("1. 01711000001", text(only, R.id.txtName));
		assertEquals("30", text(only, R.id.txtScore));
	}

	@Test
	public void emptyWeekListShowsTheNoWeekToast() throws Exception {
		// A fresh server has no plays, so get_winner_all_week trims its whole result and returns
		// an empty list.
		LeaderBoardBase board = Robolectric.setupActivity(LeaderBoardBase.class);
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(AppMessages.LEADERBOARDBASE_NO_WEEK_LIST, ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) board.findViewById(R.id.weekButtonHolder)).getChildCount());
	}
}
