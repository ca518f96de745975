package com.pritabex.meme.troll.xml.free;

/**
 * One photo of the online gallery. Vote is this device's own vote: "1" like, "0" dislike, "3" not
 * voted yet. The vote counts are decimal strings.
 */
public class XML_PhotoSingleItem {
	private String app_id;
	private String photo;
	private String pubDate;
	private String image_id;
	private String vote;
	private String positiveVote;
	private String negativeVote;

	public XML_PhotoSingleItem() {
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getImage_id() {
		return image_id;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getVote() {
		return vote;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}

	public String getPositiveVote() {
		return positiveVote;
	}

	public void setPositiveVote(String positiveVote) {
		this.positiveVote = positiveVote;
	}

	public String getNegativeVote() {
		return negativeVote;
	}

	public void setNegativeVote(String negativeVote) {
		this.negativeVote = negativeVote;
	}
}
