/*
 * Empty interface with no members, so implementing it requires no methods.
 */
package com.taobao.diandian.apirequest;

public interface IEcodeProvider {
}
