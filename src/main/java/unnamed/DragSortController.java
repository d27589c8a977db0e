package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.taobao.tongcheng.widget.dragview.DragSortListView;

/**
 * Touch controller and float view manager of a DragSortListView. A drag starts on the row whose
 * drag handle (setDragHandleId) is touched: at once (ON_DOWN), after the finger moves (ON_DRAG) or
 * after a long press (ON_LONG_PRESS). With remove enabled, a tap on a row's remove view
 * (setClickRemoveId) removes the row (CLICK_REMOVE), or a row dragged more than half the list
 * width sideways is removed on release (FLING_REMOVE). Subclasses choose the touched row
 * (getTouchedPosition) and build the floating copy (getFloatView).
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    public static final int CLICK_REMOVE = 0;
    public static final int FLING_REMOVE = 1;

    private final DragSortListView mListView;
    private final GestureDetector mDetector;
    private final int mTouchSlop;
    private final int[] mTempLoc = new int[2];

    private int mDragHandleId;
    private int mClickRemoveId;
    private boolean mRemoveEnabled;
    private boolean mSortEnabled = true;
    private int mDragInitMode = ON_DOWN;
    private int mRemoveMode = FLING_REMOVE;
    private int mBackgroundColor = Color.TRANSPARENT;

    // list position whose handle was pressed, -1 if none
    private int mHitPos = -1;
    // list position whose remove view was pressed, -1 if none
    private int mClickRemovePos = -1;
    private int mDownX;
    private int mDownY;
    private boolean mDragging;

    public DragSortController(DragSortListView listView) {
        mListView = listView;
        mTouchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        mDetector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (mDragInitMode == ON_LONG_PRESS && mHitPos != AdapterView.INVALID_POSITION) {
                    startDrag(mHitPos, mDownX, mDownY);
                }
            }
        });
        mDetector.setIsLongpressEnabled(true);
    }

    public void setDragHandleId(int id) {
        mDragHandleId = id;
    }

    public void setClickRemoveId(int id) {
        mClickRemoveId = id;
    }

    public void setRemoveEnabled(boolean enabled) {
        mRemoveEnabled = enabled;
    }

    public void setSortEnabled(boolean enabled) {
        mSortEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        mDragInitMode = mode;
    }

    /**
     * CLICK_REMOVE or FLING_REMOVE; any other value removes by click.
     */
    public void setRemoveMode(int mode) {
        mRemoveMode = mode;
    }

    /**
     * Background given to the floating copy of a dragged row.
     */
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    /**
     * The list position of the row a drag would start on for this touch, or -1. By default the
     * row whose drag handle is touched.
     */
    public int getTouchedPosition(MotionEvent ev) {
        return getHitPosition(ev);
    }

    /**
     * The list position of the row whose drag handle view is under the touch, or -1.
     */
    public int getHitPosition(MotionEvent ev) {
        return viewIdHitPosition(ev, mDragHandleId);
    }

    /**
     * The floating copy of the row at adapter position position; by default a picture of the row
     * as it shows now.
     */
    public View getFloatView(int position) {
        View row = mListView.getChildAt(position + mListView.getHeaderViewsCount() - mListView.getFirstVisiblePosition());
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new android.graphics.Canvas(bitmap));
        ImageView image = new ImageView(mListView.getContext());
        image.setImageBitmap(bitmap);
        return image;
    }

    @Override
    public View onCreateFloatView(int position) {
        View v = getFloatView(position);
        if (v != null && mBackgroundColor != Color.TRANSPARENT) {
            v.setBackgroundColor(mBackgroundColor);
        }
        return v;
    }

    @Override
    public void onDragFloatView(View floatView, Point location, Point touch) {
    }

    @Override
    public void onDestroyFloatView(View floatView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!mListView.isDragEnabled()) {
            return false;
        }
        mDetector.onTouchEvent(ev);
        if (mDragging) {
            boolean handled = mListView.onDragTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mDragging = false;
                mHitPos = -1;
            }
            return handled;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = (int) ev.getX();
            mDownY = (int) ev.getY();
            mHitPos = mSortEnabled || (mRemoveEnabled && mRemoveMode == FLING_REMOVE) ? getTouchedPosition(ev) : -1;
            mClickRemovePos = mRemoveEnabled && mRemoveMode != FLING_REMOVE ? viewIdHitPosition(ev, mClickRemoveId) : -1;
            if (mDragInitMode == ON_DOWN && mHitPos != AdapterView.INVALID_POSITION) {
                return startDrag(mHitPos, mDownX, mDownY);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mDragInitMode == ON_DRAG && mHitPos != AdapterView.INVALID_POSITION
                    && (Math.abs(ev.getY() - mDownY) > mTouchSlop || Math.abs(ev.getX() - mDownX) > mTouchSlop)) {
                return startDrag(mHitPos, (int) ev.getX(), (int) ev.getY());
            }
            if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                mClickRemovePos = -1;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mClickRemovePos != AdapterView.INVALID_POSITION
                    && mClickRemovePos == viewIdHitPosition(ev, mClickRemoveId)) {
                int which = mClickRemovePos - mListView.getHeaderViewsCount();
                mClickRemovePos = -1;
                mListView.removeItem(which);
                return true;
            }
            mHitPos = -1;
            break;
        case MotionEvent.ACTION_CANCEL:
            mHitPos = -1;
            mClickRemovePos = -1;
            break;
        default:
            break;
        }
        return false;
    }

    private boolean startDrag(int position, int x, int y) {
        boolean fling = mRemoveEnabled && mRemoveMode == FLING_REMOVE;
        if (!mSortEnabled && !fling) {
            return false;
        }
        mDragging = mListView.startDrag(position, x, y, fling);
        return mDragging;
    }

    /**
     * The list position of the row whose child view with this id lies under the touch, or -1.
     */
    private int viewIdHitPosition(MotionEvent ev, int id) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int touchPos = mListView.pointToPosition(x, y);
        int headers = mListView.getHeaderViewsCount();
        int footers = mListView.getFooterViewsCount();
        int count = mListView.getCount();
        if (id == 0 || touchPos == AdapterView.INVALID_POSITION || touchPos < headers || touchPos >= count - footers) {
            return AdapterView.INVALID_POSITION;
        }
        View row = mListView.getChildAt(touchPos - mListView.getFirstVisiblePosition());
        View target = row == null ? null : row.findViewById(id);
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return AdapterView.INVALID_POSITION;
        }
        target.getLocationOnScreen(mTempLoc);
        int screenX = (int) ev.getRawX();
        int screenY = (int) ev.getRawY();
        Rect rect = new Rect(mTempLoc[0], mTempLoc[1], mTempLoc[0] + target.getWidth(), mTempLoc[1] + target.getHeight());
        return rect.contains(screenX, screenY) ? touchPos : AdapterView.INVALID_POSITION;
    }
}
