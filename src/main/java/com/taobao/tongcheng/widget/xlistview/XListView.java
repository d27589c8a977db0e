package com.taobao.tongcheng.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Pulling down at the top shows a header; released
 * far enough it calls IXListViewListener.onRefresh. Reaching the end of the list (or tapping the
 * footer, or startLoadMore) calls onLoadMore while more pages exist (hasMore) and loading is
 * enabled (setPullLoadEnable). The owner calls resetLoadState when a request finishes. helper
 * shows an error or empty state below the rows.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Gets the list's refresh and load-more requests. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// pull distance is divided by this to get the header's height
	private static final float OFFSET_RADIO = 1.8f;

	private final LinearLayout mHeaderView;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final ProgressBar mHeaderProgress;
	private final int mHeaderContentHeight;

	private final LinearLayout mFooterView;
	private final View mFooterContent;
	private final TextView mFooterHint;
	private final ProgressBar mFooterProgress;

	private final XListViewTips mTips;

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading;
	private boolean mHasMore = true;
	private float mLastY = -1;
	// the current gesture pulls the header, so the list itself must not see it as a tap or scroll
	private boolean mPulling;

	/** Shows the error or empty state of the list. */
	public final Helper helper;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (10 * density);

		// header: progress and texts at the bottom of a box whose height follows the pull
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		headerContent.setPadding(0, pad, 0, pad);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.INVISIBLE);
		headerContent.addView(mHeaderProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, pad, 0);
		mHeaderHint = newText(context, 14);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = newText(context, 12);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		headerContent.addView(texts);
		mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		headerContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderContentHeight = headerContent.getMeasuredHeight();
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		// state view (error / empty), collapsed until helper shows it
		mTips = new XListViewTips(context);
		mTips.hide();
		addFooterView(mTips, null, false);

		// footer: load-more hint
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		LinearLayout footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setPadding(0, pad, 0, pad);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		footerContent.addView(mFooterProgress);
		mFooterHint = newText(context, 14);
		mFooterHint.setPadding(pad, 0, pad, 0);
		footerContent.addView(mFooterHint);
		mFooterContent = footerContent;
		mFooterView.addView(footerContent, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		updateFooter();

		helper = new Helper();
		super.setOnScrollListener(this);
	}

	private static TextView newText(Context context, int sp) {
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		text.setTextColor(Color.GRAY);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/**
	 * Turns loading more pages on or off; turning it on also assumes more pages exist again.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mHasMore = true;
		} else {
			mPullLoading = false;
		}
		updateFooter();
	}

	/**
	 * Whether more pages exist; without more pages the footer says so and loads nothing.
	 */
	public void hasMore(boolean hasMore) {
		mHasMore = hasMore;
		if (!hasMore) {
			mPullLoading = false;
		}
		updateFooter();
	}

	/**
	 * Asks the listener for the next page, showing the footer as loading; ignored while a load or
	 * refresh runs, when loading is off or no more pages exist.
	 */
	public void startLoadMore() {
		if (mPullLoading || mPullRefreshing || !mEnablePullLoad || !mHasMore) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * Ends a running refresh or load: the header closes and the footer shows its idle hint.
	 */
	public void resetLoadState() {
		mPullLoading = false;
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderHint.setText("下拉刷新");
		}
		setHeaderHeight(0);
		updateFooter();
	}

	/**
	 * Text shown under the header hint, e.g. the time of the last refresh.
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time == null ? "" : "最后更新：" + time);
	}

	private void updateFooter() {
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			return;
		}
		mFooterContent.setVisibility(View.VISIBLE);
		if (mPullLoading) {
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setText("正在加载...");
		} else if (mHasMore) {
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText("查看更多");
		} else {
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText("没有更多了");
		}
	}

	private int getHeaderHeight() {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		return lp == null ? 0 : Math.max(0, lp.height);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		if (lp == null) {
			return;
		}
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				float exact = Math.max(0f, getHeaderHeight() + deltaY / OFFSET_RADIO);
				int height = (int) exact;
				// carry the part of the pull that did not make a whole pixel into the next move
				mLastY -= (exact - height) * OFFSET_RADIO;
				setHeaderHeight(height);
				mHeaderHint.setText(height > mHeaderContentHeight ? "松开刷新" : "下拉刷新");
				setSelection(0);
				if (!mPulling) {
					mPulling = true;
					cancelListGesture(ev);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderContentHeight
						&& ev.getActionMasked() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mPulling) {
				mPulling = false;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void cancelListGesture(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mPullLoading = false;
		setHeaderHeight(mHeaderContentHeight);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText("正在刷新...");
		updateFooter();
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page when the user leaves the list at its end.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		onListScroll(firstVisibleItem);
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Called on every scroll with the first visible list position.
	 */
	protected void onListScroll(int firstVisibleItem) {
	}

	/**
	 * The state shown below the rows: an error message, the empty-list notice, or nothing.
	 */
	public class Helper {

		public void showError(String message) {
			mTips.setState(XListViewTips.STATE_NOFIND);
			if (message != null) {
				mTips.setHintText(message);
			}
			mTips.show();
		}

		public void showEmpty() {
			mTips.setState(XListViewTips.STATE_NO_DATA);
			mTips.show();
		}

		public void hideState() {
			mTips.hide();
		}
	}
}
