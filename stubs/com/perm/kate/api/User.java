/*
 * Stand-in for the VK client's User: one VK profile.
 */
package com.perm.kate.api;

/**
 * Only these fields; the client's User carries more profile fields.
 */
public class User {
	public long uid;
	public String first_name;
	public String last_name;
	public String photo_200;
	public boolean online;
}
