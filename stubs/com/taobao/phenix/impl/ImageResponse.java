// Stand-in for the image loader SDK's loader result: status code (200 or HTTP status; negative when nothing was read) and bytes.
package com.taobao.phenix.impl;

public class ImageResponse {

    private final int statusCode;
    private final byte[] data;

    public ImageResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getData() {
        return data;
    }
}
