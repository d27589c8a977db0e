// Stand-in for the image loader SDK's memory-cache-miss event.
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class MemCacheMissPhenixEvent extends PhenixEvent {

    public MemCacheMissPhenixEvent(PhenixTicket ticket) {
        super(ticket);
    }
}
