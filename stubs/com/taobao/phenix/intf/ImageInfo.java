// Stand-in for the image loader SDK's image size value.
package com.taobao.phenix.intf;

public class ImageInfo {

    public final int width;
    public final int height;

    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
