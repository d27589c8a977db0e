package unnamed;

import com.alibaba.fastjson.JSON;
import com.taobao.ecoupon.connect.TcApiInData;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

/**
 * One request (its input object) together with the parser of its response. By default the data
 * payload is mapped onto outDoClass, or kept as JSON text when no class is given; subclasses
 * override syncPaser for other shapes.
 */
public class BaseConnectHelper {
    private static final String TAG = "BaseConnectHelper";

    protected TcApiInData inputObj;
    protected Class<?> outDoClass;
    protected boolean machineCheck;

    public BaseConnectHelper(TcApiInData input, Class<?> out, boolean machineCheck) {
        this.inputObj = input;
        this.outDoClass = out;
        this.machineCheck = machineCheck;
    }

    public BaseConnectHelper(TcApiInData input, Class<?> out) {
        this(input, out, false);
    }

    public BaseConnectHelper(TcApiInData input) {
        this(input, null);
    }

    public TcApiInData getInputObj() {
        return inputObj;
    }

    /**
     * Never returns null. A null response is a network failure; a failed API call keeps the
     * server code and message; a payload that cannot be parsed is a system error.
     */
    public Result<Object> syncPaser(MtopResponse response) {
        Result<Object> result = new Result<Object>();
        result.setSuccess(false);
        if (response == null) {
            result.setErrCode("ERR_SERVER_EXCEPTION");
            result.setErrInfo("网络连接失败，请稍候再试");
            return result;
        }
        result.setErrCode(response.getRetCode());
        result.setErrInfo(response.getRetMsg());
        if (response.isApiSuccess()) {
            result.setSuccess(true);
            try {
                String dataJson = "";
                if (response.getDataJsonObject() != null) {
                    dataJson = response.getDataJsonObject().toString();
                }
                if (outDoClass != null) {
                    result.setModel(JSON.parseObject(dataJson, outDoClass));
                } else {
                    result.setModel(dataJson);
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, e.getMessage());
                result.setSuccess(false);
                result.setErrCode("ERR_SERVER_EXCEPTION");
                result.setErrInfo("系统错误，请稍候再试。");
            }
        }
        return result;
    }
}
