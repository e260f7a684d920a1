/*
 * IntentService that drains two persistent queues in a KeyValueStore: a priority queue sent over
 * any network and a queue sent only over Wi-Fi. Each handled intent lists up to 999 keys per
 * queue. Every entry is POSTed as an encoded RecordMessage to the URL stored with it, then deleted
 * on success or when it cannot be decoded. Afterwards ConnectivityReceiver is enabled while
 * entries remain or the network is down, and disabled once both queues are empty. The store is
 * opened in onCreate and closed in onDestroy.
 */
package com.elrilin.sync;

import app.codec.writer.BufferingWriter;
import app.codec.writer.StreamReader;
import app.codec.writer.Writable;
import app.util.EncodedPayload;
import app.util.StreamUtil;

import com.elrilin.app.StringIds;
import com.elrilin.cache.task.KeyValueStore;
import com.elrilin.d.message.NamedRef;
import com.elrilin.font.result.OperationResult;
import com.elrilin.protocol.message.IndexedItemMessage;
import com.elrilin.protocol.message.RecordMessage;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Asynchronously sends queued requests.
 * <p>
 * Listens for network availability and sends outstanding queued requests.
 *
 */
public class QueueSendService extends IntentService {
   /**
    * Queue names used as namespaces inside the store.
    */
   private static final String PRIO_QUEUE = "queue.send.prio";
   private static final String WIFI_QUEUE = "queue.send.wifi";

   /**
    * Time to wait for reply to data send (ms).
    */
   private static final int READ_TIMEOUT_MS = 10000;
   /**
    * Timeout for establishing a connection (ms).
    */
   private static final int CONNECT_TIMEOUT_MS = 15000;

   /**
    * Source of request indices.
    */
   private static int requestCounter;

   /**
    * Created in onCreate on the main thread and used by onHandleIntent on the worker thread;
    * volatile makes the assignment visible there.
    */
   private volatile KeyValueStore queue;

   /**
    * Resolved from resources in onCreate, each used as both message and detail of a failed
    * OperationResult.
    */
   private volatile String noNetworkError;
   private volatile String noWifiError;
   private volatile String networkError;
   private volatile String serverError;

   public QueueSendService() {
      super("OVUL");
   }

   /**
    * Post-increment, so the first id is 0; the counter is static and shared by every instance,
    * hence the class-level lock.
    */
   private static synchronized int nextRequestId() {
      return requestCounter++;
   }

   /**
    * Sends a single request to the server, if possible. If network
    * conditions do not permit the network request, fails immediately.
    *
    * @param request  Request to send.
    * @param endpoint Destination URL.
    * @param wifiOnly Fail if WiFi is not available.
    * @return Result of response from server (or error code/message).
    */
   private OperationResult<IndexedItemMessage> sendRequest(RecordMessage request, String
         endpoint, boolean wifiOnly) {
      OperationResult<IndexedItemMessage> result;

      // Checked again for each request, because the network can drop while the queue is being
      // drained.
      if (wifiOnly) {
         if (!isWifiConnected()) {
            return new OperationResult<IndexedItemMessage>(
                  8, noWifiError, noWifiError);
         }
      } else {
         if (!isNetworkConnected()) {
            // The failure codes are 7 for no network, 8 for no Wi-Fi, 9 for an exception and 10
            // for a 5xx status.
            return new OperationResult<IndexedItemMessage>(
                  7, noNetworkError, noNetworkError);
         }
      }
      HttpURLConnection conn = null;
      try {
         conn = postRequest(endpoint, request);
         int status = conn.getResponseCode();
         // Statuses below 500 are parsed as replies. For 4xx, HttpURLConnection.getInputStream
         // throws, so those end in the catch with code 9.
         if (status < 500) {
            result = new OperationResult<IndexedItemMessage>(parseResponse(conn));
         } else {
            result = new OperationResult<IndexedItemMessage>(
                  10, serverError, serverError);
         }
      } catch (Exception ex) {
         Log.e("OV", "send error", ex);
         result = new OperationResult<IndexedItemMessage>(
               9, networkError, networkError);
      } finally {
         // Releases the connection whether sending succeeded, failed or threw.
         if (conn != null) conn.disconnect();
      }
      return result;
   }

   /**
    * Reads exactly one IndexedItemMessage from the body; the stream is closed even when reading
    * fails.
    */
   private IndexedItemMessage parseResponse(HttpURLConnection conn) throws IOException {
      InputStream in = null;
      try {
         in = conn.getInputStream();
         StreamReader r = new StreamReader(in);
         return r.readMessage(IndexedItemMessage.class);
      } finally {
         StreamUtil.closeQuietly(in);
      }
   }

   /**
    * Encodes the whole message into memory first, so its byte length is known before the
    * connection opens.
    */
   private HttpURLConnection postRequest(String endpoint, Writable request) throws IOException {
      BufferingWriter w = new BufferingWriter();
      w.writeRootMessage(request);

      EncodedPayload payload = w.getBuffer();
      return openConnection(endpoint, payload.getBytes(), 0, payload.getLength());
   }

