/*
 * Declares Priority as an empty interface, with no methods or constants.
 */
package com.taobao.diandian.util;

public interface Priority {
}
