/*
 * Stand-in for the Facebook SDK's FacebookError: an "error" answer of the Graph API.
 */
package com.facebook.android;

/**
 * Only a message; the SDK's FacebookError also carries the error type and code.
 */
public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
