/*
 * Edits the header and footer text used when printing. initView fills both fields from
 * PrintConfig, and the save button writes back whatever the two fields hold and shows a success
 * message. A SoftInputToggler runnable is posted with a delay to toggle the soft keyboard after
 * setup.
 */
package com.taobao.tongcheng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.util.MessageUtils;

import unnamed.SoftInputToggler;
import unnamed.PrintConfig;

/**
 * 打印的header footer配置界面
 */
public class PrinterInfoActivity extends BaseActivity {

	private static final String TAG = "PrinterInfo";

	EditText printInfoHeader;

	private Handler handler;

	/**
	 * Built with this activity and posted once from initView.
	 */
	private Runnable mShowImeRunnable = new SoftInputToggler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_printer_info);
		showActionBar(getString(R.string.page_print_customer_info));

		handler = new Handler();

		initView();
	}

	private void initView() {
		String header = PrintConfig.getInstance().getHeader();
		String footer = PrintConfig.getInstance().getFooter();

		printInfoHeader = (EditText) findViewById(R.id.print_info_header);
		printInfoHeader.setText(header);
		((EditText) findViewById(R.id.print_info_footer)).setText(footer);

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both views are looked up again, and String.valueOf turns each Editable into
				// plain text, so cleared fields are saved as empty strings.
				String header = String.valueOf(((EditText) findViewById(R.id.print_info_header)).getText());
				String footer = String.valueOf(((EditText) findViewById(R.id.print_info_footer)).getText());

				PrintConfig.getInstance().setHeader(header);
				PrintConfig.getInstance().setFooter(footer);

				MessageUtils.showMessage(getString(R.string.zg_save_success));
			}
		});

		// Runs the keyboard toggle 150 ms later on the main thread rather than inside onCreate.
		handler.postDelayed(mShowImeRunnable, 150);
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
