/*
 * Checked exception with only the default constructor, adding no message or fields.
 */
package com.telverel.network;

public class NetWorkException extends Exception {
	
	private static final long serialVersionUID = 1L;
}
