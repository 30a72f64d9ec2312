/*
 * Builds and posts system notifications for push messages, cancels them, and downloads a message's
 * linked file with a progress notification, then opens it. showNotification and the download
 * failure path both use getDefaultIntent, so tapping either sends the message back as a broadcast
 * to this app. Notification ids and broadcast request codes come from the message sequence in the
 * same way. Icons and sounds are looked up by name through getRes. Every builder is bound to the
 * channel returned by channel().
 */
package com.melvitix.mc.push.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.melvitix.mc.push.message.MCPushMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NotificationUtil {
   
	/**
	 * Each optional field of the message picks one builder setting, and the notification is posted
	 * under an id taken from the message sequence.
	 */
	public static void showNotification(Context context, MCPushMsg message) {
		NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel(context));
		Notification myNoti = new Notification();
		// getRes returns 0 when no drawable has that name, so the icon names in the message must
		// match resources in this app.
		builder.setSmallIcon(getRes(context, "drawable", message.getSmallIcon()));
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getRes(context, "drawable", message.getIcon())));
		// A blank ticker falls back to the app label plus a suffix: message type "3" gets the "has
		// update" text, and any other type gets "new message".
		if (Util.isNullOrEmpty(message.getTicker())) {
			if (message.getMsgType().equals("3")) {
				builder.setTicker(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() + "有更新");
			} else {
				builder.setTicker(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() + "有新消息");
			}
		} else {
			builder.setTicker(message.getTicker());
		}
		builder.setWhen(System.currentTimeMillis());
		// Below API 11 only the title, text and tap intent are set, so auto-cancel, lights, sound
		// and vibration are ignored there.
		if (Build.VERSION.SDK_INT<11) {
			builder.setContentTitle(message.getTitle());
			builder.setContentText(message.getMessage());
			builder.setContentIntent(getDefaultIntent(context, PendingIntent.FLAG_CANCEL_CURRENT, message));
			myNoti = builder.getNotification();
		} else {
			builder.setContentTitle(message.getTitle());
			builder.setContentText(message.getMessage());
			builder.setContentIntent(getDefaultIntent(context, PendingIntent.FLAG_CANCEL_CURRENT, message));
			builder.setPriority(Notification.PRIORITY_DEFAULT);
			builder.setAutoCancel(message.isClear());
			builder.setOngoing(false);

			// Flags collect here and are applied once by setDefaults. For example, light and
			// vibrate both on give DEFAULT_LIGHTS | DEFAULT_VIBRATE.
			int defaults = 0x00000000;
			if (message.isLight()) {
				defaults |= Notification.DEFAULT_LIGHTS;
			}
			if (message.isRing()) {
				defaults |= Notification.DEFAULT_SOUND;
			} else if (!Util.isNullOrEmpty(message.getRing())) {
				// The sound URI holds the numeric id of the raw resource named by the message. It
				// is used only when the default sound is off.
				builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + getRes(context, "raw", message.getRing())));
			}
			if (message.isVibrate()) {
				defaults |= Notification.DEFAULT_VIBRATE;
			} else {
				// When default vibration is off, the message's own pattern is used.
				builder.setVibrate(message.getVibrate());
			}
			// DEFAULT_SOUND is left out whenever a custom sound was set, so setDefaults does not
			// replace it.
			builder.setDefaults(defaults);
			if (Build.VERSION.SDK_INT<16) {
				myNoti = builder.getNotification();
			} else {
				myNoti = builder.build();
			}
		}
		// The sequence must be decimal digits, or parseLong throws. Up to 16 characters are parsed
		// whole, for example "12345" gives id 12345. Longer values keep only the characters from
		// index 16 on. The cast keeps the low 32 bits.
		if (message.getMsgSeq().length() <= 16) {
			nm.notify((int) Long.parseLong(message.getMsgSeq()), myNoti);
		} else {
			nm.notify((int) Long.parseLong(message.getMsgSeq().substring(16)), myNoti);
		}
	}

	/**
	 * seq must be the id derived from the message sequence in showNotification for the matching
	 * notification to be removed.
	 */
	public static void cancelNoti(Context context, int seq) {
		NotificationManager nm = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		nm.cancel(seq);
	}

	/**
	 * Returns a broadcast that carries the whole message under the "Data" extra.
	 */
	private static PendingIntent getDefaultIntent(Context context, int flags, MCPushMsg message) {
		Intent intent = new Intent("com.melvitix.push.getdata");
		intent.putExtra("Data", message);
		// Limiting the intent to this package means only this app's receivers get the broadcast.
		intent.setPackage(context.getPackageName());
		flags |= PendingIntent.FLAG_IMMUTABLE; // API 31+ requires a mutability flag
		PendingIntent pendingIntent;
		// The request code is derived from the sequence, the same way as the notification id. This
		// keeps PendingIntents for different messages apart, so FLAG_CANCEL_CURRENT does not swap
		// one message's extras into another's notification.
		if (message.getMsgSeq().length() <= 16) {
			pendingIntent = PendingIntent.getBroadcast(context, (int) Long.parseLong(message.getMsgSeq()), intent, flags);
		} else {
			pendingIntent = PendingIntent.getBroadcast(context, (int) Long.parseLong(message.getMsgSeq().substring(16)), intent, flags);
		}
		return pendingIntent;
	}

	/** The channel every push notification goes to (API 26+ posts none without one); returns its id. */
	public static String channel(Context context) {
		// From API 26 a notification with no channel is not shown. Creating the channel again with
		// the same id keeps the existing channel.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new android.app.NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
		}
		return "push";
	}

	/**
	 * Looks a resource id up by name and type in this app's package, returning 0 when there is
	 * none.
	 */
	private static int getRes(Context cx, String resType, String name) {
		String pkgName = cx.getPackageName();
		return cx.getResources().getIdentifier(name, resType, pkgName);
	}

	/**
	 * Runs in order: onPreExecute posts notification id 1 at 0%, doInBackground downloads and
	 * publishes percentages, and onPostExecute turns the same notification into a done or retry
	 * notice. Because the id is fixed, concurrent tasks overwrite each other's notification.
	 */
	public static class DownloadTask extends AsyncTask<String, Integer, File> {
		private Context context;
		private MCPushMsg message;
		NotificationManager notificationManager;
		NotificationCompat.Builder notificationBuilder;
		Notification note;
		String fileType,fileName,hkbFilePath;//下载文件的类型、文件名及保存路径

		public DownloadTask(Context context, MCPushMsg message) {
			this.context = context;
			this.message = message;
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationBuilder = new NotificationCompat.Builder(context, channel(context));
		}

		@Override
		protected File doInBackground(String... params) {
			try {
				String url = message.getLinkUrl();
				// A dot counts as the extension mark only if it comes after the last slash. For
				// example, ".../a/app.apk" gives name "app" and type "apk", while ".../a/file"
				// gives type "".
				int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
				fileType = dot < url.length() ? url.substring(dot+1, url.length()).toLowerCase() : "";
				fileName = url.substring(url.lastIndexOf("/")+1, dot);
				URL myurl = new URL(message.getLinkUrl());
				// A zero content length is retried after a one-second pause, for at most six
				// connections. An unknown length (-1) ends the loop at once.
				int total = 5; // 重试次数
				URLConnection con = null;
				int contentLength = -1;
				while (true) {
					con = myurl.openConnection();
					con.setConnectTimeout(15000);
					con.connect();
					contentLength = con.getContentLength();
					if (contentLength != 0 || total == 0) {
						break;
					} else {
						if (con instanceof java.net.HttpURLConnection) {
							((java.net.HttpURLConnection) con).disconnect();
						}
						Thread.sleep(1000);
						total--;
					}
				}
				// If the length was still zero after the last try, the throw is caught below and
				// the task reports failure by returning null.
				if (contentLength == 0) {
					throw new RuntimeException("stream is null");
				}
				InputStream is = con.getInputStream();
				if (null == is) {
					throw new RuntimeException("stream is null");
				}
				FileOutputStream fos = null;
				try {
				// Saves to the Download folder in external storage, creating it if needed.
				File homePath = new File(Environment.getExternalStorageDirectory() + "" + "/Download");
				if (!homePath.exists()) {
					homePath.mkdir();
				}
				File myTempFile = new File(homePath, fileName + "." + fileType);
				// Any earlier file of the same name is removed first, so the new download replaces
				// it.
				NotificationUtil.delFile(myTempFile);
				hkbFilePath = myTempFile.getAbsolutePath();
				fos = new FileOutputStream(hkbFilePath);
				byte buf[] = new byte[10000];
				int count = 0;
				do {
					int numread = is.read(buf);
					count += numread;
					// Progress is only reported when the length is known. For example, 5000 of
					// 20000 bytes publishes 25.
					if (contentLength > 0) {
						this.publishProgress(count * 100 / contentLength);
					}
					// A negative read marks the end of the stream, and the loop stops before
					// writing.
					if (numread < 0) {
						break;
					}
					fos.write(buf, 0, numread);
				} while (true);
				return myTempFile;
				} finally {
					if (fos != null) {
						fos.close();
					}
					is.close();
				}
			} catch (Exception e) {
			}
			// Any exception during the download ends here, so onPostExecute receives null and
			// shows the retry notice.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Each update replaces notification 1 with the new percentage.
			notificationBuilder.setContentText("下载进度：" + values[0] + "%");
			notificationBuilder.setProgress(100, values[0], false);
			note = notificationBuilder.getNotification();
			// FLAG_NO_CLEAR keeps the progress notice from being swiped away while the download
			// runs.
			note.flags = Notification.FLAG_NO_CLEAR;
			notificationManager.notify(1, note);
		}

		@Override
		protected void onPreExecute() {
			// Sets the icons, ticker and title once. Later updates only change the text and
			// progress.
			notificationBuilder.setSmallIcon(NotificationUtil.getRes(context, "drawable", message.getSmallIcon()))
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotificationUtil.getRes(context, "drawable", message.getIcon())))
					.setTicker(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() + "下载中").setContentTitle(message.getTitle());
			notificationBuilder.setProgress(100, 0, false);
			note = notificationBuilder.getNotification();
			notificationManager.notify(1, note);
		}

		@Override
		protected void onPostExecute(File result) {
			// On success, the file is opened at once, and the notification is left so that tapping
			// it opens the file again.
			if (null != result) {
				Intent intent = NotificationUtil.openFile(result, context);
				notificationBuilder.setProgress(0, 0, true);
				notificationBuilder.setContentText("下载完成");
				PendingIntent updatePendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				notificationBuilder.setContentIntent(updatePendingIntent);
				note = notificationBuilder.getNotification();
				note.flags = Notification.FLAG_AUTO_CANCEL;
				note.defaults = Notification.DEFAULT_ALL;
				notificationManager.notify(1, note);
				context.startActivity(intent);
			} else {
				notificationBuilder.setProgress(0, 0, true);
				notificationBuilder.setContentText("下载失败，点击重试");
				// The message is flagged for re-download and sent through getDefaultIntent, so
				// tapping the failure notice hands it back to the app's receiver.
				message.setReDownLoad(true);
				notificationBuilder.setContentIntent(NotificationUtil.getDefaultIntent(context, PendingIntent.FLAG_CANCEL_CURRENT, message));
				note = notificationBuilder.getNotification();
				note.flags = Notification.FLAG_AUTO_CANCEL;
				note.defaults = Notification.DEFAULT_ALL;
				notificationManager.notify(1, note);
				Toast.makeText(context, "下载失败,点击重试", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Does nothing for null or a file that is not there. The result of delete is ignored.
	 */
	public static void delFile(File file) {
		if (null != file) {
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Builds a VIEW intent for the file, typed by its extension.
	 */
	private static Intent openFile(File file, Context context) {

		Intent intent = new Intent();
		// NEW_TASK is needed because the intent is started from a context that may not be an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = getMIMEType(file);

		/* 设置intent的data和Type属性。API 24 起 file:// 不能交给别的应用，经 FileProvider 给出 */
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// From API 24 a file URI cannot be handed to another app, so a content URI is used. The
		// authority must match a FileProvider declared for the app, or getUriForFile throws.
		intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? android.support.v4.content.FileProvider.getUriForFile(context,
				context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file), type);

		return intent;
	}

	private static String getMIMEType(File file) {

		String type = "";
		String fName = file.getName();
		/* 取得扩展名 */
		String dType = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

		/* 依扩展名的类型决定MimeType */
		if (dType.equals("m4a") || dType.equals("mp3") || dType.equals("mid") || dType.equals("xmf") || dType.equals("ogg") || dType.equals("wav")) {
			type = "audio";
		} else if (dType.equals("3gp") || dType.equals("mp4")) {
			type = "video";
		} else if (dType.equals("jpg") || dType.equals("gif") || dType.equals("png") || dType.equals("jpeg") || dType.equals("bmp")) {
			type = "image";
		} else if (dType.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		// The apk type is already complete, while every other branch only names the major type.
		if (!dType.equals("apk")) {
			type += "/*";
		}
		return type;
	}

}
