/*
 * Builds the refresh header view, measures it once to learn its natural height, and starts it
 * hidden with a top padding of minus that height. DownRefreshController reads the height and moves
 * the padding. It also passes each new state to updateState, which switches the arrow, progress
 * bar and text and runs the arrow rotations.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.ecoupon.listview.DownRefreshHeadView;

import mtopsdk.common.util.TBSdkLog;

public class DownRefreshHeadManager {
    private int headHeight;
    private int headWidth;
    private DownRefreshHeadView headView;
    private ImageView arrow;
    private ProgressBar progressBar;
    private TextView stateText;
    private LayoutInflater inflater;
    private RotateAnimation releaseAnimation;
    private RotateAnimation pullAnimation;
    public DownRefreshHeadManager(Context context, Drawable arrowDrawable,
            ProgressBar progressBar) {
        // 创建并装载header View
        inflater = LayoutInflater.from(context);
        // 初始化其他属性
        headView = new DownRefreshHeadView(context, arrowDrawable, progressBar);
        // The arrow, progress bar and text come from the header view rather than the constructor
        // arguments.
        arrow = headView.getArrow();
        this.progressBar = headView.getProgressbar();
        stateText = headView.getrefreshStateText();
        // The header is not yet attached to a list, so it is measured by hand to get a height
        // before layout.
        measureChild(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();
        // A negative top padding equal to the full height pushes the whole header out of view.
        headView.setPadding(0, headHeight * -1, 0, 0);
        headView.invalidate();

        // 初始化动画
        pullAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        pullAnimation.setInterpolator(new LinearInterpolator());
        pullAnimation.setDuration(250);
        pullAnimation.setFillAfter(true);

        // Turns the arrow back from -180 to 0, used when the pull drops back below the threshold.
        releaseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        releaseAnimation.setInterpolator(new LinearInterpolator());
        releaseAnimation.setDuration(200);
        releaseAnimation.setFillAfter(true);
        TBSdkLog.d("com.taobao.ecouponse.listview.DownRefreshHeadViewManager",
                "width:" + headWidth + " height:" + headHeight);
    }

    public View getView() {
        return headView;
    }

    /**
     * Builds measure specs without a parent. A positive fixed height is measured exactly; wrap or
     * fill heights get an UNSPECIFIED spec, so the view reports its content height.
     */
    public void measureChild(View child) {
        // 用来计算head view的大小
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // Default parameters apply when the view has none yet, as is the case before it is added
        // to a list.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        headView.setPadding(left, top, right, bottom);
    }

    public int getPaddingTop() {
        return headView.getPaddingTop();
    }

    /**
     * Measured once in the constructor and never updated, so later content changes do not alter
     * the pull threshold.
     */
    public int getHeadHeight() {
        return headHeight;
    }

    public void updateState(int state, boolean isReleaseTrigger) {
        switch (state) {
        case DownRefreshController.RELEASE_To_REFRESH:
            arrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
            arrow.clearAnimation();
            arrow.startAnimation(pullAnimation);
            stateText.setText("松开刷新");
            TBSdkLog
                    .d("com.taobao.ecouponse.listview.DownRefreshHeadViewManager",
                            "当前状态，松开刷新");
            break;

        case DownRefreshController.PULL_To_REFRESH:
            progressBar.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
            arrow.clearAnimation();
            arrow.setVisibility(View.VISIBLE);
            // Only a drop back from RELEASE_To_REFRESH rotates the arrow back; a first pull shows
            // it unrotated. Both branches show the same text.
            if (isReleaseTrigger) {
                arrow.clearAnimation();
                arrow.startAnimation(releaseAnimation);
                stateText.setText("下拉刷新");
            } else {
                stateText.setText("下拉刷新");
            }
            TBSdkLog
                    .d("com.taobao.ecouponse.listview.DownRefreshHeadViewManager",
                            "当前状态，下拉刷新");
            break;
        case DownRefreshController.REFRESHING:
            progressBar.setVisibility(View.VISIBLE);
            arrow.clearAnimation();
            arrow.setVisibility(View.GONE);
            stateText.setText("正在刷新");
            TBSdkLog
                    .d("com.taobao.ecouponse.listview.DownRefreshHeadViewManager",
                            "当前状态,正在刷新...");
            break;
        // DONE only stops the arrow animation and keeps the current visibilities; the header is
        // hidden by the controller's padding animation.
        case DownRefreshController.DONE:
            arrow.clearAnimation();
            TBSdkLog
                    .d("com.taobao.ecouponse.listview.DownRefreshHeadViewManager",
                            "当前状态，done");

            break;
        }
    }
}
