// Stand-in for the image loader SDK's event listener; the return value tells whether the event was handled.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T extends PhenixEvent> {

    boolean onHappen(T event);
}
