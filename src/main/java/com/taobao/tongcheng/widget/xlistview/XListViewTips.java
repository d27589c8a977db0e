/*
 * A tip panel, inflated from a layout, that shows an image, a hint and an action text for
 * no-network, not-found and no-data states. setState chooses the image and texts for a state
 * constant, while STATE_HIDE makes the content invisible but keeps its space. hide and show
 * instead collapse or restore the content's height through its layout params. The top-margin
 * methods also edit those params; these casts assume the content view's parent is a LinearLayout.
 */
package com.taobao.tongcheng.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tongcheng.R;

/**
 * 列表网络请求异常显示
 * 
 */
public class XListViewTips extends LinearLayout {
	private View mContentView;
	private TextView mActionView;
	private TextView mHintView;
	private ImageView mImageView;
	private Context mContext;
	
	public static final int STATE_HIDE = 0;
	public static final int STATE_NOWIFI = 1;
	public static final int STATE_NOFIND = 2;
	public static final int STATE_NO_DATA = 3;
	
	public XListViewTips(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListViewTips(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * Visibilities are reset first so nothing carries over from the previous state; for example,
	 * going from STATE_NOWIFI to STATE_NOFIND leaves the action view GONE again.
	 */
	public void setState(int state){
		mContentView.setVisibility(View.VISIBLE);
		mActionView.setVisibility(View.GONE);
		mHintView.setVisibility(View.INVISIBLE);
		mImageView.setVisibility(View.VISIBLE);
		switch (state) {
		case STATE_NOWIFI:
			mImageView.setImageResource(R.drawable.xlistview_tips_nowifi);
			mHintView.setVisibility(View.VISIBLE);
			// Only the no-network state shows the action text.
			mActionView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_tips_no_wifi);
			mActionView.setText(R.string.xlistview_tips_action);
			break;
		case STATE_NOFIND:
			mImageView.setImageResource(R.drawable.xlistview_tips_nofind);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_tips_no_find);
			mActionView.setText("");
			break;
		case STATE_NO_DATA:
			mImageView.setImageResource(R.drawable.xlistview_tips_nodata);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_tips_no_data);
			mActionView.setText("");
			break;
		case STATE_HIDE:
		default:
			// Unknown values are treated like STATE_HIDE; INVISIBLE keeps the panel's layout
			// space, unlike hide(), which sets its height to 0.
			mContentView.setVisibility(View.INVISIBLE);
			return ;
		}
	}
	
	public void setHintText(String text) {
		mHintView.setText(text);
	}

	public void setActionText(String text) {
		mActionView.setText(text);
	}
	
	public void setTopMargin(int topMargin) {
		// Negative values are ignored and the previous margin is kept.
		if (topMargin >= 0) {
			LinearLayout.LayoutParams lp = (LayoutParams) mContentView
					.getLayoutParams();
			lp.topMargin = topMargin;
			mContentView.setLayoutParams(lp);
		}
	}

	public int getTopMargin() {
		LinearLayout.LayoutParams lp = (LayoutParams) mContentView
				.getLayoutParams();
		return lp.topMargin;
	}

	public void hide() {
		LinearLayout.LayoutParams lp = (LayoutParams) mContentView
				.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LayoutParams) mContentView
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}	

	private void initView (Context context) {
		mContext = context;
		// Inflating with a null root drops the layout root's own params, so they are set
		// explicitly just below.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.xlistview_tips, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		mContentView = (View)moreView.findViewById(R.id.xlistview_tips_content);
		mActionView = (TextView) moreView.findViewById(R.id.xlistview_tips_action);
		mImageView = (ImageView)moreView.findViewById(R.id.xlistview_tips_image);
		mHintView = (TextView) moreView.findViewById(R.id.xlistview_tips_hint);
	}
}
