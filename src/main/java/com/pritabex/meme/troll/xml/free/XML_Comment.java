/*
 * Holds parsed comment entries in a list, and keeps a separate count that addItem raises by one.
 */
package com.pritabex.meme.troll.xml.free;

import java.util.List;
import java.util.Vector;

public class XML_Comment {
	private int _itemcount = 0;
	private List<XML_CommentSingleItem> _itemlist = new Vector<XML_CommentSingleItem>(
			0);

	XML_Comment() {
	}

	int addItem(XML_CommentSingleItem item) {
		this._itemlist.add(item);
		_itemcount++;
		return _itemcount;
	}

	/**
	 * Replacing the list leaves the count unchanged, so getItemCount may then differ from the list
	 * size.
	 */
	public void setItem(List<XML_CommentSingleItem> itemList) {
		this._itemlist = itemList;
	}

	public XML_CommentSingleItem getItem(int location) {
		return _itemlist.get(location);
	}

	public List getAllItems() {
		return this._itemlist;
	}

	public int getItemCount() {
		return _itemcount;
	}
}
