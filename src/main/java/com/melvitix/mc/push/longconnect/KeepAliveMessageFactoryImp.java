/*
 * Tells MINA's keep-alive filter which messages are heartbeats. A String equal to MCConfig's ping
 * text counts as a request, and one equal to its pong text counts as a response. getRequest
 * supplies the ping to send, and a null from getResponse means no reply is sent.
 */
package com.melvitix.mc.push.longconnect;

import com.melvitix.mc.push.MCConfig;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class KeepAliveMessageFactoryImp implements KeepAliveMessageFactory {

	@Override
	public boolean isRequest(IoSession session, Object message) {
		if ((message instanceof String)
				&& message.equals(MCConfig.getInstance().getPingMessage())) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isResponse(IoSession session, Object message) {
		if ((message instanceof String)
				&& message.equals(MCConfig.getInstance().getPongMessage())) {
			return true;
		}
		return false;
	}

	@Override
	public Object getRequest(IoSession session) {
		return MCConfig.getInstance().getPingMessage();
	}

	@Override
	public Object getResponse(IoSession session, Object request) {

		return null;
	}

}
