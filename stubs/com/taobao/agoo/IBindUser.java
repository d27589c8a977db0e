// Stand-in for the push SDK's bind/unbind callback.
package com.taobao.agoo;

public abstract class IBindUser {
    public abstract void onSuccess();

    public abstract void onFailure(String errCode, String errDesc);
}
