/*
 * Lets a merchant edit one dish. onCreate reads the item id and the serialized store from the
 * launching intent, then requests the item detail; onSuccess copies the reply into fields and the
 * form. Two child screens report back through onActivityResult: the category picker sets the
 * category name and ids, and the SKU editor replaces the edited SKU JSON and shows or hides the
 * price row. A camera or gallery pick sets a local image file. Saving runs isParamsValid to
 * snapshot and check the form, uploads a newly picked picture first when there is one, then calls
 * update() to send a single edit request; a non-empty reply posts list refresh events and closes
 * the screen.
 */
package com.taobao.tongcheng.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.UploadeFileBusiness;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.order.business.OrderItemBusiness;
import com.taobao.tongcheng.order.business.ItemEditApiData;
import com.taobao.tongcheng.order.datalogic.ItemOutput;
import com.taobao.tongcheng.order.datalogic.OrderStoreOutput;
import com.taobao.tongcheng.upload.UploadListener;
import com.taobao.tongcheng.upload.UploadStateEnum;
import com.taobao.tongcheng.util.MessageUtils;

import java.io.File;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.DecimalInputWatcher;
import unnamed.EventPoster;
import unnamed.CommonUtils;
import unnamed.ImageUtil;
import unnamed.LogUtils;
import unnamed.SelectDialogHelper;
import unnamed.SkuUtils;
import unnamed.ToastHelper;
import unnamed.UploadRecord;

/**
 * 商品编辑页面
 */
public class OrderItemDetailActivity extends BaseActivity implements View.OnClickListener, IRemoteBusinessRequestListener {
    private static final String TAG = "OrderItemDetail";

    /**
     * Request code for the category picker; its result carries the "cate" and "cateId" extras.
     */
    private static final int CAT_SELECT_REQUESTCODE = 101;// 分类选择
    public static final int REQ_CODE_SKU_EDIT = 901; // sku编辑

    /**
     * Parsed from the "item" extra; 0 means it was missing or unparsable, and setup then stops.
     */
    private long mItemId;
    private String mStoreId;
    private String mUnit;

    /**
     * The four flags hold 1 or 0. They are first filled from the loaded item, then overwritten
     * from the checkboxes when saving, and are sent by update().
     */
    private int mIsNew;
    private int mIsSetfood;
    private int mIsRecommend;
    private int mIsSale;

    /**
     * Snapshot of the form taken by isParamsValid; update() parses mPrice with Double.parseDouble.
     */
    private String mTitle;
    private String mPrice;

    private RelativeLayout mPriceAreaLL;
    private ImageView mPicIV;
    /**
     * Starts as the loaded picture URL and is replaced by the uploaded file's URL before update()
     * runs.
     */
    private String mPicUrl;
    private EditText mDishNameET;
    private Button mClearDishNameButton;
    private EditText mUnitET;
    private RelativeLayout mOrderCatRelativeLayout;
    private RelativeLayout mSkuSetRelativeLayout;
    private TextView mOrderCatTV;
    private CheckBox mNewCB;
    private CheckBox mRecommendCB;
    private CheckBox mSetCB;
    private CheckBox mSpecialPriceCB;
    private EditText mNowPriceET;
    private TextView mGotoSetText;
    private Button mSaveBtn;

    /**
     * Set only when a camera or gallery pick yields a file; together with mImagePath it decides
     * whether saving uploads first.
     */
    private boolean isPicChanged = false;

    /**
     * Detail reply; update() reuses its description and auction status, which this screen does not
     * edit.
     */
    private ItemOutput mItem;
    private OrderStoreOutput mStore;
    private OrderItemBusiness mBusiness;

