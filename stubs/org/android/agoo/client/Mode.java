// Stand-in for the push SDK's environment modes, passed to TaobaoRegister.setAgooMode.
package org.android.agoo.client;

public enum Mode {
    TAOBAO, PREVIEW, TEST
}
