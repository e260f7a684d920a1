/*
 * Sends RecordMessage requests by HTTP POST and reads IndexedItemMessage replies in one of three
 * ways: blocking (send), on a background SendTask (sendAsync), or by storing them in one of two
 * persistent queues and then starting QueueSendService (enqueuePriority, enqueueWifi). Each path
 * wraps the LocusChoice in a RequestUnion, stamps install info from shared preferences, and picks
 * an endpoint from the choice tag. onCreate must run first, because it loads the error strings,
 * user agent and version name that the send paths read, possibly from other threads. The direct
 * paths report failures as codes: 7 no network, 8 no Wi-Fi, 9 exception, 10 status 500 or above.
 */
package com.elrilin.c.a.upload;

import app.codec.writer.BufferingWriter;
import app.codec.writer.StreamReader;
import app.codec.writer.Writable;
import app.util.Codecs;
import app.util.EncodedPayload;
import app.util.StreamUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.elrilin.app.AppActivity;
import com.elrilin.app.Callback;
import com.elrilin.app.LifecycleListener;
import com.elrilin.app.StringIds;
import com.elrilin.d.message.LocusChoice;
import com.elrilin.d.message.NamedRef;
import com.elrilin.font.result.OperationResult;
import com.elrilin.protocol.message.IndexedItemMessage;
import com.elrilin.protocol.message.RecordMessage;
import com.elrilin.protocol.message.RequestUnion;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

public class MessageSender implements LifecycleListener {
	private static final String DROID_PATH = "droid";
	private static final String PREFS_NAME = "main_prefs";
	private static final String INSTALL_ID_KEY = "install_id";
	/**
	 * Used for resources, preferences, connectivity, the store and background execution; it is
	 * package-visible so SendTask and the queue callbacks can reach it.
	 */
	final AppActivity host;
	@SuppressLint("TrulyRandom")
	private final SecureRandom random;
	private static final int READ_TIMEOUT_MS = 10000;
	private static final int CONNECT_TIMEOUT_MS = 15000;

	/**
	 * These are set in onCreate and read by sends on other threads, and volatile makes the writes
	 * visible there; they are null until onCreate has run.
	 */
	private volatile String userAgent;
	private volatile String versionName;
	private volatile int versionCode;
	private volatile String noNetworkMessage;
	private volatile String noWifiMessage;
	/**
	 * Package-visible so SendTask can put these strings in the results it posts.
	 */
	volatile String networkErrorMessage;
	volatile String serverErrorMessage;

	private static final String PRIORITY_QUEUE_KEY = "queue.send.prio";
	private static final String WIFI_QUEUE_KEY = "queue.send.wifi";
	/**
	 * Shared by all instances and guarded by the class lock in nextRequestId.
	 */
	private static int requestCounter;

	public MessageSender(AppActivity host) {
		this.random = new SecureRandom();
		this.host = host;
	}
	
	/**
	 * Serializes the request into a buffer first, so its exact byte length is known before the
	 * connection opens; the caller owns the returned connection and must read and disconnect it.
	 */
	HttpURLConnection openConnection(String pUrl, Writable request) throws IOException {
		BufferingWriter writer = new BufferingWriter();
		writer.writeRootMessage(request);
		EncodedPayload payload = writer.getBuffer();
		return postBytes(pUrl, payload.getBytes(), 0, payload.getLength());
	}

	/**
	 * Posts length bytes starting at buffer[start] with a fixed Content-Length. The output stream
	 * is closed before returning so the response can be read, but the connection itself stays
	 * open.
	 */
	private HttpURLConnection postBytes(String requestUrl, byte[] buffer, int start, int length) throws IOException {
		URL url = new URL(requestUrl);
		HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		httpConnection.setReadTimeout(READ_TIMEOUT_MS);
		httpConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
		httpConnection.setDoInput(true);
		httpConnection.setDoOutput(true);
		httpConnection.setRequestProperty("Content-Type", "application/json");
		httpConnection.setRequestProperty("Content-Length", Integer.toString(length));
		// Fixed-length streaming sends the body without the connection buffering it, and the byte
		// count must match what is written below, or the write fails.
		httpConnection.setFixedLengthStreamingMode(length);
		OutputStream os = httpConnection.getOutputStream();
		try {
			os.write(buffer, start, length);
			os.flush();
		} finally {
			os.close();
		}
		return httpConnection;
	}

	/**
	 * Copies the user agent and version name loaded in onCreate into the record, plus the stored
	 * install id decoded from Base64; when no id is stored, data is null.
	 */
	private void applyInstallInfo(RecordMessage recordMessage) {
		recordMessage.mimeType = userAgent;
		recordMessage.checksum = versionName;
		// Mode 0 is Context.MODE_PRIVATE.
		String iid = host.getSharedPreferences(PREFS_NAME, 0).getString(INSTALL_ID_KEY, null);
		recordMessage.data = iid != null ? Codecs.decodeBase64((CharSequence) iid) : null;
	}

	/**
	 * Returns the base URL plus a path. For example, a choice with tag 4 yields base +
	 * "droid/session", while a null choice or a tag of 1 yields base + "droid".
	 */
	private String buildUrl(LocusChoice choice) {
		String base = host.getAppConfig().getServerUrl();
		if (choice == null) return base + DROID_PATH;
		// Known choice tags have their own endpoint; anything else goes to the plain droid path
        switch (choice.getChoiceTag()) {
            case 2: {
                return base + "droid/echo";
            }
            case 3: {
                return base + "droid/install";
            }
            case 4: {
                return base + "droid/session";
            }
            case 5: {
                return base + "droid/upgrade";
            }
        }
        return base + DROID_PATH;
	}
	
