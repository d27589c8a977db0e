package com.taobao.diandian.compat;

/**
 * isDestroyed() for every API level: the platform has it from Jelly Bean MR1 on.
 */
public interface ActivityCompatJellyBean {

	boolean isDestroyed();
}
