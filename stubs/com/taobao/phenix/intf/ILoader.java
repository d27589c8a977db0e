// Stand-in for the image loader SDK's byte loader contract (one per URL scheme).
package com.taobao.phenix.intf;

import com.taobao.phenix.impl.ImageResponse;

import java.util.Map;

public interface ILoader {

    ImageResponse loadImage(String url, Map<String, String> headers);
}
