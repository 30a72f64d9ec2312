/*
 * Manages one MINA TCP connection to the push server host and port from MCConfig, shared through
 * getInstance. init builds the connector once with a JSON codec and a keepalive filter, and
 * connect then dials on a single background thread while the caller blocks for the result.
 * sendConnMessage registers the device on the open session and tags it with an isRegist attribute,
 * which sendMessage checks so it can register first if needed. Calls must go init, then connect,
 * then send, and every send blocks until its write completes.
 */
package com.melvitix.mc.push.transport;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvitix.mc.push.MCConfig;
import com.melvitix.mc.push.longconnect.JsonCodecFactory;
import com.melvitix.mc.push.longconnect.KeepAliveMessageFactoryImp;
import com.melvitix.mc.push.longconnect.LongConnectEventListener;
import com.melvitix.mc.push.longconnect.NetworkUtil;
import com.melvitix.mc.push.longconnect.SessionHandler;
import com.melvitix.mc.push.message.MCPushMessage;
import com.melvitix.mc.push.util.Util;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class LongConnectManager {
	/**
	 * One worker thread, so connection attempts run one at a time and off the caller's thread.
	 */
	private ExecutorService executorService = Executors
			.newSingleThreadExecutor();

	private static LongConnectManager longConnectManager = null;

	private ConnectFuture connectFuture;

	private IoSession session;

	private NioSocketConnector connector;

	private Context context;

	/**
	 * 当首次调用该方法时，调用后显示声明LongConnectManager的context对象，之后的调用返回第一次声明了context的LongConnectManager实例
	 * 
	 * @param context
	 * @return
	 */
	public static LongConnectManager getInstance(Context context) {
		// Only the first call's context is kept; later calls ignore their argument.
		if (longConnectManager == null) {
			longConnectManager = new LongConnectManager();
			longConnectManager.context = context;
		}
		return longConnectManager;
	}

	/***
	 * 设置长连接事件监听者
	 * 
	 * @param longConnectEventListener
	 */
	public void setLongConnectEventListener(
			LongConnectEventListener longConnectEventListener) {
		// Does nothing before init, since the SessionHandler is only attached there.
		if (this.connector != null && this.connector.getHandler() != null) {
			if (this.connector.getHandler() instanceof SessionHandler) {
				((SessionHandler) this.connector.getHandler())
						.setLongConnectEventListener(longConnectEventListener);
			}
		}
	}
	
	/**
	 * 初始化长连接配置，已初始化时直接返回。
	 */
	public void init() {
		// Repeated calls keep the existing connector and its filters.
		if (this.connector != null) {
			return;
		}

		this.connector = new NioSocketConnector();
		this.connector.setConnectTimeoutMillis(MCConfig.getInstance()
				.getSocketConnectTimeout());
		// 设置会话处理器
		this.connector.setHandler(new SessionHandler());
		// Added before the keepalive filter, so that filter sees decoded messages and its own
		// requests are encoded on the way out.
		this.connector.getFilterChain().addLast("codec",
				new ProtocolCodecFilter(new JsonCodecFactory()));
		// When nothing is read for keepAliveTimeInterval a keepalive request is sent, and if no
		// reply comes within keepAliveResponseTimeout the session is closed.
		this.connector
				.getFilterChain()
				.addLast(
						"keepalive",
						new KeepAliveFilter(new KeepAliveMessageFactoryImp(),
								IdleStatus.READER_IDLE,
								KeepAliveRequestTimeoutHandler.CLOSE,
								MCConfig.getInstance().keepAliveTimeInterval,
								MCConfig.getInstance().keepAliveResponseTimeout));
	}

	/**
	 * 长连接连接
	 */
	public boolean connect() {
		// 判断网络状态
		if (!NetworkUtil.isNetworkConnect(context)) {
			return false;
		}

		// init must have run first.
		if (this.connector == null) {
			return false;
		}
		// Reuses an already open session instead of dialing again.
		if (this.connector != null && this.connector.isActive() && this.connectFuture != null&& this.connectFuture.isConnected()&& this.session != null&& this.session.isConnected()) {
			return true;
		}
		FutureTask<Boolean> ft = new FutureTask<Boolean>(new Callable<Boolean>() {
			@Override
			public Boolean call(){
				try {
					connectFuture = connector.connect(new InetSocketAddress(
							MCConfig.getInstance().getHostname(),MCConfig.getInstance().getPort()));
					// Blocks the worker until the attempt finishes or the connector's connect
					// timeout passes.
					connectFuture.awaitUninterruptibly();
					// If the attempt failed, getSession throws and the catch reports false.
					session = connectFuture.getSession();
				} catch (Exception e) {
					return false;
				}
				return true;
			}
		});
		executorService.submit(ft);
		try {
			// Blocks the caller until the worker finishes, so connect is synchronous; interruption
			// or an execution error gives false.
			return ft.get();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 发送连接消息
	 * 
	 */
	public boolean sendConnMessage() {
		// Registration payload: the value from Util.getDeviceIMEI as devicetoken, with message
		// type "00".
		Map<String, String> connectMessage = new HashMap<String, String>();
		connectMessage.put("devicetoken", Util.getDeviceIMEI(this.context));
		connectMessage.put("msgtype", "00");
		// Needs the session set by a successful connect; the map becomes a JSON object for the
		// codec.
		WriteFuture wf = this.session.write(JSON
				.toJSON(connectMessage));
		if (wf == null) {
			Log.d("XXXXXXXXXXX", "====connect message send error-1!!");
			return false;
		} else {
			wf.awaitUninterruptibly();
			if (wf.isWritten()){
				Log.d("XXXXXXXXXXX", "====connect message send success!!");
				// Marks this session registered so sendMessage skips registering again; a session
				// from a later connect starts unmarked.
				this.session.setAttribute("isRegist", true);
				return true;
			}else{
				Log.d("XXXXXXXXXXX", "====connect message send error-2!!");
				return false;
			}
		}
	}

	/**
	 * 长连接发送消息方法
	 * 
	 * @param msg
	 *            待发送MCPushMessage
	 */
	public boolean sendMessage(MCPushMessage msg) {
		if (this.session != null && this.session.isConnected()) {
			// A missing attribute counts as not registered.
			boolean registered = Boolean.TRUE.equals(this.session.getAttribute("isRegist"));
			if (!registered) {
				// The result is ignored, so the message is still written if registration fails.
				sendConnMessage();
			}
			// fastjson turns the message into a JSONObject, the same kind of object the
			// registration map becomes.
			JSONObject obj = (JSONObject) JSON.toJSON(msg);
			WriteFuture wf = this.session.write(obj);
			if (wf == null) {
				return false;
			} else {
				// Waits for the write to finish; isWritten is false if it failed or the session
				// closed.
				wf.awaitUninterruptibly();
				if (wf.isWritten()){
					return true;
				}else{
					return false;
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取消息的长度
	 * 
	 * @param msgContext
	 *            消息字符串
	 * @param bit
	 *            指定返回固定字符串的长度
	 *
	 */
	public static String getMessageLength(String msgContext, int bit) {
		try {
			// Counts UTF-8 bytes, not characters.
			int size = msgContext.getBytes("UTF-8").length;
			NumberFormat formatter = NumberFormat.getInstance(Locale.US);
			formatter.setGroupingUsed(false);
			// With minimum and maximum both equal to bit, the count is zero-padded or cut to
			// exactly bit digits: 42 bytes with bit 4 gives 0042, and 12345 with bit 4 gives 2345.
			formatter.setMaximumIntegerDigits(bit);
			formatter.setMinimumIntegerDigits(bit);
			return formatter.format(size);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Empty string when UTF-8 is unavailable.
			return "";
		}
	}
	
	/**
	 * Writes the raw string without checking or sending registration.
	 */
	public boolean sendMessageTest(String msg) {
		if (this.session != null && this.session.isConnected()) {
			WriteFuture wf = this.session.write(msg);
			if (wf == null) {
				return false;
			} else {
				wf.awaitUninterruptibly();
				if (wf.isWritten()){
					return true;
				}else{
					return false;
				}
			}
		} else {
			return false;
		}
	}
	/**
	 * 主动断开长连接连接
	 */
	public void disConnect(){
		try{
			// Closes at once without flushing pending writes; any exception, such as a null
			// session before connect, is only printed.
			this.session.close(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * True once init has created the connector, even if no connection was ever made.
	 */
	public boolean isInited() {
		if(null == connector){
			return false;
		}
		return true;
	}
	
	public boolean isConnected() {
		// Unlike connect, this does not look at connectFuture.
		if(null != connector&&connector.isActive()&&session!=null&&session.isConnected()){
			return true;
		}else {
			return false;
		}
	}

}
