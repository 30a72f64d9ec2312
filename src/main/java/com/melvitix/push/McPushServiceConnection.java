package com.melvitix.push;

import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps a reference to the service, and its connect and disconnect callbacks do nothing.
 */
class McPushServiceConnection implements ServiceConnection {

	private Service service;

	McPushServiceConnection(McPushService service) {

		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
