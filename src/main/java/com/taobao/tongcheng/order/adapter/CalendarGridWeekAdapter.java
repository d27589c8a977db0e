/*
 * An adapter that turns an array of weekday labels into grey, centred TextViews, one per label in
 * array order. A null array gives no cells.
 */
package com.taobao.tongcheng.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Header row of the reserve calendar: one centred cell per weekday label, in the order given.
 */
public class CalendarGridWeekAdapter extends BaseAdapter {

	private Context context;
	private String[] weekDays;

	public CalendarGridWeekAdapter(Context context, String[] weekDays) {
		this.context = context;
		this.weekDays = weekDays;
	}

	@Override
	public int getCount() {
		return weekDays == null ? 0 : weekDays.length;
	}

	@Override
	public Object getItem(int position) {
		return weekDays[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		// A recycled view is reused only when it is a TextView. Styling is applied only when a
		// view is created, so a reused view keeps its earlier style and only its text changes.
		if (convertView instanceof TextView) {
			text = (TextView) convertView;
		} else {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.GRAY);
			// The vertical padding is 6dp converted to pixels, and the cast truncates: density 1.5
			// gives exactly 9 px, and density 2.625 gives 15.75, which becomes 15 px.
			int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
			text.setPadding(0, pad, 0, pad);
		}
		text.setText(weekDays[position]);
		return text;
	}
}
