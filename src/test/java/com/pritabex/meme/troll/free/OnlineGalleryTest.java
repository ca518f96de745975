/*
 * Drives the online gallery, its photo screen, the comment dialogs, the editor's upload and the
 * XML parser under Robolectric. Each test runs against a fresh GalleryServer that the app finds
 * through the meme.server.url system property. Tests fill the server through ExternalCall, open
 * the gallery from the menu, then act on the screens through clicks, touch events and shadow
 * calls. Work the screens do on other threads is awaited with waitFor, which idles the main looper
 * and sleeps in real time until a condition holds or ten seconds pass. Helpers that open a screen
 * take the next started intent off the activity that started it.
 */
package com.pritabex.meme.troll.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.face.off.movie.externalcall.http.ExternalCall;
import com.pritabex.meme.adapter.free.ImageLoader;
import com.pritabex.meme.server.GalleryServer;
import com.pritabex.meme.troll.upload.free.UploadService;
import com.pritabex.meme.troll.xml.free.XML_CommentSingleItem;
import com.pritabex.meme.troll.xml.free.XML_Photo;
import com.pritabex.meme.troll.xml.free.XML_PhotoSingleItem;
import com.pritabex.meme.troll.xml.free.XMLparser;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The online gallery as the menu opens it, against the server stand-in. Photos are uploaded by
 * another device unless a test says so; the server numbers them 1, 2, ... and lists them newest
 * first, so grid position 0 is the last one uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineGalleryTest {

	/**
	 * Package name sent as the app id with every upload and feed request.
	 */
	private static final String APP = "com.pritabex.meme.troll.free";
	/**
	 * A new server per test, so the ids the tests assert on start again at 1 and no votes or
	 * comments carry over from another test.
	 */
	private GalleryServer server;
	/**
	 * A 400 by 300 JPEG, all black since a new BufferedImage starts zeroed, sent as the body of
	 * every upload.
	 */
	private File jpeg;

	/**
	 * The property must be set before any activity or ExternalCall runs, and it also undoes any
	 * fakeServer redirect left from the previous test.
	 */
	@Before
	public void startServer() throws Exception {
		server = GalleryServer.start(0);
		System.setProperty("meme.server.url", server.getUrl());
		jpeg = File.createTempFile("meme", ".jpg");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
	}

	/**
	 * Stops the server and removes the temporary JPEG; a fakeServer is stopped by its own test.
	 */
	@After
	public void stopServer() {
		server.stop();
		jpeg.delete();
	}

	/**
	 * Uploads as device "other", so this device holds no vote on these photos; the first failed
	 * upload fails the test.
	 */
	private void upload(int n) {
		for (int i = 0; i < n; i++)
			assertTrue(new ExternalCall().uploadPhoto(APP, "", "", "other", "", jpeg));
	}

	/** A vote as the device with this id casts it. */
	private static void vote(String imageId, String vote, String device) {
		// Judging by the asserted counts, "1" is a like and "0" a dislike: on photo 1, a=1, b=0
		// and this device=1 give 2 positive and 1 negative.
		assertEquals("OK", new ExternalCall().SendVote(imageId, "", "", device, "", vote, ""));
	}

	/** The id this device sends: the screens build it from ANDROID_ID, IMEI and SIM serial. */
	private static String thisDevice() {
		// Prefixing "" turns a null ANDROID_ID into the text "null", so hashCode never sees null.
		String androidId = "" + Settings.Secure.getString(
				RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
		// The high half is the ANDROID_ID hash; the low half puts the hash of "null" into both its
		// upper and lower 32 bits, so the id matches the screens' only while their other two parts
		// read as "null".
		return new UUID(androidId.hashCode(), ((long) "null".hashCode() << 32) | "null".hashCode()).toString();
	}

	/** Points the app at a server that answers every request with body and notes its path. */
	private static HttpServer fakeServer(String body, List<String> paths) throws IOException {
		// Port 0 lets the system choose a free loopback port, and a backlog of 0 takes the system
		// default.
		HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A single context at "/" catches every path, so any request gets the same body.
		fake.createContext("/", ex -> {
			// The handler runs on the server's own thread, which is why callers pass a
			// CopyOnWriteArrayList.
			paths.add(ex.getRequestURI().getPath());
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length given is the UTF-8 byte count, not the character count, so non-ASCII
			// bodies are sent whole.
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		fake.start();
		// Overrides the real server's URL until the next @Before sets it back; callers must stop
		// this server themselves.
		System.setProperty("meme.server.url", "http://localhost:" + fake.getAddress().getPort());
		return fake;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Ten seconds of wall-clock time, since the work waited on runs on real threads.
		long end = System.nanoTime() + 10_000_000_000L; // real time: Robolectric's clock stands still
		// Idling before each check runs the tasks those threads posted to the main looper, so the
		// screens apply their results before the condition is read.
		for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
			assertTrue("timed out", System.nanoTime() < end);
			// Sleeping gives the background threads time to progress between checks.
			Thread.sleep(20);
		}
	}

	/**
	 * Opens the online gallery from the menu and waits until it shows count photos, laid out, with
	 * no fetch running (a grid not filling the screen at once asks for the next page).
	 */
	private static OnlineGalleryActivity openGallery(int count) throws InterruptedException {
		// setup() runs create, start and resume; menuopt2 is the button that starts the online
		// gallery.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.menuopt2).performClick();
		// visible() attaches the window, so the grid lays out child views that tests can tap and
		// inspect.
		OnlineGalleryActivity gallery = Robolectric.buildActivity(OnlineGalleryActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().visible().get();
		// Needs the expected count, at least one laid-out cell unless none is expected, and no
		// dialog showing, so no fetch is still under way when it returns.
		waitFor(() -> grid(gallery).getCount() == count && (count == 0 || grid(gallery).getChildCount() > 0)
				&& (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
		return gallery;
	}

	private static GridView grid(Activity gallery) {
		return (GridView) gallery.findViewById(R.id.mygallery_gridviewimage);
	}

	/** Taps the photo at position and opens the screen the tap starts. */
	private static OnlineGalleryShowImage open(OnlineGalleryActivity gallery, int position) {
		GridView grid = grid(gallery);
		// The child index is relative to the first visible cell, e.g. position 2 with first
		// visible 0 is child 2; the position must be on screen or the child is null.
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
		return next(gallery);
	}

	private static OnlineGalleryShowImage next(Activity from) {
		// Takes the next intent off the activity's started queue and checks it targets the photo
		// screen.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(OnlineGalleryShowImage.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(OnlineGalleryShowImage.class, started).setup().get();
	}

	/** The page the photo screen loaded into its WebView. */
	private static String page(Activity show) {
		// Tests look for the photo's URL inside this HTML; the trailing quote in their checks pins
		// where the URL ends.
		return shadowOf((WebView) show.findViewById(R.id.imagezoom)).getLastLoadDataWithBaseURL().data;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int face(Activity a, int id) {
		// The resource id the view's drawable was made from, compared with R.drawable ids to tell
		// which face is shown.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** True once the view shows a downloaded photo instead of the stub. */
	private static boolean showsPhoto(ImageView view) {
		// All three must hold: a bitmap drawable, not made from the stub resource, with a bitmap
		// of nonzero width.
		return view.getDrawable() instanceof BitmapDrawable
				&& shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.stub
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 0;
	}

	/** Presses the comment button and waits for the comment dialog. */
	private static Dialog comments(OnlineGalleryShowImage show) throws InterruptedException {
		show.findViewById(R.id.btnComment).performClick();
		// Waits for a showing dialog that has the comment text view, which tells the comment
		// dialog apart from any other dialog shown first.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialogtextview) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void galleryShowsTheUploadedPhotosAndLoadsTheNextPageAtTheEnd() throws Exception {
		// 35 photos need more than one page: position p holds id 35 - p, so position 0 is "35", 30
		// is "5" and 34 is "1".
		upload(35);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The current network is kept so it can be restored; with none, the gallery shows a toast
		// and an empty grid.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, grid(openGallery(0)).getCount());
		assertEquals("No connection available", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(network);
		OnlineGalleryActivity gallery = openGallery(GalleryServer.PAGE_SIZE);
		GridView grid = grid(gallery);
		assertEquals("35", gallery.feed.getItem(0).getImage_id());
		// Waits until every cell on screen shows a downloaded bitmap instead of the stub.
		waitFor(() -> {
			for (int i = 0; i < grid.getChildCount(); i++)
				if (!showsPhoto((ImageView) grid.getChildAt(i)))
					return false;
			return true;
		});

		// Selecting the last item of the first page scrolls the grid to its end, which makes the
		// gallery fetch the next page.
		grid.setSelection(GalleryServer.PAGE_SIZE - 1);
		waitFor(() -> grid.getCount() == 35);
		assertEquals("5", gallery.feed.getItem(30).getImage_id());
		assertEquals("1", gallery.feed.getItem(34).getImage_id());
		// Lets fetch threads leave run() before the server stops in @After.
		waitFor(() -> !ShellTest.running(OnlineGalleryActivity.class)); // each fetch thread ends
	}

	@Test
	public void aPageAskedForWithoutANetworkKeepsTheShownPhotos() throws Exception {
		upload(35);
		OnlineGalleryActivity gallery = openGallery(GalleryServer.PAGE_SIZE);
		// The network is cut only after the first page is shown, so only the next-page fetch meets
		// it.
		shadowOf((ConnectivityManager) gallery.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		grid(gallery).setSelection(GalleryServer.PAGE_SIZE - 1);
		// The toast says the fetch was refused, and the closed dialog shows the refusal is
		// complete.
		waitFor(() -> "No connection available".equals(ShadowToast.getTextOfLatestToast())
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(GalleryServer.PAGE_SIZE, grid(gallery).getCount());
		// The kept page still opens: position 0 is photo 35.
		assertTrue(page(open(gallery, 0)).contains("/photo/35.jpg'"));
	}

	@Test
	public void tappingAPhotoOpensItWithItsCountsAndThisDevicesVote() throws Exception {
		upload(3);
		vote("1", "1", "a");
		vote("1", "0", "b");
		vote("1", "1", thisDevice());
		vote("2", "0", thisDevice());
		OnlineGalleryActivity gallery = openGallery(3);

		// With 3 photos, position 2 is photo 1, liked by a and this device and disliked by b, so
		// it shows 2 / 1 with the like face pressed.
		OnlineGalleryShowImage show = open(gallery, 2);
		assertTrue(page(show).contains(server.getUrl() + "/photo/1.jpg'"));
		assertEquals("2", text(show, R.id.positiveTextView));
		assertEquals("1", text(show, R.id.negativeTextView));
		assertEquals(R.drawable.smileyface_press, face(show, R.id.smileyfaceGood));
		assertEquals(R.drawable.smileyface2, face(show, R.id.smileyfaceBed));

		// Position 1 is photo 2, disliked only by this device: 0 / 1 with the dislike face
		// pressed.
		show = open(gallery, 1);
		assertTrue(page(show).contains("/photo/2.jpg'"));
		assertEquals("0", text(show, R.id.positiveTextView));
		assertEquals("1", text(show, R.id.negativeTextView));
		assertEquals(R.drawable.smileyface, face(show, R.id.smileyfaceGood));
		assertEquals(R.drawable.smileyface2_pess, face(show, R.id.smileyfaceBed));
	}

	@Test
	public void swipingOpensTheNextAndThePreviousPhoto() throws Exception {
		upload(3);
		vote("2", "1", "a");
		// Position 0 is photo 3, so moving forward reaches photo 2, the one a liked.
		OnlineGalleryShowImage first = open(openGallery(3), 0);

		// a quick right-to-left drag, through the screen's gesture detector
		long t = SystemClock.uptimeMillis();
		first.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		first.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 200, 0));
		first.onTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 200, 0));
		// The drag finishes this screen and starts the next photo's screen in its place.
		assertTrue(first.isFinishing());
		OnlineGalleryShowImage second = next(first);
		assertTrue(page(second).contains("/photo/2.jpg'"));
		assertEquals("1", text(second, R.id.positiveTextView));

		// a left-to-right fling goes back; there is nothing before the first photo
		second.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 200, 0), 1000, 0);
		// The left-to-right fling leads back to photo 3, which no one voted on, so it shows 0
		// likes.
		OnlineGalleryShowImage back = next(second);
		assertTrue(page(back).contains("/photo/3.jpg'"));
		assertEquals("0", text(back, R.id.positiveTextView));
		// At the first photo this call starts no screen and leaves the current one open.
		OnlineGalleryShowImage.swipRight();
		assertNull(shadowOf(back).getNextStartedActivity());
		assertFalse(back.isFinishing());
	}

	@Test
	public void likeAndUnlikeMoveTheCountsAndTheServerKeepsTheLatestVote() throws Exception {
		upload(1);
		vote("1", "1", "a");
		vote("1", "0", "b");
		// Before any tap photo 1 stands at 1 like and 1 dislike, from a and b.
		OnlineGalleryShowImage show = open(openGallery(1), 0);

		// A tap on the like face shows the toast, raises the likes and presses that face.
		show.findViewById(R.id.smileyfaceGood).performClick();
		assertEquals("Like", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(show, R.id.positiveTextView)); // a first like: the server holds 2 / 1
		assertEquals("1", text(show, R.id.negativeTextView));
		assertEquals(R.drawable.smileyface_press, face(show, R.id.smileyfaceGood));

		// Switching to dislike moves this device's vote from one count to the other instead of
		// adding to it.
		show.findViewById(R.id.smileyfaceBed).performClick();
		assertEquals("Unlike", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(show, R.id.positiveTextView)); // changed to dislike: 1 / 2
		assertEquals("2", text(show, R.id.negativeTextView));
		assertEquals(R.drawable.smileyface, face(show, R.id.smileyfaceGood));
		assertEquals(R.drawable.smileyface2_pess, face(show, R.id.smileyfaceBed));

		// opened again, the photo shows the server's counts with this device's dislike
		show = open(openGallery(1), 0);
		assertEquals("1", text(show, R.id.positiveTextView));
		assertEquals("2", text(show, R.id.negativeTextView));
		assertEquals(R.drawable.smileyface2_pess, face(show, R.id.smileyfaceBed));
	}

	@Test
	public void aPhotoWithNoStoredVoteCanBeLikedAndDisliked() throws Exception {
		upload(1);
		vote("1", "1", "a");
		vote("1", "0", "b");
		OnlineGalleryActivity gallery = openGallery(1);
		// Clears the vote the feed item holds for this device before the screen opens.
		gallery.feed.getItem(0).setVote(null); // as from a server that sends no <vote>
		OnlineGalleryShowImage show = open(gallery, 0);
		// With no stored vote, the like adds one: 1 / 1 becomes 2 / 1.
		show.findViewById(R.id.smileyfaceGood).performClick();
		assertEquals("2", text(show, R.id.positiveTextView));
		assertEquals("1", text(show, R.id.negativeTextView));
		// Cleared again, the dislike is counted as a new vote rather than a change, so 2 / 1
		// becomes 2 / 2 and the like stays.
		gallery.feed.getItem(0).setVote(null);
		show.findViewById(R.id.smileyfaceBed).performClick();
		assertEquals("2", text(show, R.id.positiveTextView));
		assertEquals("2", text(show, R.id.negativeTextView));
	}

	@Test
	public void commentButtonWithoutANetworkSaysSoAndShowsNoComment() throws Exception {
		upload(1);
		OnlineGalleryShowImage show = open(openGallery(1), 0);
		// The network is cut after the photo screen is open, so only the comment fetch meets it.
		shadowOf((ConnectivityManager) show.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Dialog dialog = comments(show);
		assertEquals("No connection available", ShadowToast.getTextOfLatestToast());
		// With no comments fetched, the dialog shows "No comment" followed by a blank line.
		assertEquals("No comment\n\n", ((TextView) dialog.findViewById(R.id.dialogtextview)).getText().toString());
	}

	@Test
	public void commentButtonListsThePhotosComments() throws Exception {
		// Both comments go to photo 2, which sits at position 0 of the two.
		upload(2);
		ExternalCall call = new ExternalCall();
		assertEquals("OK", call.SendComment("2", "", "", "a", "US", "", "first+one", "Bob"));
		// An empty name is shown as "Anonymous", and a "+" in the sent text reads as a space.
		assertEquals("OK", call.SendComment("2", "", "", "b", "US", "", "me+too", ""));
		OnlineGalleryActivity gallery = openGallery(2);

		Dialog dialog = comments(open(gallery, 0));
		// Each comment is followed by a blank line, and two more newlines close the list.
		assertEquals("Bob: first one\n\nAnonymous: me too\n\n\n\n",
				((TextView) dialog.findViewById(R.id.dialogtextview)).getText().toString());
		dialog = comments(open(gallery, 1));
		assertEquals("No comment\n\n", ((TextView) dialog.findViewById(R.id.dialogtextview)).getText().toString());
	}

	/** Reply, fill in the form and send; returns the notice shown after it. */
	private static AlertDialog reply(OnlineGalleryShowImage show, String name, String comment) throws InterruptedException {
		Dialog list = comments(show);
		// The reply button closes the comment list and opens the form.
		list.findViewById(R.id.dialogreplymessage).performClick();
		assertFalse(list.isShowing());
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.editTextName)).setText(name);
		((EditText) form.findViewById(R.id.editText)).setText(comment);
		// Sending closes the form and opens the approval notice.
		form.findViewById(R.id.addCommentButton).performClick();
		assertFalse(form.isShowing());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals("Your comment will be visible after approval.", shadowOf(notice).getMessage());
		return notice;
	}

	@Test
	public void replySendsTheCommentWithItsNameButNotABlankOne() throws Exception {
		upload(1);
		OnlineGalleryShowImage show = open(openGallery(1), 0);
		// Pressing OK after a filled-in reply stores one comment on the server with its name and
		// text; the "&" comes back unchanged.
		reply(show, "Ann", "So true & funny").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		List<XML_CommentSingleItem> sent = new XMLparser().getComment("1", "").getAllItems();
		assertEquals(1, sent.size());
		assertEquals("Ann", sent.get(0).getName());
		assertEquals("So true & funny", sent.get(0).getCommento());

		// From here the app talks to a recorder that answers "OK" to every request and notes each
		// path.
		List<String> requests = new CopyOnWriteArrayList<String>();
		HttpServer recorder = fakeServer("OK", requests);
		try {
			reply(show, "Ann", "");
			reply(show, "Ann", "   ");
			// A blank or all-space comment still shows the approval notice, yet no request for
			// /comment has been made.
			assertFalse(requests.contains("/comment"));
		} finally {
			// Stopped with no delay; the property still names it until the next @Before.
			recorder.stop(0);
		}
	}

	@Test
	public void aMemeUploadedFromTheEditorAppearsInTheGallery() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.menuopt1).performClick();
		GalleryActivity editor = Robolectric.buildActivity(GalleryActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().visible().get();
		// Closes the photo source chooser that opens with the editor, so the editor's own buttons
		// get the clicks.
		ShadowAlertDialog.getLatestAlertDialog().dismiss(); // the photo source chooser
		editor.findViewById(R.id.add).performClick();
		Gallery stickers = (Gallery) editor.findViewById(R.id.gallery);
		// Taps the first sticker so the editor has something to upload.
		stickers.performItemClick(stickers.getChildAt(0), 0, 0);
		editor.findViewById(R.id.uploadimage).performClick();
		for (int i = 0; i < 2; i++) { // the agreement, then "Are you sure"
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling after each click lets the next dialog appear before it is looked up.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Robolectric records a started service without running it, so the test creates the
		// service and delivers its start command itself.
		Intent upload = shadowOf(editor.getApplication()).getNextStartedService();
		assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
		ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, upload);
		// Flags 0 and start id 1.
		service.create().startCommand(0, 1);
		// The service stops itself once its upload is done.
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

		OnlineGalleryActivity gallery = openGallery(1);
		// The gallery's only cell must end up showing the uploaded image.
		waitFor(() -> showsPhoto((ImageView) grid(gallery).getChildAt(0)));
	}

	@Test
	public void imageLoaderShowsTheStubUntilThePhotoArrives() throws Exception {
		upload(1);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader loader = new ImageLoader(activity);
		ImageView view = new ImageView(activity);
		// The stub is shown at once, before the download finishes.
		loader.DisplayImage(server.getUrl() + "/photo/1.jpg", activity, view);
		assertEquals(R.drawable.stub, shadowOf(view.getDrawable()).getCreatedFromResId());
		waitFor(() -> showsPhoto(view));
		ImageView again = new ImageView(activity);
		// The same URL on the same loader shows the photo without any waiting.
		loader.DisplayImage(server.getUrl() + "/photo/1.jpg", activity, again);
		assertTrue(showsPhoto(again));
	}

	@Test
	public void parserFillsEmptyVoteElementsAndStopsAtABrokenItem() throws Exception {
		// The fourth item has an empty image_id; the assertions show the parser stops there, so
		// the fifth is never read.
		String xml = "<rss><channel>"
				+ "<item><app_id>a</app_id><photo>p1</photo><pubDate>d</pubDate><image_id>1</image_id>"
				+ "<vote>1</vote><count_positive_vote>4</count_positive_vote><count_negative_vote>2</count_negative_vote></item>"
				+ "<item><app_id>a</app_id><photo>p2</photo><pubDate>d</pubDate><image_id>2</image_id></item>"
				+ "<item><app_id>a</app_id><photo>p3</photo><pubDate>d</pubDate><image_id>3</image_id>"
				+ "<vote/><count_positive_vote/><count_negative_vote/></item>"
				+ "<item><app_id>a</app_id><photo>p4</photo><pubDate>d</pubDate><image_id/></item>"
				+ "<item><app_id>a</app_id><photo>p5</photo><pubDate>d</pubDate><image_id>5</image_id></item>"
				+ "</channel></rss>";
		// Answers every path with this XML; the recorded paths are not checked.
		HttpServer fake = fakeServer(xml, new CopyOnWriteArrayList<String>());
		try {
			XML_Photo feed = new XMLparser().getPhoto(APP, 0, "", "", "", "");
			// Only the three items before the broken one are kept.
			assertEquals(3, feed.getItemCount());
			XML_PhotoSingleItem voted = feed.getItem(0), absent = feed.getItem(1), empty = feed.getItem(2);
			assertEquals("1 4 2", voted.getVote() + " " + voted.getPositiveVote() + " " + voted.getNegativeVote());
			// Vote elements left out altogether stay null.
			assertEquals("null null null", absent.getVote() + " " + absent.getPositiveVote() + " " + absent.getNegativeVote());
			// Empty vote elements are filled in: the counts become 0 and the vote reads as 3.
			assertEquals("3 0 0", empty.getVote() + " " + empty.getPositiveVote() + " " + empty.getNegativeVote());
		} finally {
			fake.stop(0);
		}
	}
}
