/*
 * Holds the SQLite database file name and schema version constants.
 */
package com.taobao.tongcheng.sqlite.config;

/**
 * SQLite配置
 *
 */
public class DBConfig {
    public static final String SQLITE_DB_NAME = "zg.db";// 数据库名称
    public static final int DATABASE_VERSION = 1;// 数据库版本
}
