/*
 * Unchecked exception that UsbConnectorFactory throws when the USB system service is unavailable.
 */
package com.taobao.tongcheng.printer;

public class UsbConnectorException extends RuntimeException {

    private static final long serialVersionUID = 4908967071179101964L;

    public UsbConnectorException(String message) {
        super(message);
    }

}
