package com.pritabex.meme.troll.free;

import android.app.Application;

import com.pritabex.meme.troll.xml.free.XML_Photo;

/**
 * Holds what the screens hand to each other: the editor's photo path and the online gallery's
 * current photo, list and position.
 */
public class MyApp extends Application {

	private String imagePath;
	private String onlineImagesURL;
	private XML_Photo onlineImagesURLArray;
	private int position;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getOnlineImagesURL() {
		return onlineImagesURL;
	}

	public void setOnlineImagesURL(String onlineImagesURL) {
		this.onlineImagesURL = onlineImagesURL;
	}

	public XML_Photo getOnlineImagesURLArray() {
		return onlineImagesURLArray;
	}

	public void setOnlineImagesURLArray(XML_Photo onlineImagesURLArray) {
		this.onlineImagesURLArray = onlineImagesURLArray;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
