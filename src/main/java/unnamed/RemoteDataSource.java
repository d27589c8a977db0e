/*
 * Fetches one page per call through a RemoteBusiness request built from the connection's input
 * object plus the paging parameters, and lets the connection parse the response into a PageData.
 * At most one RemoteBusiness is held, because each new request and each release destroy the
 * previous one.
 */
package unnamed;

import android.app.Application;

import com.taobao.ecoupon.business.adapter.RemoteBusiness;
import com.taobao.ecoupon.connect.TcApiInData;
import com.taobao.ecoupon.listview.datasource.DataSource;
import com.taobao.tongcheng.GlobalConfig;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class RemoteDataSource implements DataSource
{
    public RemoteDataSource(ListViewConnect connection, Application ctx)
    {
        this.connection = connection;
        appContext = ctx;
    }

    @Override
    public PageData loadData(Map<String, String> params)
    {
        TcApiInData inData = connection.getInputObj();

        inData.getDataParams().putAll(params);
        if (null != business)
        {
            business.destroy();
        }

        business = (RemoteBusiness) RemoteBusiness.build(appContext, inData,
                GlobalConfig.getTtidWithVersion()).reqContext(null);
        // The response comes back from this call directly, so the caller waits for it; in the
        // shown code that caller is PageLoadTask.
        MtopResponse response = business.startSyncRequest();
        return connection.syncPaser(response);

    }

    @Override
    public void release()
    {
        if (null != business)
        {
            business.destroy();
            business = null;
        }

    }

    private ListViewConnect      connection;

    private Application          appContext;

    private RemoteBusiness      business = null;

}
