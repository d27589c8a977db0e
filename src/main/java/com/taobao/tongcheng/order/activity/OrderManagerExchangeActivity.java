/*
 * Activity form for an exchange coupon of the store passed in the launching intent, either a new
 * coupon or one loaded by its coupon_id. onCreate requires an OrderStoreOutput extra and binds the
 * views. When a coupon_id is present it requests the coupon detail, and a successful reply fills
 * the form through setViewData. Store choice, gain type and image come back through
 * onActivityResult, and the date dialogs share the activity's cal field. saveData checks the form,
 * uploads a picked image first if there is one, then update sends one publish request whose
 * outcome arrives in onSuccess or onError.
 */
package com.taobao.tongcheng.order.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import java.util.Locale;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.LogUtils;
import unnamed.ImagePoolBinder;
import unnamed.EventPoster;
import unnamed.OrderManagerExchangeHandler;
import unnamed.GainTypes;
import unnamed.UploadRecord;
import unnamed.CommonUtils;
import unnamed.DateUtil;
import unnamed.ImageUtil;
import unnamed.SelectDialogHelper;
import unnamed.DialogBuilders;

/**
 * Acts as the click listener for its own views and as the remote-business listener for both the
 * coupon detail reply and the publish reply.
 */
public class OrderManagerExchangeActivity extends BaseActivity implements View.OnClickListener, IRemoteBusinessRequestListener {

	private static final String TAG = "OrderManagerExchange";

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them alongside
     * ImageUtil's camera and gallery codes, so the two sets must not share a value.
     */
    private static final int GET_STORE_LIST   = 200;
    private static final int GET_PROVIDE_METHOD = 201;

    private ImageView         mPicIV;
    /**
     * Comma-joined local store ids sent as localstoreIds. setViewData fills it from the loaded
     * coupon's branch offices; otherwise saveData resolves it from sids or the current shop id.
     */
    private String            mStore;
    private String            shopName;
    private String            mPicUrl;
    private EcouponBusiness   mCouponBusiness;
    private OrderEcouponOutput mCouponData;
    private String            localstoreId;
    /**
     * Store id string returned by the store list screen under "sids". When it is non-empty,
     * saveData uses it instead of mStore.
     */
    private String            sids;
    /**
     * Image file picked from the camera or gallery. When it is non-null, saveData uploads it
     * before publishing and update sends the uploaded URL as the logo.
     */
    private File              mImagePath;
    /**
     * Map from store id to shop name, handed to the store list screen and replaced by its result.
     * It is seeded with the current shop on first use, or rebuilt from the coupon detail in
     * setViewData.
     */
    private HashMap<String, String> sidMap = null;

    private EditText          mEDCouponTitle;
    private Button            mClearButton;
    private EditText          mEDCouponCount;
    private EditText          mEDCouponPrice;
    private EditText          mEDCouponValue;
    private EditText          mEDMostUse;
    private EditText          mEDOnceUse;
    private EditText          mEDQuota;
    private RadioButton       mRDCouldUse;
    private RadioButton       mRDCanNotUse;
    private RelativeLayout    mEcouponStoreRelativeLayout;
    private RelativeLayout    mProvideMethodRelativeLayout;
    private Button            mCouponValidityStart;
    private Button            mCouponValidityEnd;
    private TextView          mProvideDateStart;
    private TextView          mProvideDateEnd;
    private Button            mSaveButton;
    private TextView          mTVCouponStore;
    private TextView          mProvideMethod;
    private RelativeLayout    mCouponValueLayout;
    private RelativeLayout    mCouponPriceLayout;


    /**
     * Sold count of the loaded coupon. Above zero it locks the value and price fields, and it
     * makes the gain-type screen open with type 2 instead of 1.
     */
    private Integer soldNum = 0;
    /**
     * Converts the gain tag reported by the server into the local gainType code that the rest of
     * the form uses.
     */
    private SparseIntArray changeMap;

    private String mTitle;
    private String mCount;
    private String mValidStart;
    private String mValidEnd;
    private String mProDateStart;
    private String mProDateEnd;
    private String mMostUse;
    private String mOnceUse;
    private String mQuota;
    private Integer mRecommend;
    private int mStockCount;
    private String mPrice;
    private String mValue;
    private int mMostUseCount;
    private int mOnceUseCount;
    private int mQuotaNumber;
    /**
     * Stays -1 until a gain type is chosen or loaded, and saveData refuses to save while it is -1.
     * Only the value 0 shows the value and price rows and has them checked and sent.
     */
    private int gainType = -1;
    private String couponId;
    private UploadeFileBusiness uploadeFileBusiness;
    /**
     * Shared by the date and date-time pickers: each one opens on it, and parsing or picking
     * writes back into it. A picker whose field is empty therefore opens on whatever date was last
     * parsed or picked.
     */
    private Calendar cal;
    private DateTimePickerDialog dateTimePickDialog;

    /**
     * gainTypeMap is keyed by the local gainType and used when the gain-type screen returns.
     * gainTypeOutputMap is keyed by the server gain tag and used when a coupon is loaded.
     */
    private SparseArray<String> gainTypeMap;
    private SparseArray<String> gainTypeOutputMap;

