/*
 * Shows one level of categories in a pull-to-refresh list and reports taps and resumes to a
 * caller-supplied listener. The entry passed to newInstance is stored in the argument Bundle and
 * read back once the activity exists. If that entry carries children they are shown directly.
 * Otherwise the first refresh runs a CategoryLoadTask, which fetches through the DataProvider and
 * appends the results to mData, the list shared with the adapter.
 */
package com.taobao.tongcheng.widget.category;

import unnamed.ToastHelper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.activity.LoginActivity;
import com.taobao.tongcheng.base.ListBaseRet;
import com.taobao.tongcheng.widget.refresh.RefreshListView;
import com.taobao.tongcheng.widget.refresh.RefreshTaskFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ListRefreshTask;
import unnamed.PageParam;

public class CategorySupportFragment extends
		RefreshTaskFragment<Void, ListBaseRet<CategoryModel>> implements
		OnItemClickListener {
	private static final String TAG = "StoreCategoryFragment";
	protected PageParam mParam;
	private CategoryAdapter mAdapter;
	private ArrayList<CategoryModel> mData;
	private DataProvider mDataProvider;
	private OnChangedListener mListener;
	public static final int REQ_CODE_LOGIN = 5;
	private CategoryModel mEntry;

	@Override
	protected String getPageName() {
		return TAG;
	}

	/**
	 * The entry survives in the arguments Bundle, but the provider and listener are only held in
	 * fields of this instance.
	 */
	public static CategorySupportFragment newInstance(
			DataProvider dataProvider, OnChangedListener listener,
			CategoryModel entry) {
		CategorySupportFragment f = new CategorySupportFragment();
		Bundle args = new Bundle();
		args.putSerializable("toc", entry);
		f.setArguments(args);
		f.mDataProvider = dataProvider;
		f.mListener = listener;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mData = new ArrayList<CategoryModel>();
		mAdapter = new CategoryAdapter(getActivity(), mData);
		// Every load asks for page 1, because onRefresh replaces mParam the same way.
		mParam = new PageParam(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_listview_common, container,
				false);
		initListView(view);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this, false);
		mListView.setOnAppendListener(this, false);
		mListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mListener != null) {
			mListener.onFragmentResume(mEntry);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A missing "toc" key leaves mEntry null, which sends the fragment down the network-load
		// branch below.
		mEntry = getArguments().containsKey("toc") ? (CategoryModel) getArguments()
				.getSerializable("toc") : null;

		// A non-null child list, even an empty one, is shown as it is and no fetch starts. Only a
		// null entry or a null child list triggers autoFirstRefresh.
		if (mEntry != null && mEntry.childList!=null) {
			mData.addAll(mEntry.childList);
			mAdapter.notifyDataSetInvalidated();
		} else {
			autoFirstRefresh();
		}
	}

	@Override
	public void onRefresh() {
		mParam = new PageParam(1);
		// Each refresh builds a fresh task through getTask, so that task picks up the page-1
		// parameter just set.
		startTaskOnExecutor((Void[]) null);
	}

	@Override
	protected AsyncTask<Void, Void, ListBaseRet<CategoryModel>> getTask() {
		return new CategoryLoadTask(mViewDoingHint, mViewNoDataHint,
				mViewRetryHint, mListView, mParam);
	}

	/**
	 * Wraps the fragment's mData list, so changes made to mData show after a notify call.
	 */
	class CategoryAdapter extends ArrayAdapter<CategoryModel> {
		private final LayoutInflater inflater;

		public CategoryAdapter(Context context, List<CategoryModel> objects) {
			super(context, 0, objects);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses its tagged ViewHolder and skips inflation. Only the name text
			// is rebound for the new position.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.takeout_frag_takeout_cate, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.takeout_cate_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CategoryModel item = getItem(position);
			holder.nameView.setText(item.name);
			return convertView;
		}

		public class ViewHolder {
			public TextView nameView;
		}
	}

	class CategoryLoadTask extends ListRefreshTask {
		ListBaseRet<CategoryModel> result;
		PageParam param;

		public CategoryLoadTask(View animView, View emptyHintView,
				View retryHintView, RefreshListView listView, PageParam param) {
			super(animView, emptyHintView, retryHintView, listView, param);
			this.param = param;
		}

		/**
		 * Runs on the task's background thread, so getCategories must not touch views.
		 */
		protected ListBaseRet<CategoryModel> fetchCategories(Void... params) {
			return mDataProvider.getCategories();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			result = fetchCategories((Void[]) params);
			return result;
		}

		@Override
		protected void onClearData() {
			// Empties the shared list before new results are appended in onSuccess, so the list is
			// not duplicated.
			mData.clear();
			mAdapter.notifyDataSetChanged();

		}

		@Override
		protected CharSequence getLastUpdatedText() {
			return setLastUpdated(TAG);
		}

		@Override
		protected void onSuccess(ListBaseRet result) {
			// Appends every item of the result to mData in the order it arrives, then notifies the
			// adapter once.
			for (Iterator iterator = result.mData.iterator(); iterator.hasNext();) {
				CategoryModel item = (CategoryModel) iterator.next();
				mData.add(item);
			}

			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onError() {
			// Only a positive error code shows the server message and opens LoginActivity. The
			// login result comes back to this fragment under REQ_CODE_LOGIN.
			if (errorCode > 0) {
				ToastHelper.showToast(listView.getContext(), result.getErrorMsg(),
						true);
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("f", true);
				startActivityForResult(intent, REQ_CODE_LOGIN);
			}
		}
	}

	public static interface DataProvider {
		ListBaseRet<CategoryModel> getCategories();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListener != null) {
			// Subtracts one because the list puts one row ahead of the data: a tap at position 1
			// maps to mData index 0.
			mListener.onItemClick(mData.get(position - 1));
		}

	}

	public static interface OnChangedListener {
		/**
		 * Called when a list item is tapped.
		 */
		void onItemClick(CategoryModel item);// 点击item时回调
		/**
		 * Called from onResume with the entry taken from the arguments.
		 */
		void onFragmentResume(CategoryModel item);
	}
}
