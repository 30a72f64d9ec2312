/*
 * Wraps one received push message in a Runnable so it can be handed to a thread or executor, with
 * the message fixed at construction.
 */
package com.melvitix.mc.push.others;

import com.melvitix.mc.push.message.MCPushMessage;
import com.melvitix.mc.push.util.LogUtil;

public class ReceivePushMessageThread implements Runnable{

	private static final String TAG = LogUtil.makeLogTag(ReceivePushMessageThread.class);
	
	private MCPushMessage msg;
	
	public ReceivePushMessageThread(MCPushMessage msg){
		this.msg = msg;
	}
	
	@Override
	public void run() {
		
	}

}
