// Stand-in for the image loader SDK's loader of "package" URLs: the part after "package://" is read
// as a file path; status 200 with the bytes, or -1 when it cannot be read.
package com.taobao.phenix.impl;

import com.taobao.phenix.intf.ILoader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class PackageLoader implements ILoader {

    static final String SCHEME = "package://";

    @Override
    public ImageResponse loadImage(String url, Map<String, String> headers) {
        String path = url;
        if (path.toLowerCase().startsWith(SCHEME)) {
            path = "/" + path.substring(SCHEME.length()).replaceFirst("^/+", "");
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return new ImageResponse(200, out.toByteArray());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return new ImageResponse(-1, null);
        }
    }
}
