/*
 * Runs the merchant screen that creates, lists ("up") or edits a cash coupon. onCreate reads the
 * shop from the intent, binds the form, and requests the coupon detail when a coupon id is passed;
 * the detail callback fills the form through bindData. Store, gain-type and image choices come
 * back from other screens through onActivityResult and are kept in fields. Saving validates the
 * form, uploads a newly picked image first if there is one, then builds one EcouponApiData and
 * calls publishCoupon; on success it posts a coupon-list refresh and closes. gainType decides
 * whether the price row is shown and checked, and one Calendar is shared with the two nested date
 * picker fragments.
 */
package com.taobao.tongcheng.order.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.imagebinder.ImageBinder;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.UploadeFileBusiness;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.order.business.EcouponApiData;
import com.taobao.tongcheng.order.business.EcouponBusiness;
import com.taobao.tongcheng.order.datalogic.BranchOfficeOutput;
import com.taobao.tongcheng.order.datalogic.OrderEcouponOutput;
import com.taobao.tongcheng.order.datalogic.OrderEcouponUseRuleOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.upload.UploadListener;
import com.taobao.tongcheng.upload.UploadStateEnum;
import com.taobao.tongcheng.util.MessageUtils;
import com.taobao.tongcheng.widget.datetimepicker.DateTimePickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.CommonUtils;
import unnamed.DateUtil;
import unnamed.DialogBuilders;
import unnamed.EventPoster;
import unnamed.LogUtils;
import unnamed.GainTypes;
import unnamed.ImagePoolBinder;
import unnamed.ImageUtil;
import unnamed.SelectDialogHelper;
import unnamed.UploadRecord;

/**
 * onClick dispatches every click registered in initView, and the IRemoteBusinessRequestListener
 * methods receive the EcouponBusiness callbacks for the detail, publish and update requests.
 */
