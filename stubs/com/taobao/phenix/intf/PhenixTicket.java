// Stand-in for the image loader SDK's ticket: the dispatcher task of a fetch (null while none runs).
package com.taobao.phenix.intf;

public class PhenixTicket {

    public volatile ITaskDispatcher.TaskId task;

    public PhenixTicket() {
    }
}
