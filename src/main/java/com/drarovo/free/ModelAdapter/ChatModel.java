/*
 * Holds one chat message as plain strings, all package-private and null until set. ChatAdapter
 * calls methods on the month, in/out status, delivered flag and translation, so those four must be
 * set to non-null values before a message is bound.
 */
package com.drarovo.free.ModelAdapter;

public class ChatModel {
	

	/**
	 * The in/out status compared with "out" picks the bubble side. A delivered value of "1" shows
	 * the delivered marker. An empty translation means none is stored yet.
	 */
	String msg_id, msg_timestap, msg_image, msg_delivered,
			message, msg_from, msg_to, msg_int_out_status, tanslated_message, translated_lang;

	public String getTanslated_message() {
		return tanslated_message;
	}

	public void setTanslated_message(String tanslated_message) {
		this.tanslated_message = tanslated_message;
	}

	public String getTranslated_lang() {
		return translated_lang;
	}

	public void setTranslated_lang(String translated_lang) {
		this.translated_lang = translated_lang;
	}

	/**
	 * Blank or whitespace-only text hides the month header above the message.
	 */
	String month;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg_timestap() {
		return msg_timestap;
	}

	public void setMsg_timestap(String msg_timestap) {
		this.msg_timestap = msg_timestap;
	}

	public String getMsg_image() {
		return msg_image;
	}

	public void setMsg_image(String msg_image) {
		this.msg_image = msg_image;
	}

	public String getMsg_delivered() {
		return msg_delivered;
	}

	public void setMsg_delivered(String msg_delivered) {
		this.msg_delivered = msg_delivered;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMsg_from() {
		return msg_from;
	}

	public void setMsg_from(String msg_from) {
		this.msg_from = msg_from;
	}

	public String getMsg_to() {
		return msg_to;
	}

	public void setMsg_to(String msg_to) {
		this.msg_to = msg_to;
	}

	public String getMsg_int_out_status() {
		return msg_int_out_status;
	}

	public void setMsg_int_out_status(String msg_int_out_status) {
		this.msg_int_out_status = msg_int_out_status;
	}

}
