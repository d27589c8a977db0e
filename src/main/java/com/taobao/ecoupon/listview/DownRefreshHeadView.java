/*
 * Builds a pull-to-refresh header entirely in code. Every constructor calls init, which nests a
 * centered RelativeLayout inside a full-width one. On the left of that group sits a fixed-size
 * FrameLayout in which the arrow image and a progress bar overlap at the centre, and to its right
 * a RelativeLayout holds the state text. The progress bar starts hidden, so the arrow shows first.
 * The three getters hand out these child views so callers can swap arrow and spinner and change
 * the text.
 */
package com.taobao.ecoupon.listview;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DownRefreshHeadView extends LinearLayout {

	/**
	 * ImageView where arrow fig lies
	 */
	private ImageView mArrow;
	/**
	 * progress bar
	 */
	private ProgressBar mProgressbar;
	/**
	 * refresh desc
	 */
	private TextView mrefreshState;
	private TextView mLastRefresh;

	/**
	 * Left margin in dp between the icon frame and the text, which init scales by density: at
	 * density 2.0, 36 gives 72 px. Because it is static, a change applies only to headers built
	 * afterwards.
	 */
	public static int STATE_ICON_LEFT_PADDING = 36;
	public int TIMECOLOR = 0xB89766;

	/**
	 * Inflation constructor: no arrow drawable is set, and a default small spinner is created.
	 */
	public DownRefreshHeadView(final Context context, final AttributeSet attr) {
		super(context, attr);
		this.init(context, null, null);
	}

	/**
	 * Uses the given arrow and spinner. The spinner is added as a child here, so it must not
	 * already have a parent.
	 */
	@SuppressWarnings("unused")
	public DownRefreshHeadView(final Context context,
			final Drawable drawableArrow, final ProgressBar progress) {
		super(context);
		this.init(context, drawableArrow, progress);
	}

	public DownRefreshHeadView(Context context) {
		super(context);
		init(context, null, null);
	}

	/**
	 * @param progress
	 *            if client has its own progress, applied, enable style is left
	 *            unset
	 */
	private void init(final Context context, final Drawable drawableArrow,
			final ProgressBar progress) {
		DisplayMetrics metrics = new DisplayMetrics();
		float den = getResources().getDisplayMetrics().density;

		RelativeLayout o = new RelativeLayout(context);
		ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(FILL_PARENT,
				WRAP_CONTENT);
		this.addView(o, lps);

		RelativeLayout stateRl = new RelativeLayout(context);
		stateRl.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams stateRlLps = new RelativeLayout.LayoutParams(
				WRAP_CONTENT,WRAP_CONTENT);
		stateRlLps.addRule(RelativeLayout.CENTER_IN_PARENT, View.NO_ID);
		stateRlLps.addRule(RelativeLayout.CENTER_HORIZONTAL, View.NO_ID);
		stateRlLps.addRule(RelativeLayout.CENTER_VERTICAL, View.NO_ID);
		o.addView(stateRl, stateRlLps);

		FrameLayout iconLayout = new FrameLayout(context);
		// The icon frame is 20 by 50 dp, which is 30 by 75 px at density 1.5.
		RelativeLayout.LayoutParams iconLps = new RelativeLayout.LayoutParams(
				(int) (20 * den),(int) (50 * den));
		iconLps.addRule(RelativeLayout.ALIGN_PARENT_LEFT, View.NO_ID);
		iconLps.addRule(RelativeLayout.CENTER_VERTICAL, View.NO_ID);
		stateRl.addView(iconLayout, iconLps);

		ImageView i = new ImageView(context);
		FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT);
		wrapParams.gravity = Gravity.CENTER;
		iconLayout.addView(i, wrapParams);
		mArrow = i;
		mArrow.setImageDrawable(drawableArrow);

		/**
		 * create default progress bar if not provided by client
		 */
		ProgressBar p = progress;
		// Without a spinner from the client, fall back to the platform small style.
		if (p == null) {
			p = new ProgressBar(context, null,
					android.R.attr.progressBarStyleSmall);
		}

		FrameLayout.LayoutParams wrapP = new FrameLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		wrapP.gravity = Gravity.CENTER;
		iconLayout.addView(p, wrapP);
		// Hidden at first, so only the arrow shows in the shared frame centre.
		p.setVisibility(View.GONE);

		mProgressbar = p;

		RelativeLayout rightRl = new RelativeLayout(context);
		RelativeLayout.LayoutParams rightRlLp = new RelativeLayout.LayoutParams(
				WRAP_CONTENT,WRAP_CONTENT);
		rightRlLp.addRule(RelativeLayout.RIGHT_OF, iconLayout.getId());
		rightRlLp.leftMargin = (int)(DownRefreshHeadView.STATE_ICON_LEFT_PADDING * den);
		rightRlLp.addRule(RelativeLayout.CENTER_VERTICAL);

		stateRl.addView(rightRl, rightRlLp);

		// refresh desc
		TextView t = new TextView(context);

		// Initial prompt, which callers replace through getrefreshStateText; the size of 14 is in
		// sp.
		t.setText("下拉刷新");
		t.setTextSize(14);
		t.setTextColor(Color.BLACK);

		FrameLayout.LayoutParams textLps = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		textLps.gravity = Gravity.CENTER_VERTICAL;
		textLps.gravity = Gravity.CENTER;
		rightRl.addView(t, textLps);


		mrefreshState = t;
	}

	public ImageView getArrow() {
		return mArrow;
	}

	public ProgressBar getProgressbar() {
		return mProgressbar;
	}

	public TextView getrefreshStateText() {
		return mrefreshState;
	}
}