    @Override
    protected String getPageName() {
        return "OrderManagerExchange";
    }
    
    private Handler.Callback callback = new OrderManagerExchangeHandler(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_exchange_manage);
        
        // The action bar title follows the "operator" extra: "up" and "edit" each get their own
        // title, and a missing extra gets the add title. Any other value sets no title.
        if(getIntent().hasExtra("operator")) {
            if (StringUtils.equals(getIntent().getStringExtra("operator"), "up")) {
                this.showActionBar("上架兑换券");
            } else if (StringUtils.equals(getIntent().getStringExtra("operator"), "edit")) {
                this.showActionBar("编辑兑换券");
            }
        } else {
            this.showActionBar(getString(R.string.order_exchange_add_title));
        }
        
        // A missing mShop extra, or one that fails the cast, shows the parameter error and returns
        // before initView and initData. In that case no views are bound and no listeners are
        // installed.
        if (getIntent() == null) {
            this.showError(getString(R.string.zg_param_error));
        } else {
            try {
                if (getIntent().getSerializableExtra("mShop") != null) {
                    mShop = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
                } else {
                    this.showError(getString(R.string.zg_param_error));                 
                    return;
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, e.getMessage());
                this.showError(getString(R.string.zg_param_error));
                return;
            }
            // initView runs before initData, so every view that setViewData fills is already
            // looked up when the detail request is issued.
            initView();
            initData();
        }
    }

    private OrderStoreOutput mShop;
    /**
     * mShop must already be set, since the store id and name come from it. The listener is
     * registered before any request so that onSuccess and onError receive the reply. A present,
     * non-empty coupon_id means edit mode: the detail is requested with one pending request
     * counted, and a non-numeric id is sent as 0 by toLong.
     */
    private void initData() {
        localstoreId = mShop.getId();
        shopName = mShop.getName();
        mCouponBusiness = new EcouponBusiness();
        mCouponBusiness.setRemoteBusinessRequestListener(this);
        if (this.getIntent().hasExtra("coupon_id")) {
            couponId = this.getIntent().getStringExtra("coupon_id");
            if (!TextUtils.isEmpty(couponId)) {
                showLoading();
                initRequestCount(1);
                mCouponBusiness.getCouponDetail(NumberUtils.toLong(couponId, 0));
            }
        }
        gainTypeMap = GainTypes.getGainTypeNames();
    }
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
        // Detaching the listener keeps a reply that arrives after destruction from reaching this
        // activity. Nulling mCouponBusiness makes a later update call do nothing. The upload
        // business gets its own onDestroy call here.
        if (mCouponBusiness != null) {
            mCouponBusiness.setRemoteBusinessRequestListener(null);
            mCouponBusiness = null;
        }
        if (mCouponData != null) {
            mCouponData = null;
        }
        if (mCouponValueLayout != null) {
            mCouponValueLayout = null;
        }
        if (mCouponPriceLayout != null) {
            mCouponPriceLayout = null;
        }
        if (uploadeFileBusiness != null) {
            uploadeFileBusiness.onDestroy();
            uploadeFileBusiness = null;
        }
	}

    private void initView() {
        initMaskLayout();

        mPicIV      = (ImageView) findViewById(R.id.order_cash_detail_image);

        mEDCouponTitle = (EditText) findViewById(R.id.order_cash_detail_title);
        mClearButton   = (Button) findViewById(R.id.btn_clear_coupon_name);
        mEDCouponCount = (EditText) findViewById(R.id.order_cash_detail_count_et);
        mEcouponStoreRelativeLayout = (RelativeLayout) findViewById(R.id.order_ecoupon_store_rl);
        mTVCouponStore = (TextView) findViewById(R.id.order_cash_store);
        mProvideDateStart = (TextView) findViewById(R.id.startProvideDate);
        mProvideDateEnd = (TextView) findViewById(R.id.endProvideDate);
        mCouponValidityStart = (Button) findViewById(R.id.startValidityDate);
        mCouponValidityEnd = (Button) findViewById(R.id.endValidityDate);
        mEDMostUse     = (EditText) findViewById(R.id.order_cash_most_get_et);
        mEDOnceUse     = (EditText) findViewById(R.id.order_cash_once_use_et);
        mEDQuota       = (EditText) findViewById(R.id.order_cash_quota_et);
        mRDCouldUse    = (RadioButton) findViewById(R.id.order_coupon_could_use);
        mRDCanNotUse   = (RadioButton) findViewById(R.id.order_coupon_not_use);
        // The could-use radio starts checked, so a new coupon is sent with exclusive 0 unless the
        // user switches it.
        mRDCouldUse.setChecked(true);
        mProvideMethodRelativeLayout = (RelativeLayout) findViewById(R.id.order_ecoupon_provide_rl);
        mProvideMethod = (TextView) findViewById(R.id.order_cash_provide_edit);
        mCouponValueLayout = (RelativeLayout) findViewById(R.id.order_cash_value_layout);
        mCouponPriceLayout = (RelativeLayout) findViewById(R.id.order_cash_price_rl);
        mEDCouponValue = (EditText) findViewById(R.id.order_cash_price_value_et);
        mEDCouponPrice = (EditText) findViewById(R.id.order_cash_detail_price_now_et);
        // gainType is still -1 here, so the value and price rows start hidden until gain type 0 is
        // chosen or loaded.
        ifShowPrice(gainType);
        mSaveButton = (Button) findViewById(R.id.btn_common_operation_bar);
        mSaveButton.setText(R.string.zg_save);
        // cal starts at the current time, which is what the first picker opens on when its field
        // is empty.
        cal = Calendar.getInstance();
        mTVCouponStore.setText(shopName);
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

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.order_cash_detail_image:
                // The first row of the list dialog opens the camera and any other row opens the
                // gallery. The chosen file arrives later in onActivityResult under ImageUtil's
                // request codes.
                SelectDialogHelper.showListDialog(OrderManagerExchangeActivity.this, 
                        getString(R.string.publish_choose_camera_gallery),
                        new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == 0) {
                                    ImageUtil.startCamera(OrderManagerExchangeActivity.this);
                                } else {
                                    ImageUtil.startGalleryPick(OrderManagerExchangeActivity.this);
                                }
                            }
                        });
                break;

            case R.id.btn_clear_coupon_name:
                mEDCouponTitle.setText("");
                break;

            case R.id.order_ecoupon_store_rl:
                intent = new Intent(OrderManagerExchangeActivity.this, OrderEcouponAdminStoreListActivity.class);
                intent.putExtra("activity_id", EcouponBusiness.EXCHANGE_COUPON);
                // Seeding sidMap with the current shop on first open means the store list screen
                // always receives a map holding at least the current shop.
                if (sidMap == null) {
                    sidMap = new HashMap<String, String>();
                    sidMap.put(localstoreId, shopName);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("sidMap", sidMap);
                intent.putExtras(bundle);
                startActivityForResult(intent, GET_STORE_LIST);
                break;

            case R.id.startProvideDate:
               formatDateTimePicker(mProvideDateStart);
                break;

            case R.id.endProvideDate:
                formatDateTimePicker(mProvideDateEnd);
                break;

            case R.id.startValidityDate:
                // If the start validity button already shows text, that text is passed as "cal" so
                // the date dialog opens on it; otherwise the dialog opens on the shared cal.
                Bundle bundle1 = new Bundle();
                String str = mCouponValidityStart.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    str.substring(0, 10);
                    bundle1.putString("cal",str);
                }
                DialogFragment newFragment1 = new StartDatePickerFragment();
                newFragment1.setArguments(bundle1);
                newFragment1.show(getSupportFragmentManager(), "StartDatePicker");
                break;

            case R.id.endValidityDate:
                Bundle bundle2 = new Bundle();
                String str2 = mCouponValidityEnd.getText().toString();
                if (!TextUtils.isEmpty(str2)) {
                    str2.substring(0, 10);
                    bundle2.putString("cal",str2);
                }
                DialogFragment newFragment2 = new EndDatePickerFragment();
                newFragment2.setArguments(bundle2);
                newFragment2.show(getSupportFragmentManager(), "StartDatePicker");
                break;

            case R.id.order_ecoupon_provide_rl:
                intent = new Intent(OrderManagerExchangeActivity.this, OrderEcouponGainTypeActivity.class);
                Integer provideType;
                // Once any coupon has been sold, the gain-type screen opens with type 2, otherwise
                // with type 1. The current gainType, -1 when none is chosen, goes along with it.
                if (soldNum > 0)
                    provideType = 2;
                 else 
                    provideType = 1;
                 
                intent.putExtra("type", provideType);
                intent.putExtra("gainType", gainType);
                startActivityForResult(intent, GET_PROVIDE_METHOD);
                break;

            case R.id.btn_common_operation_bar:
                saveData(v);
                break;

            default:
                break;
        }
    }

    /**
     * Nested class that writes the activity's fields through its host activity. It shares cal with
     * the other pickers, so the last parsed date becomes the starting value of the next picker.
     */
    public static class StartDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * The arguments stand in for a null saved state, so the first show uses the "cal" string
         * that the click handler put in the bundle. A non-empty string replaces activity.cal
         * through DateUtil.parseCalendar; without one, the dialog opens on the activity's existing
         * cal.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            OrderManagerExchangeActivity activity = (OrderManagerExchangeActivity) getActivity();
            if (savedInstanceState == null) {
                savedInstanceState = getArguments();
            }
            if (savedInstanceState != null && savedInstanceState.containsKey("cal")) {
                String str1 = savedInstanceState.getString("cal");
                if (!TextUtils.isEmpty(str1)) {
                        activity.cal = DateUtil.parseCalendar(str1);

                }

            }
            return DialogBuilders.createDatePickerDialog(activity, this, activity.cal.get(Calendar.YEAR), activity.cal.get(Calendar.MONTH), activity.cal.get(Calendar.DATE));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            OrderManagerExchangeActivity activity = (OrderManagerExchangeActivity) getActivity();
            activity.cal.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            activity.mCouponValidityStart.setText(sdf.format(activity.cal.getTime()));
        }
    }

    /**
     * Same flow as the start picker, reading and writing the same shared cal, but the result goes
     * on the end validity button. update later extends that text with " 23:59:59".
     */
    public static class EndDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            OrderManagerExchangeActivity activity = (OrderManagerExchangeActivity) getActivity();
            if (savedInstanceState == null) {
                savedInstanceState = getArguments();
            }
            if (savedInstanceState != null && savedInstanceState.containsKey("cal")) {
                String str1 = savedInstanceState.getString("cal");
                if (!TextUtils.isEmpty(str1)) {
                    activity.cal = DateUtil.parseCalendar(str1);
                }

            }
            return DialogBuilders.createDatePickerDialog(activity, this, activity.cal.get(Calendar.YEAR), activity.cal.get(Calendar.MONTH), activity.cal.get(Calendar.DATE));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            OrderManagerExchangeActivity activity = (OrderManagerExchangeActivity) getActivity();
            activity.cal.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            activity.mCouponValidityEnd.setText(sdf.format(activity.cal.getTime()));
        }
    }

    /**
     * Opens the date-time dialog bound to the given provide-date text view. Field text, when
     * present, is parsed into cal first so the dialog opens on the stored value; otherwise the
     * dialog opens on the last value in cal. The month passed on is Calendar's zero-based month,
     * along with the hour of day, the minute and true.
     */
    private void formatDateTimePicker(TextView mProvideDate) {
        dateTimePickDialog = DateTimePickerDialog.getInstance(this, mProvideDate);
        String date = mProvideDate.getText().toString();
        int year ;
        int month ;
        int day ;
        int hour ;
        int min ;
        if (!TextUtils.isEmpty(date)) {
            date.substring(0, 16);
            cal = DateUtil.parseCalendar(date);
        }
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        min = cal.get(Calendar.MINUTE);
        dateTimePickDialog.dateTimePickDialog(year, month, day, hour, min, true);
        dateTimePickDialog.show();
    }
    
    /**
     * Copies the form into the string fields first, because update reads those fields rather than
     * the views. Checks stop at the first failure with a toast and no request. Only when every
     * check passes is a request counted and the post progress shown.
     */
    private void saveData(View v) {
        mTitle = mEDCouponTitle.getText().toString();
        mCount = mEDCouponCount.getText().toString();
        // Store ids are chosen in this order: ids returned by the store picker, then ids loaded
        // from the coupon detail, then the current shop's id.
        mStore = TextUtils.isEmpty(sids) ? (TextUtils.isEmpty(mStore) ? localstoreId : mStore): (sids);
        mValidStart = mCouponValidityStart.getText().toString();
        mValidEnd = mCouponValidityEnd.getText().toString();
        mProDateStart = mProvideDateStart.getText().toString();
        mProDateEnd = mProvideDateEnd.getText().toString();
        mMostUse = mEDMostUse.getText().toString();
        mOnceUse = mEDOnceUse.getText().toString();
        mQuota = mEDQuota.getText().toString();
        mValue = mEDCouponValue.getText().toString();
        mPrice = mEDCouponPrice.getText().toString();
        // currentTime is now plus one hour (3,600,000 ms). currentTimePlusDay is just one day in
        // milliseconds (86,400,000): a duration, not a point in time.
        long currentTime = System.currentTimeMillis() + 60 * 60 * 1000;
        long currentTimePlusDay = 24 * 60 * 60 * 1000;

        String helpMsgRedeemCoupon = "兑换券";
        
        // The title must be 1 to 20 characters long.
        if (TextUtils.isEmpty(mTitle) 
                || mTitle.length() < 1
                || mTitle.length() > 20) {
            MessageUtils.showToast(helpMsgRedeemCoupon + getString(R.string.ecoupon_title_input_error));
        } 
        else if (TextUtils.isEmpty(mCount)) {
            MessageUtils.showToast(getString(R.string.ecoupon_count_input_error));
        }
        else {
            try {
            // toInt maps non-numeric text to 0, so a count such as "abc" fails the 1..999999 range
            // check and shows the length-limit toast.
            mStockCount = NumberUtils.toInt(mCount, 0);
            if(mStockCount < 1 || mStockCount > 999999)
            {
                MessageUtils.showToast(getString(R.string.ecoupon_count_length_limit));
                return;
            }
            } catch (NumberFormatException e) {
                MessageUtils.showToast(getString(R.string.ecoupon_count_input_type_error));
                return;
            }
            if(TextUtils.isEmpty(mValidStart)) {
                MessageUtils.showToast(getString(R.string.ecoupon_valid_start_input_error));
            }
            else if(TextUtils.isEmpty(mValidEnd)) {
                MessageUtils.showToast(getString(R.string.ecoupon_valid_end_input_error));
            }
            else if(TextUtils.isEmpty(mProDateStart)) {
                MessageUtils.showToast(getString(R.string.ecoupon_prodate_start_input_error));
            }
            else if(TextUtils.isEmpty(mProDateEnd)) {
                MessageUtils.showToast(getString(R.string.ecoupon_prodate_end_input_error));
            }
            else if (DateUtil.parseDateTimeMillis(mValidStart) > DateUtil.parseDateTimeMillis(mValidEnd)) {
                MessageUtils.showToast(getString(R.string.ecoupon_valid_start_greaterthan_end_error));
            }
            else if (DateUtil.parseDateTimeMillis(mProDateStart) > DateUtil.parseDateTimeMillis(mProDateEnd)) {
                MessageUtils.showToast(getString(R.string.ecoupon_prodate_start_time_error));
            }
            else if ((getIntent().hasExtra("operator") && getIntent().getStringExtra("operator").equals("up")) && DateUtil.parseDateTimeMillis(mProDateEnd)  <= currentTime ) {
               
                MessageUtils.showToast(getString(R.string.ecoupon_prodate_end_time_error));
            }
            else if ((getIntent().hasExtra("operator") && getIntent().getStringExtra("operator").equals("up")) && (DateUtil.parseDateTimeMillis(mValidEnd)  -  DateUtil.parseDateTimeMillis(mProDateEnd) <= currentTimePlusDay)) {
                MessageUtils.showToast(getString(R.string.ecoupon_valid_end_time_error));
            }
            else {
                // 校验数值
                if (!TextUtils.isEmpty(mMostUse)) {
                    try {
                        if (!TextUtils.isDigitsOnly(mMostUse)) {
                            MessageUtils.showToast(getString(R.string.ecoupon_mostuse_num_error));
                            return;
                        }
                        // A digit string too large for int makes toInt return its default -1, which
                        // the 0..10000 range check rejects.
                        mMostUseCount = NumberUtils.toInt(mMostUse, -1);
                        if(mMostUseCount < 0 || mMostUseCount > 10000)
                        {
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
                        if(mOnceUseCount < 0 || mOnceUseCount > 10000)
                        {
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
                        if(mQuotaNumber < 0 || mQuotaNumber > 10000)
                        {
                            MessageUtils.showToast(getString(R.string.ecoupon_quota_limit_error));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        MessageUtils.showToast(getString(R.string.ecoupon_quota_input_error));
                        return;
                    }
                }
                 
                // Value and price are required and range-checked only for gain type 0. Any other
                // chosen type skips straight to sending.
                if (gainType == -1) {
                    MessageUtils.showToast(getString(R.string.ecoupon_gaintype_input_error));
                } else {
                    if (gainType == 0) {
                        if (TextUtils.isEmpty(mValue)) {
                            MessageUtils.showToast(getString(R.string.ecoupon_value_input_error));
                            return;
                        }
                        if (TextUtils.isEmpty(mPrice)) {
                            MessageUtils.showToast(getString(R.string.ecoupon_price_input_error));
                            return;
                        }
                    }
                    if (gainType == 0) {
                        // Value is parsed as a whole number, so "10.5" becomes 0 and fails the
                        // 1..10000 check. Price must be 0.01..999999 and no greater than value:
                        // price "12" with value "10" is rejected, while "9.99" with "10" passes.
                        Double d_price = NumberUtils.toDouble(mPrice, 0);
                        Long d_value = NumberUtils.toLong(mValue, 0);

                        if (d_price < 0.01 || d_price >999999) {
                            MessageUtils.showToast(getResources().getString(R.string.ecoupon_price_limit_error));
                            return;
                        }
                        if (d_value < 1 || d_value > 10000) {
                            MessageUtils.showToast(getResources().getString(R.string.ecoupon_value_length_limit));
                            return;
                        }
                        if (d_price > d_value) {
                            MessageUtils.showToast(getString(R.string.ecoupon_price_greaterthan_value_error));
                            return;
                        }
                    }
                    // One request is counted before either path. Each upload failure branch calls
                    // requestFinished and hideRequestProgress to balance it, while a successful
                    // upload goes on to update and is balanced in onSuccess.
                    showPostProgress();
                    this.initRequestCount(1);
                    if (mImagePath == null) {
                        // 没有图片，直接发布
                        update();                               
                    } else {
                        uploadeFileBusiness = new UploadeFileBusiness();
                        uploadeFileBusiness.mtopUploader(mImagePath, new UploadListener() {
                            
                            @Override
                            public void onUploadStateChanged(UploadStateEnum code, int progress, int max, UploadRecord data) {
                                switch (code) {
                                case CODE_UPLOADING_FINISH:
                                    mPicUrl = data.getUrl();
                                    if(TextUtils.isEmpty(mPicUrl)) {
                                        requestFinished();
                                        hideRequestProgress();
                                        MessageUtils.showErrorToast(getString(R.string.upload_picture_fail));
                                        return;
                                    }
                                    update();   
                                    break;

                                case CODE_UPLOAD_FAIL:
                                    requestFinished();
                                    hideRequestProgress();
                                    MessageUtils.showErrorToast(getString(R.string.upload_picture_fail) + data.getErrMsg());
                                    break;

                                case CODE_SID_INVALID:
                                    requestFinished();
                                    hideRequestProgress();
                                    retryLogin();
                                    break;
                                }
                            }
                        });
                        }
                    } 
                }
            }
        }

    /**
     * Builds the request from the fields that saveData filled, so it must run after saveData has
     * read the form. It does nothing once onDestroy has cleared mCouponBusiness.
     */
    private void update() {
        if(mCouponBusiness != null) {
            EcouponApiData apiData = new EcouponApiData();
            // An id is set only in edit mode, when a coupon_id came in. A coupon created on this
            // screen is sent without one.
            if (!TextUtils.isEmpty(couponId)) {
                apiData.setId(NumberUtils.toLong(couponId, 0));
            }
            apiData.setTitle(mTitle);
            apiData.setCategory(EcouponBusiness.EXCHANGE_COUPON);
            // Gain type 0 sends worth, a price passed through CommonUtils.yuanToFen, and type 1.
            // Any other gain type sends type 2 with no worth or price.
            if (gainType == 0) {
                Long value = NumberUtils.toLong(mValue, 0);
                double price = NumberUtils.toDouble(mPrice, 0);
                Long priceLong = CommonUtils.yuanToFen(price);
                apiData.setWorth(value);
                apiData.setPrice(priceLong);
                apiData.setType(1);
            } else {
                apiData.setType(2);
            }
            // Each limit is set only when its field had text, so an empty field, including one
            // that setViewData blanked for a stored 0, leaves that limit out.
            if (!TextUtils.isEmpty(mMostUse)) {
                apiData.setBuyLimit(mMostUseCount);
            }
            if (!TextUtils.isEmpty(mOnceUse)) {
                apiData.setUserLimit(mOnceUseCount);
            }
            if (!TextUtils.isEmpty(mQuota)) {
                apiData.setQuota(mQuotaNumber);
            }
            // The could-use radio sends exclusive 0 and the can't-use radio sends 1; setViewData
            // reads the same 0/1 back when a coupon is loaded.
            if(mRDCouldUse.isChecked()) {
                apiData.setExclusive(0);
            } else if(mRDCanNotUse.isChecked()) {
                apiData.setExclusive(1);
            }
            // The logo is sent only when a new image was picked and uploaded. Saving an edited
            // coupon without a new image leaves the logo out of the request.
            if (mImagePath != null) {
                if(!TextUtils.isEmpty(mPicUrl)) {
                    apiData.setLogo(mPicUrl);
                }
            }
            apiData.setStock(mStockCount);
            apiData.setLocalstoreIds(mStore);
            // Provide times come from the picker as "yyyy-MM-dd HH:mm" and get ":00" on the start
            // and ":59" on the end. Validity dates get the first and last second of the day.
            // setViewData cuts these back to 16 and 10 characters, so the round trip keeps the
            // same field text.
            apiData.setOntimeDate(mProDateStart + ":00");
            apiData.setOfftimeDate(mProDateEnd + ":59");
            apiData.setValidBeginDate(mValidStart + " 00:00:00");
            apiData.setValidEndDate(mValidEnd + " 23:59:59");
            apiData.setGainType(gainType);
            mCouponBusiness.publishCoupon(apiData);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideLoading();
        if(resultCode == Activity.RESULT_OK) 
        {
            switch (requestCode) 
            {
                case GET_STORE_LIST:
                    if (data != null && data.hasExtra("sidMap")) {
                        Bundle bundle = data.getExtras();
                        try {
                            sids = data.getStringExtra("sids");
                            sidMap = (HashMap<String, String>) bundle.getSerializable("sidMap");
                        } catch (Exception e) {
                            LogUtils.logError("error", e.toString());
                        }
                        
                        // A count of 1 shows the shop name of the single map entry, 0 restores the
                        // hint, and anything higher shows a fixed label. For example, picking
                        // three stores shows the label rather than any name.
                        int storeCount = data.getIntExtra("count", 0);
                        if (storeCount == 1) {
                            for (Map.Entry<String, String> entry : sidMap.entrySet()) {
                                mTVCouponStore.setText(entry.getValue());
                            }
                        } else if (storeCount == 0) {
                            mTVCouponStore.setHint("请选择");
                        } else {
                            mTVCouponStore.setText("已选择");
                        }
                    }
                    break;

                case GET_PROVIDE_METHOD:
                    if (data != null && data.hasExtra("gainType")) {
                        // The returned gainType sets the label from gainTypeMap and then shows or
                        // hides the value and price rows through ifShowPrice.
                        gainType = data.getIntExtra("gainType", 1);
                        mProvideMethod.setText(gainTypeMap.get(gainType));
                        ifShowPrice(gainType);

                    }
                    break;

                case ImageUtil.REQUEST_CAMERA:
                case ImageUtil.REQUEST_GALLERY:
                    // camera or gallery result
                    mImagePath = ImageUtil.handleImagePickResult(this, requestCode, data);
                    if(mImagePath != null) {
                        mPicIV.setImageDrawable(Drawable.createFromPath(mImagePath.getAbsolutePath()));
                    } else {
                        MessageUtils.showToast("获取图片失败");
                    }
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(RemoteBusiness business, Object arg1, int requestType, ApiID apiId, MtopResponse apiResult) {
        // A publish failure and an update failure share one handling, called with true; a detail
        // failure passes false. Other request types are ignored.
        switch (requestType) 
        {
            case EcouponBusiness.s_RT_PUBLISH:

            case EcouponBusiness.s_RT_UPDATE:

                responseErrorHandle(apiResult, business, true);
                    break;
            case EcouponBusiness.s_RT_DETAIL:
                    responseErrorHandle(apiResult, business, false);
                    break;

                default:
                    break;
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object context, int requestType, Object data) {
        // requestFinished runs first for every request type, balancing the initRequestCount(1)
        // made before the request.
        this.requestFinished();
        switch (requestType) {
            // After a publish or an update, the coupon list is told to refresh through the
            // ORDER_ECOUPON_LIST event and the screen closes.
            case EcouponBusiness.s_RT_PUBLISH:
                // 发布成功
                MessageUtils.showToast(getString(R.string.ecoupon_exchange_publish_succ));
                hideRequestProgress();
                EventPoster.postRefresh(RefreshTypeEnum.ORDER_ECOUPON_LIST);
                this.finish();
                break;
    
            case EcouponBusiness.s_RT_UPDATE:
                // 修改成功
                MessageUtils.showToast(getString(R.string.ecoupon_exchange_edit_succ));
                hideRequestProgress();
                EventPoster.postRefresh(RefreshTypeEnum.ORDER_ECOUPON_LIST);
                this.finish();
                break;
    
            case EcouponBusiness.s_RT_DETAIL:
                hideRequestLoading();
                mCouponData = (OrderEcouponOutput) data;
                if (mCouponData == null) {
                    showEmptyError(business);
                }
                else{
                    setViewData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fills the form from mCouponData, which onSuccess has already checked is non-null.
     */
    private void setViewData() {
        mPicIV.setImageBitmap(null);
        if(!TextUtils.isEmpty(mCouponData.getLogo())) {
            mPicUrl = mCouponData.getLogo();
        }
        // Only a URL that URLUtil accepts is bound to the image view, with size 80 appended by
        // CommonUtils.appendImageSize.
        if (mPicUrl != null && URLUtil.isValidUrl(mPicUrl)) {
            ImageBinder imageBinder = new ImagePoolBinder("OrderManagerExchange", this.getApplication(), 1, 2);
            imageBinder.bindImage(CommonUtils.appendImageSize(mPicUrl, 80), mPicIV);
        }

        ArrayList<BranchOfficeOutput> storeList = mCouponData.getBranchOffice();
        String storeString = shopName;
        // sidMap is rebuilt on each load. When the coupon has branch offices, each id is added to
        // the map and appended to mStore, comma-separated: offices "11" and "12" with an empty
        // mStore give "11,12". Without any, the map holds just the current shop.
        sidMap = new HashMap<String, String>();
        if (CollectionUtils.isNotEmpty(storeList)) {
            String.valueOf(storeList.size());
            for(BranchOfficeOutput item : storeList) {
                BranchOfficeOutput result = item;
                sidMap.put(result.getLocalstoreId(), result.getShopName());
                mStore = TextUtils.isEmpty(mStore) ? 
                        result.getLocalstoreId() : mStore + "," + result.getLocalstoreId();
            }
            mTVCouponStore.setText("已选择");
        }else {
            sidMap.put(localstoreId, shopName);
            mTVCouponStore.setText(String.valueOf(storeString));
        }

        if(TextUtils.isEmpty(mCouponData.getVoucherName())) {
            mEDCouponTitle.setText("");
        }else {
            mEDCouponTitle.setText(mCouponData.getVoucherName());
        }
        if(TextUtils.isEmpty(mCouponData.getStock())) {
            mEDCouponCount.setText("");
        }else {
            mEDCouponCount.setText(mCouponData.getStock());
        }

        // A non-empty validity date is cut to its first 10 characters and a non-empty provide time
        // to its first 16, so both expect the server strings to be at least that long.
        if(TextUtils.isEmpty(mCouponData.getValidBeginDate())) {
            mCouponValidityStart.setText("");
        }else {
            mCouponValidityStart.setText(mCouponData.getValidBeginDate().substring(0, 10));
        }
        if(TextUtils.isEmpty(mCouponData.getValidEndDate())) {
            mCouponValidityEnd.setText("");
        }else {
            mCouponValidityEnd.setText(mCouponData.getValidEndDate().substring(0, 10));
        }
        if(TextUtils.isEmpty(mCouponData.getOntimeDate())) {
            mProvideDateStart.setText("");
        }else {
            mProvideDateStart.setText(mCouponData.getOntimeDate().substring(0, 16));   
        }
        if(TextUtils.isEmpty(mCouponData.getOfftimeDate())) {
            mProvideDateEnd.setText("");
        }else {
            mProvideDateEnd.setText(mCouponData.getOfftimeDate().substring(0, 16));
        }

        OrderEcouponUseRuleOutput useRuleDo =  mCouponData.getUseRuleDo();
        if(useRuleDo != null) {
            // A stored limit of 0 shows as an empty field, the same as a missing one.
            if(TextUtils.isEmpty(useRuleDo.getBuyLimit())) {
                mEDMostUse.setText("");
            }else if (Integer.valueOf(useRuleDo.getBuyLimit()) == 0) {
                mEDMostUse.setText("");
            }else {
                mEDMostUse.setText(useRuleDo.getBuyLimit());
            }
            if(TextUtils.isEmpty(useRuleDo.getUserLimit())) {
                mEDOnceUse.setText("");
            }else if (Integer.valueOf(useRuleDo.getUserLimit()) == 0) {
                mEDOnceUse.setText("");
            }else {
                mEDOnceUse.setText(useRuleDo.getUserLimit());
            }
            if(TextUtils.isEmpty(useRuleDo.getQuota())) {
                mEDQuota.setText("");
            }else if (Integer.valueOf(useRuleDo.getQuota()) == 0 ) {
                mEDQuota.setText("");
            }else {
                mEDQuota.setText(useRuleDo.getQuota());
            }
            // An empty exclusive value defaults mRecommend to 1, which selects can't-use. Only 0
            // selects could-use.
            if(TextUtils.isEmpty(useRuleDo.getExclusive())) {
                mRecommend = 1;
            }else{
                mRecommend = NumberUtils.toInt(useRuleDo.getExclusive());
            }

            if(mRecommend == 0) {
                mRDCouldUse.setChecked(true);
            }else {
                mRDCanNotUse.setChecked(true);
            }
            
            gainTypeOutputMap = GainTypes.getGainTypeOutputNames();
            changeMap = GainTypes.getGainTypeChangeMap(); 
            // The server gain tag, 0 when missing or non-numeric, goes through changeMap.
            // SparseIntArray.get returns 0 for an absent key, so an unknown tag becomes gainType 0
            // and shows the value and price rows.
            Integer outputGainType = NumberUtils.toInt(useRuleDo.getGainTag(), 0);
            gainType = changeMap.get(outputGainType);
            mProvideMethod.setText(gainTypeOutputMap.get(outputGainType));

            String valueString = mCouponData.getNominalValue();
            String priceString = mCouponData.getPreferentialValue();

            if(!TextUtils.isEmpty(valueString)) {
                mEDCouponValue.setText(valueString);
            } else {
                mEDCouponValue.setText("");
            }
            if (TextUtils.isEmpty(priceString)) {
                mEDCouponPrice.setText("");
            } else {
                mEDCouponPrice.setText(priceString);
            }

            ifShowPrice(gainType);
        }
        
        // After any sale, the value and price fields are disabled and greyed. For gain type 0, the
        // gain-type text is also made unclickable and the order_cash_goto_type view is hidden.
        soldNum = NumberUtils.toInt(mCouponData.getSoldNum(), 0);
        if(soldNum > 0) {
            mEDCouponValue.setEnabled(false);
            mEDCouponValue.setTextColor(Color.GRAY);
            mEDCouponPrice.setEnabled(false);
            mEDCouponPrice.setTextColor(Color.GRAY);
            if (gainType == 0) {
                mProvideMethod.setClickable(false);
                OrderManagerExchangeActivity.this.findViewById(R.id.order_cash_goto_type).setVisibility(View.GONE);
                mProvideMethod.setTextColor(Color.GRAY);
            }
        }
        
    }
    
    /**
     * The value and price rows are visible only for gain type 0. -1 or any other value hides both.
     */
    private void ifShowPrice(Integer gainType) {
        if(gainType != 0) {
            mCouponValueLayout.setVisibility(View.GONE);
            mCouponPriceLayout.setVisibility(View.GONE);
        }else {
            mCouponValueLayout.setVisibility(View.VISIBLE);
            mCouponPriceLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        backToSave();
    }

    /**
     * Returns true when the title, count or store text is non-empty. It does not compare against
     * the loaded coupon's values.
     */
    private boolean isContentChanged() {
        boolean isChaged = false;
        if(!TextUtils.isEmpty(mEDCouponTitle.getText()) 
                || !TextUtils.isEmpty(mEDCouponCount.getText())
                || !TextUtils.isEmpty(mTVCouponStore.getText())){
            isChaged = true;
        }
        return isChaged;
    }

    /**
     * When isContentChanged is true, onBackPressedCheck gets the dialog title, the unsaved-changes
     * hint, the negative and positive labels, and null. Otherwise the activity finishes at once.
     */
    private void backToSave() {
        if(isContentChanged()) {
            this.onBackPressedCheck(
                    this.getString(R.string.dialog_title_text), 
                    this.getString(R.string.order_cash_unsave_hint), 
                    this.getString(R.string.action_negative), 
                    this.getString(R.string.action_positive), null);

        } else {
            OrderManagerExchangeActivity.this.finish();
        }
    }
}
