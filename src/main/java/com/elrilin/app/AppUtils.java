package com.elrilin.app;

import app.util.ArrayBackedBuffer;
import app.util.Codecs;
import app.util.EncodedPayload;
import app.util.StreamUtil;
import app.codec.writer.WireReader;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elrilin.d.message.SpaceDetails;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * Static utilities to help with long-hand tedious application code.
 */
public class AppUtils {

	private AppUtils() { /* Prevent instances of this class. */ }

	/**
	 * Current time in milliseconds, but returned as a long.
	 */
	public static final long currentTimeMillis() {
		return new java.util.Date().getTime();
	}

	/**
	 * Load asset from file in the local assets directory.
	 * 
	 * @param assets
	 *            the assets directory
	 * @param assetName
	 *            simple filename of the asset file
	 * @param cls
	 *            the class of the asset
	 * @return an asset persisted object constructed from data in the asset file,
	 *         or null if it could not be read
	 */
	public static <T> T loadAsset(AssetManager assets, String assetName, Class<T> cls) {
		// Any failure, whether a missing asset or a decode error, yields null rather than an
		// exception.
		try {
			InputStream input = assets.open(assetName);
			try {
				// 16 KB is only the starting capacity of the buffer.
				EncodedPayload output = new EncodedPayload(16 * 1024);
				StreamUtil.copy(input, output);
				ArrayBackedBuffer src = new ArrayBackedBuffer(output.getBytes(), 0, output.size(), true, false);
				WireReader reader = new WireReader(src);
				return reader.readGroup(cls); 
			} finally {
				try { input.close(); } catch (Exception ignored) { }
			}
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Returns null for a null or empty list, and also when the last element is itself null.
	 */
	public static <T> T lastElement(List<T> list) {
		if (list != null) {
			int n = list.size();
			if (n > 0)
				return list.get(n-1);
		}
		return null;
	}
	
	/**
	 * Obtain a unique identifier for the device from Android platform settings.
	 * @return Hash of device parameters.
	 */
	public static String deviceId(Activity activity) {
		// The result is a URL-encoded SHA-1 of ANDROID_ID plus build fields, so it is stable while
		// those values stay the same. A null ANDROID_ID is appended as the text "null".
		ContentResolver cr = activity.getContentResolver();
		String androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
		StringBuilder sb = new StringBuilder(256).append(androidId);
		sb.append(Build.MANUFACTURER).append(Build.PRODUCT).append(Build.MODEL).append(Build.SERIAL);
		String guid = Codecs.urlEncode(Codecs.sha1(sb.toString()));
		return guid;
	}
	
	/**
	 * File URIs give their path directly. Other URIs are queried for the MediaStore DATA column.
	 * The result is null when the intent, URI or cursor is null, or when the cursor has no row.
	 */
	public static String pathFromIntent(Activity activity, Intent intent) {
		String path = null;
		if (intent == null)
			return null;
		Uri uri = intent.getData();
		if (uri == null)
			return null;
		if ("file".equals(uri.getScheme()))
			path = uri.getPath();
		else {
			Cursor cursor = activity.getContentResolver().query(uri, new String[] { android.provider.MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor == null) {
				Log.e("IM", "null cursor for uri = " + uri);
			} else {
				try {
					if (cursor.moveToFirst()) {
						int idx = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
						path = cursor.getString(idx);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return path;
	}
	
	/**
	 * Obtain metadata from operating system about the current device.
	 */
	public static void fillDeviceInfo(Context context, SpaceDetails details) {
		// Portrait fills scale, width and height; landscape fills weight, depth and priority. The
		// other set is left untouched. A square screen counts as portrait.
		details.level = Build.VERSION.SDK_INT; // 7 = 2.1, 8 = 2.2, 9 = 2.3, etc....
		details.tag = Build.VERSION.RELEASE; // e.g. 2.2, 2.3.3, 4.0.4
		details.title = Build.BRAND;
		details.name = Build.MANUFACTURER;
		details.subtitle = Build.MODEL;
		details.url = Build.PRODUCT;
		// The serial is hashed only when it is not blank.
		if (!blank(Build.SERIAL))
		    details.thumbnail = Codecs.sha1(Build.SERIAL);
		Resources res = context.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		float density = (metrics.xdpi + metrics.ydpi)/320;
		if (metrics.widthPixels <= metrics.heightPixels) {
			details.scale = density;
			details.width = metrics.widthPixels;
			details.height = metrics.heightPixels;
		} else {
			details.weight = density;
			details.depth = metrics.widthPixels;
			details.priority = metrics.heightPixels;
		}
		// Maximum heap size in MiB. For example, 268435456 bytes >>> 20 = 256.
		details.version = (int) (Runtime.getRuntime().maxMemory()>>>20);
		Locale locale = Locale.getDefault();
		details.locale = locale.getLanguage();
		details.region = locale.getCountry();
	}

	/**
     * Null-safe equals()
     */
	public static boolean equalsSafe(Object obj1, Object obj2) {
		return obj1 == null ? obj2 == null : obj1.equals(obj2);
	}
	
	public static boolean empty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Unlike empty(), this also treats whitespace-only strings as blank.
	 */
	public static boolean blank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
