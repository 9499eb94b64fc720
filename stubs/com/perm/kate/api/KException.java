/*
 * Stand-in for the VK client's KException: an error answer of VK, with its code.
 */
package com.perm.kate.api;

public class KException extends Exception {
	private static final long serialVersionUID = 1L;
	public int error_code;

	public KException(int code, String message) {
		super(message);
		error_code = code;
	}
}
