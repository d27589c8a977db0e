/*
 * Handles the reply to a reservation list request for either of two reservation list activities.
 * On success it ends the request state and shows a network error for null data. Otherwise it
 * collects the dates of records whose status is "1", stores them with DateUtils.setExistDates and
 * refreshes that screen's calendar pager. Errors go to the activity's responseErrorHandle.
 */
package unnamed;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import android.support.v4.view.PagerAdapter;

import com.taobao.tongcheng.base.BaseActivity;
import com.taobao.tongcheng.order.activity.OrderReserveListActitivy;
import com.taobao.tongcheng.order.activity.OrderReserveListActivity;
import com.taobao.tongcheng.order.datalogic.OrderReserveRecordItemOutput;
import com.taobao.tongcheng.order.datalogic.OrderReserveRecordListOutput;

import java.util.ArrayList;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.MtopResponse;

import org.apache.commons.lang3.StringUtils;

public class ReserveListRequestListener implements
        IRemoteBusinessRequestListener {
    
    /**
     * Stored as BaseActivity; calendarAdapter casts it back to its concrete type.
     */
    final BaseActivity activity;

    public ReserveListRequestListener(OrderReserveListActivity activity) {
        this.activity = activity;
    }

    public ReserveListRequestListener(OrderReserveListActitivy activity) {
        this.activity = activity;
    }

    /** The calendar pager of whichever reservation list screen built this listener. */
    private PagerAdapter calendarAdapter() {
        if (activity instanceof OrderReserveListActitivy) {
            return ((OrderReserveListActitivy) activity).mPagerAdapterCalendar;
        }
        return ((OrderReserveListActivity) activity).mPagerAdapterCalendar;
    }

    @Override
    public void onSuccess(RemoteBusiness business, Object requestContext,
            int requestType, Object dataObject) {

        // Request state and loading are cleared first, so they end even when the data is null.
        activity.requestFinished();
        activity.hideRequestLoading();
        
        if (dataObject == null) {
            activity.showNetError();
        } else {
            OrderReserveRecordListOutput orderList = (OrderReserveRecordListOutput) dataObject;
            ArrayList<OrderReserveRecordItemOutput> list = orderList.getList();
            // An empty list leaves the previous dates and the calendar untouched. A non-empty list
            // always replaces them, even when no record has status "1", which stores an empty
            // array.
            if (!list.isEmpty()) {
                ArrayList<String> dates = new ArrayList<String>();
                for (OrderReserveRecordItemOutput item : list) {
                    // StringUtils.equals is null-safe, so a record with a null status is skipped.
                    if (StringUtils.equals("1", item.getStatus())) {
                        dates.add(item.getDate());
                    }
                }

                String[] existDates = dates.toArray(new String[dates.size()]);
                DateUtils.setExistDates(existDates);
                calendarAdapter().notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onError(RemoteBusiness business, Object requestContext,
            int requestType, ApiID apiID, MtopResponse error) {
        
        activity.responseErrorHandle(error, business, false);
       
    }

}
