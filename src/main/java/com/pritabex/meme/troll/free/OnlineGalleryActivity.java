/*
 * Shows a grid of online photos and loads more pages as the user scrolls to the end. When the last
 * item becomes visible and no fetch is pending, the scroll listener shows a progress dialog,
 * records the item count and starts the activity itself as a worker thread. run() checks
 * connectivity, gathers the package name and device identifiers, and asks the XML parser for the
 * next page. It passes the result through the handler to the UI thread, which appends it via the
 * adapter and makes it the feed. Tapping a photo hands the feed and position to the full-image
 * screen through the application object.
 */
package com.pritabex.meme.troll.free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.pritabex.meme.adapter.free.LazyAdapterPhotoOnLine;
import com.pritabex.meme.troll.xml.free.XML_Photo;
import com.pritabex.meme.troll.xml.free.XMLparser;

import java.util.ArrayList;
import java.util.UUID;

public class OnlineGalleryActivity extends Activity implements
		AdapterView.OnItemClickListener, Runnable {

	public final String tag = "RSSReader";
	
	private ProgressDialog dialog;
	
	public ArrayList<String> listRssItem;

	public int totalItem;
	public XML_Photo feed = null;
	String pkg;

	LazyAdapterPhotoOnLine adapter;
	
	/**
	 * Set before a worker starts and cleared only by the handler when a page has items, so at most
	 * one fetch runs at a time.
	 */
	boolean loadingMore = false;

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// we should check if it's still needed to fetch more
			// items
			int lastInScreen = firstVisibleItem + visibleItemCount;
			
			// The end is reached when the visible range ends at the item count: first item 12 plus
			// 8 visible with 20 items gives 20 == 20 and a fetch with totalItem 20. An empty grid
			// gives 0 == 0, so the first page is requested this way too.
			if ((lastInScreen == totalItemCount) && (loadingMore == false)) {
				
				dialog = new ProgressDialog(OnlineGalleryActivity.this); 
				dialog.setCancelable(true);
			    dialog.setMessage("Loading More...");
			    dialog.show();
			    
			    // Read by run() on the worker thread as the number of items already shown, and
			    // again by the handler when merging.
			    totalItem = totalItemCount;
			    loadingMore = true;
			    Thread thread = new Thread(OnlineGalleryActivity.this);
				thread.start();
			}
		}
	};

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		
        System.gc();
		
		super.onCreate(icicle);

		// The custom title must be requested before setContentView, and its layout set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.show_myalbum);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);

		ConnectivityManager cMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no network the grid is never set up or given the scroll listener, so no fetch
		// starts from this screen.
		if (cMgr.getActiveNetworkInfo() != null) {
			// only when there is an active network connection
			// we should start loading the image
			UpdateDisplay();

		} else {
			Toast.makeText(getApplicationContext(),
					"No connection available", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Any exception from the request or parsing is swallowed and gives null, which the handler
	 * treats as no page.
	 */
	private XML_Photo getPhoto(String appid, int totalItem, String android_id, String serial, String deviceId, String imei) {	
		XML_Photo photo = null;
		try {
			XMLparser xmlParse = new XMLparser();

			photo = xmlParse.getPhoto(appid, totalItem, android_id, serial, deviceId, imei);
		} catch (Exception e) {

		}

		return photo;
	}

	private void UpdateDisplay() {

		GridView list = (GridView) findViewById(R.id.mygallery_gridviewimage);

		// feed is still null here; pages are added to this adapter later by the handler.
		adapter = new LazyAdapterPhotoOnLine(this, feed);
		list.setAdapter(adapter);
		list.setOnScrollListener(scrollListener);
		list.setOnItemClickListener(this);
		list.setSelection(0);
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {

		MyApp appState = ((MyApp) getApplication());
		// The viewer gets the tapped photo, the whole feed and the position through the shared
		// application object rather than through the intent.
		appState.setOnlineImagesURL(feed.getItem(position).getPhoto());
		appState.setOnlineImagesURLArray(feed);
		appState.setPosition(position);
		Intent itemintent = new Intent(this, OnlineGalleryShowImage.class);
		startActivity(itemintent);
	}

	/** Shown on the UI thread: run() posts it when there is no connection. */
	private final Runnable noConnection = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(),
					"No connection available", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void run() {
		// Toasts are shown on the UI thread, so this worker thread ends once the page is handed on.
		XML_Photo page = null;
		
		ConnectivityManager cMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cMgr.getActiveNetworkInfo() != null) {
			NetworkInfo netInfo = cMgr.getActiveNetworkInfo();
			String status = netInfo.getState().toString();
			
			String appid ="";
			try {
				// If the lookup fails, appid stays empty and the request is still made.
				appid = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
	        // Concatenating with "" turns a null identifier into the text "null" rather than
	        // failing.
	        String imei = "" + tm.getDeviceId();
	        String serial = "" + tm.getSimSerialNumber();
	        String android_id = ""
	                + android.provider.Settings.Secure.getString(this.getContentResolver(),
	                        android.provider.Settings.Secure.ANDROID_ID);

	        // The UUID's high half comes from the android_id hash; its low half is built from the
	        // imei and serial hashes.
	        UUID deviceUuid = new UUID(android_id.hashCode(), ((long)imei.hashCode() << 32) | serial.hashCode());
	        String deviceId = deviceUuid.toString();

			// The state's text is its enum name, so only a fully connected network fetches; any
			// other state shows the toast and sends a null page.
			if(status.equals("CONNECTED")){
				//fetch more image
				page = getPhoto(appid, totalItem, android_id, serial, deviceId, imei);
			}else{
				runOnUiThread(noConnection);
			}
				
		}else{
			runOnUiThread(noConnection);
		}
				
		// Hands the fetched page, or null when none was fetched, to the handler, which merges it
		// on the UI thread.
        handler.sendMessage(handler.obtainMessage(0, page));
	}
	
	 /**
	  * Created with the activity on the UI thread, so handleMessage runs there and may touch the
	  * adapter and dialog.
	  */
	 private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	XML_Photo page = (XML_Photo) msg.obj;
        	if(page != null){
        		
        		// loadingMore is reset only when items came back. A null or empty page leaves it
        		// true, so scrolling starts no further fetches.
        		if(page.getItemCount() > 0){
        			loadingMore = false;
        		}
        		
        		// addListItem receives the new items and the old count; its result replaces the
        		// page's items, and the page becomes the feed used by onItemClick.
        		page.setItem(adapter.addListItem(page.getAllItems(), totalItem));
        		feed = page;
        	}

             // Runs whether or not a page arrived, so the dialog closes after each attempt,
             // successful or not.
             if(dialog!=null && dialog.isShowing()) dialog.cancel();
        }
	 };
}
