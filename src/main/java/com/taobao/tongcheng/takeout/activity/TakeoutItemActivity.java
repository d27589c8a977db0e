/*
 * Loads one takeout item by the id in the launch intent and fills an edit form. It checks the
 * edits, uploads a newly picked picture when there is one, and submits the update through the
 * business object. Results come back in onSuccess and onError, chosen by request type. mItem holds
 * the loaded detail and receives the accepted values. mSkuResult and mChangedSkuResult track the
 * loaded and the edited SKU JSON, and mCurPrice and mQuantity are set by isParamsValid and read by
 * update. The category and SKU screens return their picks through onActivityResult.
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
import com.taobao.tongcheng.takeout.bean.TakeoutSoldStatusEnum;
import com.taobao.tongcheng.takeout.business.TakeoutItemBusiness;
import com.taobao.tongcheng.takeout.datalogic.SystemCateOutput;
import com.taobao.tongcheng.takeout.datalogic.TakeoutItemOutput;
import com.taobao.tongcheng.upload.UploadListener;
import com.taobao.tongcheng.upload.UploadStateEnum;
import com.taobao.tongcheng.util.MessageUtils;

import java.io.File;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.CommonUtils;
import unnamed.DecimalInputWatcher;
import unnamed.EventPoster;
import unnamed.ImageUtil;
import unnamed.LogUtils;
import unnamed.SelectDialogHelper;
import unnamed.SkuUtils;
import unnamed.UploadRecord;

/**
 * 外卖商品详情页
 */
public class TakeoutItemActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, IRemoteBusinessRequestListener {
    /**
     * Used both as the log tag and as the page name that getPageName returns.
     */
    private static final String TAG = "TakeoutItem";
	/**类目选择标识*/
	public static final int REQ_CODE_CAT = 0;

	/** 展示类目选择标识 */
	private static final int REQ_CODE_CUSTOM_CAT = 101;

	/** *启动sku编辑页*/
	public static final int REQ_CODE_SKU_EDIT = 102;

	/**
	 * Title, price and stock inputs. The price and stock inputs are hidden and not checked while
	 * the item carries SKU data.
	 */
	protected EditText mETTitle, mETPriceNow, mETCount;

	/**来自类目列表的系统类目*/
	private SystemCateOutput mSystemCatEntry;

	/**来自自定义类目列表的展示类目*/
	private CategoryOutput mShowCatEntry;

	protected ListView mListView;

	/**商品详情对象*/
	private TakeoutItemOutput mItem;

	/**
	 * Shows the item picture. A click opens the camera or gallery chooser, and a picked file
	 * replaces the image with a local preview.
	 */
	protected ImageView mIV;

	/** 商品ID */
	private long itemId;

	/** 推荐开关 */
	private RadioButton mRecommendOnButton;
	/**
	 * Only the On button is read when the choice is needed (see isRecommand). The Off button is
	 * just checked to show the other state.
	 */
	private RadioButton mRecommendOffButton;

	/** 类目文本显示框 */
	private TextView mETFirstCat;
    /**
     * Category row. Both a click and gaining focus open the system category picker.
     */
    private RelativeLayout mFirstCatRelativeLayout;

	/** 自定义类目文本显示框 */
	private TextView mShowCategoryTV;
	/**
	 * Custom category row. It opens the shop's custom category list, passing mShopId.
	 */
	private RelativeLayout mShowCatRelativeLayout;

	/** 外卖业务封装类 */
	private TakeoutItemBusiness mBusiness;

	/** 当前价格*/
    private String mCurPrice;
	/** 当前价格数值*/
	private double priceNow;
	/** 当前剩余数量*/
	private int mQuantity;

    /** 图片是否改变 */
    private boolean isPicChanged;

