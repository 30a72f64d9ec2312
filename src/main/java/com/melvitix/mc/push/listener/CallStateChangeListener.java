/*
 * Callback that reports a call's new state together with an error reason, both taken from the
 * nested enums.
 */
package com.melvitix.mc.push.listener;

public interface CallStateChangeListener {
	void onCallStateChanged(CallState callState, CallError error);

	enum CallState {
		IDLE, RINGING, ANSWERING, PAUSING, CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED
	}

	enum CallError {
		ERROR_NONE, ERROR_TRANSPORT, ERROR_INAVAILABLE, REJECTED, ERROR_NORESPONSE, ERROR_BUSY
	}
}
