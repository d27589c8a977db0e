/*
 * Screen for creating one takeout item for a shop. onCreate reads the shop id and an optional
 * preset category from the intent and builds the form. Child screens for system category, in-shop
 * category, SKU spec and camera or gallery report back through onActivityResult, which fills the
 * fields and state. Saving validates the form, uploads the picked image first if there is one,
 * then sends updateItem. The publish reply triggers a second recommendItem request, and that reply
 * posts list refreshes and closes the screen.
 */
package com.taobao.tongcheng.takeout.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.business.UploadeFileBusiness;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.order.datalogic.CategoryOutput;
import com.taobao.tongcheng.takeout.bean.TakeoutConstantEnum;
import com.taobao.tongcheng.takeout.business.TakeoutItemBusiness;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;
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
import unnamed.LogUtils;
import unnamed.SelectDialogHelper;
import unnamed.UploadRecord;

/**
 * Acts as the click, focus and remote-request listener itself, so one switch on view id routes
 * every tap or focus, and one switch on request type routes both server replies.
 */
public class TakeoutItemPublishActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, IRemoteBusinessRequestListener {

	/**
	 * Doubles as the page name returned by getPageName and as the log tag.
	 */
	private static final String TAG = "TakeoutItemPublish";
	/** 获取一级分类 */
	public static final int REQ_CODE_CAT = 0;
	/** 获取店内分类 */
	private static final int REQ_CODE_CUSTOM_CAT = 101;
	/** 获取定价 */
	public static final int REQ_CODE_SKU_ADD = 102;
	/** 商品图片 */
	protected ImageView mIV;
	/** 商品图片删除按钮 */
	protected ImageButton mIB;
	/** 商品描述展示框 */
	protected EditText mETTitle;
	/** 商品现价 */
	protected EditText mETPriceNow;
	/** 商品库存 */
	protected EditText mETCount;
	/** 商品规格UI布局变化 */
	private RelativeLayout mSkuPrice, mSkuStock;
	/** 规格定义按钮 */
	private TextView mGotoSet;
	/** 普通分类 */
	protected TextView mETFirstCat;
	/** 要展示在页面的菜谱库展示字段为一级分类 */
	private TextView mCustomCategory;
	protected ListView mListView;
	/** 规格布局 */
	private RelativeLayout mSkuSetRelativeLayout;
	/** 一級分類設置 */
	private RelativeLayout mFirstCatRelativeLayout;
	/** 菜谱库（普通分类） */
	private RelativeLayout mShowCatRelativeLayout;
	/**
	 * Created in initData and released in onDestroy; it is null after destroy, which update()
	 * checks before sending.
	 */
	private TakeoutItemBusiness mBusiness;
	/** 选中的商品图片 */
	private File mImagePath = null;
	/**
	 * Read from the "shopid" extra; the form is only built when this is at least 1. It is
	 * forwarded to the in-shop category page and to updateItem.
	 */
	private long mShopId;
	/** 选中的一级分类信息 */
	private SystemCateOutput mCatEntry;
	// bean 用来存储 选中的分类
	private CategoryOutput mCustomCatEntry;
	/**
	 * Snapshots of the form taken by isParamsValid and read later by update, so they only hold
	 * valid data after a passing validation.
	 */
	private String mTitle, mCateName;
	/**
	 * Price text sent as both price arguments of updateItem; set to the empty string when a SKU
	 * list is defined.
	 */
	private String mCurPrice;

	/**
	 * Stock count, rewritten on every keystroke in the count field and again during validation;
	 * forced to 0 when a SKU list is defined.
	 */
	private int mQuantity;
	/**
	 * When checked, the publish reply sends recommend flag 0; otherwise flag 1 is sent.
	 */
	private RadioButton mRecommendOnButton;
	private RadioButton mRecommendOffButton;
	// 要展示在页面的菜谱库展示字段为一级分类
	private CategoryOutput mCategory = null;
	/**
	 * Clear button for the title field, shown or hidden by the title watcher as text appears or
	 * empties.
	 */
	private Button mClearDishName;

	/**
	 * Created per save that has an image, and torn down in onDestroy.
	 */
	private UploadeFileBusiness uploadeFileBusiness;

