/*
 * Adapter that gives one row per TeamItem in the feed; each row is the row layout with the item's
 * image resource set in its image view, and passed-in recycled rows are reused.
 */
package com.pritabex.meme.troll.listtroll.free;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritabex.meme.troll.free.R;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapterSearch extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	List<TeamItem> itemFeed = new ArrayList<TeamItem>();
	public int lastItem = 30;
	private Context mContext;

	public LazyAdapterSearch(Activity a, List<TeamItem> d, Context mContext) {
		this.activity = a;
		this.mContext = mContext;
		if (d != null) {
			// The caller's list is kept by reference, so later changes to it show up in getCount
			// and getView.
			itemFeed = d;
			// The inflater is set only when a list is passed; with a null list the feed
			// stays empty, getCount returns 0, and getView should not be reached.
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public int getCount() {
		return itemFeed.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// A recycled row keeps its layout and only its image is replaced; a fresh row is inflated
		// without attaching it to the parent.
		if (convertView == null)
			vi = inflater.inflate(R.layout.row, parent, false);

		// The position must be below getCount; with 3 items, valid positions are 0 to 2.
		TeamItem feedItem = itemFeed.get(position);
		ImageView image = (ImageView) vi.findViewById(R.id.gridImageView);
		try {
			image.setImageResource(feedItem.getImage());
		} catch (Exception e) {
		}

		return vi;
	}

}
