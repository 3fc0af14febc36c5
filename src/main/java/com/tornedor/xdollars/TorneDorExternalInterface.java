/*
 * Stub bridge that always reports itself available and returns null for any call.
 */
package com.tornedor.xdollars;

public class TorneDorExternalInterface 
{
	public static  boolean        isAvailable(){return true;}
	public static  Object         call(String a_FunctionName, Object[] a_Args){return null;}
}
