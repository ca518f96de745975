package com.pritabex.meme.troll.xml.free;

/**
 * One comment on an online photo. Name stays null when the author left it blank.
 */
public class XML_CommentSingleItem {
	private String deviceId;
	private String commento;
	private String country;
	private String name;

	public XML_CommentSingleItem() {
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCommento() {
		return commento;
	}

	public void setCommento(String commento) {
		this.commento = commento;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
