package com.nv.framework.util;

/**
 * Helper methods for arrays.
 */
public final class ArrayUtil
{
	public static boolean isEmpty(Object [] array)
	{
		// True for a null array or one of length zero. Null elements still count.
		return (array == null || array.length < 1);
	}
}
