/*
 * Nulls the "mPrivateFactory" field of each destroyed activity's LayoutInflater. The reflected
 * field is looked up once, in the constructor, and reused for every activity. If the lookup fails,
 * the field stays null and destruction callbacks do nothing.
 */
package com.taobao.tongcheng.lifecycle;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;

import com.taobao.tongcheng.PanguApplication;

import java.lang.reflect.Field;

public class DeLeakActivityLifecycleObserver extends PanguApplication.AbstractActivityLifecycleCallbacks {

    private Field layoutInflaterField;

    public DeLeakActivityLifecycleObserver() {
        // The lookup runs only on API 14 and up, and any reflection error is swallowed, so an
        // unusable field simply leaves layoutInflaterField null.
        if (Build.VERSION.SDK_INT >= 14) {
            Class<LayoutInflater> clazz = LayoutInflater.class;
            try {
                layoutInflaterField = clazz.getDeclaredField("mPrivateFactory");
                layoutInflaterField.setAccessible(true);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Both guards are needed because the field is null on older platforms or after a failed
        // lookup, and a failure to set it is ignored.
        if (Build.VERSION.SDK_INT >= 14 && layoutInflaterField != null) {
            try {
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                layoutInflaterField.set(layoutInflater, null);
            } catch (Exception ignore) {
            }
        }
    }
}
