package com.pritabex.meme.adapter.free;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.pritabex.meme.troll.free.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows photos from the web in ImageViews: the stub at once, the photo when its download is done.
 */
public class ImageLoader {

	// Cells are about 290 px wide at density 2; larger photos are decoded scaled down.
	private static final int REQUIRED_SIZE = 300;

	// One small pool shared by all loaders: every adapter makes its own loader.
	private static final ExecutorService executorService = Executors
			.newFixedThreadPool(3, new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "ImageLoader");
					t.setDaemon(true);
					return t;
				}
			});

	MemoryCache memoryCache = new MemoryCache();
	// The url each view wants now; a recycled view gets a new url, so an older download must not
	// land on it.
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.stub);
			if (url != null)
				executorService.submit(new PhotoLoader(url, activity, imageView));
		}
	}

	private boolean imageViewReused(String url, ImageView imageView) {
		return !url.equals(imageViews.get(imageView));
	}

	/**
	 * Returns null when the download or the decoding fails.
	 */
	private Bitmap getBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			byte[] data = out.toByteArray();

			// First the size only, then the pixels at the smallest power of two scale that still
			// covers REQUIRED_SIZE.
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, o);
			int scale = 1;
			while (o.outWidth / (scale * 2) >= REQUIRED_SIZE
					&& o.outHeight / (scale * 2) >= REQUIRED_SIZE)
				scale *= 2;
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, o2);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private class PhotoLoader implements Runnable {
		final String url;
		final Activity activity;
		final ImageView imageView;

		PhotoLoader(String url, Activity activity, ImageView imageView) {
			this.url = url;
			this.activity = activity;
			this.imageView = imageView;
		}

		public void run() {
			if (imageViewReused(url, imageView))
				return;
			final Bitmap bitmap = getBitmap(url);
			// A failed download leaves the stub.
			if (bitmap == null)
				return;
			memoryCache.put(url, bitmap);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (!imageViewReused(url, imageView))
						imageView.setImageBitmap(bitmap);
				}
			});
		}
	}
}