    /**
     * Created anew for each save that has a changed picture, and released in onDestroy.
     */
    private UploadeFileBusiness uploadeFileBusiness;
    /**
     * Sale status from the "s" extra, defaulting to 0. When it equals UNDER_SHELF, an item that is
     * not recommended cannot be switched to recommended.
     */
    private int mStatus;
    /**
     * Local picture file from the camera or gallery. It is null when nothing was picked or the
     * pick failed.
     */
    private File mImagePath;
    /**
     * Recommendation state as loaded. isItemContentChanged compares it with the On button to
     * detect an edit.
     */
    private boolean mRecommend;
    /**1为传sku 0为不传sku*/
    private int mIsNeedUpdateSku;
    /**
     * SKU JSON as loaded. isParamsValid replaces it with the edited value when that value must be
     * sent, and onError restores it after a failed publish.
     */
    private String mSkuResult;
    /**
     * SKU JSON returned by the SKU edit screen. isParamsValid treats empty or "[]" as no SKU, so
     * the price and stock fields are checked.
     */
    private String mChangedSkuResult;
    private TextView mGotoSetText;
    private RelativeLayout mSkuSetRelativeLayout;
    /**
     * Clears the title. The title watcher shows it only while the title has text.
     */
    private Button mClearDishName;
    /** 店铺id */
	private long mShopId = 0;
	/**
	 * Price and stock rows. They are hidden while SKU data is set, because SKU entries carry their
	 * own price and stock.
	 */
	private RelativeLayout mCountArea;
	private RelativeLayout mPriceArea;

	@Override
	protected String getPageName() {
		return TAG;
	}

	/**
	 * Reads itemId, s and shopid from the intent. If either id is below 1 (for example a missing
	 * shopid, which defaults to 0), or reading the extras throws, an error is shown and no views
	 * are set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_activity_item);
		showActionBar(getString(R.string.takeout_item_manage));
		try {
			if (getIntent() == null) {
				showError(getString(R.string.zg_param_error));
				return;
			}
			itemId = getIntent().getLongExtra("itemId", 0);
			mStatus = getIntent().getIntExtra("s", 0);
			mShopId = getIntent().getLongExtra("shopid", 0);
			if (mShopId < 1 || itemId < 1) {
				showError(getString(R.string.zg_param_error));
				return;
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());

			showError(getString(R.string.zg_param_error));
			return;
		}
		// initView must run first, because the detail response calls updateView, which writes into
		// the views found there.
		this.initView();
		this.initData();
	}

	/**
	 * Starts with empty SKU strings and an empty item, so isItemContentChanged reports no change
	 * until the detail arrives. It then registers this activity as listener and asks for the
	 * detail.
	 */
	private void initData() {
		mChangedSkuResult = "";
		mSkuResult = "";
		mItem = new TakeoutItemOutput();
		mBusiness = new TakeoutItemBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		showLoading();
		// Sets one pending request. onSuccess calls requestFinished before handling any response
		// type.
		initRequestCount(1);
		mBusiness.getTakeoutItemDetail(itemId);
	}

