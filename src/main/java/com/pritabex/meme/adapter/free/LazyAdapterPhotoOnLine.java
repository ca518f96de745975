/*
 * Supplies photo tiles to an AbsListView from a list of XML_PhotoSingleItem. getView builds or
 * reuses an ImageView sized from DIMENSIONS_PORTRAIT and the screen density, then hands the item's
 * photo and the view to ImageLoader.DisplayImage. addItem and addListItem append to the same list
 * and call notifyDataSetChanged so the view redraws. A null feed leaves the list empty and the
 * loader unset, and getView then creates the loader on demand.
 */
package com.pritabex.meme.adapter.free;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritabex.meme.troll.xml.free.XML_Photo;
import com.pritabex.meme.troll.xml.free.XML_PhotoSingleItem;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapterPhotoOnLine extends BaseAdapter
{
	private Activity activity;
	/**
	 * Base width and height of a tile; with density 2.0 a tile is (int)(280*2+20)/2 = 290 by
	 * (int)(420*2+0.5)/3 = 280 pixels.
	 */
	static final float[] DIMENSIONS_PORTRAIT = { 280f, 420f };
	List<XML_PhotoSingleItem> itemFeed = new ArrayList<XML_PhotoSingleItem>();
	private LayoutInflater inflater= null;
	public ImageLoader imageLoader;
	public int lastItem=30;
  public LazyAdapterPhotoOnLine(Activity a, XML_Photo feed) {
      activity = a;
      if(feed != null)
      {
	      itemFeed = feed.getAllItems();
	      inflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      imageLoader = new ImageLoader(activity.getApplicationContext());
      }
  }
 
  public int getCount() {
      return itemFeed.size();
  }
 
  public Object getItem(int position) {
      // Returns the position itself, not the item stored there.
      return position;
  }
 
  public long getItemId(int position) {
      return position;
  }
  public void addItem(XML_PhotoSingleItem item) {
	    itemFeed.add(item);
	    notifyDataSetChanged();
	}
  /**
   * Appends every element of item, which must be non-null, stores lastItem, notifies once for the
   * whole batch and returns the live backing list.
   */
  public List<XML_PhotoSingleItem> addListItem(List<XML_PhotoSingleItem> item,int lastItem) 
  {
		  for(XML_PhotoSingleItem value:item)
		  {
			  itemFeed.add(value);
		  }
		  this.lastItem=lastItem;
	      notifyDataSetChanged();
	      return itemFeed;
	  }
  public View getView(int position, View convertView, ViewGroup parent) 
  {
      
      ImageView imageView;
      if (convertView == null) 
      {
          imageView = new ImageView(activity);
          final float scale = activity.getResources().getDisplayMetrics().density;
          imageView.setLayoutParams(new AbsListView.LayoutParams((int) (DIMENSIONS_PORTRAIT[0] * scale + 20) / 2, (int) (DIMENSIONS_PORTRAIT[1] * scale + 0.5f) / 3));
          imageView.setPadding(1, 1, 1, 1);
      } 
      else 
      {
          imageView = (ImageView) convertView;
      }
      
        XML_PhotoSingleItem feedItem = itemFeed.get(position);
		  if(imageLoader == null)
		      imageLoader = new ImageLoader(activity.getApplicationContext());
		  imageLoader.DisplayImage(feedItem.getPhoto(), activity, imageView);
		  
	  return imageView;
  }
  
}