   private HttpURLConnection openConnection(String endpoint, byte[] input_arr, int input_offset, int input_length) throws IOException {
      URL u = new URL(endpoint);
      HttpURLConnection conn = (HttpURLConnection) u.openConnection();
      conn.setReadTimeout(READ_TIMEOUT_MS);
      conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Content-Length", Integer.toString(input_length));
      // Fixed-length streaming needs the exact byte count, matching the Content-Length header set
      // just above.
      conn.setFixedLengthStreamingMode(input_length);
      OutputStream os = conn.getOutputStream();
      try {
         os.write(input_arr, input_offset, input_length);
         os.flush();
      } finally {
         os.close();
      }
      // Only the request body has been sent here; the response is read later through
      // getResponseCode.
      return conn;
   }

   /**
    * Processes a single queued entry. If the queue entry is valid, delivery
    * is fire-and-forget: successful delivery results in removal of the
    * queued entry. If the entry is invalid (due to decoding errors) it will
    * be removed from the queue. Transient failures result in the queued
    * entry remaining in place.
    *
    * @param queue    Queue to process.
    * @param entryKey Key of entry to process.
    */
   private void sendQueued(String queue, String entryKey) {
      // Wi-Fi is checked before the entry is loaded, so Wi-Fi-only entries are not even read
      // without it.
      final boolean wifiOnly = WIFI_QUEUE.equals(queue);
      if (wifiOnly) {
         if (!isWifiConnected()) return;
      }

      // A failed read with status 1 leaves the entry in place for a later run; any other failure
      // status removes it as invalid.
      OperationResult<NamedRef> entry = this.queue.get(queue, entryKey, NamedRef.class);
      if (entry.isOk()) {
         NamedRef ref = entry.value;
         if (ref != null) {
            RecordMessage request = ref.target;

            // A fresh index is assigned on each attempt and is not written back to the store, so a
            // retried entry gets a new one.
            request.index = nextRequestId();

            OperationResult<IndexedItemMessage> reply = sendRequest(request, ref.name, wifiOnly);
            // A failed send leaves the entry queued for the next run.
            if (reply.isOk()) {
               this.queue.removeByKey(queue, entryKey);
            }
         } else {
            // An entry that decodes to null has nothing to send and is deleted.
            this.queue.removeByKey(queue, entryKey);
         }
      } else {
         if (entry.status != 1) {
            Log.e("US", "queued message invalid: " + queue + "/" + entryKey);
            this.queue.removeByKey(queue, entryKey);
         }
      }
   }

   private void enableReceiver() {
      ComponentName receiver = new ComponentName(this, ConnectivityReceiver.class);
      PackageManager pm = getPackageManager();
      // DONT_KILL_APP keeps the app process running while the component state changes.
      pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
   }

   private void disableReceiver() {
      ComponentName receiver = new ComponentName(this, ConnectivityReceiver.class);
      PackageManager pm = getPackageManager();
      pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP);
   }

   private boolean isNetworkConnected() {
      ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo network = manager.getActiveNetworkInfo();
      // Looks at the active network, whatever its type.
      return network != null && network.isConnected();
   }

   private boolean isWifiConnected() {
      ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo network = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      // Looks at Wi-Fi alone, regardless of which network is active.
      return network != null && network.isConnected();
   }

   @Override
   public void onCreate() {
      super.onCreate();

      // The store is opened with an empty Bundle.
      queue = new KeyValueStore(this);
      queue.onCreate(new Bundle());

      Resources res = getResources();
      noNetworkError = res.getString(StringIds.err_no_network);
      noWifiError = res.getString(StringIds.err_no_wifi);
      networkError = res.getString(StringIds.err_network_error);
      serverError = res.getString(StringIds.err_server_error);
   }

   @Override
   public void onDestroy() {
      queue.close();
      super.onDestroy();
   }

   @Override
   protected void onHandleIntent(Intent intent) {
      boolean hasEntries = false;

      // With no network the queues are not touched; only the receiver is armed.
      if (!isNetworkConnected()) {
         enableReceiver();
      } else {
         // At most 999 keys per run; any entries beyond that stay queued, and the check below
         // re-arms the receiver.
         OperationResult<List<String>> entries = queue.listKeys(PRIO_QUEUE, null, 999);
         if (entries.isOk()) {
            for (String entryKey : entries.value) {
               // Stops sending as soon as connectivity is lost, leaving the remaining entries
               // queued.
               if (!isNetworkConnected()) break;
               sendQueued(PRIO_QUEUE, entryKey);
            }
         }
         if (isWifiConnected()) {
            entries = queue.listKeys(WIFI_QUEUE, null, 999);
            if (entries.isOk()) {
               for (String entryKey : entries.value) {
                  if (!isWifiConnected()) break;
                  sendQueued(WIFI_QUEUE, entryKey);
               }
            }
         }

         // A limit of 1 only tests for emptiness. A failed listing counts as empty, so it can lead
         // to the receiver being disabled.
         entries = queue.listKeys(PRIO_QUEUE, null, 1);
         hasEntries = entries.isOk() && !entries.value.isEmpty();
         if (!hasEntries) {
            entries = queue.listKeys(WIFI_QUEUE, null, 1);
            hasEntries = entries.isOk() && !entries.value.isEmpty();
         }

         if (hasEntries)
            enableReceiver();
         else
            disableReceiver();
      }
   }
}
