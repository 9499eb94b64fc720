/*
 * Adds the conversation-list fields to a FriendModel; until they are set, counter stays 0 and
 * lastmessage stays null, so an unfilled row reports no pending messages.
 */
package com.drarovo.free.ModelAdapter;

/**
 * One row of the conversation list: the friend, the last message shown and the number of pending
 * (unread) messages.
 */
public class FriendConversationModel extends FriendModel {

	String lastmessage;
	int counter;

	public String getLastmessage() {
		return lastmessage;
	}

	public void setLastmessage(String lastmessage) {
		this.lastmessage = lastmessage;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}
}
