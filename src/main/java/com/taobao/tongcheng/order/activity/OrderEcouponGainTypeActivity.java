package com.taobao.tongcheng.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.util.MessageUtils;

import unnamed.GainTypes;

/**
 * Picks how a voucher is given out (GainTypes: 0 bought online, 1 free, 2 shake, 3 free + shake).
 * Extras: "gainType" the current choice, "type" 1 while nothing is sold, 2 once some are sold;
 * then a sold voucher cannot move into or out of "bought online". The choice goes back as
 * "gainType" with RESULT_OK.
 */
public class OrderEcouponGainTypeActivity extends BaseActivity {

    public static final String TAG = "OrderEcouponGainType";

    private static final int TYPE_SOLD = 2;
    private static final int GAIN_ONLINE = 0;

    private int mCurrent;
    private boolean mSold;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar("发放方式");
        mCurrent = getIntent().getIntExtra("gainType", GAIN_ONLINE);
        mSold = getIntent().getIntExtra("type", 1) == TYPE_SOLD;

        SparseArray<String> names = GainTypes.getGainTypeNames();
        String[] items = new String[names.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = names.valueAt(i);
        }
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items));
        if (mCurrent >= 0 && mCurrent < items.length) {
            listView.setItemChecked(mCurrent, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose((ListView) parent, position);
            }
        });
        setContentView(listView);
    }

    private void choose(ListView listView, int position) {
        if (mSold && (position == GAIN_ONLINE) != (mCurrent == GAIN_ONLINE)) {
            listView.setItemChecked(mCurrent, true);
            MessageUtils.showToast("已有售出，不能修改为该发放方式");
            return;
        }
        Intent data = new Intent();
        data.putExtra("gainType", position);
        setResult(RESULT_OK, data);
        finish();
    }
}
