/*
 * Stand-in for the Facebook SDK's DialogError: a failure of the sign-in dialog.
 */
package com.facebook.android;

public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	/**
	 * Only a message; the SDK's DialogError constructor also takes an error code and a failing
	 * URL.
	 */
	public DialogError(String message) {
		super(message);
	}
}
