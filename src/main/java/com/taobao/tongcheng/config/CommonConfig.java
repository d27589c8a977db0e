/*
 * Maps download modes to integer codes and back: SILENT is 1 and NOTIFY is 0.
 */
package com.taobao.tongcheng.config;

public class CommonConfig {
    public static final String PLACEHOLDER = null;

    public static enum DownloadMode {
        SILENT(1), NOTIFY(0);

        public int type;

        private DownloadMode(int type) {
            this.type = type;
        }

        public static DownloadMode to(int type) {
            for (DownloadMode mode : values()) {
                if (mode.type == type) {
                    return mode;
                }
            }
            // Any other code, such as 5, matches no mode, so null is returned.
            return null;
        }
    }
}