	public void initView() {
		initMaskLayout();
		mIV = (ImageView) findViewById(R.id.takeout_item_detail_image);
		// Clears the image so that nothing shows until updateView binds the loaded picture URL.
		mIV.setImageBitmap(null);

		mFirstCatRelativeLayout = (RelativeLayout) this.findViewById(R.id.takeout_item_cate_rl);
		mFirstCatRelativeLayout.setOnFocusChangeListener(this);
        mFirstCatRelativeLayout.setOnClickListener(this);

		mShowCatRelativeLayout = (RelativeLayout) this.findViewById(R.id.takeout_custom_cate_rl);
		mShowCatRelativeLayout.setOnFocusChangeListener(this);
        mShowCatRelativeLayout.setOnClickListener(this);

		mSkuSetRelativeLayout = (RelativeLayout) this.findViewById(R.id.takeout_sku_set_rl);
		mSkuSetRelativeLayout.setOnFocusChangeListener(this);
		mSkuSetRelativeLayout.setOnClickListener(this);
        mClearDishName = (Button) this.findViewById(R.id.btn_clear_dish_name);
        mClearDishName.setOnClickListener(this);

        mETTitle = (EditText) this.findViewById(R.id.takeout_item_detail_title);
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
				// Hides the clear button when the title is empty. It shows the button again only
				// if it is currently hidden.
				if (s.length() < 1) {
					mClearDishName.setVisibility(View.INVISIBLE);
				} else if (s.length() > 0
						&& mClearDishName.getVisibility() == View.INVISIBLE) {
					mClearDishName.setVisibility(View.VISIBLE);
				}
			}
		});
        mETPriceNow = (EditText) this.findViewById(R.id.takeout_item_pb_price_now);
        mETCount = (EditText) this.findViewById(R.id.takeout_item_pb_count);
		// Checks the stock value on every change, including the setText calls in updateView.
		// NumberUtils.toInt returns 0 for empty or non-numeric text, so clearing the field shows
		// the minimum-limit toast.
		mETCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					Integer mQuantity = NumberUtils.toInt(s.toString());
					if (mQuantity < 1) {
						MessageUtils.showToast(getString(R.string.num_count_num_out_of_min_limit_error));
					} else if (mQuantity > TakeoutConstantEnum.STOCK_MAX.status) {
						MessageUtils.showToast(getString(R.string.num_count_num_out_of_max_limit_error));
					}
				} catch (NumberFormatException ex) {
                    LogUtils.error(TAG, "textChange" + ex.getMessage());
					MessageUtils.showToast(getString(R.string.num_error));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
        mETPriceNow.addTextChangedListener(new DecimalInputWatcher(this, mETPriceNow,
				5, 2));
        mETFirstCat = (TextView) this.findViewById(R.id.takeout_item_pb_cate);
        mShowCategoryTV = (TextView) this.findViewById(R.id.takeout_custom_cate_edit);
        mRecommendOnButton = (RadioButton) this.findViewById(R.id.takeout_recommend_on);
        mRecommendOffButton = (RadioButton) this.findViewById(R.id.takeout_recommend_off);
		mGotoSetText = (TextView) this.findViewById(R.id.takeout_sku_goto_set);
		mPriceArea = (RelativeLayout)this.findViewById(R.id.takeout_item_pb_price_now_ll);
		mCountArea = (RelativeLayout)this.findViewById(R.id.takeout_item_count_ll);
		mIV.setOnClickListener(this);
		mETTitle.setOnClickListener(this);
		mETPriceNow.setOnClickListener(this);
		mETCount.setOnClickListener(this);
		// Restricts the stock input to numbers. The SKU result handler sets this again when it
		// shows the field.
		mETCount.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The shared operation bar button is labelled save, and onClick routes it to doUpdate.
		Button mBtnUpdate = (Button) this.findViewById(R.id.btn_common_operation_bar);
		mBtnUpdate.setText(getString(R.string.zg_save));
		mBtnUpdate.setOnClickListener(this);
	}

	/**
	 * Runs after the detail loads. Boolean.valueOf turns only "true" (ignoring case) into true,
	 * and an empty value keeps the current field, which starts false.
	 */
	public void updateView() {
		if(!TextUtils.isEmpty(mItem.getRecommend())) {
			mRecommend = Boolean.valueOf(mItem.getRecommend());
		}
		if(mRecommend) {
			mRecommendOnButton.setChecked(true);
        } else {
        	mRecommendOffButton.setChecked(true);
        }
		// For an item under shelf that is not recommended, a tap on On checks Off again and shows
		// why. The checked-change listener is cleared first.
		if(mStatus == TakeoutSoldStatusEnum.UNDER_SHELF.status && !mRecommend) {
			mRecommendOnButton.setOnCheckedChangeListener(null);
			mRecommendOnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mRecommendOffButton.setChecked(true);
					MessageUtils.showToast(getString(R.string.takeout_item_cannot_recommend_in_warehouse));
				}
			});
		}
		// The picture is bound only when its URL is longer than 7 characters and an image binder
		// exists. appendImageSize asks for size 80.
		if(mItem.getPicUrl() != null && mItem.getPicUrl().length() > 7) {
			if(mBinder != null) {
				mBinder.bindImage(CommonUtils.appendImageSize(mItem.getPicUrl(), 80), mIV);
			}
		}
		mETTitle.setText(mItem.getItemName());
        mETFirstCat.setText(mItem.getAuctionCatName());
        mShowCategoryTV.setText(mItem.getCustomCategoryName());
		// Both SKU fields start equal, so no SKU data is sent unless the SKU screen returns a
		// different value.
		mSkuResult = mChangedSkuResult = mItem.getSku();
		// Valid SKU JSON hides the price and stock rows. Otherwise those fields are filled from
		// the item, and the quantity is turned into a string by concatenation.
		boolean isNotNull = SkuUtils.isValidSkuJson(mSkuResult);
		if (isNotNull) {
			mPriceArea.setVisibility(View.GONE);
			mCountArea.setVisibility(View.GONE);
			mGotoSetText.setText(getString(R.string.takeout_sku_hint_set));
		} else {
			mETPriceNow.setText(mItem.getItemPrice());
            mETCount.setText("" + mItem.getQuantity());
		}
	}

	@Override
	public void onBackPressed() {
		this.backToSave();
	}

	/**
	 * Asks for confirmation before leaving only when a form field differs from the loaded item.
	 * Otherwise it closes at once.
	 */
	private void backToSave() {
		if (isItemContentChanged()) {
			onBackPressedCheck(getString(R.string.dialog_title_text), getString(R.string.dish_item_unsave_hint), getString(R.string.action_negative), getString(R.string.action_positive), null);
		} else {
			finish();
        }
	}

	/**
	 * Returns false until the detail has loaded, because itemId is still empty. Fields are
	 * compared in order and the first difference decides. A field that has been emptied counts as
	 * unchanged: a cleared title returns false if nothing else differs. Picture and SKU edits are
	 * not compared.
	 */
	private boolean isItemContentChanged() {
        boolean isChange = false;
		if (!TextUtils.isEmpty(mItem.getItemId())) {
			if (!TextUtils.isEmpty(mETTitle.getText())
					&& !mETTitle.getText().toString().equals(mItem.getItemName())) {
                    isChange = true;
			} else if (!TextUtils.isEmpty(mETPriceNow.getText())
					&& !mETPriceNow.getText().toString().equals(mItem.getItemPrice())) {
                isChange = true;
			} else if (!TextUtils.isEmpty(mETCount.getText())
					&& !mETCount.getText().toString().equals(
							String.valueOf(mItem.getQuantity()))) {
                    isChange = true;
            } else if (isRecommand() != mRecommend){
            	isChange = true;
            } else if (!TextUtils.isEmpty(mShowCategoryTV.getText())
					&& !mShowCategoryTV.getText().toString().equals(mItem.getCustomCategoryName())) {
					isChange = true;
			}else if (!TextUtils.isEmpty(mETFirstCat.getText())
					&& !mETFirstCat.getText().toString().equals(mItem.getAuctionCatName())) {
                isChange = true;
            }
        }
		return isChange;
	}

	/**
	 * Single click handler for the save button, the clear-title button, the picture, the picture
	 * remove control and the category and SKU rows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_common_operation_bar:
			doUpdate();
			break;
		case R.id.btn_clear_dish_name:
			mETTitle.setText("");
			break;
		case R.id.takeout_item_detail_image:
			startCameraOrGallery(0);
			break;
        // Removing the preview clears mImagePath. doUpdate then skips the upload and submits the
        // loaded picture URL.
        case R.id.takeout_item_detail_ib:
        	mIV.setImageDrawable(null);
            this.mImagePath = null;
            break;
		case R.id.takeout_item_cate_rl:
        	getCategery();
            break;
		case R.id.takeout_custom_cate_rl:
            goCustomCategory();
            break;
		case R.id.takeout_sku_set_rl:
			gotoSku();
			break;
		}
	}

	/**
	 * 校验录入数据
	 */
	private boolean isParamsValid() {
		// Checks run in this order: title length 2 to 30, then price and stock when there is no
		// SKU, then the SKU flag, then the category. Each failure shows a toast and returns false.
		// Values that were accepted stay written into mItem, mCurPrice and mQuantity even if a
		// later check fails.
		boolean isValid = false;
		String mTitle = mETTitle.getEditableText().toString();
		if (TextUtils.isEmpty(mTitle)) {
			MessageUtils.showToast(getString(R.string.title_error));
		} else if (mTitle.length() < 2) {
			MessageUtils.showToast(getString(R.string.title_length_limit_error));
		} else if (mTitle.length() > 30) {
			MessageUtils.showToast(getString(R.string.title_length_large_error));
		} else {
			mItem.setItemName(mTitle);
			boolean isNull = false;
			isNull = TextUtils.isEmpty(mChangedSkuResult) || "[]".equals(mChangedSkuResult);
			if (isNull) {
				try {
					// The price text is kept exactly as typed, for example "12.50", and is sent as
					// a string. priceNow is used only for the range check.
					mCurPrice = mETPriceNow.getText().toString().trim();
					if (TextUtils.isEmpty(mCurPrice)) {
						MessageUtils.showToast(getString(R.string.price_now_null));
						return isValid;
					}
					// Double.parseDouble throws on text such as "1.2.3", which leads to
					// price_error. Text like "0.00" parses to 0 and gets the minimum-price
					// message.
					priceNow = Double.parseDouble(mCurPrice);
					if (priceNow <= 0) {
						MessageUtils.showToast(getString(R.string.price_now_out_of_min_error));
						return isValid;
					}
					mItem.setItemPrice(mCurPrice);
				} catch (NumberFormatException ex) {
                    LogUtils.error(TAG, "price" + ex.getMessage());
					MessageUtils.showToast(getString(R.string.price_error));
					return isValid;
				}
					try {
						String num = mETCount.getEditableText().toString();
						if (TextUtils.isEmpty(num)) {
							MessageUtils.showToast(getString(R.string.num_error));
							return isValid;
						}
						// toInt gives 0 for text it cannot parse, so "abc" gets the minimum-limit
						// message rather than num_error. For example, "0" is refused and "5" is
						// accepted when it is within STOCK_MAX.
						mQuantity = NumberUtils.toInt(num);
						if (mQuantity < 1) {
							MessageUtils.showToast(getString(R.string.num_count_num_out_of_min_limit_error));
							return isValid;
						} else if (mQuantity > TakeoutConstantEnum.STOCK_MAX.status) {
							MessageUtils.showToast(getString(R.string.num_count_num_out_of_max_limit_error));
							return isValid;
						}
						mItem.setQuantity(String.valueOf(mQuantity));
					} catch (NumberFormatException ex) {
                        LogUtils.error(TAG, "numberFormat" + ex.getMessage());
						MessageUtils.showToast(getString(R.string.num_error));
						return isValid;
					}
			} else {
				// With SKU data, the price and quantity are not read from the hidden fields but
				// taken from the loaded item. toInt turns a null or non-numeric quantity into 0.
				mCurPrice = mItem.getItemPrice();
				try {
					mQuantity = NumberUtils.toInt(mItem.getQuantity());
				} catch (Exception e) {
					LogUtils.error(TAG, "quantityFormat" + e.getMessage());
					MessageUtils.showToast(getString(R.string.num_error));
					return isValid;
				}
			}
			// SKU data is sent (flag 1) only when the loaded or the edited SKU is non-empty and the
			// edited one differs. mSkuResult then takes the edited value, which update() passes on.
			// Otherwise the flag is 0 and mSkuResult stays as loaded.
			if ((!TextUtils.isEmpty(mSkuResult) || !TextUtils.isEmpty(mChangedSkuResult))
					&& !TextUtils.equals(mSkuResult, mChangedSkuResult)) {
				mIsNeedUpdateSku = 1;
				mSkuResult = mChangedSkuResult;
			} else {
				mIsNeedUpdateSku = 0;
			}
			// A category is required, either as the displayed name or as a newly picked entry.
			// Only a picked entry overwrites the category id and name, otherwise the loaded ones
			// are kept.
			String mCateName = (String) mETFirstCat.getText();
			if (TextUtils.isEmpty(mCateName) && this.mSystemCatEntry == null) {
				MessageUtils.showToast(getString(R.string.dish_cates_error));
			} else {
				if (mSystemCatEntry != null) {
					mItem.setAuctionCatId(String.valueOf(mSystemCatEntry.getCateId()));
					mItem.setAuctionCatName(mCateName);
				}
				// The custom category is replaced only by a picked entry with a non-empty id.
				// Otherwise the loaded custom category is sent.
				if (mShowCatEntry != null && !TextUtils.isEmpty(mShowCatEntry.getCategoryId())) {
					mItem.setCustomCategoryId(mShowCatEntry.getCategoryId());
					mItem.setCustomCategoryName(mShowCatEntry.getCategoryName());
				}
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Passes the current edited SKU JSON so the SKU screen starts from the latest edits. Its
	 * answer arrives under REQ_CODE_SKU_EDIT.
	 */
	private void gotoSku() {
		Intent iSet = new Intent(this, TakeoutSkuActivity.class);
		iSet.putExtra("skuData", mChangedSkuResult);
		this.startActivityForResult(iSet, REQ_CODE_SKU_EDIT);
	}

	/**
	 * Runs only after validation passes. With a newly picked file, the picture is uploaded first
	 * and the update is sent from the upload callback with the returned URL. Otherwise the loaded
	 * picture URL is sent directly.
	 */
	public void doUpdate() {
		if (isParamsValid()) {
			showPostProgress();
			initRequestCount(1);
			if (isPicChanged && mImagePath != null) {
				uploadeFileBusiness = new UploadeFileBusiness();
				uploadeFileBusiness.mtopUploader(mImagePath, new UploadListener() {

					@Override
					public void onUploadStateChanged(UploadStateEnum code, int napProgressSize, int mCountLength, UploadRecord task) {
						switch (code) {
							case CODE_UPLOADING_FINISH:
								// A finished upload with an empty URL is handled as a failure:
								// progress stops and nothing is submitted.
								String uploadImageResultUrl = task.getUrl();
                                if (!TextUtils.isEmpty(uploadImageResultUrl)) {
                                    mItem.setPictUrl(uploadImageResultUrl);
                                    update(uploadImageResultUrl);
                                } else {
                                    requestFinished();
                                    hideRequestProgress();
                                    MessageUtils.showMessage(getString(R.string.upload_picture_fail));
                                }
                                break;
                            case CODE_UPLOAD_FAIL:
                                requestFinished();
								hideRequestProgress();
							MessageUtils.showMessage(getString(R.string.upload_picture_fail) + task.getErrMsg());
                                break;
                            // An invalid session ends this save and starts a new login. The user
                            // has to save again afterwards.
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
			} else {
				update(mItem.getPicUrl());
			}
		}
	}

	/**
	 * 提交商品更新
	 */
	private void update(String pictureCloudId) {
		// Nothing is sent if mBusiness was cleared in onDestroy. NumberUtils.toLong gives 0 for a
		// missing category or item id. The SKU flag and JSON come from the last isParamsValid run.
		if (mBusiness != null) {
			mBusiness.updateItem(this.mShopId,pictureCloudId, mItem.getItemName(), mCurPrice, null,
					mQuantity, NumberUtils.toLong(mItem.getAuctionCatId()),
					mItem.getContent(), NumberUtils.toLong(mItem.getItemId()),
					mItem.getCustomCategoryId(), mIsNeedUpdateSku, mSkuResult);
		}
	}

	/**
	 * Only the publish error restores mSkuResult to the loaded SKU, so the next save compares the
	 * edit against the loaded value again. The detail error passes false to the error handler, and
	 * the other two pass true.
	 */
	@Override
	public void onError(RemoteBusiness business, Object context, int requestType, ApiID id, MtopResponse response) {
		switch (requestType) {
			case TakeoutItemBusiness.s_RT_RECOMMEND: // 更新商品
				responseErrorHandle(response, business, true);
				break;
			case TakeoutItemBusiness.s_RT_PUBSHLISH:
				if (mItem != null) {
					this.mSkuResult = mItem.getSku();
        		}else {
					this.mSkuResult = "";
				}
				responseErrorHandle(response, business, true);
				break;
			case TakeoutItemBusiness.s_RT_ITEMDETAIL: // 查询商品详情
				responseErrorHandle(response, business, false);
				break;
			default:
				break;
		}

	}

	/**
	 * requestFinished runs first for every response type, before the response is handled.
	 */
	@Override
	public void onSuccess(RemoteBusiness business, Object context,
			int requestType, Object data) {
		requestFinished();
		switch (requestType) {
			case TakeoutItemBusiness.s_RT_RECOMMEND: // 更新商品
				if (data == null) {
					showEmptyError(business);
				} else {
					// After recommend succeeds, the takeout item list and category list are asked
					// to refresh, and then the screen closes.
					MessageUtils.showToast(getString(R.string.item_update_success));
					EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_ITEM_LIST);
					EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_CATEGORY_LIST);
					finish();
				}
				break;
			case TakeoutItemBusiness.s_RT_PUBSHLISH:
				hideRequestProgress();
				if (data == null) {
					showEmptyError(business);
				} else {
					// A non-empty publish result starts a second request that sets the
					// recommendation. The stored recommend string and the flag sent depend on
					// whether On is checked: with On checked, "false" and 0 are used.
					String result = (String)data;
					if(!TextUtils.isEmpty(result)){
						initRequestCount(1);
						if(isRecommand()) {
							mItem.setRecommend("false");
							mBusiness.recommendItem(NumberUtils.toLong(mItem.getItemId()), 0);
						}else{
							mItem.setRecommend("true");
							mBusiness.recommendItem(NumberUtils.toLong(mItem.getItemId()), 1);
						}
					}
				}
				break;
			case TakeoutItemBusiness.s_RT_ITEMDETAIL: // 查询商品详情
				hideRequestLoading();
				if (data == null) {
					showEmptyError(business);
				} else {
					// Replaces the placeholder item with the loaded detail. From then on,
					// isItemContentChanged compares the form against it.
					mItem = (TakeoutItemOutput) data;
					updateView();
				}
				break;
		}
	}

	private boolean isRecommand() {
		return mRecommendOnButton.isChecked();
	}

	/**
     * 拍照或从相册获取
     */
    public void startCameraOrGallery(final int requestCode) {
        // Position 0 opens the camera and any other position opens the gallery. Either result
        // returns through onActivityResult under ImageUtil's request codes.
        SelectDialogHelper.showListDialog(this,
                getString(R.string.publish_choose_camera_gallery), new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {// 相机
                            ImageUtil.startCamera(TakeoutItemActivity.this);
                        } else {// 相册
                            ImageUtil.startGalleryPick(TakeoutItemActivity.this);
                        }
                    }
                });
    }

    /**
     * Only RESULT_OK is handled, so cancelled pickers leave every field as it was.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
                case ImageUtil.REQUEST_CAMERA:// 拍照或相册返回
                case ImageUtil.REQUEST_GALLERY:
                    // A successful pick shows the local file as the preview and marks the picture
                    // as changed. A failed pick shows a toast and leaves isPicChanged as it was.
                    mImagePath = ImageUtil.handleImagePickResult(TaoCouponApplication.context, requestCode,
                            data);
					mIV.setImageBitmap(null);
                    if (mImagePath != null) {
                        String path = mImagePath.getAbsolutePath();
                        mIV.setImageDrawable(Drawable.createFromPath(path));
                        isPicChanged = true;
                    } else {
                        MessageUtils.showToast(getString(R.string.get_picture_fail));
                    }
                    break;
                case REQ_CODE_CAT://类目选择
                    if (data == null) {
						MessageUtils.showToast(getString(R.string.zg_param_error));
                        return;
                    }
                    mSystemCatEntry = (SystemCateOutput) data.getSerializableExtra("systemCate");
                    if (this.mSystemCatEntry != null) {
                       mETFirstCat.setText(this.mSystemCatEntry.getCateName());
                    }
                    break;
                case REQ_CODE_SKU_EDIT:
					if (data == null) {
						MessageUtils.showToast(getString(R.string.zg_param_error));
						return;
					}
					// A non-empty SKU result hides price and stock. An empty result shows them
					// again, with the loaded price and the stock set to STOCK_MAX.status. That
					// empty value then also makes isParamsValid check the fields.
					mChangedSkuResult = data.getStringExtra("sku");
					if(mChangedSkuResult != null && mChangedSkuResult.length() > 0) {
						mPriceArea.setVisibility(View.GONE);
						mCountArea.setVisibility(View.GONE);
						mGotoSetText.setText(getString(R.string.takeout_sku_hint_set));
					} else {
						mETPriceNow.setText(mItem.getItemPrice());
                        mETCount.setText(String.valueOf(TakeoutConstantEnum.STOCK_MAX.status));
						mETPriceNow.setOnClickListener(this);
						mETCount.setOnClickListener(this);
						mETCount.setInputType(InputType.TYPE_CLASS_NUMBER);
						mPriceArea.setVisibility(View.VISIBLE);
						mCountArea.setVisibility(View.VISIBLE);
						mGotoSetText.setText(getString(R.string.takeout_sku_hint_unset));
					}
                    break;
                case REQ_CODE_CUSTOM_CAT: //自定义类目选择
                    if (data == null) {
						MessageUtils.showToast(getString(R.string.zg_param_error));
                        return;
                    }
                    // The custom category label changes only when the picked entry is not null.
                    // isParamsValid later reads the entry's id and name.
                    mShowCatEntry = (CategoryOutput) data.getSerializableExtra("showCate");
                    if (mShowCatEntry != null) {
                        mShowCategoryTV.setText(mShowCatEntry.getCategoryName());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gaining focus on a category row opens the same picker as a click on it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
            case R.id.takeout_item_cate_rl:
            	getCategery();
                break;
            case R.id.takeout_custom_cate_rl:
               goCustomCategory();
                break;
            default:
                break;
            }
        }
    }

    /**
     * 自定义类目选择入口
     */
    private void goCustomCategory() {
       // Passes the shop id so the custom category list is loaded for this shop.
       Intent iCates = new Intent(this, TakeoutCustomCategoryListActivity.class);
       iCates.putExtra("shopid", this.mShopId);
       startActivityForResult(iCates, REQ_CODE_CUSTOM_CAT);
    }

    private void getCategery() {
    	Intent iCate = new Intent(this, TakeoutCategoryActivity.class);
    	startActivityForResult(iCate, REQ_CODE_CAT);
    }

	/**
	 * Removes this activity as the business listener, destroys the uploader and drops the cached
	 * item and category picks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBusiness != null) {
			mBusiness.setRemoteBusinessRequestListener(null);
			mBusiness = null;
		}
		if (uploadeFileBusiness != null) {
			uploadeFileBusiness.onDestroy();
			uploadeFileBusiness = null;
		}
		mItem = null;
		mShowCatEntry = null;
		mSystemCatEntry = null;
	}
}
