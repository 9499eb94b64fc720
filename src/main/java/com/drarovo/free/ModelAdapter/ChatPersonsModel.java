/*
 * Plain holder for one chat participant: id, name and image are package-private and reached
 * through the accessors, while user_type is public and also has a getter and setter, so both paths
 * use the same field.
 */
package com.drarovo.free.ModelAdapter;

/**
 * One side of a chat (me or the receiver): id, name, image URL and network ("f", "v" or "c").
 * ChatAdapter reads user_type directly.
 */
public class ChatPersonsModel {

	String id, name, image;
	public String user_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
}
