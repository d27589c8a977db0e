/*
 * Filter callback whose accept says whether a file name is taken.
 */
package com.taobao.diandian.filecache;

public interface FileDirListener
{
	boolean accept(String fileName);
}