	/**
	 * Returns the current count and then increments it, so ids run 0, 1, 2 across all senders and
	 * concurrent callers never share one; after Integer.MAX_VALUE the count wraps to negative.
	 */
	private static synchronized int nextRequestId() {
		return requestCounter++;
	}

	/**
	 * Blocking send that returns either the parsed reply or an error code with the matching
	 * string. With requireWifi only the Wi-Fi network counts; otherwise any connected active
	 * network does.
	 */
	public OperationResult<IndexedItemMessage> send(LocusChoice choice, boolean requireWifi) {
		if (requireWifi) {
			if (!isWifiConnected()) {
				return new OperationResult<IndexedItemMessage>(8, noWifiMessage, noWifiMessage);
			}
		}
		else {
			if (!isNetworkAvailable()) {
				return new OperationResult<IndexedItemMessage>(7, noNetworkMessage, noNetworkMessage);
			}
		}
		RequestUnion ru = new RequestUnion(choice);
		RecordMessage rec = new RecordMessage(nextRequestId(), ru);
		applyInstallInfo(rec);
		String url = buildUrl(choice);
		OperationResult<IndexedItemMessage> ret;
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url, rec);
			int status = conn.getResponseCode();
			// Statuses below 500, including 4xx, are read as a reply;
			// HttpURLConnection.getInputStream throws on 4xx, which lands in the catch below with
			// code 9.
			if (status < 500) ret = new OperationResult<IndexedItemMessage>(readResponse(conn));
			else ret = new OperationResult<IndexedItemMessage>(10, serverErrorMessage, serverErrorMessage);
		}
		catch (Exception e) {
			Log.e("OV", "send error", e);
			ret = new OperationResult<IndexedItemMessage>(9, networkErrorMessage, networkErrorMessage);
		}
		finally {
			// Releases the connection on every path, including after a failed read.
			if (conn != null) conn.disconnect();
		}
		return ret;
	}

	/**
	 * Parses one IndexedItemMessage from the body. The stream is closed even if parsing throws,
	 * while disconnecting is left to the caller.
	 */
	IndexedItemMessage readResponse(HttpURLConnection connection) throws IOException {
		InputStream stream = null;
		try {
			stream = connection.getInputStream();
			return new StreamReader(stream).readMessage(IndexedItemMessage.class);
		} finally {
			StreamUtil.closeQuietly(stream);
		}
	}

	/**
	 * Loads the localized error strings, the user agent and the package version; a failed package
	 * lookup leaves versionName null and versionCode 0, and applyInstallInfo then sends the null
	 * name.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Resources res = this.host.getResources();
		this.noNetworkMessage = res.getString(StringIds.err_no_network);
		this.noWifiMessage = res.getString(StringIds.err_no_wifi);
		this.networkErrorMessage = res.getString(StringIds.err_network_error);
		this.serverErrorMessage =  res.getString(StringIds.err_server_error);
		AppActivity h = this.host;
		this.userAgent = h.getAppConfig().getUserAgent();
		try {
			PackageInfo pi = h.getPackageManager().getPackageInfo(h.getPackageName(), 0);
			this.versionName = pi.versionName;
			this.versionCode = pi.versionCode;
		}
		catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Stores the request and its URL in the priority queue instead of sending it, and starts
	 * QueueSendService once the store confirms the write. The record id is 0 rather than a counter
	 * value, and connectivity is not checked here.
	 */
	public void enqueuePriority(LocusChoice choice) {
		RecordMessage rec = new RecordMessage(0, new RequestUnion(choice));
		applyInstallInfo(rec);
		
		String url = buildUrl(choice);
		NamedRef ir = new NamedRef(rec, url);
		
		// The key is the current time in milliseconds, a dot, and a random number from 0 to
		// 999998, for example "1500.42".
		this.host.getStore().putAsync(PRIORITY_QUEUE_KEY, Long.toString(System.currentTimeMillis()) + "." + this.random.nextInt(999999), ir, new PrioritySendCallback(this));
	}

	/**
	 * Checks connectivity on the calling thread and posts code 8 or 7 at once through
	 * host.postResult. Otherwise the id, record and URL are built here, and SendTask does the
	 * network work in the background.
	 */
	public void sendAsync(LocusChoice choice, boolean requireWifi, Callback<IndexedItemMessage> cb) {
		if (requireWifi) {
			if (!isWifiConnected()) {
				host.postResult(cb, null, 8, noWifiMessage);
				return;
			}
		}
		else {
			if (!isNetworkAvailable()) {
				host.postResult(cb, null, 7, noNetworkMessage);
				return;
			}
		}
		
		int id = nextRequestId();
		RequestUnion ru = new RequestUnion(choice);
		RecordMessage rec = new RecordMessage(id, ru);
		applyInstallInfo(rec);
		String url = buildUrl(choice);
        host.runInBackground(new SendTask(this, url, rec, cb));
	}

	/**
	 * True when there is an active network and it is connected; the network type does not matter.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * Looks only at the Wi-Fi network, so a connected mobile network still gives false.
	 */
	public boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return ni != null && ni.isConnected();
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	/**
	 * Same as enqueuePriority, but it writes under the Wi-Fi queue key and uses a
	 * WifiSendCallback.
	 */
	public void enqueueWifi(LocusChoice choice) {
		RecordMessage rec = new RecordMessage(0, new RequestUnion(choice));
		applyInstallInfo(rec);
		
		String url = buildUrl(choice);
		NamedRef ir = new NamedRef(rec, url);
		
		this.host.getStore().putAsync(WIFI_QUEUE_KEY, Long.toString(System.currentTimeMillis()) + "." + this.random.nextInt(999999), ir, new WifiSendCallback(this));
	}
}
