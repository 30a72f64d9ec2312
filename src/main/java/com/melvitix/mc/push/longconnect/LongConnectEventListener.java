/*
 * Callbacks for connection lifecycle and message traffic, raised by SessionHandler from MINA
 * session events.
 */
package com.melvitix.mc.push.longconnect;

import org.apache.mina.core.session.IoSession;

public interface LongConnectEventListener {

	void onMessageReceived(IoSession session, Object message);

	void onMessageSent(IoSession session, Object message);

	void onExceptionCaught();

	void onDisConnected();

	void onConnected();

}