    private UploadeFileBusiness uploadeFileBusiness;
    private File mImagePath = null;
    /**
     * Comes from the detail reply and is replaced by the category picker's "cateId".
     */
    private String mCateIds;
    /**
     * SKU JSON as last loaded or saved, used as the baseline for deciding whether the SKU changed.
     */
    private String mSkuResult;
    /**
     * Working SKU JSON: handed to the SKU editor, replaced by its result and sent on save.
     */
    private String mChangedSkuResult;
    private int mIsNeedUpdateSku;
    /**
     * Category name from the detail reply, shown by onItemDetailReturn.
     */
    private String mCateName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_item_manage);
        showActionBar(getString(R.string.order_item_manager));
        // Gives mStore a default object, so it is not null if setup stops at the missing-intent
        // check below.
        mStore = new OrderStoreOutput();
        if (getIntent() == null) {
            showError(getString(R.string.zg_param_error));
            return;
        }
        try {
            // toLong returns 0 for null or non-numeric text; for example "abc" gives 0, which the
            // check below rejects.
            mItemId = NumberUtils.toLong(getIntent().getStringExtra("item"), 0);
            // A wrong extra type throws ClassCastException, which the catch turns into the
            // parameter error.
            mStore = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
        } catch (Exception e) {
            LogUtils.log(TAG, e.getMessage());
            showError(getString(R.string.zg_param_error));
            return;
        }
        if (mStore != null) {
            mStoreId = mStore.getId();
        }
        // Views and the detail request are set up only when both ids are present, so the click and
        // result handlers rely on this path having run.
        if (TextUtils.isEmpty(mStoreId) || mItemId == 0) {
            showError(getString(R.string.zg_param_error));
            return;
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so that a reply arriving after destruction is not delivered to
        // this activity.
        if (mBusiness != null) {
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness = null;
        }
        if (mPriceAreaLL != null) {
            mPriceAreaLL = null;
        }
        // Releases the upload helper that resetItemValues creates only when a new picture is
        // uploaded.
        if (uploadeFileBusiness != null) {
            uploadeFileBusiness.onDestroy();
            uploadeFileBusiness = null;
        }
    }

    private void initView() {
        initMaskLayout();

        mPicIV = (ImageView) findViewById(R.id.order_item_iv);
        mPicIV.setOnClickListener(this);

        mDishNameET = (EditText) findViewById(R.id.order_item_title_et);
        mClearDishNameButton = (Button) findViewById(R.id.btn_clear_dish_name);
        mClearDishNameButton.setVisibility(View.GONE);
        mClearDishNameButton.setOnClickListener(this);
        mUnitET = (EditText) findViewById(R.id.order_measuring_unit_et);
        mOrderCatRelativeLayout = (RelativeLayout) findViewById(R.id.order_item_cate_rl);
        mOrderCatRelativeLayout.setOnClickListener(this);
        mSkuSetRelativeLayout = (RelativeLayout) findViewById(R.id.order_sku_set_rl);
        mSkuSetRelativeLayout.setOnClickListener(this);
        mOrderCatTV = (TextView) findViewById(R.id.order_item_cate_tv);
        mNewCB = (CheckBox) findViewById(R.id.order_property_new_cb);
        mSpecialPriceCB = (CheckBox) findViewById(R.id.order_property_special_price_cb);
        mRecommendCB = (CheckBox) findViewById(R.id.order_property_recommend_cb);
        mSetCB = (CheckBox) findViewById(R.id.order_property_combo_cb);
        mPriceAreaLL = (RelativeLayout) findViewById(R.id.order_item_edit_price_now_rl);
        mNowPriceET = (EditText) findViewById(R.id.order_item_ed_price_now);

        // Only serve type 5 enables editing of the name and price here; for other types these
        // fields keep their layout state.
        if (mStore != null && mStore.getServeType() == 5) {
            mDishNameET.setEnabled(true);
            mNowPriceET.setEnabled(true);
            mDishNameET.setTextColor(Color.parseColor("#333333"));
            mNowPriceET.setTextColor(Color.parseColor("#333333"));
            mNowPriceET.addTextChangedListener(new DecimalInputWatcher(this, mNowPriceET, 5, 2));
        }
        mGotoSetText = (TextView) findViewById(R.id.order_item_edit_sku_status);
        mDishNameET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the title has text; every non-empty branch
                // ends VISIBLE.
                if (s.length() <= 0) {
                    mClearDishNameButton.setVisibility(View.GONE);
                } else if (s.length() > 0
                        && mClearDishNameButton.getVisibility() == View.GONE) {
                    mClearDishNameButton.setVisibility(View.VISIBLE);
                } else {
                    mClearDishNameButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // The shared operation-bar button is relabelled and acts as the save button.
        mSaveBtn = (Button) findViewById(R.id.btn_common_operation_bar);
        mSaveBtn.setText(R.string.zg_save);
        mSaveBtn.setOnClickListener(this);
    }

    private void initData() {
        mBusiness = new OrderItemBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);
        showLoading();
        // Counts one outstanding request; onSuccess balances it with requestFinished.
        initRequestCount(1);
        mBusiness.getOrderItemDetail(mItemId);
    }

    private void gotoSku() {

        Intent intent = new Intent(this, OrderSkuActivity.class);
        // Passes the edited SKU rather than the loaded one, so repeated edits build on changes not
        // yet saved.
        intent.putExtra("skuData", mChangedSkuResult);
        startActivityForResult(intent, REQ_CODE_SKU_EDIT);
    }

    private void onItemDetailReturn(ItemOutput rItem) {
        // Clears the previous image; a new one is bound only for a valid URL while mBinder exists,
        // otherwise the view stays blank.
        mPicIV.setImageBitmap(null);
        if (mPicUrl != null && URLUtil.isValidUrl(mPicUrl) && mBinder != null) {
            mBinder.bindImage(CommonUtils.appendImageSize(mPicUrl, 80), mPicIV);
        }
        mDishNameET.setText(rItem.getItemName());
        mUnitET.setText(rItem.getItemUnit());
        mOrderCatTV.setText(mCateName);
        mNewCB.setChecked(rItem.getIsNew().equals("1"));
        mRecommendCB.setChecked(rItem.getIsRecommend().equals("1"));
        mSpecialPriceCB.setChecked(rItem.getIsSale().equals("1"));
        mSetCB.setChecked(rItem.getIsSetFood().equals("1"));
        // An empty SKU in the reply leaves both SKU fields at their earlier values.
        if (!TextUtils.isEmpty(rItem.getSku())) {
            mSkuResult = mChangedSkuResult = rItem.getSku();
        }
        // A valid SKU hides the single-price row, since the prices then come from the SKUs.
        boolean skuIsNotNull = SkuUtils.isValidSkuJson(mSkuResult);
        if (skuIsNotNull) {
            mPriceAreaLL.setVisibility(View.GONE);
            mGotoSetText.setText(getString(R.string.takeout_sku_hint_set));
        } else {
            mPriceAreaLL.setVisibility(View.VISIBLE);
            mGotoSetText.setText(getString(R.string.takeout_sku_hint_unset));
        }
        // The price is filled in even when its row is hidden; concatenating with "" turns the
        // value into text.
        mNowPriceET.setText("" + rItem.getItemPrice());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_common_operation_bar:
                // Save entry point: validate, optionally upload, then edit.
                resetItemValues();
                break;
            case R.id.order_item_iv:
                startCameraOrGallery();
                break;
            case R.id.btn_clear_dish_name:    //清除一个商品标题的文字
                mDishNameET.setText("");
                break;
            case R.id.order_item_cate_rl:    //产品分类的选择
                getCategory();
                break;
            case R.id.order_sku_set_rl:        // sku设置
                gotoSku();
                break;
        }
    }

    private void getCategory() {
        Intent cateIntent = new Intent(this, OrderItemKindSelectActivity.class);
        // The picker needs the store id under "shopid" to load that store's categories.
        cateIntent.putExtra("shopid", mStoreId);
        startActivityForResult(cateIntent, CAT_SELECT_REQUESTCODE);
    }

    /**
     * 编辑菜品
     */
    private void resetItemValues() {
        // Validation also copies the form into the fields that update() sends.
        if (!isParamsValid()) {
            return;
        }

        showPostProgress();

        // One request is counted for the whole save, whether it is upload plus edit or edit alone;
        // each upload failure branch calls requestFinished itself.
        initRequestCount(1);
        if (isPicChanged && mImagePath != null) {
            uploadeFileBusiness = new UploadeFileBusiness();
            uploadeFileBusiness.mtopUploader(mImagePath, new UploadListener() {
                @Override
                public void onUploadStateChanged(UploadStateEnum code, int progress, int max, UploadRecord record) {
                    switch (code) {
                        // Invalid session: the progress is cleared and login is retried; no edit
                        // is sent.
                        case CODE_SID_INVALID:
                            requestFinished();
                            hideRequestProgress();
                            retryLogin();
                            break;
                        case CODE_UPLOADING_FINISH:
                            // The edit must carry the uploaded URL, so update() runs only from
                            // this callback; an empty URL stops the save with a message.
                            mPicUrl = record.getUrl();
                            if (TextUtils.isEmpty(mPicUrl)) {
                                requestFinished();
                                hideRequestProgress();
                                MessageUtils.showMessage(OrderItemDetailActivity.this.getString(R.string.upload_picture_fail));
                                break;
                            }
                            update();
                            break;
                        case CODE_UPLOAD_FAIL:
                            requestFinished();
                            hideRequestProgress();
                            MessageUtils.showMessage(OrderItemDetailActivity.this.getString(R.string.upload_picture_fail) + record.getErrMsg());
                            break;
                    }
                }
            });

        } else {
            // No new picture, so the edit is sent with the existing mPicUrl.
            update();
        }

    }

    private boolean isParamsValid() {
        // Fields are overwritten even if a later check fails.
        mTitle = mDishNameET.getText().toString();
        mPrice = mNowPriceET.getText().toString();
        mUnit = mUnitET.getText().toString();
        mIsNew = mNewCB.isChecked() ? 1 : 0;
        mIsRecommend = mRecommendCB.isChecked() ? 1 : 0;
        mIsSetfood = mSetCB.isChecked() ? 1 : 0;
        mIsSale = mSpecialPriceCB.isChecked() ? 1 : 0;

        // The title needs at least 2 characters; for example "A" is rejected.
        if (TextUtils.isEmpty(mTitle) || mTitle.length() < 2) {
            MessageUtils.showTip(getString(R.string.order_item_title_error));
            return false;
        }
        if (TextUtils.isEmpty(mUnit)) {
            MessageUtils.showTip(getString(R.string.item_unit_error));
            return false;
        }

        boolean isNull = false;
        // Null, empty or "[]" means no SKUs, so the single price becomes required and must be
        // checked.
        if (TextUtils.isEmpty(mChangedSkuResult) || "[]".equals(mChangedSkuResult)) {
            isNull = true;
        }

        if (isNull) {
            if (TextUtils.isEmpty(mPrice)) {
                MessageUtils.showTip(getString(R.string.price_now_null));
                return false;
            }
            try {
                Double val = Double.valueOf(mPrice);
                // Accepts 0.01 to 9999999 inclusive; for example "0" is rejected and "12.5"
                // accepted.
                if (val < 0.01 || val > 9999999) {
                    MessageUtils.showTip(getString(R.string.order_item_nowprice_error));
                    return false;
                }
            } catch (Exception e) {
                // Non-numeric text such as "1.2.3" makes Double.valueOf throw and is reported as
                // an invalid price.
                MessageUtils.showTip(getString(R.string.order_item_nowprice_error));
                return false;
            }
        }
        // Marks the SKU for update only when the edited data differs from the last loaded or saved
        // value. update() sends the edited value.
        if (TextUtils.equals(mSkuResult, mChangedSkuResult)) {
            mIsNeedUpdateSku = 0;
        } else {
            mIsNeedUpdateSku = 1;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave all state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAT_SELECT_REQUESTCODE:
                if (data != null && data.hasExtra("cate")) {
                    mOrderCatTV.setText(data.getStringExtra("cate"));
                    mCateIds = data.getStringExtra("cateId");
                }
                break;
            // 拍照或相册选图返回
            case ImageUtil.REQUEST_CAMERA:
            case ImageUtil.REQUEST_GALLERY:
                // The helper returns the picked image file, or null when none could be obtained.
                mImagePath = ImageUtil.handleImagePickResult(this, requestCode, data);
                if (mImagePath != null) {
                    // Shows a local preview at once; the upload happens only on save.
                    mPicIV.setImageDrawable(Drawable.createFromPath(mImagePath.getAbsolutePath()));
                    isPicChanged = true;
                } else {
                    ToastHelper.showToast(this, getString(R.string.get_picture_fail), false);
                }
                break;
            case REQ_CODE_SKU_EDIT: {
                // Replaces only the working copy, so isParamsValid sees a difference from
                // mSkuResult and flags the SKU for update.
                mChangedSkuResult = data.getStringExtra("sku");
                // Only emptiness is checked here, unlike the isValidSkuJson check after loading.
                if (TextUtils.isEmpty(mChangedSkuResult) || mChangedSkuResult.length() <= 0) {
                    mPriceAreaLL.setVisibility(View.VISIBLE);
                    mGotoSetText.setText(getString(R.string.takeout_sku_hint_unset));
                } else {
                    mPriceAreaLL.setVisibility(View.GONE);
                    mGotoSetText.setText(getString(R.string.takeout_sku_hint_set));
                }
            }
            break;
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    public void startCameraOrGallery() {
        SelectDialogHelper.showListDialog(this, getString(R.string.publish_choose_camera_gallery), new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index,
                                    long id) {
                // Item 0 opens the camera and any other item the gallery; both results return as
                // REQUEST_CAMERA or REQUEST_GALLERY.
                if (index == 0) {    //拍摄
                    ImageUtil.startCamera(OrderItemDetailActivity.this);
                } else {    //相册
                    ImageUtil.startGalleryPick(OrderItemDetailActivity.this);
                }
            }
        });
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object args,
                        int method, ApiID apiId, MtopResponse result) {
        // Edit failures pass true and detail failures false to responseErrorHandle; other method
        // codes are ignored.
        switch (method) {
            case OrderItemBusiness.s_RT_ITEMEDIT:
                responseErrorHandle(result, remoteBusiness, true);
                break;
            case OrderItemBusiness.s_RT_ITEMDETAIL:
                responseErrorHandle(result, remoteBusiness, false);
                break;
        }
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object args,
                          int method, Object data) {
        // Every success balances the request count before branching on the method.
        requestFinished();
        switch (method) {
            // 商品详情
            case OrderItemBusiness.s_RT_ITEMDETAIL:
                hideRequestLoading();
                // A null detail shows the empty-state error instead of the form.
                mItem = (ItemOutput) data;
                if (mItem != null) {
                    mUnit = mItem.getItemUnit();
                    // A flag value of "1" maps to 1 and anything else to 0.
                    mIsNew = mItem.getNew().equals("1") ? 1 : 0;
                    mIsSetfood = mItem.getIsSetFood().equals("1") ? 1 : 0;
                    mIsRecommend = mItem.getIsRecommend().equals("1") ? 1 : 0;
                    mIsSale = mItem.getIsSale().equals("1") ? 1 : 0;

                    mCateIds = mItem.getCateIds();
                    // Set before onItemDetailReturn, which shows the category name and loads the
                    // picture from these fields.
                    mCateName = mItem.getCname();
                    mPicUrl = mItem.getPicUrl();
                    onItemDetailReturn(mItem);
                } else {
                    showEmptyError(remoteBusiness);
                }
                break;
            // 商品更新
            case OrderItemBusiness.s_RT_ITEMEDIT:
                hideRequestProgress();
                String back = (String) data;
                // An empty reply hides the progress but leaves the screen open without a message.
                if (!TextUtils.isEmpty(back)) {
                    // The saved SKU becomes the new baseline.
                    mSkuResult = mChangedSkuResult;
                    ToastHelper.showToast(this, getString(R.string.item_update_success), false);
                    //发送一个全局事件到商品列表界面，刷新列表界面
                    EventPoster.postRefresh(RefreshTypeEnum.ORDER_ITEM_LIST);
                    //发送一个全局事件到分类列表界面   重新获取分类列表
                    EventPoster.postRefresh(RefreshTypeEnum.ORDER_CATEGORY_LIST);
                    super.finish();
                }
                break;
        }
    }

    private void update() {
        // Sends nothing once onDestroy has cleared mBusiness.
        if (mBusiness != null) {
            ItemEditApiData apiData = new ItemEditApiData();
            apiData.setItemId(mItemId);
            apiData.setTitle(mTitle);
            apiData.setUnit(mUnit);
            apiData.setShopCategoriesId(mCateIds);
            apiData.setPicUrl(mPicUrl);
            apiData.setLocalstoreId(mStoreId);
            apiData.setIsRecommend(mIsRecommend);
            apiData.setIsNew(mIsNew);
            apiData.setIsSetFood(mIsSetfood);
            apiData.setIsSale(mIsSale);
            // The existing description is carried through unchanged, because this form has no
            // field for it.
            if (!TextUtils.isEmpty(mItem.getDesc())) {
                apiData.setDesc(mItem.getDesc());
            }
            apiData.setPrice(Double.parseDouble(mPrice));
            // The edited SKU is always sent; the flag below tells whether it changed.
            apiData.setSku(mChangedSkuResult);
            //是否更新了sku，更新为1，未更新为0
            apiData.setNeedUpdateSku(mIsNeedUpdateSku);
            // The loaded item's auction status is sent back unchanged.
            apiData.setStatus(mItem.getAuctionStatus());
            mBusiness.editOrderItem(apiData);
        }

    }
}
