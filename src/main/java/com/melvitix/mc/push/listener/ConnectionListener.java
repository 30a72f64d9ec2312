package com.melvitix.mc.push.listener;

/**
 * Listener for accepting connection-related callbacks
 * 
 */
public interface ConnectionListener {
	/**
	 * Called when the long connection is up; onDisconnected is its counterpart.
	 */
	void onConnected();

	/**
	 * disconnected
	 * 
	 * @param errorCode
	 *            the reason of the disconnection
	 */
	void onDisconnected(int errorCode);
}
