/*
 * Turns each week entry into a row showing week name, score, position and total users, inflating a
 * new row view on every call. Rows at or beyond AppConstant.WEEK_PLAYED_POSITION count as unplayed
 * padding: they are named by index, show a dash score and use a different background. The list is
 * shared with the activity, so its size when drawn sets the row count.
 */
package com.zenlevio.spellchamps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class PreviousWeekScoresAdapter extends BaseAdapter {
	
	private Context                   context;
	private LayoutInflater            inflater;
	private List<PrevWeekMarksHelper> weekTotalList;
	private View                      mainView;
	private TextView                  txtWeekName;
	private TextView                  txtScorePerWeek;
	private RelativeLayout            layoutScoreHolder;
	private TextView                  txtUserPosition;
	private TextView                  txtTotalUser;
	
	public PreviousWeekScoresAdapter(Context context, List<PrevWeekMarksHelper> list) {
		this.context        = context;
		this.weekTotalList  = list;
		this.inflater       = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return weekTotalList.size();
	}

	@Override
	public Object getItem(int position) {
		return weekTotalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not used, and the view fields hold only the row built most recently.
		mainView       = inflater.inflate(R.layout.layout_previousweeksscoreadapter_new, parent, false);
		
		txtScorePerWeek= (TextView) mainView.findViewById(R.id.txtScorePerWeek);
		txtWeekName    = (TextView) mainView.findViewById(R.id.txtWeekName);
		
		txtWeekName.setText("Week "+ weekTotalList.get(position).getPrevWeek_weekNumber());
		txtScorePerWeek.setText(weekTotalList.get(position).getPrevWeek_weekScore());
		
		
		layoutScoreHolder      = (RelativeLayout) mainView.findViewById(R.id.layoutScoreHolder);
		
		// A time of 0 or less shows "---" in place of the score; a time that is not an integer
		// string makes parseInt throw.
		if(Integer.parseInt(weekTotalList.get(position).getPrevWeek_weekTime()) <= 0)
			txtScorePerWeek.setText("---");
		
		// Positions count from zero, so with a marker of 3 the row at position 3 reads "Week 4",
		// whatever week number it holds.
		if(position >= AppConstant.WEEK_PLAYED_POSITION) {
			txtWeekName.setText("Week "+ (position+1));
			txtScorePerWeek.setText("---");
			layoutScoreHolder.setBackgroundResource(R.drawable.score_history_ui2);
		}
				
		txtUserPosition= (TextView) mainView.findViewById(R.id.txtUserPosition);
		txtTotalUser   = (TextView) mainView.findViewById(R.id.txtTotalUser);
		
		// Padding rows carry "0" here, so they show 0 for both position and total users.
		txtUserPosition.setText(weekTotalList.get(position).getPrevWeek_weekPosition());
		txtTotalUser.setText(weekTotalList.get(position).getPrevWeek_weekTotalUser());
		
		return mainView;
	}
}
