/*
 * Shows one photo from the online gallery in a web view, lets the user like or dislike it, read
 * and add comments, and move to the neighbouring photo by swiping. onCreate reads the photo list,
 * position and URL from the MyApp application object. The static swipe methods write a new
 * position and URL back to MyApp, relaunch this same activity and finish the current one. Votes
 * update the shared list in MyApp and are sent through ExternalCall together with identifiers
 * derived from the device. Comments load on a background thread, which hands back to the UI thread
 * through a Handler that opens the comment dialog.
 */
package com.pritabex.meme.troll.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appfireworks.android.track.AppTracker;
import com.face.off.movie.externalcall.http.ExternalCall;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pritabex.meme.ads.AdController;
import com.pritabex.meme.adapter.free.MemoryCache;
import com.pritabex.meme.troll.xml.free.XML_Comment;
import com.pritabex.meme.troll.xml.free.XML_CommentSingleItem;
import com.pritabex.meme.troll.xml.free.XML_Photo;
import com.pritabex.meme.troll.xml.free.XML_PhotoSingleItem;
import com.pritabex.meme.troll.xml.free.XMLparser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Implements Runnable so the comment button can start a plain Thread on this instance; run() then
 * does the network work off the UI thread.
 */
public class OnlineGalleryShowImage extends Activity implements
		GestureDetector.OnGestureListener, Runnable {
	
	
	/**
	 * Holds the live instance so the static swipe methods, including those called from MyWebView,
	 * can start the next screen and finish this one. Each onCreate sets it again.
	 */
	public static Context ctx = null;
	private GestureDetector gestureScanner;
	MemoryCache memoryCache = new MemoryCache();
	/**
	 * Fling limits used by onFling: at least 120 px sideways, at most 250 px of vertical drift,
	 * and a horizontal speed above 200 px per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	public static String pkg = null;
	String imageID;
	ProgressDialog dialog;
	public static XML_Comment comment = null;
	public static MyWebView wv;
	private LinearLayout main;
	public static float initialscale;
	private AdController ad;
	private AdController audioAd;
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Stored vote for the shown photo as read in onCreate. "1" marks a like and "0" a dislike; any
	 * other value sets neither icon.
	 */
	String vote;
	String imageid;
	public static String uid;
	public static boolean zoomFlag = false;
	public static String next;
	/**
	 * Guards against repeated taps on the same face during this screen. Each handler clears the
	 * other flag, so the user can switch from like to dislike and back.
	 */
	boolean flagPositiveVoted = false;
	boolean flagNegativeVoted = false;
	/**
	 * Index into photo, copied from MyApp in onCreate. The swipe methods step it by one and keep
	 * it within 0 to size - 1.
	 */
	public static int imagePosition;
	public static XML_Photo photo = null;
	/**
	 * Ids passed to showDialog and dispatched in onCreateDialog: one for the comment list and one
	 * for the add-comment form.
	 */
	static final int CUSTOM_DIALOG_ID = 0;
	static final int CUSTOM_DIALOG_ID_ADDCOMMENT = 2;
	Button customDialog_Dismiss;
	Button customDialog_AddComment;
	Button customDialog_Update;
	TextView customDialog_TextView;
	EditText editText;
	EditText editTextName;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The custom title feature has to be requested before setContentView and its layout set
		// after it. Android rejects a feature request once the content exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.online_gallery_imagev);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);
		ctx = this;
		gestureScanner = new GestureDetector(this);

		

		
		
		ImageView smileyfaceGood = (ImageView) findViewById(R.id.smileyfaceGood);
		smileyfaceGood.setOnClickListener(smileyfaceGoodListener);
		
		ImageView smileyfaceBed = (ImageView) findViewById(R.id.smileyfaceBed);
		smileyfaceBed.setOnClickListener(smileyfaceBedListener);

		ImageView btnCommen = (ImageView) findViewById(R.id.btnComment);
		btnCommen.setOnClickListener(commentListener);

		// DEFINISCO LA VARIABILE PER POTER ESTRARRE IL NOME DEL PACKAGE

		pkg = getPackageName();

		// All photo data comes from the application object. The caller, or a swipe, must therefore
		// have stored the URL, list and position there before starting this screen.
		final MyApp appState = ((MyApp) getApplication());
		String iamgeUrl = appState.getOnlineImagesURL();
		photo = appState.getOnlineImagesURLArray();
		imagePosition = appState.getPosition();
		// The image id is kept here because sendvote, the comment fetch and the comment and delete
		// requests all send it.
		imageid = appState.getOnlineImagesURLArray().getItem(imagePosition)
				.getImage_id();
	
		vote = appState.getOnlineImagesURLArray().getItem(imagePosition)
		.getVote();
		TextView textpositive = (TextView) findViewById(R.id.positiveTextView);
		textpositive.setText(appState.getOnlineImagesURLArray().getItem(imagePosition).getPositiveVote());
		
		
		TextView textnegative = (TextView) findViewById(R.id.negativeTextView);
		textnegative.setText(appState.getOnlineImagesURLArray().getItem(imagePosition).getNegativeVote());
		
		// Shows an earlier vote in the icons: "1" shows the pressed like face and "0" the pressed
		// dislike face.
		if (vote != null) {
			if (vote.equals("1")) {
				smileyfaceGood.setImageDrawable(getResources().getDrawable(
						R.drawable.smileyface_press));
			}
			if (vote.equals("0")) {
				smileyfaceBed.setImageDrawable(getResources().getDrawable(
						R.drawable.smileyface2_pess));
			}
		}

	
	
	
		wv = (MyWebView) findViewById(R.id.imagezoom);
		wv.getSettings().setSupportZoom(false);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);
		wv.clearHistory();
		wv.clearCache(true);
		// The URL is HTML-escaped so that quotes or ampersands in it cannot end the src attribute
		// early; a null URL becomes the text "null". The image is scaled to full width and capped
		// at the view height.
		final String html = "<html><body  text=\"#232323\"><img src='"
				+ TextUtils.htmlEncode(String.valueOf(iamgeUrl))
				+ "' style='width:100%;max-height:100%' >";
		
		wv.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
		wv.setBackgroundColor(Color.TRANSPARENT); 
		// A progress dialog covers page loading. onPageFinished cancels it only if one was created
		// and is still showing.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
				dialog = new ProgressDialog(OnlineGalleryShowImage.this);
				dialog.setCancelable(true);
				dialog.setMessage("Loading Photo...");
				dialog.show();
								
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				if (dialog!=null){
	            if (dialog.isShowing()) {
	                dialog.cancel();
	            }
				}
	            wv.setVisibility(1);
	        }
			
		});

		// Two ad controllers, one for a display ad and one for an audio ad. onPause, onStop and
		// onDestroy all release both.
		ad = new AdController(this, "YOUR_AD_ID");
		ad.loadAd();

		audioAd = new AdController(this, "YOUR_AUDIO_AD_ID");
		audioAd.resumeAd();
		audioAd.loadAudioAd();

		Context appContext = this.getBaseContext();
		Log.d("appContext", "appContext!");
		// Adds a transparent full-size layout over the content with the banner centred at the top,
		// so the ad floats above the photo instead of taking space in the layout.
		LinearLayout layout = new LinearLayout(appContext);
		Log.d("layout", "layout!");
		layout.setBackgroundColor(Color.TRANSPARENT);
		final int position = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		Log.d("Position", "ContecxLoading.getsInstance().getPosition()");
		layout.setGravity(position);
		Log.d("Gravity", "CENTER | BOTTOM");
		final AdSize adsize = AdSize.BANNER;
		Log.d("Size", "BANNER");
		final AbsoluteLayout.LayoutParams layoutParamsControlAdmob = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.FILL_PARENT, 1,
				1);
		addContentView(layout, layoutParamsControlAdmob);
		AdView adView = new AdView(this, adsize, "YOUR_ADMOB_PUBLISHER_ID");
		Log.d("AdView", "AdView!");
		adView.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(adView);
		Log.d("layout.adView", "layout.adView!");
		AdRequest request = new AdRequest();
		Log.d("request", "request!");
		request.setTesting(true);
		Log.d("setTesting", "setTesting!");
		adView.loadAd(request);
		Log.d("request", "request!");

	}

	/**
	 * Touches that reach the activity go to the gesture detector. onDown returns true so the
	 * detector keeps tracking the gesture and can report a fling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gestureScanner.onTouchEvent(me);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Example: a drag from x=400 to x=250 with 20 px of vertical drift at 800 px/s is 150 px
		// leftward, so swipLeft shows the next photo. The same drag with 300 px of vertical drift
		// is ignored. Any exception in the checks is swallowed, and the event still counts as
		// handled.
		try {
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;
			// right to left swipe
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				swipLeft();

			}
			// left to right swipe
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				swipRight();
			}
		} catch (Exception e) {

		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	/**
	 * Moves to the next photo by storing its URL and index in MyApp and relaunching this activity,
	 * then finishes the current instance so only one photo screen stays on the back stack. With 10
	 * photos at index 9, the next index 10 is not below 10, so nothing happens. Relies on ctx and
	 * photo having been set by onCreate.
	 */
	public static void swipLeft() {
		int intPosition = imagePosition + 1;
		if (intPosition < photo.getAllItems().size()) {

			// Montiamo il prossimo
			Intent itemintent = new Intent(ctx, OnlineGalleryShowImage.class);
			final MyApp appState = (MyApp) ctx.getApplicationContext();
			appState.setOnlineImagesURL(photo.getItem(intPosition).getPhoto());
			appState.setPosition(intPosition);
			ctx.startActivity(itemintent);
			// chiude l'activity alla fine
			((Activity) ctx).finish();
		}
	}

	/**
	 * Mirror of swipLeft for the previous photo. At index 0 the target -1 fails the check, and the
	 * call does nothing.
	 */
	public static void swipRight() {

		int intPosition = imagePosition - 1;
		if (intPosition >= 0) {

			// Montiamo il precedente
			Intent itemintent = new Intent(ctx, OnlineGalleryShowImage.class);
			final MyApp appState = (MyApp) ctx.getApplicationContext();
			appState.setOnlineImagesURL(photo.getItem(intPosition).getPhoto());
			appState.setPosition(intPosition);
			ctx.startActivity(itemintent);
			// chiude l'activity alla fine
			((Activity) ctx).finish();
		}
	}

	/**
	 * Shows a progress dialog and runs run() on a new thread. The handler later cancels this
	 * dialog and opens the comment list.
	 */
	private View.OnClickListener commentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			dialog = new ProgressDialog(OnlineGalleryShowImage.this);
			dialog.setCancelable(true);
			dialog.setMessage("Loading Comment...");
			dialog.show();
			Thread thread = new Thread(OnlineGalleryShowImage.this);
			thread.start();
		}

	};
	
	private View.OnClickListener smileyfaceGoodListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the item again from MyApp at the stored position rather than using the fields
			// set in onCreate, so the vote check sees any change made earlier on this screen.
			final MyApp appState = ((MyApp) ctx.getApplicationContext());
			XML_Photo xml = appState.getOnlineImagesURLArray();

			final List<XML_PhotoSingleItem> _itemlist = xml
					.getAllItems();
			XML_PhotoSingleItem item = _itemlist.get(appState
					.getPosition());
			
			// A like is sent only once per screen, and only if the stored vote is not already "1".
			// A first vote only adds a like; switching from a dislike ("0") also takes one off the
			// dislikes. For example, 5 likes and 3 dislikes become 6 and 3, or 6 and 2 when the
			// earlier vote was a dislike, and dislikes never go below 0.
			if (!flagPositiveVoted && !"1".equalsIgnoreCase(item.getVote()) ){
				
				flagPositiveVoted = true;
				flagNegativeVoted = false;
				
				sendvote("1");
				
				// Read before setVote replaces the old vote; otherwise the switch from a dislike
				// could not be detected.
				boolean wasDislike = "0".equalsIgnoreCase(item.getVote());
				item.setVote("1");
				// Counts are kept as decimal text. new Integer throws NumberFormatException for
				// any other text, which would end the handler before the list is written back.
				Integer intnegativeVote = new Integer(item
						.getNegativeVote());
				if ( intnegativeVote > 0 && wasDislike )
					intnegativeVote--;
				item.setNegativeVote(intnegativeVote.toString());
				
				TextView textnegative = (TextView) findViewById(R.id.negativeTextView);
				textnegative.setText(intnegativeVote.toString());
				
				Integer positiveVote = new Integer(item
						.getPositiveVote());
				positiveVote++;
				item.setPositiveVote(positiveVote.toString());	
				
				TextView textpositive = (TextView) findViewById(R.id.positiveTextView);
				textpositive.setText(positiveVote.toString());
				
				// Writing the item back into the list, and the list into MyApp, keeps the change
				// when the user swipes away and returns, because onCreate rebuilds the counts and
				// icons from there.
				_itemlist.set(appState.getPosition(), item);
				xml.setItem(_itemlist);

				appState.setOnlineImagesURLArray(xml);
				
				ImageView smileyfaceGood = (ImageView) findViewById(R.id.smileyfaceGood);
				ImageView smileyfaceBed = (ImageView) findViewById(R.id.smileyfaceBed);
				
				// Only one face is shown pressed at a time; the other is reset to its plain
				// drawable.
				smileyfaceGood.setImageDrawable(getResources().getDrawable(
						R.drawable.smileyface_press));
				smileyfaceBed.setImageDrawable(getResources().getDrawable(
						R.drawable.smileyface2));
				Toast toast = Toast.makeText(OnlineGalleryShowImage.this, "Like",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	};
	
	private View.OnClickListener smileyfaceBedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final MyApp appState = ((MyApp) ctx.getApplicationContext());
			XML_Photo xml =  appState.getOnlineImagesURLArray();
			final List<XML_PhotoSingleItem> _itemlist = xml
					.getAllItems();
			XML_PhotoSingleItem item = _itemlist.get(appState
					.getPosition());
			// This mirrors the like handler. For example, 5 likes and 3 dislikes become 5 and 4, or
			// 4 and 4 when the earlier vote was a like ("1"), and likes are floored at 0.
			if (!flagNegativeVoted && !"0".equalsIgnoreCase(item.getVote())){
				
				flagPositiveVoted = false;
				flagNegativeVoted = true;
				
				sendvote("0");
				
				// Captured before setVote overwrites the old value, since the like count is only
				// reduced when this dislike replaces a like.
				boolean wasLike = "1".equalsIgnoreCase(item.getVote());
				item.setVote("0");
				Integer intnegativeVote = new Integer(item
						.getNegativeVote());
				intnegativeVote++;
				item.setNegativeVote(intnegativeVote.toString());
				TextView textnegative = (TextView) findViewById(R.id.negativeTextView);
				textnegative.setText(intnegativeVote.toString());
				
				Integer positiveVote = new Integer(item
						.getPositiveVote());
				if ( positiveVote > 0 && wasLike ) 
					positiveVote--;
				item.setPositiveVote(positiveVote.toString());	
				
				TextView textpositive = (TextView) findViewById(R.id.positiveTextView);
				textpositive.setText(positiveVote.toString());
				
				// Same write-back as in the like handler, so a later onCreate shows the dislike.
				_itemlist.set(appState.getPosition(), item);
				xml.setItem(_itemlist);
				
				appState.setOnlineImagesURLArray(xml);
				
				ImageView smileyfaceGood = (ImageView) findViewById(R.id.smileyfaceGood);
				ImageView smileyfaceBed = (ImageView) findViewById(R.id.smileyfaceBed);
				
				smileyfaceGood.setImageDrawable(getResources().getDrawable(
						R.drawable.smileyface));
				smileyfaceBed.setImageDrawable(getResources().getDrawable(
						R.drawable.smileyface2_pess));
				
				Toast toast = Toast.makeText(OnlineGalleryShowImage.this, "Unlike",
						Toast.LENGTH_SHORT);
				toast.show();
				
			}
		}
	};
	/**
	 * The handler is created during construction on the main thread, so handleMessage runs on the
	 * UI thread even though run() posts from a worker. It closes the loading dialog and opens the
	 * comment list, but skips the dialog once the activity is finishing and its window may be
	 * gone.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		
			if (dialog != null){
            if (dialog.isShowing())
                dialog.cancel();
			}
            if(!OnlineGalleryShowImage.this.isFinishing())
            	showDialog(CUSTOM_DIALOG_ID);
		}
	};

	/**
	 * Builds the identifiers sent with a vote: the locale country code, the device id, the SIM
	 * serial and the Android id. Because each is joined to "" first, a null value becomes the text
	 * "null" and still hashes. The UUID takes the Android id hash, sign-extended, as its high 64
	 * bits. Its low 64 bits are the device id hash shifted up 32 bits, ORed with the serial hash
	 * sign-extended to long, so a negative serial hash sets every upper bit of that half.
	 */
	private void sendvote(String vote) {
		
		String country_code = getResources().getConfiguration().locale
		.getCountry();
		String packageName = null;
		try {
			packageName = getPackageManager().getPackageInfo(getPackageName(),
					0).packageName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		TelephonyManager tm = (TelephonyManager) this.getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = "" + tm.getDeviceId();
		String serial = "" + tm.getSimSerialNumber();
		String android_id = "" + Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(android_id.hashCode(),
				((long) imei.hashCode() << 32) | serial.hashCode());
		String deviceId = deviceUuid.toString();

		ExternalCall ex = new ExternalCall();

		ex.SendVote(imageid, android_id, serial, deviceId, imei, vote,
				country_code);
		
		
	}
	
	/** Shown on the UI thread: run() posts it when there is no connection. */
	private final Runnable noConnection = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(),
					"No connection available", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Worker body started by commentListener. The comment is fetched only when the active network
	 * reports the state CONNECTED; a missing network, or any other state such as CONNECTING, posts
	 * the no-connection toast to the UI thread. Each branch ends by messaging the handler, so the
	 * progress dialog is closed.
	 */
	@Override
	public void run() {
		ConnectivityManager cMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cMgr.getActiveNetworkInfo() != null) {
			NetworkInfo netInfo = cMgr.getActiveNetworkInfo();
			String status = netInfo.getState().toString();

			String country_code = getResources().getConfiguration().locale
					.getCountry();
			if (status.equals("CONNECTED")) {
				comment = getComment(this.imageid, country_code);
			} else {
				runOnUiThread(noConnection);
			}
		} else {
			runOnUiThread(noConnection);

		}

		handler.sendEmptyMessage(0);

	}

	/**
	 * Returns null when the parser throws for any reason. onCreateDialog treats a null result as
	 * an empty list and shows "No comment".
	 */
	private XML_Comment getComment(String imageid, String country_code) {
		XML_Comment comment = null;
		try {
			XMLparser xmlParse = new XMLparser();
			comment = xmlParse.getComment(imageid, country_code);

		} catch (Exception e) {
		}
		return comment;
	}

	/**
	 * Activity-managed dialogs are built here the first time showDialog is called with an id and
	 * are reused after that, so the comment text is fixed when the list dialog is first created.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case CUSTOM_DIALOG_ID:

			dialog = new Dialog(this);
			int contComment=1;

			dialog.setContentView(R.layout.customdialoglayout);
			dialog.setTitle("Comment");
			commentString = "";
			// comments may be missing when loading failed
			final List<XML_CommentSingleItem> comment_itemlist = comment != null
					? comment.getAllItems()
					: Collections.<XML_CommentSingleItem>emptyList();
			
			// Each entry adds "name: text" followed by a blank line, and a null or empty name
			// shows as Anonymous. Example: an entry with an empty name and the text "hi" adds
			// "Anonymous: hi" and a blank line.
			for (XML_CommentSingleItem comm : comment_itemlist) {
				final String name;
				if (comm.getName() == null || comm.getName().equals(""))
				name = "Anonymous";
				else
					name = comm.getName();
				commentString = commentString + name + ": " + comm.getCommento() + "\n\n";
				contComment++;
			}
			if(comment_itemlist.size() == 0){
				commentString = "No comment";
			}
			
			customDialog_TextView = (TextView) dialog
					.findViewById(R.id.dialogtextview);
			customDialog_Dismiss = (Button) dialog
					.findViewById(R.id.dialogdismiss);
			
			// The reply button closes this list and opens the add-comment form; the dismiss button
			// only closes the list.
			customDialog_AddComment = (Button) dialog
			.findViewById(R.id.dialogreplymessage);
			customDialog_AddComment.setOnClickListener(customDialog_AddCommentOnClickListener);
			customDialog_Dismiss.setOnClickListener(customDialog_DismissOnClickListener);

			customDialog_TextView.setText(commentString + "\n\n");

			break;
		case CUSTOM_DIALOG_ID_ADDCOMMENT:

			dialog = new Dialog(this);

			dialog.setContentView(R.layout.customdialoglayout_addcomment);
			dialog.setTitle("Add Comment");

			customDialog_Dismiss = (Button) dialog
					.findViewById(R.id.dialogdismiss);

			customDialog_AddComment = (Button) dialog
			.findViewById(R.id.addCommentButton);
			customDialog_AddComment.setOnClickListener(AddCommentOnClickListener);
			customDialog_Dismiss.setOnClickListener(customDialog_AddComment_DismissOnClickListener);
			
			// AddCommentOnClickListener reads these fields. They stay null until the form dialog
			// has been created once, which is why that listener checks them.
			editText = (EditText)dialog.findViewById(R.id.editText);
			editTextName = (EditText)dialog.findViewById(R.id.editTextName);
			
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Text of the comment list, rebuilt from scratch each time the list dialog is created.
	 */
	public static String commentString;
	private View.OnClickListener customDialog_DismissOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			
			dismissDialog(CUSTOM_DIALOG_ID);
		}
	};
	private View.OnClickListener customDialog_AddComment_DismissOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			
			dismissDialog(CUSTOM_DIALOG_ID_ADDCOMMENT);
		}
	};
	/**
	 * Closes the list before opening the form, so only one of the two dialogs is on screen.
	 */
	private View.OnClickListener customDialog_AddCommentOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
	
			dismissDialog(CUSTOM_DIALOG_ID);
			
			OnlineGalleryShowImage.this.showDialog(CUSTOM_DIALOG_ID_ADDCOMMENT);
		}
	};
	private View.OnClickListener AddCommentOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
	
			String country_code = getResources().getConfiguration().locale
					.getCountry();
			String packageName = null;
			try {
				packageName = getPackageManager().getPackageInfo(
						getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			// Same device identifiers and derived UUID as in sendvote, sent with the comment and
			// its author name.
			TelephonyManager tm = (TelephonyManager) OnlineGalleryShowImage.this
					.getBaseContext().getSystemService(
							Context.TELEPHONY_SERVICE);

			String imei = "" + tm.getDeviceId();
			String serial = "" + tm.getSimSerialNumber();
			String android_id = "" + Settings.Secure.getString(
					OnlineGalleryShowImage.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			UUID deviceUuid = new UUID(android_id.hashCode(),
					((long) imei.hashCode() << 32) | serial.hashCode());
			String deviceId = deviceUuid.toString();

			// Name and comment are URL-encoded as UTF-8 before being sent. A comment that is blank
			// once trimmed is not sent, but the approval notice is still shown.
			String comment = "";
			try {
				if(editText!=null)
					comment = URLEncoder.encode(editText.getText().toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String name = "";
			try {
				if(editTextName!=null)
					name = URLEncoder.encode(editTextName.getText().toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			if (editText != null && !editText.getText().toString().trim().equals("")) {
				
				ExternalCall ex = new ExternalCall();

				ex.SendComment(imageid, android_id, serial, deviceId, country_code,
						imei,comment,name);
				
			}
			
			dismissDialog(CUSTOM_DIALOG_ID_ADDCOMMENT);
			
			// The Ok handler is empty; the alert simply closes when the button is pressed.
			AlertDialog.Builder alertboxShare = new AlertDialog.Builder(
					OnlineGalleryShowImage.this);
			alertboxShare.setTitle("Add Comment");
			alertboxShare
					.setMessage("Your comment will be visible after approval.");
			alertboxShare.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});

			alertboxShare.show();
			
		}
	};

	

	/**
	 * Sends a delete request for the shown photo through ExternalCall.deletePhoto. It uses the
	 * same device identifiers as a vote and passes the stored vote along.
	 */
	private View.OnClickListener trashListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			String country_code = getResources().getConfiguration().locale
					.getCountry();
			String packageName = null;
			try {
				packageName = getPackageManager().getPackageInfo(
						getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			TelephonyManager tm = (TelephonyManager) OnlineGalleryShowImage.this
					.getBaseContext().getSystemService(
							Context.TELEPHONY_SERVICE);

			String imei = "" + tm.getDeviceId();
			String serial = "" + tm.getSimSerialNumber();
			String android_id = "" + Settings.Secure.getString(
					OnlineGalleryShowImage.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			UUID deviceUuid = new UUID(android_id.hashCode(),
					((long) imei.hashCode() << 32) | serial.hashCode());
			String deviceId = deviceUuid.toString();

			ExternalCall ex = new ExternalCall();

			ex.deletePhoto(imageid, android_id, serial, deviceId,
					imei, vote, country_code);

		}
	};

	/**
	 * Ads are torn down on pause. The tracker is paused only when the activity is not finishing;
	 * when it is finishing, onDestroy closes the tracker session instead.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (ad != null) {
			ad.destroyAd();
		}
		if (audioAd != null) {
			audioAd.pauseAd();
			audioAd.destroyAd();
		}

		if (!isFinishing()) {
			AppTracker.pause(getApplicationContext());
		}

	}

	/**
	 * Releases both ad controllers and closes the tracker session. onPause and onStop have usually
	 * called destroyAd already, so it can run more than once per screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ad != null) {
			ad.destroyAd();
		}
		if (audioAd != null) {
			audioAd.pauseAd();
			audioAd.destroyAd();
		}
		AppTracker.closeSession(getApplicationContext(), true);
	}

	/**
	 * Tears down ads as onPause does and then finishes the activity, so once this screen is no
	 * longer visible it is closed rather than kept on the back stack.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (ad != null) {
			ad.destroyAd();
		}
		if (audioAd != null) {
			audioAd.pauseAd();
			audioAd.destroyAd();
		}
		if (!isFinishing()) {
			AppTracker.pause(getApplicationContext());
		}

		finish();
	}

	/**
	 * Web view that recognises quick horizontal swipes itself. Because it consumes the touches
	 * over the photo while clickable, those touches do not reach the activity's onTouchEvent.
	 */
	public static class MyWebView extends WebView {
		private boolean hasMoved = false;
		private float lastTouchX;
		private float lastTouchY;
		long downTime;
		float downXValue;
		Context context;
		GestureDetector gd;
		GestureDetector.SimpleOnGestureListener sogl = new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent event) {

				return super.onDown(event);

			}

		};

		public MyWebView(Context context) {
			super(context);
			this.context = context;
			gd = new GestureDetector(context, sogl);
		}

		public MyWebView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			gd = new GestureDetector(context, sogl);
		}

		/**
		 * Lets the web view handle the event first, then tracks the touch when the view is
		 * clickable. A swipe counts when the finger lifts within 220 ms of going down and more
		 * than 100 px sideways from where it started. Example: down at x=300 and up at x=150 after
		 * 180 ms is 150 px leftward, so swipLeft shows the next photo; the same move over 300 ms
		 * does nothing.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			boolean consumed = super.onTouchEvent(evt);
			if (isClickable()) {
				switch (evt.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastTouchX = evt.getX();
					lastTouchY = evt.getY();
					downXValue = evt.getX();
					downTime = evt.getEventTime();
					hasMoved = false;
					break;
				case MotionEvent.ACTION_MOVE:
					hasMoved = moved(evt);
					break;
				case MotionEvent.ACTION_UP:
					float currentX = evt.getX();
					long currentTime = evt.getEventTime();
					float difference = Math.abs(downXValue - currentX);
					long time = currentTime - downTime;

					Log.i("Touch Event:", "Distance: " + difference + "px "
							+ "Time: " + time + "ms");
					if (downXValue < currentX && time < 220
							&& difference > 100)
						swipRight();

					if (downXValue > currentX && time < 220
							&& difference > 100)
						swipLeft();
					break;
				}
			}

			// Claiming every event while clickable keeps the down, move and up of a gesture coming
			// to this view, which the swipe timing needs.
			return consumed || this.isClickable();
		}

		/**
		 * Once the finger strays more than 10 px from the down point on either axis, the result
		 * stays true for the rest of the gesture, because the earlier value is ORed in. Example:
		 * down at (100,100) and a move to (105,112) is a 12 px vertical change, so it counts as
		 * moved.
		 */
		private boolean moved(MotionEvent evt) {
			return this.hasMoved || Math.abs(evt.getX() - this.lastTouchX) > 10
					|| Math.abs(evt.getY() - this.lastTouchY) > 10;
		}
	}
}
