/*
 * Runs the photo editor end to end under Robolectric with native graphics. Each test starts from a
 * menu click and a camera photo written to the path the editor asks for. It then drives buttons,
 * gallery strips, dialogs and touches through helpers that click or pick and then drain the main
 * looper. Results are read from the background ImageView, the sticker children of the absolute
 * layout, the latest dialog or toast, started intents, and files in the RageComic folder. A
 * content provider registered under the media store authority answers the editor's camera and
 * gallery lookups.
 */
package com.pritabex.meme.troll.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.pritabex.meme.troll.colorpicker.free.ColorPickerDialog;
import com.pritabex.meme.troll.upload.free.UploadService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's jobs, each started from the menu's editor button with a camera photo as background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
	/**
	 * Kept so a test can pause, stop and destroy this editor before opening another one.
	 */
	ActivityController<GalleryActivity> editor;
	GalleryActivity act;
	Intent camera;
	/**
	 * Folder that holds the camera output and the saved JPEGs; tests list it and compare paths
	 * against it.
	 */
	File rage = new File(Environment.getExternalStorageDirectory(), "RageComic");

	/**
	 * Registered at most once per test instance. The null check lets the save test run the setup a
	 * second time without registering it again.
	 */
	MediaStoreStandIn media;

	/**
	 * The phone's media store. Android 15 has it scan the camera's output file for an app of target SDK
	 * below 30 (this one answers with the file's own uri); it also gives a picked image's path.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * File path the next query answers with; a test sets it just before returning a gallery
		 * pick.
		 */
		String path;
		public boolean onCreate() { return true; }
		/**
		 * Answers any method with a file uri built from the string argument, so a scanned file
		 * comes back as its own uri.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		/**
		 * Every query gets one row holding path, whatever the uri or selection.
		 * MatrixCursor.addRow needs exactly one value per column, so this fits only a one-column
		 * projection.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] {path});
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * The menu button opens the editor through its started intent, and the editor shows its
	 * image-source dialog. Item 0 asks for the camera, the photo is written where EXTRA_OUTPUT
	 * points, and an OK result with no data hands it back.
	 */
	@Before
	public void openEditorWithCameraPhoto() throws IOException {
		if (media == null)
			media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.menuopt1).performClick();
		editor = Robolectric.buildActivity(GalleryActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		act = editor.get();
		assertEquals("Select Image", title());
		shadowOf(dialog()).clickOnItem(0);
		camera = shadowOf(act).getNextStartedActivity();
		// Writes a 40 by 40 red-and-blue JPEG, which later shows as a 20-pixel-wide background.
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 40, 40);
		// With null data, the background can only come from the EXTRA_OUTPUT file.
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void photoFromCameraOrGalleryBecomesTheBackground() throws IOException {
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		assertEquals(new File(rage, "RageComic.jpg").getPath(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Each expected size is half the file's size: 40 gives 20 here, 60 by 40 gives 30 by 20,
		// and 80 gives 40 below.
		assertEquals(20, bitmap(background()).getWidth());
		act.photoGalleryPerform();
		shadowOf(dialog()).clickOnItem(1);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());
		// Set before the result arrives, because the content uri is answered through the
		// provider's query.
		media.path = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/p.jpg"), 60, 40).getPath();
		shadowOf(act).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(30, bitmap(background()).getWidth());
		assertEquals(20, bitmap(background()).getHeight());

		// a cancelled capture keeps the photo; a file manager's file uri opens its file
		act.photoGalleryPerform();
		shadowOf(dialog()).clickOnItem(0);
		// Cancelling leaves both the 30-pixel background and the image path that MyApp stored from
		// the gallery pick.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(30, bitmap(background()).getWidth());
		assertEquals(media.path, ((MyApp) act.getApplication()).getImagePath());
		act.photoGalleryPerform();
		shadowOf(dialog()).clickOnItem(1);
		File picked = photo(new File(Environment.getExternalStorageDirectory(), "Download/f.jpg"), 80, 40);
		// This result holds a file uri rather than a content uri; the 40-pixel width shows this
		// file was opened.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(40, bitmap(background()).getWidth());
	}

	@Test
	public void anEditorOpenedOnTheStoredPhotoRotatesIt() {
		// Built without an intent while the first editor is still open. Rotating puts red on top,
		// so it shows the photo written during setup.
		act = Robolectric.buildActivity(GalleryActivity.class).setup().get(); // the first editor is still open
		click(R.id.rotate);
		assertRedAbove(true);
	}

	@Test
	public void memeStickerBelow50IsAddedTheRestAskToBuyAndTwentyIsTheLimit() {
		Gallery strip = act.findViewById(R.id.gallery);
		click(R.id.add);
		assertEquals(View.VISIBLE, strip.getVisibility());
		// Position 49, the last free meme, shows drawable a50, so strip positions are one below
		// the drawable numbers.
		pick(strip, 49);
		assertEquals(View.GONE, strip.getVisibility());
		assertShows(sticker(0), R.drawable.a50);
		click(R.id.add);
		pick(strip, 50);
		// Position 50 opens the purchase dialog, and the sticker slot it took stays in the layout
		// but invisible.
		assertEquals("Buy Complete version", title());
		assertEquals(View.INVISIBLE, sticker(1).getVisibility());
		// Two stickers so far plus eighteen more makes twenty children, which is the limit.
		for (int i = 2; i < 20; i++) {
			click(R.id.add);
			pick(strip, 0);
		}
		click(R.id.add);
		assertEquals("I can't add more meme", String.valueOf(shadowOf(dialog()).getMessage()));
		AlertDialog refused = dialog();
		// The comic button is refused too, with a fresh dialog rather than the one already shown.
		click(R.id.addComic);
		assertNotSame(refused, dialog());
		assertEquals("I can't add more meme", String.valueOf(shadowOf(dialog()).getMessage()));
		// Twenty children, counting the invisible one from the refused purchase.
		assertEquals(20, layout().getChildCount());
	}

	@Test
	public void comicStickerBelow12IsAddedTheRestAskToBuy() {
		Gallery strip = act.findViewById(R.id.galleryComic);
		click(R.id.addComic);
		assertEquals(View.VISIBLE, strip.getVisibility());
		// Position 11 shows b12, the same one-below numbering as the meme strip; position 12 is
		// the first paid one.
		pick(strip, 11);
		assertShows(sticker(0), R.drawable.b12);
		click(R.id.addComic);
		pick(strip, 12);
		assertEquals("Buy Complete version", title());
		assertEquals(View.INVISIBLE, sticker(1).getVisibility());
	}

	@Test
	public void textIsTypedInTheChosenStyleAndColour() {
		ColorPickerDialog picker = textStyle(2); // black outline, colour fill
		View square = picker.findViewById(R.id.color_picker_view);
		// The down starts inside the colour square so the following move is taken as a drag there.
		square.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 30, 30));
		square.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, square.getWidth(), 0)); // hue 0, full: red
		type(picker, "HI\nTHERE");
		Bitmap text = bitmap(sticker(0));
		assertEquals(View.VISIBLE, sticker(0).getVisibility());
		// Height is one 100-pixel row per typed line, two here.
		assertEquals(6 * 35, text.getWidth());
		assertEquals(2 * 100, text.getHeight());
		int red = 0, black = 0, white = 0;
		for (int x = 0; x < text.getWidth(); x++)
			for (int y = 0; y < text.getHeight(); y++) {
				int p = text.getPixel(x, y);
				if (p == Color.RED) red++;
				if (p == Color.BLACK) black++;
				if (p == Color.WHITE) white++;
			}
		// Style 2 is judged by colour alone: plenty of red fill, plenty of black outline, and no
		// white anywhere.
		assertTrue(red > 100 && black > 100 && white == 0);
	}

	@Test
	public void oneFingerDragsTwoScaleAndTurnTheSticker() {
		addMeme(0);
		ImageView s = sticker(0);
		// Drains work posted after the sticker was added, so the sticker has its place before the
		// touch.
		idle();
		int x0 = act.imageObjectArray.get(0).getX(), y0 = act.imageObjectArray.get(0).getY();
		// Aims 48 pixels in from the sticker's corner, so the touch lands on it.
		float x = s.getLeft() + 48, y = s.getTop() + 48;
		layout().dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, x, y));
		layout().dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, x + 30, y + 50));
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) s.getLayoutParams();
		// With one finger, the layout position moves by exactly the finger's (30, 50).
		assertEquals(x0 + 30, lp.x);
		assertEquals(y0 + 50, lp.y);
		layout().dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 0, x + 30, y + 50));
		layout().dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, x, y));
		// A second finger, id 1, lands 100 to the right, with its pointer index 1 packed into the
		// action bits.
		layout().dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, x, y, x + 100, y));
		layout().dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, x, y, x, y + 200)); // twice as far, turned a quarter clockwise
		lp = (AbsoluteLayout.LayoutParams) s.getLayoutParams();
		// The finger gap goes from (100, 0) to (0, 200), so its length goes from 100 to 200. The
		// scale is 2 and the expected width is 192.
		assertEquals(192, lp.width);
		float[] v = {1, 0};
		// The image matrix sends (1, 0) to (0, 2): scaled by 2 and turned +PI/2, which is
		// clockwise on screen.
		s.getImageMatrix().mapVectors(v);
		assertEquals(0, v[0], 1e-4);
		assertEquals(2, v[1], 1e-4);
	}

	@Test
	public void seekBarsRecolourTheStickerPixel() {
		addMeme(0); // a1: one colour, (32, 187, 53)
		((SeekBar) act.findViewById(R.id.contrast)).setProgress(1);
		// Contrast 1 doubles each channel with a cap: 32 to 64, 187 to 374 capped at 255, and 53
		// to 106.
		assertPixel(sticker(0), 64, 255, 106);
		((SeekBar) act.findViewById(R.id.contrast)).setProgress(0);
		((SeekBar) act.findViewById(R.id.brightnes)).setProgress(10);
		((SeekBar) act.findViewById(R.id.seekred)).setProgress(1);
		((SeekBar) act.findViewById(R.id.seekgreen)).setProgress(1);
		// With contrast at 0 and brightness 10, red 1 adds green into red and green 1 adds blue
		// into green. That gives 32 + 187 + 10 = 229 and 187 + 53 + 10 = 250, with blue at 53 + 10
		// = 63.
		assertPixel(sticker(0), 32 + 187 + 10, 187 + 53 + 10, 53 + 10);
		((SeekBar) act.findViewById(R.id.seekBlue)).setProgress(1);
		assertPixel(sticker(0), 229, 250, 255);
		click(R.id.flipbutton); // a flip keeps the colours
		assertPixel(sticker(0), 229, 250, 255);
		for (int id : new int[] {R.id.seekred, R.id.seekgreen, R.id.seekBlue})
			((SeekBar) act.findViewById(id)).setProgress(0);
		click(R.id.flipbutton);
		// The flip redraws with the sliders as they now stand: channels zeroed and brightness 10
		// still applied.
		assertPixel(sticker(0), 32 + 10, 187 + 10, 53 + 10);
	}

	@Test
	public void slidersMovedBeforeAnyStickerChangeNothing() {
		click(R.id.palletc);
		for (int id : new int[] {R.id.brightnes, R.id.contrast, R.id.seekred, R.id.seekgreen, R.id.seekBlue})
			((SeekBar) act.findViewById(id)).setProgress(1);
		// No sticker exists, so moving the sliders must not add any view to the layout.
		assertEquals(0, layout().getChildCount());
	}

	@Test
	public void flipMirrorsTheStickerAndFlipsBack() {
		type(textStyle(4), "Hi"); // the stickers are all symmetric, text is not
		int[] before = pixels(sticker(0)), mirrored = new int[before.length];
		int w = bitmap(sticker(0)).getWidth();
		for (int i = 0; i < before.length; i++)
			mirrored[i] = before[i - i % w + w - 1 - i % w];
		// A symmetric bitmap would pass the flip checks with no flip at all, so the text must
		// differ from its mirror.
		assertFalse(Arrays.equals(before, mirrored));
		click(R.id.flipbutton);
		assertArrayEquals(mirrored, pixels(sticker(0)));
		click(R.id.flipbutton);
		assertArrayEquals(before, pixels(sticker(0)));
	}

	@Test
	public void undoHidesTheSelectedSticker() {
		addMeme(0);
		click(R.id.undo);
		assertEquals(View.INVISIBLE, sticker(0).getVisibility());
		// Undo leaves a BitmapDrawable with no bitmap, not just a hidden view.
		assertNull(bitmap(sticker(0)));
	}

	@Test
	public void backgroundRotatesAndZoomsInAndOut() {
		// The unturned photo has red on the left; see assertRedAbove.
		assertRedAbove(false);
		click(R.id.rotate);
		assertRedAbove(true);
		click(R.id.zoomin);
		assertEquals(ImageView.ScaleType.CENTER_CROP, background().getScaleType());
		// Zooming changes only the scale type, and the turn made above stays.
		assertRedAbove(true);
		click(R.id.zoomout);
		assertEquals(ImageView.ScaleType.FIT_CENTER, background().getScaleType());
		assertRedAbove(true);
	}

	@Test
	public void colourPanelAndSaveMenuOpenAndCloseEachOther() {
		View rgb = act.findViewById(R.id.rgb), save = act.findViewById(R.id.savemenu), zoom = act.findViewById(R.id.zoominzoomout);
		click(R.id.palletc);
		assertEquals("Paint Rage", ShadowToast.getTextOfLatestToast());
		assertVisible(rgb, true, save, false, zoom, false);
		click(R.id.savemenubutton);
		assertVisible(rgb, false, save, true, zoom, false);
		click(R.id.palletc);
		assertVisible(rgb, true, save, false, zoom, false);
		// A second press closes the colour panel. The zoom bar shows whenever neither panel is
		// open.
		click(R.id.palletc);
		assertVisible(rgb, false, save, false, zoom, true);
		click(R.id.savemenubutton);
		assertVisible(rgb, false, save, true, zoom, false);
		click(R.id.savemenubutton);
		assertVisible(rgb, false, save, false, zoom, true);
	}

	@Test
	public void saveWritesTheJpegAndAsksForACommentOnce() throws IOException {
		click(R.id.saveimage);
		// The saved name is 14 digits followed by _RageComic.jpg. The camera's RageComic.jpg does
		// not match, so exactly one file is found.
		File[] saved = rage.listFiles((d, n) -> n.matches("\\d{14}_RageComic\\.jpg"));
		assertEquals(1, saved.length);
		assertEquals(act.findViewById(android.R.id.content).getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		assertEquals("If you like this app , leave a comment.", String.valueOf(shadowOf(dialog()).getMessage()));
		AlertDialog prompt = dialog();
		click(R.id.saveimage);
		// The latest dialog is unchanged, so the second save opened no new dialog.
		assertSame(prompt, dialog());
		editor.pause().stop().destroy();
		// Setup runs again in the same instance. The provider is already registered, and the new
		// editor's source dialog becomes the latest.
		openEditorWithCameraPhoto(); // a new editor: the prompt's record is kept in the database
		prompt = dialog();
		click(R.id.saveimage);
		// Still the setup's dialog: the once-only record outlived the destroyed editor.
		assertSame(prompt, dialog());
	}

	@Test
	public void shareSendsTheSavedJpegAndAsksOnceOnReturn() {
		click(R.id.Share);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		File sent = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(sent.getParentFile().equals(rage) && sent.isFile());
		AlertDialog before = dialog();
		shadowOf(act).receiveResult(chooser, Activity.RESULT_OK, null);
		assertEquals("Thank You", title());
		AlertDialog prompt = dialog();
		assertNotSame(before, prompt);
		click(R.id.Share);
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, null);
		// The second return opens nothing new, so the question is asked only once.
		assertSame(prompt, dialog());
	}

	@Test
	public void uploadNeedsAStickerAndANetworkThenGoesOncePerDay() {
		click(R.id.uploadimage);
		// With no sticker, the upload is refused with this message.
		assertEquals("We want Meme no Humans!", String.valueOf(shadowOf(dialog()).getMessage()));
		addMeme(0);
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Clearing the active network triggers the no-connection toast; the saved NetworkInfo is
		// put back afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(R.id.uploadimage);
		assertEquals("No connection available", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		agreeAndUpload();
		Intent service = shadowOf(act).getNextStartedService();
		assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
		// The service's data is a file uri to a JPEG that exists on disk, the form UploadService
		// reads with getPath.
		assertTrue(new File(service.getData().getPath()).isFile());
		agreeAndUpload();
		// The second upload on the same day ends at an Alert dialog and starts no service.
		assertEquals("Alert", title());
		assertNull(shadowOf(act).getNextStartedService());
	}

	@Test
	public void optionsMenuSavesPicksFromGalleryOrCameraAndShares() {
		Menu menu = new RoboMenu(act);
		act.onCreateOptionsMenu(menu);
		act.onOptionsItemSelected(menu.findItem(R.id.savemenu));
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// Two files: the camera's RageComic.jpg and the one just saved.
		assertEquals(2, rage.list().length);
		act.onOptionsItemSelected(menu.findItem(R.id.galleryselection));
		Intent get = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		act.onOptionsItemSelected(menu.findItem(R.id.cameraselection));
		Intent cam = shadowOf(act).getNextStartedActivity();
		// The camera item reuses the same output uri as the setup's capture.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		act.onOptionsItemSelected(menu.findItem(R.id.shareselection));
		Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
	}

	private void agreeAndUpload() {
		click(R.id.uploadimage);
		assertEquals("Photograph Agreement", title());
		// The agreement dialog comes first, then the upload confirmation. Idling after each click
		// makes the next dialog the latest one.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Photo Upload", title());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private ColorPickerDialog textStyle(int style) {
		Gallery strip = act.findViewById(R.id.galleryText);
		click(R.id.text);
		assertEquals(View.VISIBLE, strip.getVisibility());
		pick(strip, style);
		// The picker is a plain Dialog, so it is fetched through ShadowDialog rather than the
		// alert-dialog helper.
		return (ColorPickerDialog) ShadowDialog.getLatestDialog();
	}

	private void type(ColorPickerDialog picker, String text) {
		// Tapping the new-colour panel opens the text prompt.
		picker.findViewById(R.id.new_color_panel).performClick();
		assertEquals("Type Text", title());
		((EditText) shadowOf(dialog()).getView()).setText(text);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void addMeme(int position) {
		click(R.id.add);
		pick(act.findViewById(R.id.gallery), position);
	}

	private void pick(Gallery strip, int position) {
		// The view passed is null, and the item id passed equals the position.
		strip.performItemClick(null, position, position);
		idle();
	}

	private void click(int id) {
		act.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		// Runs every task already due on the main looper, so posted work from a click has finished
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog dialog() {
		// Latest alert dialog in the whole process. When a step opens none, it stays the older
		// one, which is what the assertSame checks rely on.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	private AbsoluteLayout layout() {
		return act.findViewById(R.id.absLayout);
	}

	private ImageView sticker(int i) {
		// Stickers are the absolute layout's children, in the order they were added.
		return (ImageView) layout().getChildAt(i);
	}

	private ImageView background() {
		return (ImageView) ((LinearLayout) act.findViewById(R.id.LinearLayoutMain2)).getChildAt(0);
	}

	private static Bitmap bitmap(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	private void assertShows(ImageView s, int drawable) {
		assertEquals(View.VISIBLE, s.getVisibility());
		assertTrue(BitmapFactory.decodeResource(act.getResources(), drawable).sameAs(bitmap(s)));
	}

	private static int[] pixels(ImageView s) {
		Bitmap b = bitmap(s);
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	private static void assertPixel(ImageView s, int r, int g, int b) {
		// Samples pixel (40, 40) and allows 2 either way per channel; the failure message is the
		// pixel in hex.
		int p = bitmap(s).getPixel(40, 40);
		assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - r) <= 2 && Math.abs(Color.green(p) - g) <= 2 && Math.abs(Color.blue(p) - b) <= 2);
	}

	/** The test photo has a red left half and a blue right half; a quarter turn clockwise puts red on top. */
	private void assertRedAbove(boolean turned) {
		Bitmap bg = bitmap(background());
		// On the 20 by 20 background, (3, 14) lies in the left half and (14, 3) in the right.
		// After a clockwise quarter turn, (14, 3) comes from the original (3, 5), which is red.
		int top = bg.getPixel(14, 3), left = bg.getPixel(3, 14);
		// Loose thresholds absorb JPEG colour error.
		assertEquals(turned, Color.red(top) > 200 && Color.blue(top) < 60);
		assertEquals(!turned, Color.red(left) > 200 && Color.blue(left) < 60);
	}

	private static void assertVisible(View a, boolean av, View b, boolean bv, View c, boolean cv) {
		assertEquals(av, a.getVisibility() == View.VISIBLE);
		assertEquals(bv, b.getVisibility() == View.VISIBLE);
		assertEquals(cv, c.getVisibility() == View.VISIBLE);
	}

	static File photo(File f, int w, int h) throws IOException {
		// Creates missing folders such as DCIM or Download first.
		f.getParentFile().mkdirs();
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				im.setRGB(x, y, x < w / 2 ? 0xFF0000 : 0x0000FF);
		ImageIO.write(im, "jpg", f);
		return f;
	}

	/** A touch with one finger per (x, y) pair, pointer ids firstId, firstId + 1, ... */
	static MotionEvent ev(int action, int firstId, float... xy) {
		// An odd trailing value is dropped by the integer division.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Ids are consecutive, so a call with firstId 1 continues a finger that had id 1
			// before.
			props[i].id = firstId + i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// Uses down and event time 0, precision 1, device 0 and the touchscreen source. The
		// caller's action may carry a pointer index in its upper bits.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}
}
