/*
 * Shows whether a USB printer is connected and lets the user print a demo page. On creation it
 * takes the shared UsbPrinter, builds the views and wires the two buttons. It then registers a
 * receiver for device detach and the connect-status broadcast, and either marks the printer
 * connected or starts UsbConnectorService. Every status change goes through changeConnectStatus,
 * which records the state in usbConnect and switches the text and test button; the receiver stays
 * registered until onDestroy.
 */
package com.taobao.tongcheng.activity;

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
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.printer.DemoPrintTpl;
import com.taobao.tongcheng.printer.UsbConnectorService;
import com.taobao.tongcheng.printer.UsbPrinter;
import com.taobao.tongcheng.util.MessageUtils;

/**
 * USB打印机连接管理界面
 */
@SuppressWarnings("nls")
public class UsbDaemonActitivy extends BaseActivity {

    public static final String USB = "USB_DAEMON";

    public static final String TAG = "UsbDaemon";

    private BroadcastReceiver broadcastReceiver;

    private TextView infoTextView;

    private Button testButton;

    private UsbPrinter usbPrinter;

    public static final int STATE_OFFLINE = 0;

    public static final int STATE_CONNECTED = 1;

    /**
     * Written from receiver callbacks and read by the test button and onNewIntent; any value other
     * than STATE_OFFLINE counts as connected.
     */
    private volatile int usbConnect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_usb);
        usbPrinter = UsbPrinter.getInstance(this);
        initView();
        initData();
        // Must follow initView, because changeConnectStatus, which initService can call at once,
        // writes to the views found there.
        initService();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening the page while offline starts the connector service again; when connected it
        // does nothing.
        if (usbConnect == STATE_OFFLINE) {
            startService(new Intent(this, UsbConnectorService.class));
        }
    }

    // 初始化显示数据
    private void initView() {
        showActionBar(getString(R.string.page_print_usb));
        initMaskLayout();
        // The loading mask stays until the first changeConnectStatus call hides it.
        showLoading();
        infoTextView = (TextView) findViewById(R.id.info);
        testButton = (Button) findViewById(R.id.btn_test);
    }

    private void initData() {

        findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the printer's own state and the last reported status must say connected, so
                // a detach broadcast alone is enough to block printing.
                if (usbPrinter.isConnected() && usbConnect != STATE_OFFLINE) {
                    DemoPrintTpl printTpl = new DemoPrintTpl();
                    usbPrinter.write(printTpl.buildString(null));
                } else {
                    MessageUtils.showToast(getString(R.string.print_usb_not_connect));
                }
            }
        });

        findViewById(R.id.btn_conn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This button only closes the page.
                finish();
            }
        });
    }

    private void changeConnectStatus(int status) {
        // Any status report ends the loading state, whether it reports connected or not.
        hideLoading();
        usbConnect = status;
        if (status != STATE_OFFLINE) {
            infoTextView.setText(R.string.usb_printer_conn);
            testButton.setVisibility(View.VISIBLE);
        } else {
            infoTextView.setText(R.string.usb_printer_error);
            testButton.setVisibility(View.GONE);
        }
    }

    private void initService() {
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    changeConnectStatus(STATE_OFFLINE);
                } else if ("com.taobao.zg.usb.connect.status".equals(action)) {
                    // A status broadcast lacking the status extra is treated as offline.
                    changeConnectStatus(intent.getIntExtra("status", STATE_OFFLINE));
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        intentFilter.addAction("com.taobao.zg.usb.connect.status");
        // Registered before the connection check below, so a status broadcast that arrives after
        // the service starts is caught.
        registerReceiver(broadcastReceiver, intentFilter);
        if (usbPrinter.isConnected()) {
            changeConnectStatus(STATE_CONNECTED);
        } else {
            startService(new Intent(this, UsbConnectorService.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initService assigned the receiver.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected String getPageName() {
        return TAG + getString(R.string.page_usb_deamon);
    }
}
