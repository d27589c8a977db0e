package com.taobao.tongcheng.widget.xlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * XListView that keeps the header of the group at the top pinned over the rows. The adapter
 * (a PinnedHeaderAdapter) says for the row below the top row whether the pinned header shows
 * (PINNED_HEADER_VISIBLE), is being pushed up because that row starts a new group
 * (PINNED_HEADER_PUSHED_UP) or is hidden (PINNED_HEADER_GONE), and fills the header view.
 */
public class PinnedHeaderListView extends XListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/** The state of the pinned header when position is the adapter position below the top row. */
		int getPinnedHeaderState(int position);

		/** Fills header for that position; alpha (0..255) fades it while pushed up. */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The view drawn as the pinned header; it is not added to the list.
	 */
	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
			int heightSpec = (lp != null && lp.height > 0)
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onListScroll(int firstVisibleItem) {
		configureHeaderView(firstVisibleItem);
	}

	/**
	 * Places the pinned header for the given first visible list position.
	 */
	public void configureHeaderView(int firstVisiblePosition) {
		ListAdapter adapter = getAdapter();
		if (mHeaderView == null || adapter == null) {
			return;
		}
		PinnedHeaderAdapter pinned = findPinnedAdapter(adapter);
		if (pinned == null) {
			return;
		}
		// adapter position of the row just below the top row
		int position = firstVisiblePosition - getHeaderViewsCount() + 1;
		int state = pinned.getPinnedHeaderState(position);
		switch (state) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderVisible = false;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			pinned.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			}
			mHeaderVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				mHeaderVisible = false;
				break;
			}
			int bottom = firstView.getBottom();
			int y;
			int alpha;
			if (bottom < mHeaderHeight) {
				y = bottom - mHeaderHeight;
				alpha = mHeaderHeight == 0 ? MAX_ALPHA : MAX_ALPHA * (mHeaderHeight + y) / mHeaderHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			pinned.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
			}
			mHeaderVisible = true;
			break;
		default:
			break;
		}
		invalidate();
	}

	private static PinnedHeaderAdapter findPinnedAdapter(ListAdapter adapter) {
		if (adapter instanceof PinnedHeaderAdapter) {
			return (PinnedHeaderAdapter) adapter;
		}
		if (adapter instanceof android.widget.WrapperListAdapter) {
			ListAdapter wrapped = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
			if (wrapped instanceof PinnedHeaderAdapter) {
				return (PinnedHeaderAdapter) wrapped;
			}
		}
		return null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible && mHeaderView != null) {
			// The header is no child of the list, so it is drawn directly at its place.
			canvas.save();
			canvas.translate(getPaddingLeft(), mHeaderView.getTop());
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}
}
