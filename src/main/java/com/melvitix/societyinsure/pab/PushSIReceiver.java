/*
 * Opens PushDetailNoLogin for each push broadcast, using the MCPushMsg found under the "Data"
 * extra. The message title and body are passed on, together with the current date formatted as
 * yyyy-MM-dd.
 */
package com.melvitix.societyinsure.pab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvitix.mc.push.message.MCPushMsg;
import com.melvitix.societyinsure.pab.activity.push.PushDetailNoLogin;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushSIReceiver extends BroadcastReceiver {

	public static StringBuilder payloadData = new StringBuilder();
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent==null){
			return;
		}
		
		MCPushMsg msg = (MCPushMsg) intent.getExtras().get("Data");
		Bundle bundle = new Bundle();
		bundle.putString("title",msg.getTitle());
		Date date = new Date();
		// The date shown is the day the broadcast was received, not a date carried by the message.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		bundle.putString("time",format.format(date));
		bundle.putString("content",msg.getMessage());
		
		Intent i = new Intent(context,PushDetailNoLogin.class);
		i.putExtras(bundle);
		// A receiver's Context is not an Activity, so the activity must be started with
		// FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}


}