	/**
	 * URL returned by a finished upload; it stays null when no image was ever uploaded, and that
	 * null is what updateItem receives.
	 */
	private String imageUrl;
	// 存储商品传来的sku字段
	private String mSkuResult;
	/**
	 * 1 when a non-empty SKU list will be sent, 0 when price and stock are sent instead; set
	 * inside isParamsValid.
	 */
	private int mIsNeedUpdateSku;
	
	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_activity_item);
		showActionBar(getString(R.string.item_publish_desc));
		// A missing intent or a shopid below 1 shows the error page and returns before initView
		// and initData, so no listeners or business object exist in that case.
		try {
			if (getIntent() == null
					|| getIntent().getLongExtra("shopid",
							0) < 1) {
				showError(getString(R.string.zg_param_error));
				return;
			}

			mShopId = getIntent().getLongExtra("shopid", 0);

			// The preset category is optional; it only counts as chosen later if its id parses to
			// a positive number.
			if (getIntent().hasExtra("category")) {
				mCategory = (CategoryOutput) getIntent().getSerializableExtra(
						"category");
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
			showError(getString(R.string.zg_param_error));
			return;
		}

		initView();
		initData();
	}

	private void initData() {
		// The listener must be registered before doPublish can fire, and the form only becomes
		// usable after this runs.
		mBusiness = new TakeoutItemBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
	}

	public void initView() {
		mIV = (ImageView) findViewById(R.id.takeout_item_detail_image);
		mIB = (ImageButton) findViewById(R.id.takeout_item_detail_ib);
		// 一級分類設置聚焦
		mFirstCatRelativeLayout = (RelativeLayout) findViewById(R.id.takeout_item_cate_rl);
		// Focus and click on each row open the same picker, so reaching a row by focus movement or
		// by tap behaves alike.
		mFirstCatRelativeLayout.setOnFocusChangeListener(this);
		mFirstCatRelativeLayout.setOnClickListener(this);
		// 菜谱库分类设置聚焦
		mShowCatRelativeLayout = (RelativeLayout) findViewById(R.id.takeout_custom_cate_rl);
		mShowCatRelativeLayout.setOnFocusChangeListener(this);
		mShowCatRelativeLayout.setOnClickListener(this);
		// 规格设置聚焦
		mSkuSetRelativeLayout = (RelativeLayout) findViewById(R.id.takeout_sku_set_rl);
		mSkuSetRelativeLayout.setOnFocusChangeListener(this);
		mSkuSetRelativeLayout.setOnClickListener(this);
		
		mClearDishName = (Button) findViewById(R.id.btn_clear_dish_name);
		mClearDishName.setOnClickListener(this);
		mClearDishName = (Button) findViewById(R.id.btn_clear_dish_name);
		mClearDishName.setOnClickListener(this);
		mETTitle = (EditText) findViewById(R.id.takeout_item_detail_title);
		mETTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 如果长度小于1时隐藏清空按钮
				if (s.length()<1) {
					mClearDishName.setVisibility(View.INVISIBLE);
				}else if (s.length()>0&&mClearDishName.getVisibility()==View.INVISIBLE) {
					mClearDishName.setVisibility(View.VISIBLE);
				}
			}
		});
		mSkuPrice = (RelativeLayout) findViewById(R.id.takeout_item_pb_price_now_ll);
		mSkuStock = (RelativeLayout) findViewById(R.id.takeout_item_count_ll);
		mETPriceNow = (EditText) findViewById(R.id.takeout_item_pb_price_now);
		mETCount = (EditText) findViewById(R.id.takeout_item_pb_count);
		mETCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 检查商品数量是否满足要求
						try {
							// NumberUtils.toInt yields 0 for empty or non-numeric text, so
							// clearing the field shows the minimum-limit toast. Values from 1 up
							// to and including STOCK_MAX pass silently.
							mQuantity = NumberUtils.toInt(s.toString());
							if (mQuantity < 1) {
								MessageUtils
										.showToast(getString(R.string.num_count_num_out_of_min_limit_error));
							}
							else if (mQuantity > TakeoutConstantEnum.STOCK_MAX.status) {
								MessageUtils
										.showToast(getString(R.string.num_count_num_out_of_max_limit_error));
							}
						} catch (NumberFormatException e) {
							LogUtils.error(TAG, "quantity" + e.getMessage());
							MessageUtils.showToast(getString(R.string.num_error));
						}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Set after the watcher is attached, so the watcher runs once with STOCK_MAX, which is in
		// range and raises no toast.
		mETCount.setText(String.valueOf(TakeoutConstantEnum.STOCK_MAX.status));
		mETPriceNow.addTextChangedListener(new DecimalInputWatcher(this,
				mETPriceNow, 5, 2));
		mIV.setOnClickListener(this);
		mIB.setOnClickListener(this);
		// 商品描述展示框
		mETTitle.setOnClickListener(this);
		mETPriceNow.setOnClickListener(this);
		mETCount.setOnClickListener(this);
		mETCount.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 一级分类展示UI
		mETFirstCat = (TextView) findViewById(R.id.takeout_item_pb_cate);
		//商品规格设置（针对商品价格库存的前后跳转）
		mGotoSet = (TextView) findViewById(R.id.takeout_sku_goto_set);
		// 要展示在页面的菜谱库展示字段为一级分类
		mCustomCategory = (TextView) findViewById(R.id.takeout_custom_cate_edit);
		// toLong yields 0 for a null or non-numeric id, so only a preset category with id of 1 or
		// more is displayed.
		if (mCategory != null
				&& NumberUtils.toLong(mCategory.getCategoryId()) > 0) {
			mCustomCategory.setText(mCategory.getCategoryName());
		}
		mRecommendOnButton = (RadioButton) findViewById(R.id.takeout_recommend_on);
		mRecommendOffButton = (RadioButton) findViewById(R.id.takeout_recommend_off);
		// Recommendation starts off, so the default publish sends recommend flag 1.
		mRecommendOffButton.setChecked(true);
		Button mBtnPublish = (Button) findViewById(R.id.btn_common_operation_bar);
		mBtnPublish.setText(getString(R.string.zg_save));
		mBtnPublish.setOnClickListener(this);
		// The delete button stays hidden until an image has been picked.
		mIB.setVisibility(View.GONE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus opens a picker; losing focus is ignored.
		if (hasFocus) {
			switch (v.getId()) {
			//一級分類
			case R.id.takeout_item_cate_rl:
				getCategery();
				break;
				//菜譜分類
			case R.id.takeout_custom_cate_rl:
				goCustomCategory();
				break;
				//規格設置
			case R.id.takeout_sku_set_rl:
				gotoSku();
				break;
			}
		}
	}

	/**
	 * The result arrives under REQ_CODE_CUSTOM_CAT with the chosen category in the "showCate"
	 * extra.
	 */
	private void goCustomCategory() {
		// 跳转到分类选择页面前传入 商店id供其对应查询
		Intent intent = new Intent(this, TakeoutCustomCategoryListActivity.class);
		intent.putExtra("shopid", mShopId);
		startActivityForResult(intent, REQ_CODE_CUSTOM_CAT);
	}



	/**
	 * The result arrives under REQ_CODE_CAT with the chosen category in the "systemCate" extra.
	 */
	private void getCategery() {
		Intent intent = new Intent(this, TakeoutCategoryActivity.class);
		startActivityForResult(intent, REQ_CODE_CAT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//利用唯一的id，判断触发的是哪个事件
		//提交按钮
		case R.id.btn_common_operation_bar:
			doPublish();
			break;
			//删除菜品名按钮
		case R.id.btn_clear_dish_name:
			mETTitle.setText("");
			break;
			//商品图片表
		case R.id.takeout_item_detail_image:
			startCameraOrGallery(REQ_CODE_CAT);
			break;
			//移除商品图片
		case R.id.takeout_item_detail_ib:
			// Resetting mImagePath makes the next save skip the upload step.
			mIV.setImageDrawable(null);
			mImagePath = null;
			mIB.setVisibility(View.INVISIBLE);
			break;
			//一級分類
		case R.id.takeout_item_cate_rl:
			getCategery();
			break;
			//商品分類
		case R.id.takeout_custom_cate_rl:
			goCustomCategory();
			break;
			//規格
		case R.id.takeout_sku_set_rl:
			gotoSku();
			break;
		}
	}






	/**
	 * Passes the current SKU string, null before any SKU was set, so the SKU page can show
	 * existing entries; the edited list returns in the "sku" extra.
	 */
	private void gotoSku(){
		Intent intent = new Intent(this, TakeoutSkuActivity.class);
		intent.putExtra("skuData",mSkuResult);
		startActivityForResult(intent, REQ_CODE_SKU_ADD);
	}

	/**
	 * Checks run in a fixed order and the first failure shows its toast. The title must be 2 to 30
	 * characters: "A" fails and 31 characters fail. Price and stock are checked only when no SKU
	 * list exists, null or "[]". Then a system category must be both shown and held in mCatEntry.
	 * A shop category must come either from the picker or from a preset with id at least 1.
	 */
	private boolean isParamsValid() {
		boolean flag = true;
		mTitle = mETTitle.getEditableText().toString();
		if (TextUtils.isEmpty(mTitle)) {
			MessageUtils.showToast(getString(R.string.title_error));
			flag = false;
		} else if (mTitle.length() < 2) {
			MessageUtils.showToast(getString(R.string.title_length_limit_error));
			flag = false;
		} else if (mTitle.length() > 30) {
			MessageUtils.showToast(getString(R.string.title_length_large_error));
			flag = false;
		} else {
			boolean isNull = false;
			//商品规格为空
			if (TextUtils.isEmpty(mSkuResult)||"[]".equals(mSkuResult)) {
				isNull = true;
			}
			if (isNull) {
				mIsNeedUpdateSku = 0;
				// 检查商品现价是否满足要求
				try {
					// Price must pass NumberUtils.isNumber and parse above zero: "0" and "-1" are
					// rejected, "12.5" passes.
					mCurPrice = mETPriceNow.getEditableText().toString();
					if (TextUtils.isEmpty(mCurPrice)) {
						MessageUtils.showToast(getString(R.string.price_now_error));
						return false;
					} else if (!TextUtils.isEmpty(mCurPrice)
							&& !NumberUtils.isNumber(mCurPrice)) {
						MessageUtils.showToast(getString(R.string.price_now_num_error));
						return false;
					}

					double priceOri = Double
							.parseDouble(mCurPrice);
					double priceNow = priceOri;
					if (priceNow <= 0) {
						MessageUtils
								.showToast(getString(R.string.price_now_out_of_min_error));
						return false;
					}
					if (priceNow > priceOri) {
						MessageUtils
								.showToast(getString(R.string.price_now_more_than_ori_error));
						return false;
					}
				} catch (NumberFormatException e) {
					MessageUtils.showToast(getString(R.string.price_ori_error));
					return false;
				}

				// 檢查商品數量是否滿足要求
				try {
					String quantityString = mETCount.getEditableText()
							.toString();
					// isDigitsOnly rejects signs and decimals such as "-3" or "2.0" before
					// parsing, so only plain digits reach the range check of 1 to STOCK_MAX.
					if (TextUtils.isEmpty(mETCount.getText())) {
						MessageUtils.showToast(getString(R.string.num_error));
						return false;
					} else if (!TextUtils.isEmpty(mETCount.getText())
							&& !TextUtils.isDigitsOnly(quantityString)) {
						MessageUtils.showToast(getString(R.string.num_count_error));
						return false;
					}
					mQuantity = NumberUtils.toInt(quantityString);
					if (mQuantity < 1) {
						MessageUtils
								.showToast(getString(R.string.num_count_num_out_of_min_limit_error));
						return false;
					} else if (mQuantity > TakeoutConstantEnum.STOCK_MAX.status) {
						MessageUtils
								.showToast(getString(R.string.num_count_num_out_of_max_limit_error));
						return false;
					}
				} catch (NumberFormatException e) {
					MessageUtils.showToast(getString(R.string.num_error));
					return false;
				}
			} else {
				// 规格非空不传递价格及数量
				mIsNeedUpdateSku = 1;
				mCurPrice = "";
				mQuantity = 0;
			}
			// 檢查一二級商品分類是否選擇
			mCateName = (String) mETFirstCat.getText();
			if (TextUtils.isEmpty(mCateName) || mCatEntry == null) {
				MessageUtils
						.showToast(getString(R.string.dish_cates_error));
				flag = false;
			} else {
				// 检查菜谱库分类或者自定义的一级分类是否都为空
				
				if(mCustomCatEntry == null&&(mCategory == null || NumberUtils
						.toLong(mCategory.getCategoryId()) < 1)){
					MessageUtils.showToast(getString(R.string.dish_cates_error));
					flag = false;
				}
			}

		}
		return flag;
	}

	/**
	 * 新建商品发布
	 */
	public void doPublish() {
		if (isParamsValid()) {
			showPostProgress();
			initRequestCount(1);
			if (mImagePath == null) {
				update();

			} else {
				uploadeFileBusiness = new UploadeFileBusiness();
				uploadeFileBusiness.mtopUploader(mImagePath,
						new UploadListener() {
							@Override
							public void onUploadStateChanged(UploadStateEnum id,
									int code, int size, UploadRecord record) {
								// 图片上传
								switch (id) {
								case CODE_UPLOADING_FINISH:
									imageUrl = record.getUrl();
									if (TextUtils.isEmpty(imageUrl)) {
										requestFinished();
										hideRequestProgress();
										MessageUtils
												.showMessage(getString(R.string.upload_picture_fail));
									} else {
										// 图片上传成功时发布商品或更新商品信息
										update();
									}
									break;
								case CODE_SID_INVALID:
									requestFinished();
									hideRequestProgress();
									// An invalid session ends the pending request and starts a
									// login retry instead of publishing.
									retryLogin();
									break;
								case CODE_UPLOAD_FAIL:
									requestFinished();
									hideRequestProgress();
									MessageUtils
											.showMessage(getString(R.string.upload_picture_fail)
													+ record.getErrMsg());
									break;
								}
							}
						});
			}
		}
	}

	private void update() {
		// The picked shop category wins over the preset one; validation ensures at least one of
		// them exists before this runs.
		String catId = "";
		if (mBusiness != null) {
			if(mCustomCatEntry!=null){
				catId = mCustomCatEntry.getCategoryId();
			}else{
				catId = mCategory.getCategoryId();
			}
			// 创建新商品时，输入商品sku数据
			mBusiness.updateItem(mShopId, imageUrl, mTitle,
					mCurPrice, mCurPrice, mQuantity, mCatEntry.getCateId(),
					null, 0, catId,mIsNeedUpdateSku,mSkuResult);
		}
	}

	public void startCameraOrGallery(int requestCode) {
		// List position 0 opens the camera and any other position opens the gallery; the picked
		// file returns under ImageUtil.REQUEST_CAMERA or REQUEST_GALLERY.
		SelectDialogHelper.showListDialog(this,
				getString(R.string.publish_choose_camera_gallery),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (position == 0) {
							ImageUtil.startCamera(TakeoutItemPublishActivity.this);
						} else {
							ImageUtil.startGalleryPick(TakeoutItemPublishActivity.this);
						}
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled child screens change nothing, so earlier selections stay in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_CODE_SKU_ADD:
				if(data==null){
					MessageUtils.showToast(getString(R.string.zg_param_error));
					break;
				}
				// 获取设置好规格参数sku
				mSkuResult = data.getStringExtra("sku");
				// A non-empty SKU list hides the price and stock rows, matching validation, which
				// then skips them. An empty or "[]" result restores both rows and resets stock to
				// STOCK_MAX.
				if (mSkuResult!=null&&mSkuResult.length()>0&&!"[]".equals(mSkuResult)) {
					mSkuPrice.setVisibility(View.GONE);
					mSkuStock.setVisibility(View.GONE);
					mGotoSet.setText(getString(R.string.takeout_sku_hint_set));
				}else{
					mETCount.setText(String.valueOf(TakeoutConstantEnum.STOCK_MAX.status));
					mETPriceNow.setOnClickListener(this);
					mETCount.setOnClickListener(this);
					mETCount.setInputType(InputType.TYPE_CLASS_NUMBER);
					mETPriceNow.setVisibility(View.VISIBLE);
					mETCount.setVisibility(View.VISIBLE);
					mSkuPrice.setVisibility(View.VISIBLE);
					mSkuStock.setVisibility(View.VISIBLE);
					mGotoSet.setText(getString(R.string.takeout_sku_hint_unset));
				}
				break;
			case REQ_CODE_CAT:
				if(data==null){
					MessageUtils.showToast(getString(R.string.zg_param_error));
					break;
				}
				// 获得一级分类列表
				mCatEntry = (SystemCateOutput) data
						.getSerializableExtra("systemCate");
				if (mCatEntry != null
						&& !TextUtils.isEmpty(mCatEntry.getCateName())) {
					mETFirstCat.setText(mCatEntry.getCateName());
				}
				break;
			case REQ_CODE_CUSTOM_CAT:
				if(data==null){
					MessageUtils.showToast(getString(R.string.zg_param_error));
					break;
				}
				mCustomCatEntry = (CategoryOutput) data
						.getSerializableExtra("showCate");
				if (mCustomCatEntry != null
						&& !TextUtils.isEmpty(mCustomCatEntry.getCategoryName())) {
					mCustomCategory.setText(mCustomCatEntry.getCategoryName());
				}
				break;
			// 拍照或相册选图返回
			case ImageUtil.REQUEST_CAMERA:
			case ImageUtil.REQUEST_GALLERY:
				mImagePath = ImageUtil.handleImagePickResult(
						TaoCouponApplication.context, requestCode, data);
				// The previous picture is cleared first, so a failed pick leaves the image view
				// empty.
				mIV.setImageBitmap(null);
				if (mImagePath != null) {
					mIV.setImageDrawable(Drawable.createFromPath(mImagePath
							.getAbsolutePath()));
					mIB.setVisibility(View.VISIBLE);
				} else {
					MessageUtils.showToast(getString(R.string.get_picture_fail));
				}
				break;
			}
		}
	}

	@Override
	public void onError(RemoteBusiness business, Object context,
			int requesType, ApiID id, MtopResponse msg) {
		// Failures from either the publish or the recommend request go to the shared base-class
		// error handler.
		responseErrorHandle(msg, business, true);
	}

	@Override
	public void onSuccess(RemoteBusiness business, Object context,
			int requesType, Object returnValue) {
		// Publishing takes two steps. The publish reply carries the new item id as a string,
		// parsed with toLong, which gives 0 for non-numeric text. The request count is reset to 1
		// before recommendItem is sent. Only the recommend reply posts the item and category list
		// refreshes and finishes the screen.
		requestFinished();
		switch (requesType) {
		case TakeoutItemBusiness.s_RT_RECOMMEND:
			MessageUtils.showToast(getString(R.string.item_publish_success));
			EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_ITEM_LIST);
			EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_CATEGORY_LIST);
			finish();
			break;
		case TakeoutItemBusiness.s_RT_PUBSHLISH:
			hideRequestProgress();
			if (returnValue == null) {
				showEmptyError(business);
				break;
			}
			String result = (String) returnValue;
			long mItemId = NumberUtils.toLong(result);
			initRequestCount(1);
			if (isRecommand()) {
				mBusiness.recommendItem(mItemId, 0);
			} else {
				mBusiness.recommendItem(mItemId, 1);
			}
			break;
		}
	}
	/**
	 * The count field is prefilled with STOCK_MAX in initView, so this returns true unless the
	 * user emptied that field and the other three.
	 */
	private boolean isItemContentChanged() {
		return !TextUtils.isEmpty(mETTitle.getText())
				|| !TextUtils.isEmpty(mETPriceNow.getText())
				|| !TextUtils.isEmpty(mETCount.getText())
				|| !TextUtils.isEmpty(mETFirstCat.getText());
	}

	@Override
	public void onBackPressed() {
		backToSave();
	}

	/**
	 * With any field filled, back press opens a confirm dialog through the base class instead of
	 * closing straight away.
	 */
	private void backToSave() {
		if (isItemContentChanged()) {
			onBackPressedCheck(getString(R.string.dialog_title_text),
					getString(R.string.dish_item_unsave_hint),
					getString(R.string.action_negative),
					getString(R.string.action_positive), null);
		} else {
			finish();
		}
	}

	private boolean isRecommand() {
		return mRecommendOnButton.isChecked();
	}

	@Override
	protected void onDestroy() {
		// Detaches this activity as listener and drops the business objects and the picked
		// category once the screen is gone.
		super.onDestroy();
		if (mBusiness != null) {
			mBusiness.setRemoteBusinessRequestListener(null);
			mBusiness = null;
		}

		if (uploadeFileBusiness != null) {
			uploadeFileBusiness.onDestroy();
			uploadeFileBusiness = null;
		}
		mCustomCatEntry = null;
	}

}
