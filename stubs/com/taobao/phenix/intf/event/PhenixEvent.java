// Stand-in for the image loader SDK's event base: the ticket of the task and the image URL.
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class PhenixEvent {

    protected final PhenixTicket ticket;
    protected String url;

    public PhenixEvent(PhenixTicket ticket) {
        this.ticket = ticket;
    }

    public PhenixTicket getTicket() {
        return ticket;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
