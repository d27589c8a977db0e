/*
 * Declares an empty class with no fields, methods or state.
 */
package com.taobao.tongcheng.datalogic;

public class TcSellerOption
{
}
