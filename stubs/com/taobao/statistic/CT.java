// Stand-in for the usage-tracking SDK's control types, passed to TBS.Page.ctrlClicked.
package com.taobao.statistic;

public enum CT {
    Button
}
