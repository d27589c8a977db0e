// Stand-in for the image loader SDK's download dispatcher contract and its task handle.
package com.taobao.phenix.intf;

public interface ITaskDispatcher {

    TaskId submit(PhenixCreator creator);

    void cancel(TaskId taskId);

    /** Handle of one submitted download. */
    interface TaskId {
        String Url();
    }
}
