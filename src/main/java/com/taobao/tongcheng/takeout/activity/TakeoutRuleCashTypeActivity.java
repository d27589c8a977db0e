/*
 * Lets the user choose whether cash payment is supported, starting from the boolean "cash" extra,
 * which defaults to false. setupView attaches handlers to the two option rows and the back button,
 * then calls selected to show the current state. selected shows the check mark on one row and
 * updates both mIsSupported and the index. Pressing back always returns the current choice as a
 * "cash" extra with RESULT_OK.
 */
package com.taobao.tongcheng.takeout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;

import unnamed.CashSupportClickListener;
import unnamed.CashUnsupportClickListener;
import unnamed.CashTypeBackClickListener;

public class TakeoutRuleCashTypeActivity extends BaseActivity {

    private boolean mIsSupported;

    private ViewGroup supportLine, unsupportLine;

    private ImageView supportSelected, unsupportSelected;

    /**
     * An index that mirrors mIsSupported: 0 means supported and 1 means not supported.
     */
    private int selected = 0;

    @Override protected String getPageName() {
        return "TakeoutRuleCashType";
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.takeout_activity_rule_cash);
        super.showActionBar(this.getString(R.string.takeout_store_rule_cash));
        this.mIsSupported = this.getIntent().getBooleanExtra("cash", false);
        this.setupView();
    }

    public void setupView() {
        this.supportSelected = (ImageView) this.findViewById(R.id.takeout_rule_cash_support_selected);
        this.unsupportSelected = (ImageView) this
                .findViewById(R.id.takeout_rule_cash_unsupport_selected);
        this.supportLine = (ViewGroup) this.findViewById(R.id.takeout_rule_cash_line1);
        this.unsupportLine = (ViewGroup) this.findViewById(R.id.takeout_rule_cash_line2);
        this.supportLine
                .setOnClickListener(new CashSupportClickListener(this));
        this.unsupportLine
                .setOnClickListener(new CashUnsupportClickListener(this));
        Button back_btn = (Button) this.findViewById(R.id.title_back);
        back_btn.setOnClickListener(new CashTypeBackClickListener(this));
        // Maps the starting flag to a row index: true gives 0 and false gives 1.
        this.selected(this.mIsSupported ? 0
                : 1);
    }

    /**
     * RESULT_OK is returned even when the choice has not changed.
     */
    @Override public void onBackPressed() {
        Intent data = new Intent(this, TakeoutRuleActivity.class);
        data.putExtra("cash", this.mIsSupported);
        this.setResult(RESULT_OK, data);
        this.finish();
    }

    /**
     * Any value other than 0 or 1 changes nothing, neither the check marks nor the flag.
     */
    public final void selected(int selection) {
        switch (selection) {
            case 0:
                this.supportSelected.setVisibility(View.VISIBLE);
                this.unsupportSelected.setVisibility(View.INVISIBLE);
                this.mIsSupported = true;
                this.selected = 0;
                break;
            case 1:
                this.supportSelected.setVisibility(View.INVISIBLE);
                this.unsupportSelected.setVisibility(View.VISIBLE);
                this.mIsSupported = false;
                this.selected = 1;
                break;

            default:
                break;
        }
    }

}
