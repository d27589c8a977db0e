// Stand-in for the image loader SDK's task handle of a Volley image request.
package com.taobao.phenix.engine.volleyimp;

import com.android.volley.toolbox.ImageLoader;
import com.taobao.phenix.intf.ITaskDispatcher;

public class VolleyPhenixTaskId implements ITaskDispatcher.TaskId {

    private final ImageLoader.ImageContainer container;

    public VolleyPhenixTaskId(ImageLoader.ImageContainer container) {
        this.container = container;
    }

    @Override
    public String Url() {
        return container == null ? null : container.getRequestUrl();
    }
}
