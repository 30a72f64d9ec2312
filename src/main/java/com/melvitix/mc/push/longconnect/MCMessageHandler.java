/*
 * Turns each received server string into a push message and shows it as a notification, and asks
 * LongConnectManager to disconnect when the session closes. A single instance is held in a static
 * field and created lazily by the first getInstance call, keeping the first Context it was given.
 * Sent messages, exceptions and connect events are ignored.
 */
package com.melvitix.mc.push.longconnect;

import android.content.Context;
import android.util.Log;

import com.melvitix.mc.push.message.FileMessageBody;
import com.melvitix.mc.push.message.MCPushMessage;
import com.melvitix.mc.push.message.MessageEncoder;
import com.melvitix.mc.push.transport.LongConnectManager;
import com.melvitix.mc.push.util.NotificationUtil;
import com.melvitix.mc.push.util.PathUtil;
import org.apache.mina.core.session.IoSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MCMessageHandler implements LongConnectEventListener {

    private static MCMessageHandler instance;

    private Context context;

    /**
     * Once the instance exists, later calls return it and ignore their context argument.
     */
    public static LongConnectEventListener getInstance(Context context) {
        if (instance == null) {
            instance = new MCMessageHandler(context);
            return instance;
        } else {
            return instance;
        }
    }

    protected ExecutorService recvThreadPool = null;

    public MCMessageHandler(Context context) {
        super();
        this.context = context;
        recvThreadPool = Executors.newCachedThreadPool();
    }

    @Override
    public void onMessageSent(IoSession session, Object message) {
    }

    @Override
    public void onMessageReceived(IoSession session, Object message) {
        // Null or empty payloads are dropped before parsing, and any other payload must be a
        // String or the cast below throws ClassCastException.
        if (message == null || "".equals(message)) {
            return;
        }
        com.melvitix.mc.push.message.MCPushMsg msg = MessageEncoder.ServerJson2Msg((String) message);
        NotificationUtil.showNotification(context, msg);
    }

    @Override
    public void onDisConnected() {
        Log.e("MCMessageHandler", "onDisConnected");
        // The session has already closed, so this lets the manager tear down its own connection
        // state.
        LongConnectManager.getInstance(context).disConnect();
    }

    /**
     * Builds the local path from the last segment of the remote URL; for example, ".../img/a.jpg"
     * gives "a.jpg" under the image directory. FILE messages use the body's own file name instead,
     * and any type other than image, voice, video or file goes under the video directory.
     */
    protected void setLocalUrl(MCPushMessage message) {
        // The cast requires the message body to be a FileMessageBody, and the remote URL must be
        // non-null for the substring call.
        FileMessageBody messageBody = (FileMessageBody) message.getBody();
        String remoteUrl = messageBody.getRemoteUrl();
        String fileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
        if (message.getType() == MCPushMessage.Type.IMAGE) {
            messageBody
                    .setLocalUrl(PathUtil.getInstance().getImagePath() + "/" + fileName);
        } else if (message.getType() == MCPushMessage.Type.VOICE) {
            messageBody
                    .setLocalUrl(PathUtil.getInstance().getVoicePath() + "/" + fileName);
        } else if (message.getType() == MCPushMessage.Type.VIDEO) {
            messageBody
                    .setLocalUrl(PathUtil.getInstance().getVideoPath() + "/" + fileName);
        } else if (message.getType() == MCPushMessage.Type.FILE) {
            messageBody
                    .setLocalUrl(PathUtil.getInstance().getFilePath() + "/" + messageBody.getFileName());
        } else {
            messageBody
                    .setLocalUrl(PathUtil.getInstance().getVideoPath() + "/" + fileName);
        }
    }




    @Override
    public void onExceptionCaught() {

    }

    @Override
    public void onConnected() {


    }
}
