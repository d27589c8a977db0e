/*
 * Fragment activity that can report being destroyed on any API level, falling back to its own
 * flag, which onDestroy sets.
 */
package com.taobao.diandian.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

public class FragmentActivityCompat extends FragmentActivity implements ActivityCompatJellyBean {

	private boolean mDestroyed = false;

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isDestroyed() {
		// Below API 17 the platform method does not exist, so only the flag can answer.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return mDestroyed;
		}
		try {
			return super.isDestroyed();
		} catch (Throwable e) {
			return mDestroyed;
		}
	}
	
	@Override
	protected void onDestroy() {
		mDestroyed = true;
		super.onDestroy();
	}

	
}
