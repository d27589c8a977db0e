/*
 * Factory contract that builds FileInfo entries from a path or from a byte range.
 */
package com.taobao.diandian.filecache;

public interface FileInfoCreator
{
	FileInfo create(String path, FileInfo old, int version, long lastModifyTime);

	FileInfo createFromBytes(byte[] bytes, int offset, int length);

	int getVersion();
}
