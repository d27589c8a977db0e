/*
 * Cashier screen: draws the order's QR code from the QrCodeOutput passed in the intent, then polls
 * the payment status for online orders. onResume turns polling on and sends the first request.
 * Each unpaid reply in onSuccess sends the next one straight away. onPause, a non-session error or
 * a paid reply stops the loop. A paid reply opens CashStatusActivity with the order number and
 * closes this screen.
 */
package com.taobao.tongcheng.check.activity;

import com.taobao.tongcheng.util.MessageUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.check.business.CheckOrderBusiness;
import com.taobao.tongcheng.check.datalogic.OrderStatOutput;
import com.taobao.tongcheng.check.datalogic.QrCodeOutput;

import unnamed.QrCodeEncoder;

public class QrCodeActivity extends BaseActivity implements IRemoteBusinessRequestListener {
    private static final String TAG = "QrCodeActivity";
    private ImageView qr_code;

    /**
     * Set to true once a reply shows the order paid, so no further request is sent.
     */
    private boolean payStatus = false;
    /**
     * Gate for polling. onResume sets it for online orders; onPause and onError clear it.
     */
    private boolean retryRequest = true;
    /**
     * Static, so every instance of this activity shares it and the latest onCreate overwrites it.
     */
    protected static String orderNo;
    private CheckOrderBusiness mBusiness;

    private QrCodeOutput qrCodeOutput;

    @Override
    protected String getPageName() {
        return "QrCodeActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "QrCodeOutput" parcelable must be present, because onCreate, initView, onPause and
        // onResume all read it.
        qrCodeOutput = getIntent().getParcelableExtra("QrCodeOutput");
        orderNo = qrCodeOutput.getOrderNo();
        initView();
        QrCodeEncoder qrCodeEncoder=new QrCodeEncoder();
        Bitmap bitmap;
        try {

            // Renders the QR code as an 800 by 800 bitmap. If encoding fails, the image is left
            // unset and a toast is shown.
            bitmap=qrCodeEncoder.encodeAsBitmap(qrCodeOutput.getQrCode(),800,800);
            qr_code.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            MessageUtils.showToast("设备生成二维码错误");
        }

    }

    private void initView() {
        setContentView(R.layout.check_cash_qr);
        showActionBar("收银");
        ((TextView) findViewById(R.id.tv_money)).setText(qrCodeOutput.getAmount().toString() + "元");
        qr_code = (ImageView) findViewById(R.id.qr_code);//我这里是设备生成二维码
    }

    @Override
    public void onError(RemoteBusiness baseRemoteBusiness, Object o, int i, ApiID apiID, MtopResponse apiResult) {
        if (!responseErrorHandle(apiResult, baseRemoteBusiness, true)) {
            // An error other than a session error stops polling: getOrderStatus returns
            // early from then on.
            retryRequest = false;
        }
    }

    @Override
    public void onSuccess(RemoteBusiness baseRemoteBusiness, Object o, int biz_code, Object data) {
        // Every reply is cast to OrderStatOutput, because getStatus is the only request this
        // activity sends.
        OrderStatOutput orderStatOutput = (OrderStatOutput) data;
        if (orderStatOutput.getPayStatus().equals("1")) { // 成功跳转
            payStatus = true;

            Intent intent = new Intent(QrCodeActivity.this, CashStatusActivity.class);
            intent.putExtra("orderNo", orderNo);
            startActivity(intent);
            // finish() makes the back stack skip this screen once payment succeeds.
            finish();
        } else if (!payStatus) {
            // There is no delay here, so the next status request goes out as soon as an unpaid
            // reply arrives.
            getOrderStatus();
        }
    }


    private void getOrderStatus() {
        if (payStatus || !retryRequest) {
            return;
        }
        // A fresh CheckOrderBusiness is made for every poll, with this activity re-registered as
        // its listener.
        mBusiness = new CheckOrderBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
        mBusiness.getStatus(Long.parseLong(orderNo));
    }


    /***************返回事件（start）**********************/

    @Override
    public void onPause() {
        super.onPause();
        // Only online orders poll, so only they need polling switched off while the screen is in
        // the background.
        if (qrCodeOutput.isOnlineOrder()) {
            retryRequest = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Logs the back-button click for statistics before closing.
            TBS.Page.ctrlClicked(CT.Button, "Page_Qrcode_Btn-Return");

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /***************返回事件（END）************************/

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the display awake while the code is on screen.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置常亮
        if (qrCodeOutput.isOnlineOrder()) {
            // Polling restarts on every resume, so returning to the screen resumes checking.
            retryRequest = true;
            getOrderStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
