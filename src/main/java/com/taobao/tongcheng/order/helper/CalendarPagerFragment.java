/*
 * Hosts one grid page of calendar dates. onCreate loads the page's DateEntry array from the index
 * argument, and onCreateView wraps it in a CalendarGridDateAdapter. Item clicks go to a
 * CalendarItemClickListener built with this fragment.
 */
package com.taobao.tongcheng.order.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.taobao.tongcheng.R;

import unnamed.DateEntry;
import unnamed.DateUtils;
import unnamed.CalendarItemClickListener;

/**
 * One page of the date pager. The index given to newInstance picks which dates DateUtils
 * returns.
 */
public class CalendarPagerFragment extends Fragment {
	private DateEntry[] dates;
	private GridView gridView;
	/**
	 * Public and null until onCreateView has run.
	 */
	public CalendarGridDateAdapter adapter;
	public static CalendarPagerFragment newInstance(int position) {
		CalendarPagerFragment f = new CalendarPagerFragment();
		Bundle args = new Bundle();
		args.putInt("index", position);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int index = getArguments().getInt("index");
		// The dates are loaded in onCreate so they exist before onCreateView builds the adapter
		// from them.
		dates = DateUtils.getWeekEntries(index);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.order_frag_slide_date,
				container, false);
		gridView = (GridView) layout.findViewById(R.id.grid_date);
		
		// The application context is what the adapter uses to get its LayoutInflater.
		adapter = new CalendarGridDateAdapter(getActivity().getApplicationContext(), dates);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new CalendarItemClickListener(this));
		return layout;
	}
}
