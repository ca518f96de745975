package com.pritabex.meme.troll.listtroll.free;

/**
 * One entry of a picker strip: a title and the drawable id shown for it.
 */
public class TeamItem {
	private String title;
	private int image;

	public TeamItem() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}
}
