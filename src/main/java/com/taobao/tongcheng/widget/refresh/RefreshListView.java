/*
 * Extends ListView with pull-to-refresh through a hidden header and with auto-append through a
 * footer at the bottom. A state machine in mState is driven by onTouchEvent for pulling and by the
 * scroll callbacks for appending, and changeHeaderFooterViewByState redraws the header to match
 * each state. The header is hidden by a negative top padding equal to its measured height and is
 * revealed by shrinking that padding as the finger moves. Owners enable each feature with
 * setOnRefreshListener and setOnAppendListener and report more data with setHasMore. After a
 * refresh or append starts, onRefreshOrAppendComplete is the only way back to DONE.
 */
package com.taobao.tongcheng.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.tongcheng.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "SlipUpdateListView";

	/**
	 * Finger travel is divided by this before it moves the header, so the header follows at a
	 * third of the drag.
	 */
	private static final int RATIO = 3;
	/**
	 * Top padding kept on the header while REFRESHING so the spinner stays in view.
	 */
	private static final int FRESH_PADDING = 30;
	
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;
	/**
	 * Set when an append starts; changeHeaderFooterViewByState has no case for it, so the header
	 * is left as it was.
	 */
	private final static int APPENDING = 5;

	// 下拉刷新控制变量
	private boolean mIsRecored = false;

	// 下拉箭头的转180°动画
	private RotateAnimation mFlipAnimation;
	// 下拉箭头的转0°动画
	private RotateAnimation mReverseAnimation;

	// 滚动到底自动加载变量
	private int mFirstItemIndex;
	/**
	 * True when the last visible row is within one row of the final item; it is only updated while
	 * appending is enabled.
	 */
	private boolean mIsEnd;

	private LayoutInflater mInflater;

	private LinearLayout mHeaderView;
	private View mFooterView;

	private TextView mHeaderTextView;
	private TextView mHeaderLastUpdatedTextView;

	private ImageView mHeaderImageView;
	private ProgressBar mHeaderProgressBar;

	/**
	 * Measured once in init, and used both as the hidden header's negative padding and as the pull
	 * threshold.
	 */
	private int mHeaderContentHeight;
	/**
	 * Y of the touch that began the pull; mIsRecored tells whether it is set for the current
	 * gesture.
	 */
	private int mStartY;
	private int mState;
	/**
	 * Set on entering RELEASE_To_REFRESH, so a later return to PULL_To_REFRESH plays the reverse
	 * arrow animation once.
	 */
	private boolean mIsBack;
	// 刷新功能是否可以用户设置
	private boolean mIsRefreshable;
	// 自动加载功能是否可以用户设置
	private boolean mIsAppendable;
	// 当前数据列表是否还有更多信息可以加载
	private boolean mHasMore;
	// 刷新监听器
	private OnRefreshListener mOnRefreshListener;
	// 自动加载监听
	private OnAppendListener mOnAppendListener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}
	
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// Over-scroll mode exists only from API level 9, hence the guard; the one-argument
		// constructor skips this step.
		if (Build.VERSION.SDK_INT >= 9) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}
	
	/**
	 * Builds the header, footer and arrow animations, and every constructor runs it before any
	 * touch or scroll callback that uses these views.
	 */
	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) mInflater.inflate(
				R.layout.app_listview_header, null);
		mHeaderImageView = (ImageView) mHeaderView
				.findViewById(R.id.head_arrowImageView);
		mHeaderImageView.setMinimumWidth(70);
		mHeaderImageView.setMinimumHeight(50);
		mHeaderProgressBar = (ProgressBar) mHeaderView
				.findViewById(R.id.head_progressBar);
		mHeaderTextView = (TextView) mHeaderView
				.findViewById(R.id.head_tipsTextView);
		mHeaderLastUpdatedTextView = (TextView) mHeaderView
				.findViewById(R.id.head_lastUpdatedTextView);
		// The header is not laid out yet, so it is measured by hand to learn its height.
		measureView(mHeaderView);
		mHeaderContentHeight = mHeaderView.getMeasuredHeight();
		// A negative top padding equal to the header's height pushes it fully out of view.
		mHeaderView.setPadding(0, -1 * mHeaderContentHeight, 0, 0);
		mHeaderView.invalidate();
		// Added as a non-selectable header with no data, so it occupies position 0.
		addHeaderView(mHeaderView, null, false);
		setOnScrollListener(this);
		mFlipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);
		mReverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(200);
		mReverseAnimation.setFillAfter(true);
		// Inflated once here, but attached only by setHasMore.
		mFooterView = mInflater.inflate(R.layout.app_listview_footer, null);
		mState = DONE;
		// Both features stay off until the owner enables them through the listener setters.
		mIsRefreshable = false;
		mIsAppendable = false;
	}

	// 由状态改变刷新headerView，footerView的内容
	private void changeHeaderFooterViewByState() {
		// Each pulling or refreshing state detaches the footer first; DONE restores the hidden
		// padding and down arrow but does not re-add the footer.
		switch (mState) {
		case RELEASE_To_REFRESH:
			removeFooterView(mFooterView);
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderTextView.setVisibility(View.VISIBLE);
			mHeaderImageView.clearAnimation();
			mHeaderImageView.startAnimation(mFlipAnimation);
			mHeaderImageView.setVisibility(View.VISIBLE);
			break;
		case PULL_To_REFRESH:
			removeFooterView(mFooterView);
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderTextView.setVisibility(View.VISIBLE);
			mHeaderImageView.clearAnimation();
			if (mIsBack) {
				mIsBack = false;
				mHeaderImageView.clearAnimation();
				mHeaderImageView.startAnimation(mReverseAnimation);
				mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			} else {
				mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			}
			mHeaderImageView.setVisibility(View.VISIBLE);
			break;
		case REFRESHING:
			removeFooterView(mFooterView);
			mHeaderView.setPadding(0, FRESH_PADDING, 0, 0);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderImageView.clearAnimation();
			mHeaderImageView.setVisibility(View.GONE);
			mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		case DONE:
			mHeaderView.setPadding(0, -1 * mHeaderContentHeight, 0, 0);
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderImageView.clearAnimation();
			mHeaderImageView.setImageResource(R.drawable.arrow_down);
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
			
		default:
			break;
		}
	}

	// 按照 view的内容，计算其宽高
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Height is measured EXACTLY only for a positive fixed layout height; otherwise
		// UNSPECIFIED lets the view report its full content height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			// Exceptions thrown while drawing children are printed and swallowed, so the rest of
			// the frame still draws.
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 滚动时候记录各种必要信息 **/
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstItemIndex = firstVisibleItem;
		if (mIsAppendable) {
			// For example, with 20 items, the first visible at 10 and 9 visible, 10 + 9 = 19 is at
			// least 20 - 1, so the list counts as at the end.
			if (mFirstItemIndex + visibleItemCount >= totalItemCount - 1) {
				mIsEnd = true;
			} else {
				mIsEnd = false;
			}
		}
	}

	/** 停止滚动时候触发加载更多 **/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// An append fires only once scrolling stops, only with more data, and only from DONE, so a
		// running refresh or append blocks a second one.
		if (mIsAppendable && mIsEnd && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (mHasMore && mState == DONE) {
				mState = APPENDING;
				changeHeaderFooterViewByState();
				onAppend();
			}
		}
	}

	/** 处理下拉刷新相关的触摸操作 **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 是否可以刷新
		if (mIsRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Row 0 is the header, so a pull can start only while the header or the first row
				// is at the top.
				if (mFirstItemIndex <= 1) {
					if (!mIsRecored) {
						mIsRecored = true;
						mStartY = (int) event.getY();
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// On release, a partial pull snaps back to DONE and a pull past the threshold
				// starts a refresh; REFRESHING and LOADING are left unchanged.
				if (mState != REFRESHING && mState != LOADING) {
					if (mState == DONE) {
					}
					if (mState == PULL_To_REFRESH) {
						mState = DONE;
						changeHeaderFooterViewByState();
					}

					if (mState == RELEASE_To_REFRESH) {
						mState = REFRESHING;
						changeHeaderFooterViewByState();
						onRefresh();
					}
				}
				// Reset on every release, so the next gesture records a fresh start point.
				mIsRecored = false;
				mIsBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// 第一次进来stat 初始化
				if (!mIsRecored && mFirstItemIndex <= 1) {
					// If the down event came before the list reached the top, the start point is
					// taken from the first move that sees the top.
					mIsRecored = true;
					mStartY = tempY;
				}
				// 刷新中不允许继续滑动
				if (mState != REFRESHING && mIsRecored && mState != LOADING) {
					// The checks run in sequence and can chain within one move: DONE can become
					// PULL_To_REFRESH and get its padding set in the same event.
					if (mState == RELEASE_To_REFRESH) {
						// Pinning the selection to row 0 keeps the list at the top while the
						// header is being pulled.
						setSelection(0);
						if (((tempY - mStartY) / RATIO < mHeaderContentHeight)
								&& (tempY - mStartY) > 0) {
							mState = PULL_To_REFRESH;
							changeHeaderFooterViewByState();
						} else if (tempY - mStartY <= 0) {
							mState = DONE;
							changeHeaderFooterViewByState();
						}
					}
					if (mState == PULL_To_REFRESH) {
						setSelection(0);
						// The threshold is a scaled drag equal to the header height; for a 60 px
						// header, that is 180 px of finger travel.
						if ((tempY - mStartY) / RATIO >= mHeaderContentHeight) {
							mState = RELEASE_To_REFRESH;
							mIsBack = true;
							changeHeaderFooterViewByState();
						} else if (tempY - mStartY <= 0) {
							mState = DONE;
							changeHeaderFooterViewByState();
						}
					}
					if (mState == DONE) {
						if (tempY - mStartY > 0) {
							mState = PULL_To_REFRESH;
							changeHeaderFooterViewByState();
						}
					}
					if (mState == PULL_To_REFRESH) {
						// For a 60 px header and a 90 px drag, the padding is -60 + 90 / 3 = -30,
						// so half the header shows.
						mHeaderView.setPadding(0, -1 * mHeaderContentHeight+ (tempY - mStartY) / RATIO, 0, 0);
					}
					if (mState == RELEASE_To_REFRESH) {
						// This is the same formula; past the threshold the padding turns positive
						// and leaves a gap above the header.
						mHeaderView.setPadding(0, (tempY - mStartY) / RATIO
								- mHeaderContentHeight, 0, 0);
					}
				}
				break;
			}
		}

		// The list's own touch handling always runs after the pull logic; if it throws, the event
		// is reported as not handled.
		boolean handled = false;
		try {
			handled = super.onTouchEvent(event);
		} catch (Exception e) {
			handled = false;
		}
		return handled;
	}

	// 触发刷新接口
	private void onRefresh() {
		// With refresh enabled but no listener, nothing is notified, and the header stays in
		// REFRESHING until onRefreshOrAppendComplete.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	// 触发自动加载接口
	private void onAppend() {
		if (mOnAppendListener != null) {
			mOnAppendListener.onAppend();
		}
	}

	// 使用者写一个刷新唤起监听实现以及一个刷新完毕后处理onRefreshOrAppendComplete()方法，方便后续调用
	public interface OnRefreshListener {
		public void onRefresh();
	}

	// 给用户调用，设置下拉是否可用,用户提供刷新唤起监听接口
	public void setOnRefreshListener(OnRefreshListener refreshListener,
			boolean refreshable) {
		mOnRefreshListener = refreshListener;
		// When refreshable is false, the listener is kept but every pull gesture is ignored.
		mIsRefreshable = refreshable;
	}

	// 使用者写一个自动加载实现以及一个刷新完毕后处理onRefreshOrAppendComplete()方法，方便后续调用
	public interface OnAppendListener {
		public void onAppend();
	}

	// 给用户调用，设置自动加载是否可用,用户提供自动加载监听
	public void setOnAppendListener(OnAppendListener appendListener,
			boolean appendable) {
		mOnAppendListener = appendListener;
		// When appendable is false, end detection and footer handling are both skipped.
		mIsAppendable = appendable;
	}

	// 用户使用 设置是否还有更多内容可以加载
	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
		// The footer count check prevents adding the footer twice; nothing changes while appending
		// is disabled.
		if (mIsAppendable && mHasMore && getFooterViewsCount() == 0) {
			addFooterView(mFooterView);
		} else if (mIsAppendable && !mHasMore && getFooterViewsCount() > 0) {
			removeFooterView(mFooterView);
		}
	}

	// 用户调用，表示刷新成功处理完毕
	public void onRefreshOrAppendComplete() {
		// This also ends an append: APPENDING becomes DONE and the header padding is reset to
		// hidden.
		mState = DONE;
		changeHeaderFooterViewByState();
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	// 用户调用，设置最后刷新时间
	public void setLastUpdated(CharSequence lastUpdated) {
		// Null hides the last-updated line instead of showing empty text.
		if (lastUpdated != null) {
			mHeaderLastUpdatedTextView.setVisibility(View.VISIBLE);
			mHeaderLastUpdatedTextView.setText(lastUpdated);
		} else {
			mHeaderLastUpdatedTextView.setVisibility(GONE);
		}
	}

}
