/*
 * Shows a bar of twenty buttons and paints their backgrounds to mark progress through a set of
 * questions. Both constructors run initView, which inflates the bar's layout, collects the buttons
 * into btnList in button1 to button20 order and attaches the inflated tree. Only the
 * setCurrentSolveNumber methods change state after that, through list indices. The one-argument
 * version fills a run of leading slots with chance1, and the two-argument version paints a single
 * slot as chance0 or chance1.
 */
package com.zenlevio.spellchamps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SolveQuestionManager extends LinearLayout {
	private Button life1, life2, life3, life4, life5, life6, life7, life8,
			life9, life10, life11, life12, life13, life14, life15, life16,
			life17, life18, life19, life20;
	/**
	 * The index in this list is the slot number that both setters use, so slot 0 is button1 and
	 * slot 19 is button20.
	 */
	private List<Button> btnList = new ArrayList<Button>();

	public SolveQuestionManager(Context context) {
		super(context);
		initView(context);
	}

	public SolveQuestionManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Both constructors call this, so btnList is full before any setter can run.
	 */
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_solvequestionmanager, null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Consumes clicks on the bar.
			}
		});
		life1 = (Button) view.findViewById(R.id.button1);
		life2 = (Button) view.findViewById(R.id.button2);
		life3 = (Button) view.findViewById(R.id.button3);
		life4 = (Button) view.findViewById(R.id.button4);
		life5 = (Button) view.findViewById(R.id.button5);
		life6 = (Button) view.findViewById(R.id.button6);
		life7 = (Button) view.findViewById(R.id.button7);
		life8 = (Button) view.findViewById(R.id.button8);
		life9 = (Button) view.findViewById(R.id.button9);
		life10 = (Button) view.findViewById(R.id.button10);
		life11 = (Button) view.findViewById(R.id.button11);
		life12 = (Button) view.findViewById(R.id.button12);
		life13 = (Button) view.findViewById(R.id.button13);
		life14 = (Button) view.findViewById(R.id.button14);
		life15 = (Button) view.findViewById(R.id.button15);
		life16 = (Button) view.findViewById(R.id.button16);
		life17 = (Button) view.findViewById(R.id.button17);
		life18 = (Button) view.findViewById(R.id.button18);
		life19 = (Button) view.findViewById(R.id.button19);
		life20 = (Button) view.findViewById(R.id.button20);
		// The add order fixes the index-to-button mapping, and reordering these lines changes
		// which button a position paints.
		btnList.add(life1);
		btnList.add(life2);
		btnList.add(life3);
		btnList.add(life4);
		btnList.add(life5);
		btnList.add(life6);
		btnList.add(life7);
		btnList.add(life8);
		btnList.add(life9);
		btnList.add(life10);
		btnList.add(life11);
		btnList.add(life12);
		btnList.add(life13);
		btnList.add(life14);
		btnList.add(life15);
		btnList.add(life16);
		btnList.add(life17);
		btnList.add(life18);
		btnList.add(life19);
		btnList.add(life20);
		addView(view);
	}

	/**
	 * Paints slots 0 to position-1 with chance1 and never repaints any other slot. For example,
	 * position 3 paints indices 0, 1 and 2, while position 25 with 20 buttons takes the second
	 * branch and paints all 20. A position of zero or less paints nothing.
	 */
	public void setCurrentSolveNumber(int position) {
		if (position < btnList.size()) {
			for (int i = 0; i < position; i++) {
				btnList.get(i).setBackgroundResource(R.drawable.chance1);
			}
		}
		else if (position >= btnList.size()) {
			for (int i = 0; i < btnList.size(); i++) {
				btnList.get(i).setBackgroundResource(R.drawable.chance1);
			}
		}
	}

	/**
	 * Uses a zero-based index, so after the one-argument call with 3 the next slot is position 3.
	 * A position of 20 or more is ignored.
	 */
	public void setCurrentSolveNumber(int position, boolean iswrong) {
		if (position < btnList.size()) {
			if (iswrong)
				btnList.get(position).setBackgroundResource(R.drawable.chance0);
			else {
				btnList.get(position).setBackgroundResource(R.drawable.chance1);
			}
		}
	}
}
