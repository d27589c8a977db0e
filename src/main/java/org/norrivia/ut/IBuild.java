/*
 * Lets a library report its build identifier.
 */
package org.norrivia.ut;

public interface IBuild {
	
	/**
	 * 返回具体库的build标识,便于根据build来管理lib
	 */
	public String getBuildId();

}
