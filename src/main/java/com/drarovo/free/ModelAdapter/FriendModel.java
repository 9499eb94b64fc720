/*
 * Plain holder for a contact whose fields stay null, and mode 0, until set. Constant fills it in
 * two ways: for a phone contact, id is the number with spaces and dashes removed and user_id is
 * the number as written; for a Facebook friend, id is the Graph id and user_id is the "userid"
 * field or "".
 */
package com.drarovo.free.ModelAdapter;

/**
 * One contact of the friend list: a Facebook ("f"), VK ("v") or phone ("c") friend. mode is 1
 * when the friend is online, else 0.
 */
public class FriendModel {

	String id, user_id, name, imageUrl, social_friend;
	int mode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getSocial_friend() {
		return social_friend;
	}

	public void setSocial_friend(String social_friend) {
		this.social_friend = social_friend;
	}
}
