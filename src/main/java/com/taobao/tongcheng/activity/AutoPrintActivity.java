/*
 * Shows four check boxes that choose which kinds of order print automatically, loading them from a
 * bit mask held by PrintConfig and writing a new mask back after every tap. onCreate looks the
 * views up before reading the mask, because initData writes into the check boxes.
 */
package com.taobao.tongcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.printer.AutoPrintEnum;

import unnamed.PrintConfig;

/**
 * 自动打印设置
 */
public class AutoPrintActivity extends BaseActivity {

	private static final String TAG = "AutoPrint";

	private CheckedTextView AutoPrintEnumTakeout;
	private CheckedTextView AutoPrintEnumReserve;
	private CheckedTextView AutoPrintEnumOrder;
	private CheckedTextView AutoPrintEnumCollect;

	private int AutoPrintEnumType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zg_activity_auto_print);
		initView();
		initData();
	}

	private void initView() {
		showActionBar(getString(R.string.auto_printer_title));

		AutoPrintEnumTakeout = (CheckedTextView) findViewById(R.id.auto_print_takeout);
		AutoPrintEnumReserve = (CheckedTextView) findViewById(R.id.auto_print_reserve);
		AutoPrintEnumOrder = (CheckedTextView) findViewById(R.id.auto_print_order);
		AutoPrintEnumCollect = (CheckedTextView) findViewById(R.id.auto_print_collect);
	}

	private void initData() {
		AutoPrintEnumType = PrintConfig.getInstance().getAutoPrintType();
		// Each box is checked when its id bit is present in the stored mask, so a mask of 0 leaves
		// all four unchecked.
		AutoPrintEnumTakeout.setChecked((AutoPrintEnumType & AutoPrintEnum.TAKEOUT.id) > 0);
		AutoPrintEnumReserve.setChecked((AutoPrintEnumType & AutoPrintEnum.RESERVE.id) > 0);
		AutoPrintEnumOrder.setChecked((AutoPrintEnumType & AutoPrintEnum.ORDER.id) > 0);
		AutoPrintEnumCollect.setChecked((AutoPrintEnumType & AutoPrintEnum.PAY.id) > 0);
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	private void saveConfig() {
		// Adding the ids gives the same result as a bitwise OR only while each id is a distinct
		// single bit; for example, ids 1 and 4 checked give 5, which initData reads back as both
		// set.
		int tmp = 0;
		if (AutoPrintEnumTakeout.isChecked()) {
			tmp += AutoPrintEnum.TAKEOUT.id;
		}
		if (AutoPrintEnumReserve.isChecked()) {
			tmp += AutoPrintEnum.RESERVE.id;
		}
		if (AutoPrintEnumOrder.isChecked()) {
			tmp += AutoPrintEnum.ORDER.id;
		}
		if (AutoPrintEnumCollect.isChecked()) {
			tmp += AutoPrintEnum.PAY.id;
		}

		PrintConfig.getInstance().setAutoPrintType(tmp);
	}

	/**
	 * Casts the clicked view, so this must be bound only to the four CheckedTextViews; the toggle
	 * runs first so the saved mask reflects the new state.
	 */
	public void onClickListener(View v) {
		((CheckedTextView)v).toggle();
		saveConfig();
	}
}
