/*
 * Network-change receiver that starts a new ConnectionChangeRunnable thread for each broadcast
 * with a non-null context. It exposes its listener list and network types through static accessors
 * that take the receiver instance.
 */
package org.norrivia.ut.android.library.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Vector;

import unnamed.ConnectionChangeRunnable;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private Vector<ConnectionListener> listeners = new Vector<ConnectionListener>();

	private String[] networkTypes = null;

	/**
	 * Returns the live Vector itself, so callers share this receiver's listener list.
	 */
	public static Vector getListeners(ConnectionChangeReceiver receiver) {
		return receiver.listeners;
	}

	public static void setNetworkTypes(ConnectionChangeReceiver receiver, String[] networkTypes) {
		receiver.networkTypes = networkTypes;
	}

	public static String[] getNetworkTypes(ConnectionChangeReceiver receiver) {
		return receiver.networkTypes;
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		if(context != null){
			// The work runs off the receiver's thread, one new thread per broadcast.
			new Thread(new ConnectionChangeRunnable(this,context)).start();
		}
	}

}
