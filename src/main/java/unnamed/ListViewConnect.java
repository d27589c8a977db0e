/*
 * Converts an mtop response into a PageData. A failed call yields null items and a total of -1. A
 * successful call has its data object parsed as JSON: the list array becomes ListItem entries of
 * outDOClass, and the remaining fields optionally become one extraClass object shared by every
 * item.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ecoupon.connect.TcApiInData;

import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Turns an mtop response into a PageData page. The list array is read under listKey ("list") and
 * the total under totalKey ("total").
 */
public class ListViewConnect {
    private static final String TAG = "com.taobao.ecoupon.listview.datalogic.DdtListViewConnect";
    protected TcApiInData inputObj;
    protected Class<?> outDOClass;
    protected Class<?> extraClass;

    protected String totalKey = "total";
    protected String listKey = "list";
    protected boolean machineCheck;

    boolean needRn = false;

    public ListViewConnect(TcApiInData inputObj, Class<?> DOClass,
            Class<?> extraClass) {
        this.inputObj = inputObj;
        this.outDOClass = DOClass;
        this.extraClass = extraClass;

    }

    public ListViewConnect(TcApiInData inputObj, Class<?> DOClass) {

        this(inputObj, DOClass, null);
    }

    public ListViewConnect(TcApiInData inputObj) {

        this(inputObj, null);
    }

    public Class<?> getOutDOClass() {
        return outDOClass;
    }

    public void setOutDOClass(Class<?> outDOClass) {
        this.outDOClass = outDOClass;
    }

    public TcApiInData getInputObj() {
        return inputObj;
    }

    public void setInputObj(TcApiInData inputObj) {
        this.inputObj = inputObj;
    }

    public void setDataListKey(String listKey) {
        this.listKey = listKey;
    }

    public void setTotalNumKey(String totalKey) {
        this.totalKey = totalKey;
    }

    /**
     * Never returns null; a missing response still yields a PageData with an error code and
     * message.
     */
    public PageData syncPaser(MtopResponse apiResponse) {
        PageData out = new PageData();
        if (null != apiResponse) {
            out.response = apiResponse;
            out.errorCode = apiResponse.getRetCode();
            out.errorMsg = apiResponse.getRetMsg();
            if (apiResponse.isApiSuccess()) {
                // The data string stays empty when the response has no data object, and parsing
                // then happens in syncPaserData.
                String data = "";
                
                if(apiResponse.getDataJsonObject()!=null) {
                    data=apiResponse.getDataJsonObject().toString();
                }
                
                syncPaserData(out, data, listKey, totalKey);
            } else {
                out.items = null;
                out.totalCount = -1;
            }
        } else {

            TBSdkLog
                    .e(TAG, "PARSE INPUT PARMA IS NULL OR LENGHT = 0---");
            out.errorCode = "ERR_SERVER_EXCEPTION";
            out.errorMsg = "网络连接失败，请稍候再试";

        }

        return out;
    }

    protected void syncPaserData(PageData out, String respData,
            String listKey, String totalKey) {

        // Both flags start true, so a failure before the keys are checked is reported as a server
        // error.
        boolean hasDataItem = true;
        boolean hasItemTotal = true;

        try {
            JSONObject jobj = JSONObject.parseObject(respData);
            hasDataItem = jobj.containsKey(listKey);
            hasItemTotal = jobj.containsKey(totalKey);
            List<?> outArray = null;
            if (hasDataItem) {
                String json=jobj.getJSONArray(listKey).toJSONString();
                outArray=JSON.parseArray(json, outDOClass);
                
                
            }

            if (extraClass != null) {

                // 把列表的值置为null
                jobj.put(listKey, null);

                String extraStr = jobj.toJSONString();

                out.extra = JSON.parseObject(extraStr, extraClass);
            }

            // A missing or empty array gives an empty items array, not null.
            if (outArray != null && outArray.size() > 0) {
                ListItem items[] = new ListItem[outArray.size()];

                for (int i = 0; i < outArray.size(); i++) {
                    items[i] = new ListItem();

                    Object obj = outArray.get(i);

                    items[i].setData(obj);
                    items[i].setExtraData(out.extra);
                }
                out.items = items;
            } else {
                out.items = new ListItem[0];
            }

            Integer totalInt = jobj.getInteger(totalKey);
            int outLen = out.items == null ? 0 : out.items.length;
            // A missing total gives -1; otherwise the larger of the total and the item count is
            // used. A total of 5 with 8 items gives 8.
            if (null == totalInt) {
                out.totalCount = -1;
            } else {

                if (totalInt >= outLen) {
                    out.totalCount = totalInt.intValue();
                } else {
                    out.totalCount = outLen;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TBSdkLog.e(TAG, "exception caught---" + e.getMessage());
            // Only when the keys were checked and both are absent does a failure count as an empty
            // result with a total of 0 rather than an error.
            if (hasDataItem || hasItemTotal) {
                out.errorCode = "ERR_SERVER_EXCEPTION";
                out.errorMsg = "系统错误，请稍候再试。";
            } else {
                out.totalCount = 0;
            }

        }
    }

}
