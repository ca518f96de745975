package com.pritabex.meme.troll.upload.free;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.face.off.movie.externalcall.http.ExternalCall;

import java.io.File;
import java.util.UUID;

/**
 * Uploads the saved JPEG whose file Uri is the intent's data, off the main thread, then stops.
 */
public class UploadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String path = intent != null && intent.getData() != null ? intent
				.getData().getPath() : null;
		if (path == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					upload(path);
				} catch (RuntimeException e) {
					Log.e("UploadService", "Upload failed", e);
				} finally {
					stopSelf(startId);
				}
			}
		}, "UploadService").start();
		return START_NOT_STICKY;
	}

	/**
	 * Sends the file with this app's package name and the device ids the gallery screens use.
	 * Blocks; returns true when the server accepted the photo.
	 */
	public boolean upload(String path) {
		File jpeg = new File(path);
		if (!jpeg.isFile()) {
			Log.w("UploadService", "No photo at " + path);
			return false;
		}
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "" + tm.getDeviceId();
		String serial = "" + tm.getSimSerialNumber();
		String android_id = "" + Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(android_id.hashCode(),
				((long) imei.hashCode() << 32) | serial.hashCode());
		String deviceId = deviceUuid.toString();

		boolean sent = new ExternalCall().uploadPhoto(getPackageName(),
				android_id, serial, deviceId, imei, jpeg);
		if (!sent)
			Log.w("UploadService", "Server refused or unreachable: " + path);
		return sent;
	}
}
