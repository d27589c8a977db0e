/*
 * Binds an array of DateEntry values to a grid of day cells. Each cell is marked as the selected
 * day, as today, or with an icon when DateUtils reports data for that date. Clicks write the
 * selection into DateUtils, and the marks are drawn from it in getView.
 */
package com.taobao.tongcheng.order.helper;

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
 * Grid for one page of calendar dates. The selected date lives in DateUtils, not in this
 * adapter, so every grid reads the same selection.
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
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so the grid has no stable ids to go by.
		return 0;
	}
	/**
	 * Only DateUtils is updated here; cells show the new selection the next time getView runs for
	 * them.
	 */
	public void setSeclection(int position){  
    	DateUtils.setSelectedDate(data[position].date);  
    } 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_activity_reserve_date_item,
					null);
			holder = new DateItemHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.c_date);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.c_selected);
			holder.existIcon = (ImageView) convertView.findViewById(R.id.c_exist);
			convertView.setTag(holder);
		} else {
			holder = (DateItemHolder) convertView.getTag();
		}

		holder.dateText.setText(data[position].day);

		boolean selected = DateUtils.getSelectedDate().equals(data[position].date);
		boolean today = data[position].date.equals(DateUtils.getToday());
		boolean exist = DateUtils.isExistDate(data[position].date);

		// A selected date of "-1" counts as no selection, so today's cell takes the selected look
		// instead.
		if (DateUtils.getSelectedDate().equals("-1")) {
			holder.selectedIcon.setVisibility(today ? View.VISIBLE
					: View.INVISIBLE);
			selected = today;
		} else {
			holder.selectedIcon.setVisibility(selected ? View.VISIBLE
					: View.INVISIBLE);
		}
		// Colour priority is selected, then today, then the rest: a selected today is white, an
		// unselected today is red, and other days are black.
		holder.dateText.setTextColor(selected ? Color.WHITE
				: today ? android.graphics.Color.RED : Color.BLACK);
		// The data icon is hidden on the selected cell and on dates for which isExistDate is
		// false.
		holder.existIcon.setVisibility((selected || !exist) ? View.INVISIBLE
				: View.VISIBLE);

		return convertView;
	}

	class DateItemHolder {
		TextView dateText;
		ImageView selectedIcon;
		ImageView existIcon;
	}
}
