/*
 * Stand-in for the VK client's Message: one private message (date in seconds; uid is the
 * partner).
 */
package com.perm.kate.api;

/**
 * Only these fields; the client's Message carries more, such as read state and attachments.
 */
public class Message {
	public long mid;
	public long uid;
	public String body;
	public long date;
	public boolean is_out;
}
