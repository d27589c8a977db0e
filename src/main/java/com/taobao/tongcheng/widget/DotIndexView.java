/*
 * Draws a row of dots sized in dp and centred in the view, with the dot at current in a stronger
 * color. setTotal changes the row length and so asks for a new layout, while setCurrent only
 * redraws. current is kept within 0..total-1 whenever total is above zero.
 */
package com.taobao.tongcheng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of a picture pager: one dot per page in a centred row, the current page's dot
 * drawn highlighted.
 */
public class DotIndexView extends View {

	private int total;
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float gap;
	/**
	 * ARGB: white at alpha 0x66, about 40% opaque, so the other dots look dimmed beside the
	 * full-white current one.
	 */
	private int normalColor = 0x66FFFFFF;
	private int currentColor = Color.WHITE;

	public DotIndexView(Context context) {
		this(context, null);
	}

	public DotIndexView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DotIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// Converts dp to pixels: at density 2 the radius is 7px and the edge-to-edge gap between
		// dots is 20px.
		radius = 3.5f * density;
		gap = 10f * density;
	}

	public void setTotal(int total) {
		// Negative totals become 0, and current is pulled back into range: current 5 with total 3
		// becomes 2, and total 0 gives 0.
		this.total = Math.max(0, total);
		if (current >= this.total) {
			current = Math.max(0, this.total - 1);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Marks the dot of page index; an index outside 0..total-1 is ignored.
	 */
	public void setCurrent(int index) {
		if (index >= 0 && index < total) {
			current = index;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dots plus the gaps between them: with 3 dots, radius 7 and gap 20, the width is 3*14 +
		// 2*20 = 82px plus horizontal padding.
		int wantWidth = (int) (total * radius * 2 + Math.max(0, total - 1) * gap) + getPaddingLeft() + getPaddingRight();
		int wantHeight = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (total <= 0) {
			return;
		}
		float rowWidth = total * radius * 2 + (total - 1) * gap;
		// The row is centred in the full view width: a width of 100 and a row of 82 put the first
		// centre at 9 + 7 = 16.
		float x = (getWidth() - rowWidth) / 2f + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < total; i++) {
			paint.setColor(i == current ? currentColor : normalColor);
			canvas.drawCircle(x, y, radius, paint);
			x += radius * 2 + gap;
		}
	}
}
