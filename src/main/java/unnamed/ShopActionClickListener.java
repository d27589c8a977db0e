/*
 * Dispatches clicks on the takeout shop screen. The two operation-bar buttons change the shop's
 * state, and three entry views open the order, refund or category list for the current shop. Each
 * state change shows progress, sets the request count to one and calls the business layer with the
 * shop id. When mIsOpen is 1, closing or resting asks for confirmation first; otherwise both
 * buttons open the shop at once.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.takeout.activity.TakeoutCategoryListActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutOrderListActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutRefundListActivity;
import com.taobao.tongcheng.takeout.activity.TakeoutShopActivity;
import com.taobao.tongcheng.util.MessageUtils;

public class ShopActionClickListener implements View.OnClickListener{
    final TakeoutShopActivity activity;

    public ShopActionClickListener(TakeoutShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_common_operation_bar_left:
                // Left button: with mIsOpen at 1 the shop is closed after confirmation, and in any
                // other state it is opened immediately with no dialog.
                if (this.activity.mIsOpen == 1) {
                    MessageUtils.showConfirmDialog(this.activity, this.activity.getString(R.string.action_closeshop_tips), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: // 确定
                                    activity.showPostProgress();
                                    activity.initRequestCount(1);

                                    activity.mBusiness.closeWaimaiShop(activity.mShop.getShopId());
                                    break;
                                // Cancelling does nothing here, and unlike the rest dialog below
                                // this listener does not dismiss the dialog itself.
                                default:

                                    break;
                            }
                        }
                    });
                } else {
                    activity.showPostProgress();
                    activity.initRequestCount(1);

                    activity.mBusiness.openWaimaiShop(activity.mShop.getShopId());
                }
                break;
            // Right button: with mIsOpen at 1 the shop is rested after confirmation, and otherwise
            // it is opened, exactly as the left button does.
            case R.id.btn_common_operation_bar_right:
                if (this.activity.mIsOpen == 1) {
                    MessageUtils.showConfirmDialog(this.activity, this.activity.getString(R.string.action_restshop_tips), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: // 确定
                                    activity.showPostProgress();
                                    activity.initRequestCount(1);

                                    activity.mBusiness.recessWaimaiShop(activity.mShop.getShopId());
                                    break;
                                default:
                                    break;
                            }
                            // This runs for every button, so the dialog closes whether the rest
                            // was confirmed or cancelled.
                            dialog.dismiss();

                        }
                    });
                } else {
                    activity.showPostProgress();
                    activity.initRequestCount(1);

                    activity.mBusiness.openWaimaiShop(activity.mShop.getShopId());
                }
                break;

            case R.id.takeout_store_main_order:
                activity.startShopActivity(TakeoutOrderListActivity.class, activity.mShop);
                break;
            case R.id.takeout_store_main_refund:
                // The refund list receives only the shop id under the extra key shopid, while the
                // order and category screens get the whole shop object through startShopActivity.
                Intent mRefundListIntent = new Intent(activity, TakeoutRefundListActivity.class);
                mRefundListIntent.putExtra("shopid", activity.mShop.getShopId());
                activity.startActivity(mRefundListIntent);
                break;
            case R.id.takeout_store_main_item:
                activity.startShopActivity(TakeoutCategoryListActivity.class, activity.mShop);
                break;
        }
    }
}
