/*
 * Shows a sequence of three full-screen images in a ViewPager before the app moves on to
 * SplashActivity. onCreate records in preferences that the intro was shown for the current version
 * name, decodes all images up front with one shared down-sampling factor, and links the pager to a
 * dot indicator. Leaving is possible only from the last page, either by tapping its image or by a
 * mostly horizontal leftward swipe longer than a share of the screen width. startMain guards both
 * paths so the next screen starts once. Decoded bitmaps are held for the activity's lifetime and
 * recycled in onDestroy.
 */
package com.taobao.tongcheng.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.widget.DotIndexView;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppConfig;
import unnamed.PrefUtil;

/**
 * 引导页面，启动主页前显示
 */
public class IntroShowActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "IntroShow";

    /**
     * Image resources in display order; their count sets the bitmap array size, the adapter count,
     * the dot total and which page counts as last.
     */
    private final int[] mImageRes = {R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3};

    /**
     * Filled by initImages with bitmaps decoded once and shared by every page view the adapter
     * creates.
     */
    private final Bitmap[] mImages = new Bitmap[mImageRes.length];

    private ViewPager mIntroPager;

    private DotIndexView dotIndex;


    // 开始滑动宽度阈值
    private static final float SLIDE_RATIO = 0.4F;

    /**
     * Minimum leftward swipe in pixels on the last page; on a 1080-pixel-wide screen, 1080 * 0.4
     * gives 432.
     */
    private int mSlideWidthThreshold;


    /**
     * Flips from false to true on the first startMain call, so a tap and a swipe together cannot
     * launch SplashActivity twice.
     */
    private AtomicBoolean mMainStart = new AtomicBoolean(false);

    @Override
    protected boolean needCheckLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
        setContentView(R.layout.app_activity_intro_views);

        // The flag is written as soon as the page is created, before any image is seen, and its
        // key includes the version name, so each version name has its own flag.
        setIntroHasShown();

        // initImages must run before the adapter is attached, because instantiateItem reads
        // mImages.
        initSlide();
        initImages();

        dotIndex = (DotIndexView) findViewById(R.id.dot_index);
        dotIndex.setTotal(mImages.length);
        dotIndex.setCurrent(0);


        mIntroPager = (ViewPager) findViewById(R.id.view_pager);
        mIntroPager.setAdapter(mAdapter);
        mIntroPager.setOnPageChangeListener(mOnPageChangeListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Bitmaps are recycled only after super.onDestroy; null or already recycled entries are
        // skipped.
        for (Bitmap b : mImages) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        mMainStart = null;
    }

    private void setIntroHasShown() {
        SharedPreferences sp = PrefUtil.getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("SP_KEY_INTRO_HAS_SHOWN_" + GlobalConfig.getVersionName(), true);
        editor.apply();
    }

    private void initSlide() {
        mSlideWidthThreshold = (int) (AppConfig.screenWidth * SLIDE_RATIO);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        startMain();
    }

    @Override
    protected GestureDetector.OnGestureListener obtainGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Acts only on the last page. The distance is measured from the gesture's first
                // down event, so it covers the whole drag rather than one callback. Drags that are
                // mostly vertical are ignored, and a negative X distance means a leftward drag.
                // The method always returns true, consuming the scroll.
                if (mIntroPager.getCurrentItem() == mImages.length - 1) {
                    int distantX = (int) (e2.getRawX() - e1.getRawX());
                    int distantY = (int) (e2.getRawY() - e1.getRawY());
                    if(Math.abs(distantX) > Math.abs(distantY)) {
                        if (-distantX > mSlideWidthThreshold) {
                            startMain();
                        }
                    }
                }
                return true;
            }
        };
    }


    private void startMain() {
        //保证只启动一次
        if (mMainStart.compareAndSet(false, true)) {
            startActivity(new Intent(this, SplashActivity.class));
            // finish removes the intro from the back stack, so pressing back from the next screen
            // does not return here.
            finish();
        }
    }

    private void initImages() {
        // 分辨率
        BitmapFactory.Options decodeOpt = obtaionDecodeOptions();
        for (int i = 0; i < mImageRes.length; i++) {
            mImages[i] = BitmapFactory.decodeResource(getResources(), mImageRes[i], decodeOpt);
        }
    }

    /**
     * Only the first image's bounds are measured, and the resulting sample size is applied to
     * every image, which suits the set only if the images have similar dimensions.
     */
    private BitmapFactory.Options obtaionDecodeOptions() {
        BitmapFactory.Options Param = new BitmapFactory.Options();
        // 设置inJustDecodeBounds为true后，decodeResource并不分配空间，但可计算出原始图片的长度和宽度，即outWidth和outHeight。
        Param.inJustDecodeBounds = true;
        // 获取资源图片
        BitmapFactory.decodeResource(getResources(), mImageRes[0], Param);
        Param.inSampleSize = getScale(Param.outWidth, Param.outHeight);
        // 设置inJustDecodeBounds为false来获取图片
        Param.inJustDecodeBounds = false;
        return Param;
    }

    /**
     * 计算图片缩放大小
     *
     * @param imgWidth
     * @param imgHeight
     * @return
     */
    private int getScale(int imgWidth, int imgHeight) {
        // Integer ratio of the image's longer side to the screen's longer side, with anything
        // below 2 forced to 1. A 4000-pixel image on a 1920-pixel screen gives 4000 / 1920 = 2,
        // halving each side; a 3000-pixel image gives 1 and decodes at full size. BitmapFactory
        // rounds values that are not powers of two down.
        int imageSize = Math.max(imgWidth, imgHeight);
        int screenSize = Math.max(AppConfig.screenHeight, AppConfig.screenWidth);
        int rate = imageSize / screenSize;
        if (rate < 2) {
            rate = 1;
        }

        return rate;
    }

    private PagerAdapter mAdapter = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            ImageView imageView = new ImageView(IntroShowActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(mImages[position]);
            imageView.setLayoutParams(params);
            container.addView(imageView);
            // Only the last page gets the click listener, so taps on earlier pages do nothing;
            // destroyItem clears it again.
            if (position == getCount() - 1) {
                imageView.setOnClickListener(IntroShowActivity.this);
            }
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so a view matches when
            // it equals that key.
            return arg0 != null ? arg0.equals(arg1) : arg1 == null;
        }

        @Override
        public int getCount() {
            return mImageRes.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            view.setOnClickListener(null);
            container.removeView(view);
        }
    };


//    ----------------监听器----------------

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps the dot indicator on the same index as the selected page.
            if (dotIndex != null) {
                dotIndex.setCurrent(pos);
            }
        }
    };

}
