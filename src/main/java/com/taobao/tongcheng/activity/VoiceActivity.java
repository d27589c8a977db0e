/*
 * Lets the user switch four spoken alerts on or off, each stored as a boolean preference that
 * defaults to true under voice_order, voice_refund, voice_cash and voice_network. Each checkbox
 * listener copies its new state into a working field and calls backToSet at once, which writes
 * only changed settings; onPause calls it again. Listeners are attached before the stored values
 * are loaded and applied, so the setChecked calls may fire them, but backToSet then finds nothing
 * changed.
 */
package com.taobao.tongcheng.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;

import unnamed.PrefUtil;

/**
 * 语音播报设置<br>
 * 包含是否开启语音的4个设置：是否播报新订单， 是否播报退款订单， 是否播报已结算款项，是否播报网络错误提示
 */
@SuppressWarnings("nls")
public class VoiceActivity extends BaseActivity {

    private CheckBox checkIfOrderOpen;

    private CheckBox checkIfRefundOpen;

    private CheckBox checkIfCashOpen;

    private CheckBox checkIfNetworkOpen;

    /**
     * Current checkbox states, set by the listeners and compared in backToSet.
     */
    private boolean ifOrderOpen;

    private boolean ifRefundOpen;

    private boolean ifCashOpen;

    private boolean ifNetworkOpen;

    /**
     * These hold the stored values, read at open and kept up to date by backToSet, which writes
     * only the settings that differ from them.
     */
    private boolean origIfOrderOpen;

    private boolean origifRefundOpen;

    private boolean origIfCashOpen;

    private boolean origIfNetworkOpen;

    private static final String TAG = "Voice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_voice);
        showActionBar(getString(R.string.more_voice_setting));
        initView();
        initData();
    }

    private void initView() {
        checkIfOrderOpen = (CheckBox) findViewById(R.id.set_if_open_order_checkbox);
        checkIfRefundOpen = (CheckBox) findViewById(R.id.set_if_open_refund_checkbox);
        checkIfCashOpen = (CheckBox) findViewById(R.id.set_if_open_cash_checkbox);
        checkIfNetworkOpen = (CheckBox) findViewById(R.id.set_if_open_network_checkbox);

    }

    private void initData() {

        // A listener fired by the setChecked calls below sees the value just read, equal to its
        // stored copy, so nothing is written.
        checkIfOrderOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ifOrderOpen = isChecked;
                backToSet();
            }
        });

        checkIfRefundOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ifRefundOpen = isChecked;
                backToSet();

            }
        });
        checkIfCashOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ifCashOpen = isChecked;
                backToSet();

            }
        });
        checkIfNetworkOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ifNetworkOpen = isChecked;
                backToSet();

            }
        });

        // Working and stored copies start equal, true when the key is missing.
        origIfOrderOpen = ifOrderOpen = PrefUtil.getBoolean("voice_order", true);
        origifRefundOpen = ifRefundOpen = PrefUtil.getBoolean("voice_refund", true);
        origIfCashOpen = ifCashOpen = PrefUtil.getBoolean("voice_cash", true);
        origIfNetworkOpen = ifNetworkOpen = PrefUtil.getBoolean("voice_network", true);
        // setChecked fires a listener only when the layout's initial state differs from the loaded
        // value.
        checkIfOrderOpen.setChecked(ifOrderOpen);
        checkIfRefundOpen.setChecked(ifRefundOpen);
        checkIfCashOpen.setChecked(ifCashOpen);
        checkIfNetworkOpen.setChecked(ifNetworkOpen);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes any setting still differing from its stored copy; each toggle has already saved
        // itself, so this usually finds nothing to write.
        backToSet();
    }

    /**
     * Writes the settings that differ from the last stored values, so toggling back to the value
     * read at open is stored too.
     */
    private void backToSet() {
        if (ifOrderOpen != origIfOrderOpen) {
            PrefUtil.putBoolean("voice_order", ifOrderOpen);
            // Updating the stored copy keeps the next comparison against the value now saved; for
            // example, toggling order off then on writes false, then true.
            origIfOrderOpen = ifOrderOpen;
        }
        if (ifRefundOpen != origifRefundOpen) {
            PrefUtil.putBoolean("voice_refund", ifRefundOpen);
            origifRefundOpen = ifRefundOpen;
        }
        if (ifCashOpen != origIfCashOpen) {
            PrefUtil.putBoolean("voice_cash", ifCashOpen);
            origIfCashOpen = ifCashOpen;
        }
        if (ifNetworkOpen != origIfNetworkOpen) {
            PrefUtil.putBoolean("voice_network", ifNetworkOpen);
            origIfNetworkOpen = ifNetworkOpen;
        }
    }

}
