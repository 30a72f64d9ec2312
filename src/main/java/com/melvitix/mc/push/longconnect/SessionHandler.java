/*
 * MINA IoHandler that relays session events to one LongConnectEventListener set through the
 * setter. An opened session maps to onConnected, a closed one to onDisConnected and an exception
 * to onExceptionCaught, while received and sent messages are forwarded with their session. Each
 * forward is skipped while no listener is set, so earlier events are only logged or dropped.
 * Created, idle and input-closed events are only logged.
 */
package com.melvitix.mc.push.longconnect;

import android.util.Log;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class SessionHandler extends IoHandlerAdapter {

	LongConnectEventListener longConnectEventListener;

	public void setLongConnectEventListener(
			LongConnectEventListener longConnectEventListener) {
		this.longConnectEventListener = longConnectEventListener;
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		super.sessionCreated(session);
		Log.d("XXXXXXXXXXX", "====session created!!");
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		super.sessionOpened(session);
		// Marks each newly opened session as not registered before the listener's onConnected
		// runs.
		session.setAttribute("isRegist", false);
		if (longConnectEventListener != null) {
			longConnectEventListener.onConnected();
		}
		Log.d("XXXXXXXXXXX", "====session opened!!");
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		super.sessionClosed(session);
		if (longConnectEventListener != null) {
			longConnectEventListener.onDisConnected();
		}
		Log.d("XXXXXXXXXXX", "====session closed!!");
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		super.sessionIdle(session, status);
		Log.d("XXXXXXXXXXX", "====session idle!!");
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		// The adapter's default handling runs first, and the listener is told only that an
		// exception occurred, without the cause.
		super.exceptionCaught(session, cause);
		if (longConnectEventListener != null) {
			longConnectEventListener.onExceptionCaught();
		}
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		// The message object is passed on unchanged, so its type is whatever the filter chain
		// produced.
		super.messageReceived(session, message);
		if (longConnectEventListener != null) {
			longConnectEventListener.onMessageReceived(session, message);
		}
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		super.messageSent(session, message);
		if (longConnectEventListener != null) {
			longConnectEventListener.onMessageSent(session, message);
		}
	}

	@Override
	public void inputClosed(IoSession session) throws Exception {
		super.inputClosed(session);
		Log.d("XXXXXXXXXXX", "====input closed!!");
	}
}
