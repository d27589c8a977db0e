package com.taobao.tongcheng.widget.dragview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place or removed. A FloatViewManager (usually the
 * controller that also listens to the list's touches) starts a drag with startDrag and supplies
 * the floating copy of the row; while the finger moves the copy follows it, a line marks where the
 * row would land and the list scrolls near its top and bottom edge at the DragScrollProfile's
 * speed. On release DropListener.drop(from, to) gets the adapter positions; a row flung sideways
 * (fling remove) or removed with removeItem goes to RemoveListener.remove(which).
 */
public class DragSortListView extends ListView {

	/** Gets the adapter positions of a finished drag; the listener reorders the data. */
	public interface DropListener {
		void drop(int from, int to);
	}

	/** Gets the adapter position of a removed row; the listener removes it from the data. */
	public interface RemoveListener {
		void remove(int which);
	}

	/**
	 * Scroll speed while a dragged row is near an edge: w is how deep (0..1) it is in the edge
	 * region, t the ms since scrolling started; the result is pixels per ms.
	 */
	public interface DragScrollProfile {
		float getSpeed(float w, long t);
	}

	/** Supplies and disposes of the floating copy of a dragged row. */
	public interface FloatViewManager {
		View onCreateFloatView(int position);

		void onDragFloatView(View floatView, Point location, Point touch);

		void onDestroyFloatView(View floatView);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private DragScrollProfile scrollProfile = new DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			return 0.5f * w;
		}
	};
	private FloatViewManager floatViewManager;
	private boolean dragEnabled = true;

	private View floatView;
	// adapter position of the dragged row, -1 when no drag runs
	private int srcPos = -1;
	// list position the row would land on
	private int targetPos = -1;
	private int touchX;
	private int touchY;
	private int downX;
	private int touchOffsetY;
	private boolean flingRemove;
	private long scrollStart;
	private long lastScrollTime;
	private final Paint markPaint = new Paint();
	private final Point floatLocation = new Point();
	private final Point touchPoint = new Point();

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (floatView == null) {
				return;
			}
			autoScroll();
			postOnAnimation(this);
		}
	};

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markPaint.setColor(0xFF39A9F5);
		markPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setDropListener(DropListener l) {
		dropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		removeListener = l;
	}

	public void setDragScrollProfile(DragScrollProfile profile) {
		if (profile != null) {
			scrollProfile = profile;
		}
	}

	public void setFloatViewManager(FloatViewManager manager) {
		floatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public boolean isDragging() {
		return floatView != null;
	}

	/**
	 * Starts dragging the row at list position position, held at (x, y) in list coordinates. With
	 * fling set, a release far enough sideways removes the row instead of moving it. Returns false
	 * when no drag can start.
	 */
	public boolean startDrag(int position, int x, int y, boolean fling) {
		if (!dragEnabled || floatView != null || floatViewManager == null) {
			return false;
		}
		int adapterPos = position - getHeaderViewsCount();
		ListAdapter adapter = getAdapter();
		if (adapter == null || adapterPos < 0 || adapterPos >= getDataCount()) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		View v = floatViewManager.onCreateFloatView(adapterPos);
		if (v == null) {
			return false;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		floatView = v;
		srcPos = adapterPos;
		targetPos = position;
		flingRemove = fling;
		downX = x;
		touchX = x;
		touchY = y;
		touchOffsetY = y - row.getTop();
		scrollStart = 0;
		// The list's own gesture (scroll, press, click) ends here.
		MotionEvent cancel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, x, y, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		postOnAnimation(scrollTask);
		invalidate();
		return true;
	}

	/**
	 * Feeds a touch event to the running drag. Returns false when no drag runs.
	 */
	public boolean onDragTouchEvent(MotionEvent ev) {
		if (floatView == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			touchX = (int) ev.getX();
			touchY = (int) ev.getY();
			updateTarget();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touchX = (int) ev.getX();
			touchY = (int) ev.getY();
			updateTarget();
			stopDrag(flingRemove && Math.abs(touchX - downX) > getWidth() / 2);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag(false);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Ends the drag: removes the row when remove is set, otherwise drops it at the marked place.
	 */
	public void stopDrag(boolean remove) {
		if (floatView == null) {
			return;
		}
		removeCallbacks(scrollTask);
		View v = floatView;
		int from = srcPos;
		int to = targetPos - getHeaderViewsCount();
		floatView = null;
		srcPos = -1;
		targetPos = -1;
		if (floatViewManager != null) {
			floatViewManager.onDestroyFloatView(v);
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		if (remove) {
			if (removeListener != null) {
				removeListener.remove(from);
			}
		} else if (dropListener != null && to >= 0 && to < getDataCount() && to != from) {
			dropListener.drop(from, to);
		}
		invalidate();
	}

	/**
	 * Removes the row at adapter position which through the RemoveListener.
	 */
	public void removeItem(int which) {
		if (removeListener != null && which >= 0 && which < getDataCount()) {
			removeListener.remove(which);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (floatView != null) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (floatView != null) {
			return onDragTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (floatView != null) {
			int first = getFirstVisiblePosition();
			int hidden = srcPos + getHeaderViewsCount();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int want = (first + i == hidden) ? View.INVISIBLE : View.VISIBLE;
				if (child.getVisibility() != want) {
					child.setVisibility(want);
				}
			}
		}
		super.dispatchDraw(canvas);
		if (floatView == null) {
			return;
		}
		// the line where the row would land
		View target = getChildAt(targetPos - getFirstVisiblePosition());
		if (target != null) {
			int lineY = targetPos > srcPos + getHeaderViewsCount() ? target.getBottom() : target.getTop();
			canvas.drawLine(getPaddingLeft(), lineY, getWidth() - getPaddingRight(), lineY, markPaint);
		}
		int left = getPaddingLeft() + (flingRemove ? touchX - downX : 0);
		int top = touchY - touchOffsetY;
		floatLocation.set(left, top);
		touchPoint.set(touchX, touchY);
		if (floatViewManager != null) {
			floatViewManager.onDragFloatView(floatView, floatLocation, touchPoint);
		}
		canvas.save();
		canvas.translate(floatLocation.x, floatLocation.y);
		floatView.draw(canvas);
		canvas.restore();
	}

	private int getDataCount() {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}
		return adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	private void updateTarget() {
		int count = getDataCount();
		if (count <= 0) {
			return;
		}
		int centerY = touchY - touchOffsetY + floatView.getHeight() / 2;
		int pos = pointToPosition(getWidth() / 2, centerY);
		if (pos == INVALID_POSITION) {
			View firstChild = getChildAt(0);
			pos = (firstChild != null && centerY < firstChild.getTop()) ? getFirstVisiblePosition()
					: getLastVisiblePosition();
		}
		int min = getHeaderViewsCount();
		int max = min + count - 1;
		targetPos = Math.max(min, Math.min(max, pos));
	}

	private void autoScroll() {
		int height = getHeight();
		if (height <= 0) {
			return;
		}
		int region = height / 4;
		float w = 0;
		int direction = 0;
		if (touchY < region) {
			w = (region - touchY) / (float) region;
			direction = -1;
		} else if (touchY > height - region) {
			w = (touchY - (height - region)) / (float) region;
			direction = 1;
		}
		long now = SystemClock.uptimeMillis();
		if (direction == 0) {
			scrollStart = 0;
			return;
		}
		if (scrollStart == 0) {
			scrollStart = now;
			lastScrollTime = now;
			return;
		}
		float speed = scrollProfile.getSpeed(Math.min(1f, w), now - scrollStart);
		int dy = (int) (speed * (now - lastScrollTime));
		lastScrollTime = now;
		dy = Math.max(1, Math.min(dy, height / 2));
		scrollListBy(direction * dy);
		updateTarget();
		invalidate();
	}
}
