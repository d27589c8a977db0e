// Stand-in for the device-security SDK's call context: a holder for extra data.
package com.taobao.securityjni.tools;

public class DataContext {
    public byte[] extData;
}
