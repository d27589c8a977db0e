/*
 * Names the two HTTP request methods, POST and GET.
 */
package com.taobao.tongcheng;

public enum RequestTypeEnum {
    POST,
    GET;

}