public class OrderManagerCashCouponActivity extends BaseActivity implements View.OnClickListener,
                                                                IRemoteBusinessRequestListener {
    // 商家后台代金券页面
    private static final String TAG = "OrderManagerCashCoupon";

    // 获取商户的店铺
    private static final int GET_STORE_LIST = 200;

    // 获取交付类型
    private static final int GET_PROVIDE_METHOD = 201;

    // 代金券接口
    private EcouponBusiness mCouponBusiness;

    /**
     * The bottom operation-bar button, relabelled "save" in initView; clicking it runs saveData.
     */
    private Button mSaveButton;

    /**
     * Created only when a save has a new image to upload, and released in onDestroy.
     */
    private UploadeFileBusiness uploadeFileBusiness;

    /**
     * Non-null only after a camera or gallery pick succeeds; saveData uses it to decide whether to
     * upload before update.
     */
    private File mImagePath;

    /**
     * Comes either from the loaded coupon's logo or from the upload result, but update sends it as
     * the logo only when a new image was picked.
     */
    private String mPicUrl;

    /**
     * mTitle, mValue, mCount and mPrice are text snapshots taken at the start of saveData, and
     * update reads them again when it builds the request.
     */
    private String mTitle;

    private String mValue;

    private String mCount;

    private String mPrice;

    private ImageView mPicIV;

    private EditText mEDCouponTitle;

    private EditText mEDCouponValue;

    private EditText mEDCouponCount;

    private EditText mEDCouponPrice;

    private RelativeLayout mCouponPriceLayout;

    private Button mCouponValidityStart;

    private Button mCouponValidityEnd;

    private TextView mProvideDateStart;

    private TextView mProvideDateEnd;

    private EditText mEDMostUse;

    private EditText mEDOnceUse;

    private EditText mEDQuota;

    private String mMostUse;

    private String mOnceUse;

    private String mQuota;

    /**
     * The parsed limit counts are assigned only when their text fields are non-empty, and update
     * sends them only in that same case.
     */
    private int mMostUseCount;

    private int mOnceUseCount;

    private int mQuotaNumber;

    /**
     * Parsed stock, from 1 to 999999 once saveData passes its checks.
     */
    private int mStockCount;

    private RadioButton mRDCouldUse;

    private RadioButton mRDCanNotUse;

    private RelativeLayout mEcouponStoreRelativeLayout;

    private TextView mTVCouponStore;

    /**
     * A comma-joined list of store ids; bindData appends one id per branch office, and saveData
     * falls back to it when no store list was picked.
     */
    private String mStore;

    /**
     * mValidStart and mValidEnd hold date-only text (yyyy-MM-dd), while mProDateStart and
     * mProDateEnd hold date plus hours and minutes; update adds seconds to each.
     */
    private String mValidStart;

    private String mValidEnd;

    private String mProDateStart;

    private String mProDateEnd;

    private RelativeLayout mProvideMethodRelativeLayout;

    private TextView mProvideMethod;

    /**
     * Detail returned by the server when editing; cleared in onDestroy.
     */
    private OrderEcouponOutput mCouponData;

    /**
     * Required intent extra; it supplies the main store's id and name.
     */
    private OrderStoreOutput mShop;

    /**
     * Exclusive flag from the loaded rules: 0 checks the "could use" radio, and any other value
     * checks "can not use".
     */
    private Integer mRecommend;

    private Button mClearButton;

    /**
     * Shared by formatDateTimePicker and both date fragments, each of which may overwrite it by
     * parsing a field; a picker whose field is empty opens on whatever date was last stored here.
     */
    private Calendar cal;

    // 优惠券ID
    private String couponId;

    // 发放方式
    private int gainType = -1;

    // 发放方式传值转换
    private SparseArray<String> gainTypeMap;

    // 发放方式后台展示转换
    private SparseArray<String> gainTypeOutputMap;

    // 发放方式后台传值转换
    private SparseIntArray changeMap;

    /**
     * Rebuilt on every provide-date click, bound to the clicked TextView.
     */
    private DateTimePickerDialog dateTimePickDialog;

    // 所选门店ID
    private String sids;

    // 主店ID
    private String localstoreId;

    // 主店名称
    private String shopName;

    // 分店信息
    private HashMap<String, String> sidMap = null;

    /**
     * Sold count of the loaded coupon. Above zero it locks the value and price fields and makes
     * the gain-type screen open with type 2.
     */
    private Integer soldNum = 0;

    /**
     * Returns TAG as this page's name.
     */
    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Sets the title from the "operator" extra: "up" and "edit" get their own titles, no extra
     * gets the add title, and any other value leaves the title unset. A missing or unreadable
     * "mShop" extra shows an error and returns before initView, so no listeners get registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_cash_coupon_manage);
        if (getIntent().hasExtra("operator")) {
            if (StringUtils.equals("up", getIntent().getStringExtra("operator"))) {
                showActionBar("上架代金券");
            } else if (StringUtils.equals("edit", getIntent().getStringExtra("operator"))) {
                showActionBar("编辑代金券");
            }
        } else {
            showActionBar(getString(R.string.order_cash_coupon_add_title));
        }
        if (getIntent() == null) {
            showError(getString(R.string.zg_param_error));
            return;
        } else {
            try {
                if (getIntent().getSerializableExtra("mShop") == null) {
                    showError(getString(R.string.zg_param_error));
                    return;
                }
                mShop = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
            } catch (Exception e) {
                LogUtils.logError(TAG, e.getMessage());
                showError(getString(R.string.zg_param_error));
                return;
            }
        }
        // initView must run before initData, because the detail request sent there is answered in
        // bindData, which writes into the views found here.
        initView();
        initData();
    }

    /**
     * Copies the main store's id and name from mShop, registers this activity for EcouponBusiness
     * callbacks, and in edit mode asks for the coupon detail. NumberUtils.toLong turns an
     * unparsable id into 0 instead of throwing.
     */
    private void initData() {
        localstoreId = mShop.getId();
        shopName = mShop.getName();

        // 初始化回调监听

        mCouponBusiness = new EcouponBusiness();
        mCouponBusiness.setRemoteBusinessRequestListener(this);

        if (getIntent().hasExtra("coupon_id")) {
            // 优惠券id
            couponId = getIntent().getStringExtra("coupon_id");
            if (!TextUtils.isEmpty(couponId)) {
                showLoading();
                // Marks one request as pending; onSuccess balances it with requestFinished.
                initRequestCount(1);

                mCouponBusiness.getCouponDetail(NumberUtils.toLong(couponId, 0));
            }
        }
        // 初始化交付类型
        gainTypeMap = GainTypes.getGainTypeNames();
    }

    /**
     * Clears the listener set in initData so the business object no longer refers to this
     * activity, and releases the uploader if one was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCouponBusiness != null) {
            mCouponBusiness.setRemoteBusinessRequestListener(null);
            mCouponBusiness = null;
        }

        if (mCouponData != null) {
            mCouponData = null;
        }

        if (uploadeFileBusiness != null) {
            uploadeFileBusiness.onDestroy();
            uploadeFileBusiness = null;
        }

    }

    /**
     * Finds the form views, checks "could use" by default, and registers this activity as the
     * click listener for every interactive view.
     */
    private void initView() {
        initMaskLayout();

        mPicIV = (ImageView) findViewById(R.id.order_cash_detail_image);
        mEDCouponTitle = (EditText) findViewById(R.id.order_cash_detail_title);
        mClearButton = (Button) findViewById(R.id.btn_clear_coupon_name);
        mEDCouponValue = (EditText) findViewById(R.id.order_cash_price_value_et);
        mEDCouponCount = (EditText) findViewById(R.id.order_cash_detail_count_et);
        mEcouponStoreRelativeLayout = (RelativeLayout) findViewById(R.id.order_ecoupon_store_rl);
        mTVCouponStore = (TextView) findViewById(R.id.order_cash_store);
        mEDCouponPrice = (EditText) findViewById(R.id.order_cash_detail_price_now_et);

        mCouponPriceLayout = (RelativeLayout) findViewById(R.id.order_cash_price_rl);
        mProvideDateStart = (TextView) findViewById(R.id.startProvideDate);
        mProvideDateEnd = (TextView) findViewById(R.id.endProvideDate);
        mCouponValidityStart = (Button) findViewById(R.id.startValidityDate);
        mCouponValidityEnd = (Button) findViewById(R.id.endValidityDate);
        mEDMostUse = (EditText) findViewById(R.id.order_cash_most_get_et);
        mEDOnceUse = (EditText) findViewById(R.id.order_cash_once_use_et);
        mEDQuota = (EditText) findViewById(R.id.order_cash_quota_et);

        mRDCouldUse = (RadioButton) findViewById(R.id.order_coupon_could_use);
        mRDCanNotUse = (RadioButton) findViewById(R.id.order_coupon_not_use);
        mRDCouldUse.setChecked(true);

        mProvideMethodRelativeLayout = (RelativeLayout) findViewById(R.id.order_ecoupon_provide_rl);
        mProvideMethod = (TextView) findViewById(R.id.order_cash_provide_edit);

        mSaveButton = (Button) findViewById(R.id.btn_common_operation_bar);
        mSaveButton.setText(R.string.zg_save);

        cal = Calendar.getInstance();

        mTVCouponStore.setText(shopName);

        // gainType is still -1 here, so this hides the price row until type 0 is chosen.
        ifShowPrice(gainType);

        mClearButton.setOnClickListener(this);
        mPicIV.setOnClickListener(this);
        mEcouponStoreRelativeLayout.setOnClickListener(this);
        mCouponValidityStart.setOnClickListener(this);
        mCouponValidityEnd.setOnClickListener(this);
        mProvideDateStart.setOnClickListener(this);
        mProvideDateEnd.setOnClickListener(this);
        mProvideMethodRelativeLayout.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);

    }

    /**
     * Single click handler for the views registered in initView; each case opens a picker or acts
     * on the form.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 保存数据
            case R.id.btn_common_operation_bar:
                saveData(v);
                break;

            // 选择图片
            case R.id.order_cash_detail_image:
                // Item 0 opens the camera and any other item opens the gallery; the file comes
                // back in onActivityResult under ImageUtil's request codes.
                SelectDialogHelper.showListDialog(OrderManagerCashCouponActivity.this,
                    getString(R.string.publish_choose_camera_gallery),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            if (position == 0) {
                                ImageUtil.startCamera(OrderManagerCashCouponActivity.this);
                            } else {
                                ImageUtil.startGalleryPick(OrderManagerCashCouponActivity.this);
                            }
                        }
                    });
                break;

            // 清除标题
            case R.id.btn_clear_coupon_name:
                mEDCouponTitle.setText("");
                break;

            // 点击选择门店
            case R.id.order_ecoupon_store_rl:
                // Hands the current sidMap to the store list screen; on the first visit it holds
                // only the main store. The result arrives under GET_STORE_LIST.
                Intent intent = new Intent(OrderManagerCashCouponActivity.this,
                    OrderEcouponAdminStoreListActivity.class);
                intent.putExtra("activity_id", EcouponBusiness.CASH_COUPON);
                if (sidMap == null) {
                    sidMap = new HashMap<String, String>();
                    sidMap.put(localstoreId, shopName);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("sidMap", sidMap);
                intent.putExtras(bundle);
                startActivityForResult(intent, GET_STORE_LIST);
                break;

            // 选择发放开始时间
            case R.id.startProvideDate:
                formatDateTimePicker(mProvideDateStart);
                break;

            // 选择发放结束时间
            case R.id.endProvideDate:
                formatDateTimePicker(mProvideDateEnd);
                break;

            // 选择有效期开始日期
            case R.id.startValidityDate:
                // The validity button's current text goes to the fragment as "cal"; an empty
                // button sends no key, so the dialog opens on the shared Calendar.
                Bundle valid = new Bundle();
                String validStartDate = mCouponValidityStart.getText().toString();
                if (!TextUtils.isEmpty(validStartDate)) {
                    validStartDate.substring(0, 10);
                    valid.putString("cal", validStartDate);
                }
                DialogFragment startFragment = new StartDatePickerFragment();
                // The "cal" date goes in as arguments. When show() builds the dialog it loads that
                // date into the shared Calendar and opens on it.
                startFragment.setArguments(valid);
                startFragment.show(getSupportFragmentManager(), "StartDatePicker");
                break;

            // 选择有效期结束日期
            case R.id.endValidityDate:
                Bundle validEnd = new Bundle();
                String validEndDate = mCouponValidityEnd.getText().toString();
                if (!TextUtils.isEmpty(validEndDate)) {
                    validEndDate.substring(0, 10);
                    validEnd.putString("cal", validEndDate);
                }
                DialogFragment endFragment = new EndDatePickerFragment();
                endFragment.setArguments(validEnd);
                endFragment.show(getSupportFragmentManager(), "StartDatePicker");
                break;

            // 选择发放方式
            case R.id.order_ecoupon_provide_rl:
                Intent provideIntent = new Intent(OrderManagerCashCouponActivity.this,
                    OrderEcouponGainTypeActivity.class);
                // Tells the gain-type screen 2 when copies have been sold and 1 otherwise, along
                // with the current choice.
                Integer provideType = soldNum > 0 ? 2 : 1;
                provideIntent.putExtra("type", provideType);
                provideIntent.putExtra("gainType", gainType);
                startActivityForResult(provideIntent, GET_PROVIDE_METHOD);
                break;

            default:
                break;
        }
    }

    /**
     * Opens the date-time picker for a provide-date field. If the field has text it is parsed into
     * the shared Calendar; otherwise the Calendar's current value is used, which may be the last
     * picked date rather than today.
     */
    private void formatDateTimePicker(TextView textView) {
        dateTimePickDialog = DateTimePickerDialog.getInstance(OrderManagerCashCouponActivity.this,
            textView);
        String validStartDate = textView.getText().toString();
        if (!TextUtils.isEmpty(validStartDate)) {
            validStartDate.substring(0, 16);

            cal = DateUtil.parseCalendar(validStartDate);
        }
        dateTimePickDialog.dateTimePickDialog(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
            cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        dateTimePickDialog.show();
    }

    /**
     * Snapshots every field, then checks them in a fixed order, and the first failure shows a
     * toast and returns without sending anything. Only when every check passes does it start the
     * upload-or-update path.
     */
    private void saveData(View v) {
        mTitle = mEDCouponTitle.getText().toString();
        mValue = mEDCouponValue.getText().toString();
        mCount = mEDCouponCount.getText().toString();
        mPrice = mEDCouponPrice.getText().toString();
        // Store ids are chosen in this order: picker result (sids), then ids built by bindData
        // (mStore), then the main store id alone for a new coupon.
        mStore = TextUtils.isEmpty(sids) ? (TextUtils.isEmpty(mStore) ? localstoreId : mStore)
            : sids;
        mValidStart = mCouponValidityStart.getText().toString();
        mValidEnd = mCouponValidityEnd.getText().toString();
        mProDateStart = mProvideDateStart.getText().toString();
        mProDateEnd = mProvideDateEnd.getText().toString();
        mMostUse = mEDMostUse.getText().toString();
        mOnceUse = mEDOnceUse.getText().toString();
        mQuota = mEDQuota.getText().toString();

        // One hour and one day in milliseconds: 3,600,000 and 86,400,000.
        long afterOneHour = System.currentTimeMillis() + 60 * 60 * 1000;
        long oneDay = 24 * 60 * 60 * 1000;

        // 1-20个字符
        if (TextUtils.isEmpty(mTitle) || mTitle.length() < 1 || mTitle.length() > 20) {
            MessageUtils.showToast("代金券" + getResources().getString(R.string.ecoupon_title_input_error));
            return;
        }
        if (TextUtils.isEmpty(mValue)) {
            MessageUtils.showToast(getString(R.string.ecoupon_value_input_error));
            return;
        } else {
            // toLong returns 0 for non-numeric text, so "abc" fails the 1 to 10000 range; 10000
            // passes and 10001 fails.
            Long value = NumberUtils.toLong(mValue, 0);
            if (value < 1 || value > 10000) {
                MessageUtils.showToast(getResources().getString(R.string.ecoupon_value_length_limit));
                return;
            }
        }
        if (TextUtils.isEmpty(mCount)) {
            MessageUtils.showToast(getString(R.string.ecoupon_count_input_error));
            return;
        } else {
            try {
                // Non-numeric text becomes 0 here and gets the range toast.
                mStockCount = NumberUtils.toInt(mCount, 0);
                if (mStockCount < 1 || mStockCount > 999999) {
                    MessageUtils.showToast(getResources().getString(R.string.ecoupon_count_length_limit));
                    return;
                }
            } catch (NumberFormatException e) {
                MessageUtils.showToast(getString(R.string.ecoupon_count_input_type_error));
                return;
            }
        }
        if (TextUtils.isEmpty(mValidStart)) {
            MessageUtils.showToast(getString(R.string.ecoupon_valid_start_input_error));
            return;
        }

        if (TextUtils.isEmpty(mValidEnd)) {
            MessageUtils.showToast(getString(R.string.ecoupon_valid_end_input_error));
            return;
        }
        if (TextUtils.isEmpty(mProDateStart)) {
            MessageUtils.showToast(getString(R.string.ecoupon_prodate_start_input_error));
            return;
        }
        if (TextUtils.isEmpty(mProDateEnd)) {
            MessageUtils.showToast(getString(R.string.ecoupon_prodate_end_input_error));
            return;
        }
        // Equal start and end are allowed, and only a start later than the end is rejected. The
        // same rule applies to the provide dates below.
        if (DateUtil.parseDateTimeMillis(mValidStart) > DateUtil.parseDateTimeMillis(mValidEnd)) {
            MessageUtils.showToast(getString(R.string.ecoupon_valid_start_greaterthan_end_error));
            return;
        }
        if (DateUtil.parseDateTimeMillis(mProDateStart) > DateUtil
            .parseDateTimeMillis(mProDateEnd)) {
            MessageUtils.showToast(getString(R.string.ecoupon_prodate_start_time_error));
            return;
        }

        // 上架代金券发放结束时间必须晚于当前一小时
        if (getIntent().hasExtra("operator")
            && getIntent().getStringExtra("operator").equals("up")
            && (DateUtil.parseDateTimeMillis(mProDateEnd) <= afterOneHour)) {
            MessageUtils.showToast(getString(R.string.ecoupon_prodate_end_time_error));
            return;
        }

        // 上架代金券有效期结束时间必须晚于发放结束时间一天以上
        if (getIntent().hasExtra("operator")
            && getIntent().getStringExtra("operator").equals("up")
            && (DateUtil.parseDateTimeMillis(mValidEnd) - DateUtil.parseDateTimeMillis(mProDateEnd) <= oneDay)) {
            MessageUtils.showToast(getString(R.string.ecoupon_valid_end_time_error));
            return;
        }

        // Optional limit: an empty field skips the check and is not sent. isDigitsOnly rejects
        // "-1" and "1.5". A digit string too long for an int, such as "99999999999", makes toInt
        // return -1, which then gets the range toast.
        if (!TextUtils.isEmpty(mMostUse)) {
            try {
                if (!TextUtils.isDigitsOnly(mMostUse)) {
                    MessageUtils.showToast(getString(R.string.ecoupon_mostuse_num_error));
                    return;
                }
                mMostUseCount = NumberUtils.toInt(mMostUse, -1);
                if (mMostUseCount < 0 || mMostUseCount > 10000) {
                    MessageUtils.showToast(getString(R.string.ecoupon_mostuse_limit_error));
                    return;
                }

            } catch (NumberFormatException e) {
                MessageUtils.showToast(getString(R.string.ecoupon_mostuse_error));
                return;
            }
        }

        if (!TextUtils.isEmpty(mOnceUse)) {
            try {
                if (!TextUtils.isDigitsOnly(mOnceUse)) {
                    MessageUtils.showToast(getString(R.string.ecoupon_onceuse_num_error));
                    return;
                }
                mOnceUseCount = NumberUtils.toInt(mOnceUse, -1);
                if (mOnceUseCount < 0 || mOnceUseCount > 10000) {
                    MessageUtils.showToast(getString(R.string.ecoupon_onceuse_limit_error));
                    return;
                }
            } catch (NumberFormatException e) {
                MessageUtils.showToast(getString(R.string.ecoupon_onceuse_error));
                return;
            }
        }

        if (!TextUtils.isEmpty(mQuota)) {
            try {
                if (!TextUtils.isDigitsOnly(mQuota)) {
                    MessageUtils.showToast(getString(R.string.ecoupon_quota_num_error));
                    return;
                }
                mQuotaNumber = NumberUtils.toInt(mQuota, -1);
                if (mQuotaNumber < 0 || mQuotaNumber > 10000) {
                    MessageUtils.showToast(getString(R.string.ecoupon_quota_limit_error));
                    return;
                }
            } catch (NumberFormatException e) {
                MessageUtils.showToast(getString(R.string.ecoupon_quota_input_error));
                return;
            }
        }

        // -1 means the gain-type screen never returned a choice.
        if (gainType == -1) {
            MessageUtils.showToast(getString(R.string.ecoupon_gaintype_input_error));
            return;
        }

        // 第一个发放方式需要填写价格
        if (gainType == 0 && TextUtils.isEmpty(mPrice)) {
            MessageUtils.showToast(getString(R.string.ecoupon_price_input_error));
            return;
        } else if (gainType == 0) {
            Double price = NumberUtils.toDouble(mPrice, 0);
            if (price < 0.01 || price > 999999) {
                MessageUtils.showToast(getResources().getString(R.string.ecoupon_price_limit_error));
                return;
            }
            if (price > NumberUtils.toDouble(mValue, 0)) {
                MessageUtils.showToast(getString(R.string.ecoupon_price_greaterthan_value_error));
                return;
            }

        }
        // One request counts as pending whichever path runs: without a new image the coupon is
        // sent at once, and with one the upload callback sends it.
        showPostProgress();
        initRequestCount(1);
        if (mImagePath == null) {
            // 更新
            update();
        } else {
            uploadeFileBusiness = new UploadeFileBusiness();
            uploadeFileBusiness.mtopUploader(mImagePath, new UploadListener() {

                @Override
                public void onUploadStateChanged(UploadStateEnum state, int index, int totalfiles,
                                                 UploadRecord record) {
                    switch (state) {
                    // 上传回调
                        case CODE_UPLOADING_FINISH:
                            mPicUrl = record.getUrl();
                            if (TextUtils.isEmpty(mPicUrl)) {
                                //上传失败
                                requestFinished();
                                hideRequestProgress();
                                MessageUtils.showMessage(getString(R.string.upload_picture_fail));
                                return;
                            }
                            // 发布
                            update();
                            break;

                        case CODE_UPLOAD_FAIL:
                            requestFinished();
                            hideRequestProgress();
                            MessageUtils.showMessage(getString(R.string.upload_picture_fail)
                                           + record.getErrMsg());
                            break;

                        // On an invalid session the request is ended and a fresh login is
                        // attempted; the coupon is not sent.
                        case CODE_SID_INVALID:
                            requestFinished();
                            hideRequestProgress();
                            retryLogin();
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 发布或修改优惠券
     */
    private void update() {
        if (null != mCouponBusiness) {
            EcouponApiData apiData = new EcouponApiData();

            if (!TextUtils.isEmpty(couponId)) {
                apiData.setId(Long.parseLong(couponId));
            }

            apiData.setTitle(mTitle);
            apiData.setWorth(Long.parseLong(mValue));
            apiData.setCategory(EcouponBusiness.CASH_COUPON);

            // The paid type sends type 1 with the price converted from yuan to fen; every other
            // gain type sends type 2 and no price.
            if (gainType == 0) {
                // 1 为付费获取
                double price1 = Double.parseDouble(mPrice);
                Long price = CommonUtils.yuanToFen(price1);
                apiData.setPrice(price);
                apiData.setType(1);
            } else {
                // 其余状态 为用户免费获取
                apiData.setType(2);
            }
            if (!TextUtils.isEmpty(mMostUse)) {
                apiData.setBuyLimit(mMostUseCount);
            }

            if (!TextUtils.isEmpty(mOnceUse)) {
                apiData.setUserLimit(mOnceUseCount);
            }
            if (!TextUtils.isEmpty(mQuota)) {
                apiData.setQuota(mQuotaNumber);
            }
            if (mRDCouldUse.isChecked()) {
                apiData.setExclusive(0);
            } else if (mRDCanNotUse.isChecked()) {
                apiData.setExclusive(1);
            }
            // A logo is sent only for a newly uploaded image, so an edit that keeps the old
            // picture leaves the logo out.
            if (mImagePath != null && !TextUtils.isEmpty(mPicUrl)) {
                apiData.setLogo(mPicUrl);
            }
            apiData.setStock(mStockCount);
            apiData.setLocalstoreIds(mStore);
            // Provide times carry minutes only, so seconds are added: "12:30" starts at "12:30:00"
            // and an end of "18:45" becomes "18:45:59". The validity dates are widened to cover
            // their whole days.
            apiData.setOntimeDate(mProDateStart + ":00");
            apiData.setOfftimeDate(mProDateEnd + ":59");
            apiData.setValidBeginDate(mValidStart + " 00:00:00");
            apiData.setValidEndDate(mValidEnd + " 23:59:59");
            apiData.setGainType(gainType);

            // The answer comes back through onSuccess or onError as s_RT_PUBLISH or s_RT_UPDATE.
            mCouponBusiness.publishCoupon(apiData);
        }

    }

    /**
     * 处理回调命令
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hides the loading indicator for every result, then acts only on RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        hideLoading();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

            // 选择门店
                case GET_STORE_LIST:
                    // A result without "sidMap" leaves the current store choice unchanged.
                    if (data == null || !data.hasExtra("sidMap")) {
                        break;
                    }
                    Bundle bundle = data.getExtras();
                    try {
                        sids = data.getStringExtra("sids");
                        sidMap = (HashMap<String, String>) bundle.getSerializable("sidMap");
                    } catch (Exception e) {
                        LogUtils.logError("error", e.toString());
                    }
                    // With a count of 1 the label shows that store's name, taken from the map's
                    // only entry. With 0 only the hint is set, and with more the label reads
                    // "已选择".
                    int cnt = data.getIntExtra("count", 0);
                    if (cnt == 1) {
                        Iterator<Map.Entry<String, String>> iterator = sidMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            mTVCouponStore.setText(entry.getValue());
                        }
                    } else if (cnt == 0) {
                        mTVCouponStore.setHint("请选择");
                    } else {
                        mTVCouponStore.setText("已选择");
                    }

                    break;

                // 选择发放方式
                case GET_PROVIDE_METHOD:
                    if (data != null && data.hasExtra("gainType")) {
                        // 发放方式
                        gainType = data.getIntExtra("gainType", 1);
                        mProvideMethod.setText(gainTypeMap.get(gainType));
                        ifShowPrice(gainType);
                    }
                    break;

                // 处理图片
                case ImageUtil.REQUEST_CAMERA:
                case ImageUtil.REQUEST_GALLERY:
                    // ImageUtil returns the picked file, or null if it could not get one; the
                    // preview is decoded from the file's path.
                    mImagePath = ImageUtil.handleImagePickResult(this, requestCode, data);
                    if (mImagePath != null) {
                        mPicIV.setImageDrawable(Drawable.createFromPath(mImagePath.getAbsolutePath()));
                    } else {
                        MessageUtils.showToast("获取图片失败");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Publish and update errors go through responseErrorHandle with true, detail errors with
     * false; other request types are ignored.
     */
    @Override
    public void onError(RemoteBusiness business, Object context, int requestType, ApiID apiId, MtopResponse apiResult) {
        switch (requestType) {
        // 发布代金券，修改代金券
            case EcouponBusiness.s_RT_PUBLISH:
            case EcouponBusiness.s_RT_UPDATE:
                responseErrorHandle(apiResult, business, true);
                break;

            // 获取代金券详情
            case EcouponBusiness.s_RT_DETAIL:
                responseErrorHandle(apiResult, business, false);
                break;

            default:
                break;
        }
    }

    /**
     * requestFinished runs first for every request type, balancing the initRequestCount(1) made
     * before the detail request or the save.
     */
    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
        /* 数据回来后调用 */
        requestFinished();
        switch (requestType) {
        // 处理返回信息
            case EcouponBusiness.s_RT_DETAIL:
                hideRequestLoading();
                // A null detail shows the empty-state error and leaves the form blank.
                mCouponData = (OrderEcouponOutput) data;
                if (mCouponData == null) {
                    showEmptyError(business);
                    return;
                } else {
                    // 加载数据
                    bindData();
                }
                break;

            // After publish or update it posts a refresh for the coupon list and closes this
            // screen.
            case EcouponBusiness.s_RT_PUBLISH:
                MessageUtils.showToast(getString(R.string.ecoupon_cash_publish_succ));
                hideRequestProgress();
                EventPoster.postRefresh(RefreshTypeEnum.ORDER_ECOUPON_LIST);
                finish();
                break;
            case EcouponBusiness.s_RT_UPDATE:
                MessageUtils.showToast(getString(R.string.ecoupon_cash_edit_succ));
                hideRequestProgress();
                EventPoster.postRefresh(RefreshTypeEnum.ORDER_ECOUPON_LIST);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Fills the form from mCouponData: image, stores, text fields, dates, limits, exclusivity and
     * gain type. It then locks fields if copies have been sold.
     */
    private void bindData() {
        mPicIV.setImageBitmap(null);

        if (!TextUtils.isEmpty(mCouponData.getLogo())) {
            mPicUrl = mCouponData.getLogo();
        }

        // The image is loaded only when the logo is a valid URL.
        if (null != mPicUrl && URLUtil.isValidUrl(mPicUrl)) {
            ImageBinder imageBinder = new ImagePoolBinder(TAG,
                getApplication(), 1, 2);
            // The image URL is requested through CommonUtils.appendImageSize with size 80.
            imageBinder.bindImage(CommonUtils.appendImageSize(mPicUrl, 80), mPicIV);
        }

        ArrayList<BranchOfficeOutput> storeList = mCouponData.getBranchOffice();
        String storeString = shopName;
        // Rebuilds sidMap from the coupon's branch offices so the store picker opens with them
        // selected; mStore gets each id appended, comma-separated. With no branch offices only the
        // main store is used.
        sidMap = new HashMap<String, String>();
        if (!CollectionUtils.isEmpty(storeList)) {
            String.valueOf(storeList.size());
            for (BranchOfficeOutput item : storeList) {
                BranchOfficeOutput result = item;
                sidMap.put(result.getLocalstoreId(), result.getShopName());
                mStore = TextUtils.isEmpty(mStore) ? result.getLocalstoreId() : mStore + ","
                                                                                + result.getLocalstoreId();
            }
            mTVCouponStore.setText("已选择");
        } else {
            sidMap.put(localstoreId, shopName);
            mTVCouponStore.setText(String.valueOf(storeString));
        }

        mEDCouponTitle.setText(mCouponData.getVoucherName());
        mEDCouponValue.setText(mCouponData.getNominalValue());
        mEDCouponCount.setText(mCouponData.getStock());
        mEDCouponPrice.setText(mCouponData.getPreferentialValue());

        // Dates are cut to the formats the pickers write and saveData expects: ten characters for
        // a validity date and sixteen, date plus hh:mm, for a provide time.
        if (!TextUtils.isEmpty(mCouponData.getValidBeginDate())) {
            mCouponValidityStart.setText(mCouponData.getValidBeginDate().substring(0, 10));
        }
        if (!TextUtils.isEmpty(mCouponData.getValidEndDate())) {
            mCouponValidityEnd.setText(mCouponData.getValidEndDate().substring(0, 10));
        }
        if (!TextUtils.isEmpty(mCouponData.getOntimeDate())) {
            mProvideDateStart.setText(mCouponData.getOntimeDate().substring(0, 16));
        }
        if (!TextUtils.isEmpty(mCouponData.getOfftimeDate())) {
            mProvideDateEnd.setText(mCouponData.getOfftimeDate().substring(0, 16));
        }

        OrderEcouponUseRuleOutput useRuleDo = mCouponData.getUseRuleDo();
        if (null != useRuleDo) {

            // A stored limit of 0 is shown as an empty field, and an empty field is left out of
            // the request when saving.
            if (!TextUtils.isEmpty(useRuleDo.getBuyLimit())) {
                if (Integer.valueOf(useRuleDo.getBuyLimit()) == 0) {
                    mEDMostUse.setText("");
                } else {
                    mEDMostUse.setText(useRuleDo.getBuyLimit());
                }
            }

            if (!TextUtils.isEmpty(useRuleDo.getUserLimit())) {
                if (Integer.valueOf(useRuleDo.getUserLimit()) == 0) {
                    mEDOnceUse.setText("");
                } else {
                    mEDOnceUse.setText(useRuleDo.getUserLimit());
                }
            }

            if (!TextUtils.isEmpty(useRuleDo.getQuota())) {
                if (Integer.valueOf(useRuleDo.getQuota()) == 0) {
                    mEDQuota.setText("");
                } else {
                    mEDQuota.setText(useRuleDo.getQuota());
                }
            }

            // A missing exclusive flag becomes 1, which checks "can not use".
            if (!TextUtils.isEmpty(useRuleDo.getExclusive())) {
                mRecommend = NumberUtils.toInt(useRuleDo.getExclusive());
            } else {
                mRecommend = 1;
            }
            if (mRecommend == 0) {
                mRDCouldUse.setChecked(true);
            } else {
                mRDCanNotUse.setChecked(true);
            }

            gainTypeOutputMap = GainTypes.getGainTypeOutputNames();
            changeMap = GainTypes.getGainTypeChangeMap();
            // Converts the server's gain tag to the local gainType and labels the row from the
            // output map. A non-numeric tag becomes 0, and a tag missing from changeMap also
            // yields 0, SparseIntArray's default, which is the paid type.
            try {
                // 发放方式
                Integer outputGainType = NumberUtils.toInt(useRuleDo.getGainTag(), 0);
                gainType = changeMap.get(outputGainType);
                mProvideMethod.setText(gainTypeOutputMap.get(outputGainType));
            } catch (NumberFormatException e) {
                MessageUtils.showToast(getString(R.string.ecoupon_gaintype_input_type_error));
                return;
            }

            ifShowPrice(gainType);
        }
        // 如果存在售出数量，直接不允许修改面值和售价
        soldNum = NumberUtils.toInt(mCouponData.getSoldNum(), 0);
        if (soldNum > 0) {
            mEDCouponValue.setEnabled(false);
            mEDCouponValue.setTextColor(Color.GRAY);
            mEDCouponPrice.setEnabled(false);
            mEDCouponPrice.setTextColor(Color.GRAY);
            // For the paid type the gain-type row stops responding to clicks and the
            // order_cash_goto_type view is hidden.
            if (gainType == 0) {
                mProvideMethod.setClickable(false);
                findViewById(R.id.order_cash_goto_type).setVisibility(View.GONE);
                mProvideMethod.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Shows the price row only for gainType 0; -1 and every other type hide it.
     */
    private void ifShowPrice(Integer gainType) {
        if (gainType != 0) {
            mCouponPriceLayout.setVisibility(View.GONE);
        } else {
            mCouponPriceLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A nested fragment: it writes the activity's shared Calendar and the validity start button.
     */
    public static class StartDatePickerFragment extends DialogFragment implements
                                                               DatePickerDialog.OnDateSetListener {
        /**
         * Loads the "cal" argument into the shared Calendar when present, then opens the date
         * dialog on the Calendar's year, month and day.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            OrderManagerCashCouponActivity activity = (OrderManagerCashCouponActivity) getActivity();
            Bundle args = getArguments();
            if (args != null && args.containsKey("cal")) {
                String calString = args.getString("cal");
                if (!TextUtils.isEmpty(calString)) {
                    activity.cal = DateUtil.parseCalendar(calString);
                }
            }

            return DialogBuilders.createDatePickerDialog(
                activity, this, activity.cal.get(Calendar.YEAR),
                activity.cal.get(Calendar.MONTH), activity.cal.get(Calendar.DATE));
        }

        /**
         * Writes the chosen date into the shared Calendar and onto the validity start button as
         * yyyy-MM-dd, the same shape bindData gives that button.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            OrderManagerCashCouponActivity activity = (OrderManagerCashCouponActivity) getActivity();
            activity.cal.set(year, month, day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            activity.mCouponValidityStart.setText(sdf.format(activity.cal.getTime()));
        }
    }

    /**
     * Mirrors StartDatePickerFragment, but writes the chosen date onto the validity end button.
     */
    public static class EndDatePickerFragment extends DialogFragment implements
                                                             DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Same argument handling as the start fragment: a non-empty "cal" replaces the shared
            // Calendar before the dialog is built.
            OrderManagerCashCouponActivity activity = (OrderManagerCashCouponActivity) getActivity();
            Bundle args = getArguments();
            if (args != null && args.containsKey("cal")) {
                String calString = args.getString("cal");
                if (!TextUtils.isEmpty(calString)) {
                    activity.cal = DateUtil.parseCalendar(calString);
                }
            }

            return DialogBuilders.createDatePickerDialog(
                activity, this, activity.cal.get(Calendar.YEAR),
                activity.cal.get(Calendar.MONTH), activity.cal.get(Calendar.DATE));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Writes the chosen date into the shared Calendar and onto the validity end button as
            // yyyy-MM-dd.
            OrderManagerCashCouponActivity activity = (OrderManagerCashCouponActivity) getActivity();
            activity.cal.set(year, month, day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            activity.mCouponValidityEnd.setText(sdf.format(activity.cal.getTime()));
        }
    }

    /**
     * Back goes through backToSave instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        backToSave();
    }

    /**
     * True whenever any of the five views holds text; it is not compared with the loaded coupon,
     * so a form filled by bindData counts as changed.
     */
    private boolean isContentChanged() {
        if (!TextUtils.isEmpty(mEDCouponTitle.getText()) || !TextUtils.isEmpty(mEDCouponValue.getText())
                || !TextUtils.isEmpty(mEDCouponPrice.getText()) || !TextUtils.isEmpty(mEDCouponCount.getText())
                || !TextUtils.isEmpty(mTVCouponStore.getText())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 退出时检查内容是否有修改
     * */
    private void backToSave() {
        if (isContentChanged()) {
            // 询问是否保存
            onBackPressedCheck(getString(R.string.dialog_title_text), getString(R.string.order_cash_unsave_hint),
                getString(R.string.action_negative), getString(R.string.action_positive), null);
        } else {
            finish();
        }
    }
}
