/*
 * Lets the user pick how many days are supported, 1, 3 or 7, starting from the "support" extra,
 * which defaults to 1. setupView finds the three option rows, attaches their click handlers and
 * shows the starting choice through selected. selected is the one place that both moves the check
 * mark and sets mSupportDays. Back, whether the key or the title button handler, goes through
 * setIntent, which returns the current day count as the "support" extra with RESULT_OK and
 * finishes.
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

import unnamed.SupportDayBackClickListener;
import unnamed.Support1ClickListener;
import unnamed.Support3ClickListener;
import unnamed.Support7ClickListener;

public class TakeoutRuleSupportDayActivity extends BaseActivity {

    private int mSupportDays;

    private ViewGroup support1Line, support3Line, support7Line;

    private ImageView support1Selection, support3Selection, support7Selection;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.takeout_activity_rule_support);
        super.showActionBar(this.getString(R.string.takeout_store_rule_support_day));
        // A missing extra starts the screen at 1 day.
        this.mSupportDays = this.getIntent().getIntExtra("support", 1);
        this.setupView();
        Button back_btn = (Button) this.findViewById(R.id.title_back);
        back_btn.setOnClickListener(new SupportDayBackClickListener(this));
    }

    public void setupView() {
        this.support1Selection = (ImageView) this
                .findViewById(R.id.takeout_rule_support1_selected);
        this.support3Selection = (ImageView) this
                .findViewById(R.id.takeout_rule_support3_selected);
        this.support7Selection = (ImageView) this
                .findViewById(R.id.takeout_rule_support7_selected);
                this.support1Line = (ViewGroup) this
                        .findViewById(R.id.takeout_rule_support1_line);
                this.support3Line = (ViewGroup) this
                        .findViewById(R.id.takeout_rule_support3_line);
                this.support7Line = (ViewGroup) this
                        .findViewById(R.id.takeout_rule_support7_line);
                this.support1Line
                        .setOnClickListener(new Support1ClickListener(this));
                this.support3Line
                        .setOnClickListener(new Support3ClickListener(this));
                this.support7Line
                        .setOnClickListener(new Support7ClickListener(this));
                // Maps the day count to a row: 1 gives 0, 3 gives 1 and any other value gives 2.
                // For example, an incoming 5 shows the 7-day row and sets mSupportDays to 7.
                this.selected(this.mSupportDays == 1 ? 0 : this.mSupportDays == 3 ? 1 : 2);
            }

    /**
     * setIntent stores the result and finishes before the default back handling runs.
     */
    @Override public void onBackPressed() {
        this.setIntent();
        super.onBackPressed();
    }

    /**
     * It takes no argument, so it overloads Activity.setIntent(Intent) rather than overriding it.
     */
    public final void setIntent() {
        Intent data = new Intent(this, TakeoutRuleActivity.class);
        data.putExtra("support", this.mSupportDays);
        this.setResult(RESULT_OK, data);
        this.finish();
    }

    /**
     * Each case shows exactly one check mark and stores the matching day count; an unknown index
     * leaves everything unchanged.
     */
    public final void selected(int selection) {
        switch (selection) {
            case 0:
                this.support1Selection.setVisibility(View.VISIBLE);
                this.support3Selection.setVisibility(View.INVISIBLE);
                this.support7Selection.setVisibility(View.INVISIBLE);
                this.mSupportDays = 1;
                break;
            case 1:
                this.support1Selection.setVisibility(View.INVISIBLE);
                this.support3Selection.setVisibility(View.VISIBLE);
                this.support7Selection.setVisibility(View.INVISIBLE);
                this.mSupportDays = 3;
                break;
            case 2:
                this.support1Selection.setVisibility(View.INVISIBLE);
                this.support3Selection.setVisibility(View.INVISIBLE);
                this.support7Selection.setVisibility(View.VISIBLE);
                this.mSupportDays = 7;
                break;
            default:
                break;
        }
    }

    @Override protected String getPageName() {
        return "TakeoutRuleSupportDay";
    }
}
