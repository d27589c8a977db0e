/*
 * Holds only a nested checked exception with the usual four constructors; as a non-static inner
 * class, it needs an enclosing FileBuffer instance to be created.
 */
package com.taobao.diandian.filecache;

public class FileBuffer
{
	public class OverFlowException extends Exception
	{

		public OverFlowException()
		{
		}

		public OverFlowException(String detailMessage, Throwable cause)
		{
			super(detailMessage, cause);
		}

		public OverFlowException(String detailMessage)
		{
			super(detailMessage);
		}

		public OverFlowException(Throwable cause)
		{
			super(cause);
		}
	}
}
