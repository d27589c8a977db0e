/*
 * Shows printer settings: USB and Bluetooth connection status, a copy count, and entries to the
 * Bluetooth, USB, help, auto-print and header/footer screens. switchPrinterStatus refreshes the
 * status labels on resume and whenever the receiver registered in onCreate sees a USB detach or
 * one of two connection-change actions; onDestroy unregisters it. The copy count is read from
 * PrintConfig in initView, clamped to at least 1, changed with the minus and plus buttons, and
 * written back in onPause.
 */
package com.taobao.tongcheng.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.printer.DemoPrintTpl;
import com.taobao.tongcheng.printer.Printer;

import unnamed.PrintConfig;
import unnamed.CommonUtils;
import unnamed.ToastHelper;

/***
 * 打印设置界面
 */
public class PrinterActivity extends BaseActivity {

	private static final String TAG = "Printer";

	TextView findUsbStatus, findBluetoothStatus;

	/**
	 * Used only for the status checks; testPrinter builds its own Printer.
	 */
	Printer printer;

	private Button printerNumDec, printerNumInc;

	/**
	 * Kept at 1 or more because setPrintNumButtonStatus disables the minus button at 1.
	 */
	private int printNum = 1;

	TextView printerNumCount;

	private BroadcastReceiver broadcastReceiver;

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_printer);
		showActionBar(getString(R.string.setting_printer));
		printer = new Printer(this);
		initView();
		initstatuslisten();
	}

	@Override
	protected void onResume() {
		super.onResume();
		switchPrinterStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The count is written on every pause, whether or not it changed.
		PrintConfig.getInstance().setPrintNum(printNum);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		printer = null;

		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findUsbStatus = (TextView) findViewById(R.id.find_usb_status);
		findBluetoothStatus = (TextView) findViewById(R.id.find_bluetooth_status);

		findViewById(R.id.rl_find_printer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(PrinterActivity.this, BluetoothActivity.class));
			}
		});

		// The USB entry is wired only when CommonUtils.isSdkAtLeast(12) is true; otherwise the row
		// and its divider are hidden.
		if (CommonUtils.isSdkAtLeast(12)) {
			findViewById(R.id.rl_find_usb).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(PrinterActivity.this, UsbDaemonActitivy.class);
					intent.putExtra("USB_DAEMON", false);
					startActivity(intent);
				}
			});
		} else {
			findViewById(R.id.rl_find_usb_line).setVisibility(View.GONE);
			findViewById(R.id.rl_find_usb).setVisibility(View.GONE);
		}

		findViewById(R.id.print_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PrinterActivity.this, BrowserActivity.class);
				intent.putExtra("Title", getString(R.string.page_print_help));
				intent.putExtra("Uri", "http://h5.m.mall.example/channel/act/print.html");
				startActivity(intent);
			}
		});

		findViewById(R.id.rl_auto_printer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PrinterActivity.this, AutoPrintActivity.class);
				startActivity(intent);
			}
		});

		// A stored count of 0 or below becomes 1.
		printNum = PrintConfig.getInstance().getPrintNum();
		if (printNum < 1)
			printNum = 1;

		printerNumCount = (TextView) findViewById(R.id.printer_num_count);
		printerNumDec = (Button) findViewById(R.id.printer_num_dec);
		printerNumDec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The minus button is disabled at 1, so going from 2 to 1 then disables it and the
				// count cannot drop below 1.
				printNum--;
				setPrintNumButtonStatus();
			}
		});
		printerNumInc = (Button) findViewById(R.id.printer_num_inc);
		printerNumInc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				printNum++;
				setPrintNumButtonStatus();
			}
		});
		printerNumCount.setText(String.valueOf(printNum));
		setPrintNumButtonStatus();

		findViewById(R.id.btn_test_print).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				testPrinter();
			}
		});

		findViewById(R.id.print_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PrinterActivity.this, PrinterInfoActivity.class));
			}
		});
	}

	/**
	 * ACTION_USB_DEVICE_DETACHED is an API 12 constant, hence the annotation.
	 */
	@TargetApi(12)
	private void initstatuslisten() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
					// A detach shows a toast before refreshing, while the two connection-change
					// actions only refresh.
					ToastHelper.showToast(context, "USB已拔出", true);
					switchPrinterStatus();
				} else if ("com.taobao.zg.usb.connect.status".equals(action)
						|| "app.bluetooth.action.CONNECT_CHANGE".equals(action)) {
					switchPrinterStatus();
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		intentFilter.addAction("com.taobao.zg.usb.connect.status");
		intentFilter.addAction("app.bluetooth.action.CONNECT_CHANGE");

		registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * 判断打印机状态
	 */
	private void switchPrinterStatus() {
		if (printer.isUsbConnected()) {
			findUsbStatus.setText(R.string.printer_status_conn);
		} else {
			findUsbStatus.setText(R.string.printer_status_disconn);
		}

		if (printer.isBtoothConnected()) {
			findBluetoothStatus.setText(R.string.printer_status_conn);
		} else {
			findBluetoothStatus.setText(R.string.printer_status_disconn);
		}
	}

	private void setPrintNumButtonStatus() {
		printerNumDec.setEnabled(printNum > 1);
		// Disabling plus at Integer.MAX_VALUE stops the count from wrapping around to a negative
		// number.
		printerNumInc.setEnabled(printNum < Integer.MAX_VALUE);
		printerNumCount.setText(String.valueOf(printNum));
	}

	/**
	 * Prints a demo template, built with buildString(null), through a fresh Printer on the
	 * application context, not the activity's own printer field.
	 */
	public void testPrinter() {
		DemoPrintTpl printTpl = new DemoPrintTpl();
		Printer printer = new Printer(TaoCouponApplication.context);
		printer.print(printTpl.buildString(null));
	}
}
