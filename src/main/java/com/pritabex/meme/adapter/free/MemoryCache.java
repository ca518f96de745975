package com.pritabex.meme.adapter.free;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps by url. Soft references let the system reclaim them when memory runs low; get then
 * returns null and the caller downloads again.
 */
public class MemoryCache {
	private Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public Bitmap get(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		return ref == null ? null : ref.get();
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}
}
