// Stand-in for the image loader SDK's failure event: the result code (HTTP status, or negative for no response).
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class FailPhenixEvent extends PhenixEvent {

    private int resultCode;

    public FailPhenixEvent(PhenixTicket ticket) {
        super(ticket);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
