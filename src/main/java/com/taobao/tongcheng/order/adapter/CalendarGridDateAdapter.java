/*
 * Adapts a fixed DateEntry array into a calendar grid. Rendering reads the selected date, today
 * and the per-date "exists" check from static DateUtils state. setSeclection writes into that
 * state, so a selection shows up the next time rows are drawn.
 */
package com.taobao.tongcheng.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tongcheng.R;

import unnamed.DateEntry;
import unnamed.DateUtils;

/**
 * Grid of calendar days. The selected date is held in DateUtils, not in this adapter, so it
 * outlives the adapter.
 */
public class CalendarGridDateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private DateEntry[] data;

	public CalendarGridDateAdapter(Context context, DateEntry[] data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The array is used as given, so its length is fixed for the adapter's lifetime.
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	/**
	 * Only stores the date; nothing is redrawn until getView runs again.
	 */
	public void setSeclection(int position) {
		DateUtils.setSelectedDate(data[position].date);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarDateViewHolder h;
		if (convertView == null) {
			// A holder is built once per inflated cell and kept in its tag for reuse when the view
			// is recycled.
			convertView = inflater.inflate(R.layout.order_activity_reserve_date_item, null);
			h = new CalendarDateViewHolder();
			h.dateText = (TextView) convertView.findViewById(R.id.c_date);
			h.selectedIcon = (ImageView) convertView.findViewById(R.id.c_selected);
			h.existIcon = (ImageView) convertView.findViewById(R.id.c_exist);
			convertView.setTag(h);
		} else {
			h = (CalendarDateViewHolder) convertView.getTag();
		}

		h.dateText.setText(data[position].day);
		boolean isSelected = DateUtils.getSelectedDate().equals(data[position].date);
		boolean isToday = data[position].date.equals(DateUtils.getToday());
		boolean isExist = DateUtils.isExistDate(data[position].date);
		// "-1" means no date has been selected yet
		if (DateUtils.getSelectedDate().equals("-1")) {
			h.selectedIcon.setVisibility(isToday ? View.VISIBLE : View.INVISIBLE);
			isSelected = isToday;
		} else {
			h.selectedIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
		}
		// Color precedence: selected is white, otherwise today is red, otherwise black.
		h.dateText.setTextColor(isSelected ? Color.WHITE : (isToday ? Color.RED : Color.BLACK));
		// The exists marker only appears on unselected cells.
		h.existIcon.setVisibility(!isSelected && isExist ? View.VISIBLE : View.INVISIBLE);

		return convertView;
	}

	class CalendarDateViewHolder {
		TextView dateText;
		ImageView selectedIcon;
		ImageView existIcon;
	}
}
