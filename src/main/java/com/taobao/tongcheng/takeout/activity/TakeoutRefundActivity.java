package com.taobao.tongcheng.takeout.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.connect.AppPageData;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.takeout.bean.TakeoutRefundEnum;
import com.taobao.tongcheng.takeout.business.TakeoutRefundBusiness;
import com.taobao.tongcheng.takeout.datalogic.TakeoutRefundOutput;
import com.taobao.tongcheng.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.CommonUtils;
import unnamed.EventPoster;
import unnamed.LogUtils;
import unnamed.LoginHelper;
import unnamed.PhoneUtil;

/**
 * 外卖售后服务-退款详情
 */
public class TakeoutRefundActivity extends BaseActivity implements
		IRemoteBusinessRequestListener {

	/**
	 * Serves both as the page name and as the log tag.
	 */
	private static final String TAG = "TakeoutRefund";

	private long mSellerId;
	private long mBuyerId;
	private long mRefundId;
	private TakeoutRefundOutput mRefundOutput = new TakeoutRefundOutput();
	private List<TakeoutRefundOutput> mRefundMsgList = new ArrayList<TakeoutRefundOutput>();

	// Input
	public static final String INTENT_BUYER_ID = "buyer_id";
	public static final String INTENT_REFUND_ID = "refund_id";

	// Business
	private TakeoutRefundBusiness mBusiness;

	// View
	private TextView mstatusNameTV;
	private TextView mRemainedTiemTV;
	private TextView mItemNameTV;
	private TextView mItemPriceTV;
	private TextView mRefundReasonTV;
	private TextView mItemDeliveryStatusTV;
	private TextView mBuyerNameTV;
	private TextView mBuyerPhoneTV;
	private RelativeLayout mBuyerPhoneRL;
	private LinearLayout mNoteLL;
	private TextView mNoteTV;
	private TextView notificationTV;
	private RelativeLayout mRefuseBarRL;
	private Button mRefuseBtn;

	// Data
	static String refuseReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_activity_refund_detail);
		showActionBar(getString(R.string.refund_detail));

		try {
			String tmpBueyerId = getIntent().getStringExtra(INTENT_BUYER_ID);
			String tmpRefundId = getIntent().getStringExtra(INTENT_REFUND_ID);

			// All three ids must be non-empty. Returning early skips setupView and initData, so no
			// request is sent and no view fields are looked up.
			if (TextUtils.isEmpty(tmpBueyerId) || TextUtils.isEmpty(tmpRefundId)
					|| TextUtils.isEmpty(LoginHelper.getUserId())) {
				showError(getString(R.string.zg_param_error));
				return;
			}

			// NumberUtils.toLong returns 0 rather than throwing for text that is not a number, so
			// these ids can still be 0 after this point.
			mSellerId = NumberUtils.toLong(LoginHelper.getUserId());
			mBuyerId = NumberUtils.toLong(tmpBueyerId);
			mRefundId = NumberUtils.toLong(tmpRefundId);

		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
			showError(getString(R.string.zg_param_error));
			return;
		}

		// Views are looked up before the first request goes out, because the success callbacks
		// write to them.
		setupView();
		initData();
	}

	private void initData() {
		// Every request in this class is preceded by initRequestCount(1), and every onSuccess
		// calls requestFinished().
		initRequestCount(1);
		mBusiness = new TakeoutRefundBusiness();
		mBusiness.setRemoteBusinessRequestListener(this);
		mBusiness.getRefundDetail(mBuyerId, mRefundId);
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the listener stops late responses from reaching onSuccess, which would
		// otherwise use the fields nulled below.
		if (mBusiness != null) {
			mBusiness.setRemoteBusinessRequestListener(null);
			mBusiness = null;
		}
		mRefundOutput = null;
		mRefundMsgList = null;
	}

	@Override
	public void onError(RemoteBusiness business, Object object, int index,
			ApiID seqNo, MtopResponse response) {
		// Indices match onSuccess: 1 is the detail, 3 is the refusal and 4 is the note list. Only
		// a failed refusal passes true.
		switch (index) {
		case TakeoutRefundBusiness.s_REFUND_DETAIL:
		case TakeoutRefundBusiness.s_REFUND_NOTE_LIST:
			responseErrorHandle(response, business, false);
			break;
		case TakeoutRefundBusiness.s_REFUSE_REFUND:
			responseErrorHandle(response, business, true);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(RemoteBusiness business, Object object, int index,
			Object result) {
		requestFinished();
		switch (index) {
		case TakeoutRefundBusiness.s_REFUND_DETAIL:
			hideLoading();
			// The screen is filled only in case 4. If the detail carries no positive refund id,
			// the note list is never requested and the fields stay unfilled.
			mRefundOutput = (TakeoutRefundOutput) result;
			// 备注信息请求
			if (!TextUtils.isEmpty(mRefundOutput.getRefundId())) {
				long refundId = NumberUtils.toLong(mRefundOutput.getRefundId());
				if (refundId > 0L) {
					showLoading();
					initRequestCount(1);
					mBusiness.getRefundNoteList(mBuyerId, mSellerId, refundId,
							1, 0, 50);
				}
			}
			break;
		case TakeoutRefundBusiness.s_REFUSE_REFUND:
			// 拒绝退款成功
			hideRequestProgress();
			// The refresh event is posted before finish() so that TAKEOUT_REFUND subscribers can
			// reload after the refusal.
			EventPoster.postRefresh(RefreshTypeEnum.TAKEOUT_REFUND);
			MessageUtils.showToast("已拒绝退款");
			finish();
			break;
		case TakeoutRefundBusiness.s_REFUND_NOTE_LIST:
			hideLoading();
			AppPageData pageData = (AppPageData) result;
			mRefundMsgList = (ArrayList<TakeoutRefundOutput>) pageData
					.getData();

			// Notes are built first, then the detail fields and the refuse bar are filled from
			// mRefundOutput.
			setupNoteView();
			updateView();
			break;
		default:
			break;
		}
	}

	/**
	 * find views
	 */
	private void setupView() {
		initMaskLayout();
		showLoading();

		mstatusNameTV = (TextView) findViewById(R.id.takeout_refund_status);
		mRemainedTiemTV = (TextView) findViewById(R.id.common_operation_status_text);
		mItemNameTV = (TextView) findViewById(R.id.takeout_refund_item_name);
		mItemPriceTV = (TextView) findViewById(R.id.takeout_refund_price);
		mRefundReasonTV = (TextView) findViewById(R.id.takeout_refund_reason);
		mItemDeliveryStatusTV = (TextView) findViewById(R.id.takeout_refund_item_status);
		mBuyerNameTV = (TextView) findViewById(R.id.takeout_refund_buyer_nick);
		mBuyerPhoneTV = (TextView) findViewById(R.id.takeout_refund_buyer_phone);
		mBuyerPhoneRL = (RelativeLayout) findViewById(R.id.takeout_refund_phone_rl);

		mBuyerPhoneRL = (RelativeLayout) findViewById(R.id.takeout_refund_phone_rl);
		mNoteLL = (LinearLayout) findViewById(R.id.takeout_refund_note_ll);
		mNoteTV = (TextView) findViewById(R.id.takeout_refund_note_text);
		notificationTV = (TextView) findViewById(R.id.takeout_refund_notification);
		mRefuseBarRL = (RelativeLayout) findViewById(R.id.takeout_refund_refuse_bar_rl);
		mRefuseBtn = (Button) findViewById(R.id.btn_common_operation_bar_left);
	}

	/**
	 * refresh view content
	 */
	private void updateView() {
		// status
		if (!TextUtils.isEmpty(mRefundOutput.getRefundStatus())) {
			int status = NumberUtils.toInt(mRefundOutput.getRefundStatus());
			String refundStatus = null;

			// default
			notificationTV.setVisibility(View.GONE);
			mRefuseBarRL.setVisibility(View.GONE);

			if (status == TakeoutRefundEnum.RefundStatus.REFUND_CREATE.value) {
				// A remaining time of zero or less is not formatted; a fixed zero-minute text is
				// shown instead.
				if (mRefundOutput.getRemainedTime() > 0L) {
					mRemainedTiemTV.setText("您还有"
							+ CommonUtils
									.formatDurationMillis(mRefundOutput
											.getRemainedTime()) + "来处理");
				} else {
					mRemainedTiemTV.setText("您还有 0分钟 来处理");
				}
				refundStatus = getString(R.string.refund_create_string);

				// visible
				mRemainedTiemTV.setVisibility(View.VISIBLE);
				mRefuseBarRL.setVisibility(View.VISIBLE);

				mRefuseBtn.setVisibility(View.VISIBLE);
				mRefuseBtn.setText(getString(R.string.refund_refuse));
			} else if (status == TakeoutRefundEnum.RefundStatus.REFUND_SUCCESS.value) {
				refundStatus = getString(R.string.refund_success_string);
			} else if (status == TakeoutRefundEnum.RefundStatus.REFUND_CLOSE.value) {
				refundStatus = getString(R.string.refund_close_string);
			} else if (status == TakeoutRefundEnum.RefundStatus.SELLER_REFUSE.value) {
				refundStatus = getString(R.string.refund_refuse_string);
			}

			// For an unmatched status refundStatus stays null, and the TextView shows empty text.
			mstatusNameTV.setText(refundStatus);
		}

		// title
		if (!TextUtils.isEmpty(mRefundOutput.getItemTitle())) {
			mItemNameTV.setText(mRefundOutput.getItemTitle());
		} else {
			mItemNameTV.setText("");
		}

		// refundFee
		if (!TextUtils.isEmpty(mRefundOutput.getRefundFee())) {
			// The fee is in cents and must be numeric text, because Double.valueOf throws
			// otherwise. For example, "1250" shows ￥12.5 and "1200" shows ￥12.0.
			mItemPriceTV.setText("￥"
					+ (Double.valueOf(mRefundOutput.getRefundFee()) / 100d));
		} else {
			mItemPriceTV.setText("");
		}

		// reason
		if (!TextUtils.isEmpty(mRefundOutput.getRefundReason())) {
			mRefundReasonTV.setText(mRefundOutput.getRefundReason());
		} else {
			mRefundReasonTV.setText("");
		}

		// goodsStatus
		if (!TextUtils.isEmpty(mRefundOutput.getGoodsStatus())) {
			int goodStatus = NumberUtils
					.toInt(mRefundOutput.getGoodsStatus());

			// An unmatched goods status leaves the view's existing text unchanged.
			if (goodStatus == TakeoutRefundEnum.GoodStatus.BUYER_NOT_RECEIVE_GOOD.value) {
				mItemDeliveryStatusTV.setText("买家未收到货");
			} else if (goodStatus == TakeoutRefundEnum.GoodStatus.BUYER_RECEIVED_GOOD.value) {
				mItemDeliveryStatusTV.setText("买家已收到货");
			} else if (goodStatus == TakeoutRefundEnum.GoodStatus.BUYER_RETURN_GOOD.value) {
				mItemDeliveryStatusTV.setText("买家已退货");
			}
		}

		// buyerNick
		if (!TextUtils.isEmpty(mRefundOutput.getBuyerNick())) {
			mBuyerNameTV.setText(mRefundOutput.getBuyerNick());
		} else {
			mBuyerNameTV.setText("");
		}

		// buyerMobilePhone
		if (!TextUtils.isEmpty(mRefundOutput.getBuyerMobilePhone())) {
			mBuyerPhoneTV.setText(mRefundOutput.getBuyerMobilePhone());

			mBuyerPhoneRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The phone number is read again from mRefundOutput at click time, not
					// captured when the listener is set.
					PhoneUtil.dialPhone(TakeoutRefundActivity.this,
							mRefundOutput.getBuyerMobilePhone());
				}
			});
		} else {
			mBuyerPhoneTV.setText("");
			// With no phone number, the whole phone row is hidden, not just its text.
			mBuyerPhoneRL.setVisibility(View.GONE);
		}
	}

	/**
	 * 备注信息
	 */
	private void setupNoteView() {

		LayoutInflater inflater = getLayoutInflater();
		// Separator choice depends on the index in the full list, which includes notes skipped for
		// empty text. A dashed line goes on every note but the last index.
		int msgNum = mRefundMsgList.size();

		if (msgNum > 0) {
			for (int i = 0; i < mRefundMsgList.size(); i++) {
				TakeoutRefundOutput msg = mRefundMsgList.get(i);
				if (!TextUtils.isEmpty(msg.getMessage())) {
					View mLL = inflater.inflate(
							R.layout.app_activity_storeorder_info_tv, null);
					TextView keyTV = (TextView) mLL
							.findViewById(R.id.takeout_order_key);
					TextView valueTV = (TextView) mLL
							.findViewById(R.id.takeout_order_value);

					// "1" marks a seller's note
					if ("1".equals(msg.getUserRole())) {
						keyTV.setText(getString(R.string.refund_seller_note));
					} else {
						keyTV.setText(getString(R.string.refund_buyer_note));
					}

					valueTV.setText(msg.getMessage());
					if (i < msgNum - 1) {
						addViewWithDashLine(mNoteLL, mLL);
					} else {
						addViewWithLine(mNoteLL, mLL);
					}
				}
			}
		} else {
			// INVISIBLE keeps the space of the note header and container in the layout.
			mNoteTV.setVisibility(View.INVISIBLE);
			mNoteLL.setVisibility(View.INVISIBLE);
		}

		// refundStatus
		if (TextUtils.isEmpty(mRefundOutput.getRefundStatus())) {
			mRefuseBarRL.setVisibility(View.GONE);
		} else {
			int status = NumberUtils.toInt(mRefundOutput.getRefundStatus());
			// The click handler is attached only for REFUND_CREATE, the same status for which
			// updateView shows the refuse button.
			if (status == TakeoutRefundEnum.RefundStatus.REFUND_CREATE.value) {
				mRefuseBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						refuseRefund();
					}
				});
			}
		}
	}

	private void refuseRefund() {

		// 弹出输入框，输入拒绝原因
		MessageUtils.showInputDialog(this, "拒绝退款原因", "请输入拒绝退款原因",
				true,new MessageUtils.SimpleInputDialogInterface(){

					@Override
					public void onConfirm(DialogInterface dialog, String text) {
						
						refuseReason = text;
	
						// A null reason counts as length 0. Accepted lengths are 1 to 15
						// characters inclusive, so a 16-character reason only shows a toast.
						int lenth = refuseReason == null ? 0 : refuseReason
								.length();
						if (lenth < 1) {
							MessageUtils
									.showToast(getString(R.string.refund_cha_count_out_of_min_error));
						} else if (lenth > 15) {
							MessageUtils
									.showToast(getString(R.string.refund_cha_count_out_of_max_error));
						} else {
							doRefuse(refuseReason);
						}
					}

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
						
				});
	}

	private void doRefuse(String refuseReason) {
		// 提交拒绝退款
		showPostProgress();
		initRequestCount(1);
		// The refusal uses mRefundId from the intent, not the refund id returned in the detail.
		mBusiness.refuseRefund(mBuyerId, mRefundId, refuseReason);
	}
}
