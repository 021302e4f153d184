/*
 * Feeds a leaderboard list with one row per user, showing rank, name, occupation, location, score,
 * formatted play time and a photo. The constructor sets up the shared ImageLoader singleton with
 * memory and disk caching, MD5 names for cached files and last-in-first-out loading, so the most
 * recently requested rows get their images first. getView inflates a fresh row on each call, fills
 * it from the list entry at that position and hands the image URL to the loader.
 * convertSecondsToHMS turns the stored seconds string into hh:mm:ss.
 */
package com.zenlevio.spellchamps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class LeaderBoardSingleWeekAdapter extends BaseAdapter {

	// vars
	private View mainView;

	private Context context;
	private LayoutInflater inflater;
	private ImageView imgView;

	private List<UserDetailsHelper> userDetailsListHelper;

	private ImageLoader imageLoader;

	private TextView txtName, txtOccupation, txtLocation, txtScore, txtPlayTime;

	public LeaderBoardSingleWeekAdapter(
			Context context, List<UserDetailsHelper> userDetailsListHelper) {

		this.context = context;
		this.userDetailsListHelper = userDetailsListHelper;
		inflater = LayoutInflater.from(this.context);

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	public int getCount() {
		return userDetailsListHelper.size();
	}

	@Override
	public Object getItem(int position) {
		return userDetailsListHelper.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		mainView = inflater.inflate(
				R.layout.layout_leaderboardsingleweekadapter_new, parent, false);

		imgView = (ImageView) mainView.findViewById(R.id.imgView);

		txtName = (TextView) mainView.findViewById(R.id.txtName);

		txtOccupation = (TextView) mainView.findViewById(R.id.txtOccupation);
		txtLocation = (TextView) mainView.findViewById(R.id.txtLocation);

		txtScore = (TextView) mainView.findViewById(R.id.txtScore);
		txtPlayTime = (TextView) mainView.findViewById(R.id.txtPlayTime);

		// A TextView scrolls a marquee only while selected, so this lets long names scroll if the
		// row layout uses marquee ellipsizing.
		txtName.setSelected(true);
		txtName.requestFocus();
		
		// Rank comes from the list position, so the list must already be in rank order. Position 0
		// shows as "1. " before the name.
		txtName.setText(String.valueOf(position + 1) + ". "
				+ userDetailsListHelper.get(position).getName());
		txtOccupation
				.setText(userDetailsListHelper.get(position).getOccupation());
		txtLocation.setText(userDetailsListHelper.get(position).getLocation());

		txtScore.setText(userDetailsListHelper.get(position).getTotalScore());
		txtPlayTime.setText(convertSecondsToHMS(userDetailsListHelper.get(
				position).getPlayTime()));

		// Rows without an image URL keep whatever image the row layout sets.
		if (userDetailsListHelper.get(position).getImageUrl() != null) {
			imageLoader.displayImage(userDetailsListHelper.get(position)
					.getImageUrl(), imgView);
		}

		return mainView;
	}

	private String convertSecondsToHMS(String seconds) {

		String tempHour, tempMin, tempSec, finalTime;

		// Input must be a decimal integer string; an empty or non-numeric value throws
		// NumberFormatException from inside getView.
		int sec = Integer.parseInt(seconds);

		// For 3725 seconds, hr is 1, rem is 125, mn is 2 and s is 5, giving "01:02:05". Hours are
		// not capped, so 360000 seconds gives "100:00:00".
		int hr = sec / 3600;
		int rem = sec % 3600;
		int mn = rem / 60;
		int s = rem % 60;

		tempHour = (hr < 10 ? "0" : "") + hr;
		tempMin = (mn < 10 ? "0" : "") + mn;
		tempSec = (s < 10 ? "0" : "") + s;

		finalTime = tempHour + ":" + tempMin + ":" + tempSec;

		return finalTime;
	}
}
