package com.taobao.tongcheng.storage;

/**
 * 用户存储
 *
 */
public interface UserStorage {
}
