/*
 * Collects a new menu item's details (title, price or SKU data, unit, four yes/no flags, category
 * and an optional cover picture), validates them and submits them through OrderItemBusiness.
 * onCreate needs a serialized store with a non-empty id before it builds the form. Category and
 * SKU choices come back from child screens through onActivityResult, and a picked image is kept as
 * a local File. On save, a picked picture is uploaded first, and update() runs only once the
 * upload yields a URL. The add result arrives in onSuccess or onError, and success posts list
 * refresh events and closes the screen.
 */
package com.taobao.tongcheng.order.activity;

import android.content.Intent;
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
import com.taobao.tongcheng.business.CategoryBusiness;
import com.taobao.tongcheng.business.UploadeFileBusiness;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.order.business.OrderItemBusiness;
import com.taobao.tongcheng.order.business.ItemEditApiData;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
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
import unnamed.ImageUtil;
import unnamed.SelectDialogHelper;
import unnamed.ToastHelper;
import unnamed.UploadRecord;

/**
 * Handles both view clicks and remote request callbacks. initView registers this activity as the
 * listener of both business objects.
 */
public class OrderItemAddActivity extends BaseActivity implements View.OnClickListener, IRemoteBusinessRequestListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They share
     * one switch with ImageUtil's camera and gallery codes, so all of them must be distinct.
     */
    private static final int REQ_STORE_CATEGORY = 10; 
    public static final int REQ_CODE_SKU_ADD = 912;
    
    private static final String TAG = "OrderItemAdd";
    private ImageView         mPicIV;
    private EditText        mEDItemTitle;
    private EditText        mEDItemPrice;
    private EditText        mEDItemUnit;
    private CheckBox        mCBItemNew;
    private CheckBox        mCBItemSale;
    private CheckBox        mCBItemRecommend;
    private CheckBox        mCBItemSetFood;
    private Button            mSaveBtn;
    private Button              mClearDishNameButton;
    private TextView            mTVCat;
    /**
     * Local file of the chosen cover image. When it is non-null, onSave uploads it before
     * submitting the item.
     */
    private File              mImagePath;
    private CategoryBusiness  mCategoryBusiness = new CategoryBusiness();
    private OrderItemBusiness mItemBusiness     = new OrderItemBusiness();

    /**
     * Form values copied from the views in onSave and read later by update(), which may run only
     * after an asynchronous upload has finished.
     */
    private String mTitle;
    private String mPrice;
    /**
     * Each flag holds 1 when its check box is checked and 0 otherwise.
     */
    private int    mIsNew;
    private int    mIsRecommend;
    private int    mIsSale;
    private int    mIsSetFood;
    private String mUnit;
    /**
     * Category id returned by the category screen. When it is empty, the id of mCategory from the
     * launching intent is used instead.
     */
    private String mCateId;
    private String mPicUrl;
    /**
     * Store id from the "mShop" extra, sent both to the category picker and with the add request.
     */
    private String localstoreId;
    private CategoryOutput        mCategory  = null;
    private RelativeLayout mPriceArea;
    private RelativeLayout mOrderCatRelativeLayout;
    private RelativeLayout mSkuSetRelativeLayout;
    private TextView mGotoSetText;
    /**
     * SKU data string returned by the SKU screen. When it is null, empty or "[]", the single price
     * field is required and sent in its place.
     */
    private String mSkuResult;
    /**
     * Created for each upload in onSave and released in onDestroy.
     */
    private UploadeFileBusiness uploadeFileBusiness;


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_item_manage);

        showActionBar(getString(R.string.item_publish_desc));

        // If the intent, the "mShop" extra or the store id is missing, an error is shown and
        // initView is skipped, so no views are bound.
        if (getIntent() == null) {
            showError(getString(R.string.zg_param_error));
        }
        else if (getIntent().hasExtra("mShop")) {
            OrderStoreOutput mShop = (OrderStoreOutput) getIntent().getSerializableExtra("mShop");
            this.localstoreId = mShop.getId();
            if (!TextUtils.isEmpty(this.localstoreId)) {
                // The category extra is optional and only preselects the category label.
                if (getIntent().hasExtra("category")) {
                    mCategory = (CategoryOutput) getIntent().getSerializableExtra("category");
                }
                initView();
            }
            else {
                showError(getString(R.string.zg_param_error));
            }
        }
        else {
            showError(getString(R.string.zg_param_error));
        }
    }

    private void initView() {
        initMaskLayout();
        mPicIV = (ImageView)this.findViewById(R.id.order_item_iv);
        mPicIV.setOnClickListener(this);
        mEDItemTitle = (EditText)this.findViewById(R.id.order_item_title_et);
        mClearDishNameButton = (Button)this.findViewById(R.id.btn_clear_dish_name);
        mClearDishNameButton.setVisibility(View.GONE);
        mClearDishNameButton.setOnClickListener(this);
        mEDItemPrice = (EditText)this.findViewById(R.id.order_item_ed_price_now);
        mEDItemUnit = (EditText)this.findViewById(R.id.order_measuring_unit_et);
        mCBItemNew = (CheckBox)this.findViewById(R.id.order_property_new_cb);
        mCBItemSale = (CheckBox)this.findViewById(R.id.order_property_special_price_cb);
        mCBItemRecommend = (CheckBox)this.findViewById(R.id.order_property_recommend_cb);
        mCBItemSetFood = (CheckBox)this.findViewById(R.id.order_property_combo_cb);
        mOrderCatRelativeLayout = (RelativeLayout) this.findViewById(R.id.order_item_cate_rl);
        mOrderCatRelativeLayout.setOnClickListener(this);
        mSkuSetRelativeLayout = (RelativeLayout) this.findViewById(R.id.order_sku_set_rl);
        mSkuSetRelativeLayout.setOnClickListener(this);
        mTVCat = (TextView)this.findViewById(R.id.order_item_cate_tv);
        mSaveBtn = (Button)this.findViewById(R.id.btn_common_operation_bar);
        mSaveBtn.setText(R.string.zg_save);
        mSaveBtn.setOnClickListener(this);
        // The label is filled only when the id parses to a positive long. NumberUtils.toLong
        // returns 0 for null or unparsable text, so an id of "abc" or "0" leaves the label unset.
        if (mCategory != null && NumberUtils.toLong(mCategory.getCategoryId()) > 0) {
            mTVCat.setText(mCategory.getCategoryName());
        }
        mEDItemPrice.addTextChangedListener(new DecimalInputWatcher(this, mEDItemPrice, 5, 2));

        mCategoryBusiness.setRemoteBusinessRequestListener(this);
        mItemBusiness.setRemoteBusinessRequestListener(this);
        mPriceArea = (RelativeLayout)this.findViewById(R.id.order_item_edit_price_now_rl);
        mGotoSetText = (TextView) this.findViewById(R.id.order_item_edit_sku_status);
        // The clear button is visible only while the title has text: typing the first character
        // shows it, and deleting the last one hides it.
        mEDItemTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    mClearDishNameButton.setVisibility(View.GONE);
                } else if (s.length() > 0 && mClearDishNameButton.getVisibility() == View.GONE) {
                    mClearDishNameButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the views given this listener in initView reach this method.
        switch (v.getId()) {
            case R.id.btn_common_operation_bar:
                this.onSave(v);
                break;
            case R.id.order_item_iv:
                this.startCameraOrGallery();
                break;
            case R.id.btn_clear_dish_name:
                mEDItemTitle.setText("");
                break;
            case R.id.order_item_cate_rl:
                getCategory();
                break;
            case R.id.order_sku_set_rl:
                gotoSku();
                break;
        }
    }

    private void getCategory() {
        // Opens the category picker for this store; its result comes back under
        // REQ_STORE_CATEGORY.
        Intent cateIntent = new Intent(this, OrderItemKindSelectActivity.class);
        cateIntent.putExtra("shopid", this.localstoreId);
        startActivityForResult(cateIntent, REQ_STORE_CATEGORY);
    }

    private void gotoSku() {
        // Passes the current SKU string so the SKU screen can show what was set before. On the
        // first visit the string is null.
        Intent intent = new Intent(this, OrderSkuActivity.class);
        intent.putExtra("skuData", mSkuResult);
        startActivityForResult(intent, REQ_CODE_SKU_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so earlier choices stay in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_STORE_CATEGORY:{  //获取当前商家分类
                    // The label and mCateId are set from the same result. A result without "cate"
                    // keeps the previous choice.
                    if (data != null && data.hasExtra("cate")) {
                        mTVCat.setText(data.getStringExtra("cate"));
                        mCateId = data.getStringExtra("cateId");
                    }
                }
                    break;
                case ImageUtil.REQUEST_CAMERA: //拍照或相册获取商品封面返回
                case ImageUtil.REQUEST_GALLERY:
                    // When the pick fails, the result is null and overwrites any image chosen
                    // earlier, so no picture will be uploaded.
                    mImagePath = ImageUtil.handleImagePickResult(this, requestCode, data);
                    if (mImagePath != null) {
                        mPicIV.setImageDrawable(Drawable.createFromPath(mImagePath.getAbsolutePath()));
                    } else {
                        ToastHelper.showToast(this, getString(R.string.get_picture_fail), false);
                    }
                    break;
                case REQ_CODE_SKU_ADD:
                    mSkuResult = data.getStringExtra("sku");
                    // A non-empty SKU string hides the price area; otherwise the price area is
                    // shown again.
                    if (!TextUtils.isEmpty(mSkuResult) && mSkuResult.length() > 0){
                        mPriceArea.setVisibility(View.GONE);
                        mGotoSetText.setText(getString( R.string.takeout_sku_hint_set));
                    }else {
                        mPriceArea.setVisibility(View.VISIBLE);
                        mGotoSetText.setText(getString( R.string.takeout_sku_hint_unset));
                    }
                    break;
            }
        }
    }

    /**
     * 弹出选择相册或相机dialog
     */
    public void startCameraOrGallery() {
        // Position 0 starts the camera and any other position opens the gallery. Either result
        // returns with an ImageUtil request code.
        SelectDialogHelper.showListDialog(this, getString(R.string.publish_choose_camera_gallery), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    ImageUtil.startCamera(OrderItemAddActivity.this);
                } else {
                    ImageUtil.startGalleryPick(OrderItemAddActivity.this);
                }
            }
        });
    }

    /**
     * Sends the same request as getCategory, but takes a View so it can serve as a click handler.
     */
    public void onCategorySelector(View view) {
        Intent cateIntent = new Intent(this, OrderItemKindSelectActivity.class);
        cateIntent.putExtra("shopid", this.localstoreId);
        startActivityForResult(cateIntent, REQ_STORE_CATEGORY);
    }

    /**
     * Checks the title, then the price (only when there is no SKU), then the unit, then the
     * category. The first failure shows a toast and returns before any progress is shown or
     * request is sent.
     */
    public void onSave(View view) {
        mTitle = mEDItemTitle.getText().toString();
        mPrice = mEDItemPrice.getText().toString();
        mUnit = mEDItemUnit.getText().toString();
        mIsNew = mCBItemNew.isChecked() ? 1 : 0;
        mIsSale = mCBItemSale.isChecked() ? 1 : 0;
        mIsRecommend = mCBItemRecommend.isChecked() ? 1 : 0;
        mIsSetFood = mCBItemSetFood.isChecked() ? 1 : 0;
        //判断菜名
        if (TextUtils.isEmpty(mTitle) || mTitle.length() < 2) {
            MessageUtils.showToast(getString(R.string.order_item_title_error));
            return;
        }
        // SKU data counts as absent when it is null, empty or "[]". In that case the price must
        // parse to a number from 0.01 to 9999999 inclusive, so "0.005" is rejected and "12.5"
        // passes. Text such as "." makes Double.valueOf throw, and the catch rejects it.
        boolean isNull = TextUtils.isEmpty(mSkuResult) || "[]".equals(mSkuResult);
        if(isNull) {
            if (TextUtils.isEmpty(mPrice)) {//判断价格
                MessageUtils.showToast(getString(R.string.price_now_null));
                return;
            }else{
                try {
                    Double val = Double.valueOf(mPrice);
                    if (val < 0.01 || val > 9999999) {
                        MessageUtils.showToast(getString(R.string.order_item_nowprice_error));
                        return;
                    }
                }catch (Exception e){
                    MessageUtils.showToast(getString(R.string.order_item_nowprice_error));
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(mUnit)) {//判断单位
            MessageUtils.showToast(getString(R.string.item_unit_error));
            return;
        }
        // Passes when a category was picked here, or when the intent's category has an id of at
        // least 1.
        if (TextUtils.isEmpty(mCateId) && (mCategory == null || NumberUtils.toLong(mCategory.getCategoryId()) < 1)) {//判断分类
            MessageUtils.showToast(getString(R.string.dish_cates_error));
            return;
        }
        // One request is counted. Every failing upload path below calls requestFinished and
        // hideRequestProgress, and a successful add does the same in onSuccess.
        showPostProgress();
        initRequestCount(1);
        // With no picture to upload, the item is submitted directly.
        if (mImagePath == null) {
              update();
        }
        else {
            uploadeFileBusiness = new UploadeFileBusiness();
            uploadeFileBusiness.mtopUploader(mImagePath, new UploadListener() {
                @Override
                public void onUploadStateChanged(UploadStateEnum code, int index, int total, UploadRecord record) {
                    switch (code) {
                        case CODE_UPLOAD_FAIL:
                            requestFinished();
                            hideRequestProgress();
                            MessageUtils.showErrorToast(getString(R.string.upload_picture_fail) + record.getErrMsg());
                            break;
                        case CODE_UPLOADING_FINISH:
                            // A finished upload that returns an empty URL is treated as a failure,
                            // and the item is not submitted.
                            mPicUrl = record.getUrl();
                            if (TextUtils.isEmpty(mPicUrl)){
                                requestFinished();
                                hideRequestProgress();
                                MessageUtils.showErrorToast(getString(R.string.upload_picture_fail));
                            }else {
                                update();
                            }
                            break;
                        // An invalid session ends the progress and calls retryLogin. The default
                        // case ignores any other upload state.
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
     * Builds and sends the add request from the values captured in onSave. mItemBusiness is set
     * when the field is declared.
     */
    private void update() {
        if (mItemBusiness != null) {
            // Uses the same category precedence as the check in onSave: the picked id first, then
            // the intent's category.
            String cateId = TextUtils.isEmpty(mCateId) ? mCategory.getCategoryId() : mCateId;
            ItemEditApiData apiData = new ItemEditApiData();
            apiData.setTitle(mTitle);
            // The picture URL defaults to empty. It is replaced only when an image was picked and
            // the upload returned a valid URL.
            apiData.setPicUrl("");
            apiData.setLocalstoreId(this.localstoreId);
            apiData.setShopCategoriesId(cateId);//商品分类
            apiData.setIsNew(mIsNew);//是否新品（0代表不是，1代表是）
            apiData.setUnit(mUnit);
            apiData.setIsSetFood(mIsSetFood);//是否套餐（0代表不是，1代表是）
            apiData.setIsRecommend(mIsRecommend);//是否推荐（0代表否，1代表是）
            apiData.setIsSale(mIsSale);//是否特价（0代表否，1代表是）
            boolean isNull = TextUtils.isEmpty(mSkuResult) || "[]".equals(mSkuResult);
            // Only one of price or SKU is sent, never both.
            if(isNull) {
                apiData.setPrice(NumberUtils.toDouble(mPrice, 0));
            }else{
                apiData.setSku(mSkuResult);
            }
            if (mImagePath != null && !TextUtils.isEmpty(mPicUrl) && URLUtil.isValidUrl(mPicUrl)) {
                apiData.setPicUrl(mPicUrl);
            }
            mItemBusiness.addOrderItem(apiData);
        }
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object arg1, int requestType, Object outData) {
        // Progress is closed for every request type, but only the item-add result shows the
        // success toast, refreshes the item and category lists, and closes the screen.
        requestFinished();
        hideRequestProgress();
        if (requestType == OrderItemBusiness.s_RT_ITEMADD){
            MessageUtils.showToast(getString(R.string.item_publish_success));
            EventPoster.postRefresh(RefreshTypeEnum.ORDER_ITEM_LIST);
            EventPoster.postRefresh(RefreshTypeEnum.ORDER_CATEGORY_LIST);
            finish();
        }
    }

    @Override
    public void onError(RemoteBusiness business, Object arg1, int requestType, ApiID apiId, MtopResponse apiResult) {
        responseErrorHandle(apiResult, business, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the upload business created in onSave, if any, and drops the reference.
        if (uploadeFileBusiness != null){
            uploadeFileBusiness.onDestroy();
            uploadeFileBusiness = null;
        }
    }
}
