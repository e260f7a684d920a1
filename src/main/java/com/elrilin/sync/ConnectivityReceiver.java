/*
 * Starts QueueSendService with an explicit component intent carrying no extras, whatever broadcast
 * arrives. The service itself decides whether the network allows sending.
 */
package com.elrilin.sync;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the service that sends queued requests.
 *
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context, QueueSendService.class);
        Intent start = new Intent();
        start.setComponent(service);
        context.startService(start);
    }
}
