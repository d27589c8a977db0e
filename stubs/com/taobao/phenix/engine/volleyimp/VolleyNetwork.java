// Stand-in for the image loader SDK's Volley network: Volley's BasicNetwork over HttpURLConnection (HurlStack).
package com.taobao.phenix.engine.volleyimp;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

public class VolleyNetwork implements Network {

    private final Network delegate = new BasicNetwork(new HurlStack());

    public VolleyNetwork(Context context) {
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        return delegate.performRequest(request);
    }
}
