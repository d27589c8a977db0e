/*
 * Resolves a device id through three tiers: the in-memory field, then a JSON record in the
 * "deviceId_store" preferences, then a server request made through LoginBusiness, whose result is
 * written back to both. Reading the preferences also sets the created flag from a stored "1"
 * marker, and that flag is passed into the server request. getDeviceIdAsync runs the lookup as a
 * task posted through Coordinator and hands out the same Future until it finishes. getDeviceId
 * only consults memory and preferences and never reaches the server.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.diandian.task.Coordinator;
import com.taobao.tongcheng.business.LoginBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdManager {
    /**
     * Lazily creates the single instance; synchronized so that racing first callers share one
     * object.
     */
    public static synchronized DeviceIdManager getInstance(){
        if(instance==null){
            instance = new DeviceIdManager();

        }
        return instance;
    }

    private static DeviceIdManager instance;
    private String deviceId;
    private boolean created;
    private DeviceIdManager() {
    }

    /**
     * Uses the LoginBusiness response as soon as the call returns; in this class it runs only
     * inside the task built by getDeviceIdAsync. A failed response, a missing data object or a
     * JSON error for "device_id" yields null and leaves storage untouched. A successful value is
     * saved, which also sets the deviceId field.
     */
    private String fetchDeviceIdFromServer(Context context){
        String deviceId = null;
        LoginBusiness business = new LoginBusiness();
        MtopResponse res = business.getDeviceId(created);
        try {
            if(res!=null && res.isApiSuccess()){
                if(res.getDataJsonObject() != null){
                    deviceId = res.getDataJsonObject().getString("device_id");
                    saveDeviceId(context,deviceId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    private String readDeviceIdFromPrefs(Context context){
        String deviceId = null;
        if (context != null) {
            SharedPreferences deviceStore = context.getSharedPreferences("deviceId_store", Context.MODE_PRIVATE);
            String deviceInfo = deviceStore.getString("deviceId_jsoniInfo", "");
            String deviceCreated = deviceStore.getString("deviceId_created", "0");
            // The flag only ever turns true here; a missing marker defaults to "0" and leaves the
            // flag unchanged.
            if(TextUtils.equals(deviceCreated,"1")){
                created = true;
            }
            LogUtils.debug("DeviceIdManager","mydeviceId  getSharedPreferences  deviceInfo:" + deviceInfo);
            if (!TextUtils.isEmpty(deviceInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(deviceInfo);
                    // optString gives "" for a missing key, which callers treat the same as null
                    // through TextUtils.isEmpty.
                    deviceId = jsonObject.optString("deviceId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return deviceId;
    }

    private void saveDeviceId(Context context,String deviceId) {
        // Empty ids are ignored, so a failed fetch never overwrites a stored id.
        if(!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
            Map<String, String> deviceIdInfo = new HashMap<String, String>();
            deviceIdInfo.put("deviceId", deviceId);
            SharedPreferences deviceStore = context
                    .getSharedPreferences("deviceId_store", Context.MODE_PRIVATE);
            SharedPreferences.Editor storeEditor = deviceStore.edit();
            JSONObject json = new JSONObject(deviceIdInfo);
            LogUtils.debug("DeviceIdManager","mydeviceId savejson:" + json.toString());
            String deviceinfo = json.toString();
            storeEditor.putString("deviceId_jsoniInfo", deviceinfo);
            // readDeviceIdFromPrefs later turns this marker into created = true.
            storeEditor.putString("deviceId_created", "1");
            storeEditor.commit();
        }
    }

    private Future<String> pendingTask;

    public Future<String> getDeviceIdAsync(final Context context,String ttid) {

        // return the pending task immediately if the previous work is not done
        if (pendingTask== null || pendingTask.isDone()) {
            LogUtils.debug("DeviceIdManager","getDeviceID work");
            // The callable fills the shared deviceId field, so one successful run also serves
            // later getDeviceId calls without touching storage.
            FutureTask<String> future = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    if (TextUtils.isEmpty(deviceId)) {
                        // try get from local
                        deviceId = readDeviceIdFromPrefs(context);
                    }
                    if (TextUtils.isEmpty(deviceId)) {
                        // fetch from server
                        deviceId = fetchDeviceIdFromServer(context);
                    }
                    return deviceId;
                }
            });

            Coordinator.postTask(new Coordinator.TaggedRunnable("getDeviceID task") {
                @Override
                public void run() {
                    future.run();
                }
            });
            // Stored after posting, so callers arriving before the task completes receive this
            // same Future. Once it is done, the next call starts a fresh lookup, which returns the
            // cached field without any I/O if the field is set.
            pendingTask = future;

        }else{
            LogUtils.debug("DeviceIdManager","getDeviceID return last");
        }
        return pendingTask;
    }

    /**
     * Local only: returns null or "" when neither memory nor preferences hold an id.
     */
    public String getDeviceId(Context context,String ttid){
        if(TextUtils.isEmpty(deviceId)){
            deviceId = readDeviceIdFromPrefs(context);
        }
        return deviceId;
    }
}
