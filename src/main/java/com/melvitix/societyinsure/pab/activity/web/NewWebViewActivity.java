/*
 * Hosts one page in a WebView and bridges its script to native code. The page is either an outside
 * address passed as the "ActionId" extra or a bundled index page routed by that id. Page script
 * calls the methods of the object registered as "CSII"; these run on a WebView background thread,
 * so most post a Message to `handler`. Its handleMessage replies on the main thread by loading
 * "javascript:" URLs that call NativeCall.csii__callback or csii__data entries on the page. The
 * shared isHandleMsg flag is cleared in onDestroy, so later messages are dropped. Back handling
 * uses WebView history for outside pages and the page's VX_Native.exit() for bundled ones.
 */
package com.melvitix.societyinsure.pab.activity.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.web.escape.EscapeUnescape;
import com.melvitix.societyinsure.pab.activity.web.session.SessionInterface;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.common.WebUrl;
import com.melvitix.societyinsure.pab.utils.AnimationUtil;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.utils.WebUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开自定义web页
 */
@SuppressLint("NewApi")
public class NewWebViewActivity extends BaseActivity implements Handler.Callback {

	private static final String TAG = "NewsWeb--";
	private WebView menu_webview;
	private Animation loadingAnimation;
	private ImageView menu_loading_img;
	private LinearLayout menu_loading_ll;
	private TextView menu_scrll_tv;
	/**
	 * Extra "ActionId": an address starting with "http", or a page id appended to the bundled
	 * index URL; message 100 also sends it back to the page.
	 */
	private String actionId;
	private String prdId;
	private ResizeRelativeLayout resizerl;
	private boolean isFirstStart = true;
	/**
	 * Read by nativeGoback: "true" asks the page whether it can go back, and any other value
	 * closes the activity.
	 */
	public String backFlag = "";
	/**
	 * When this is not "true", nativeGoback closes without looking at backFlag.
	 */
	public String backFlag2 = "true";
	private String titleStr;
	private Animation outLeftAnimation;
	private Animation outRightAnimation;
	private Animation inLeftAnimation;
	private Animation inRightAnimation;
	/**
	 * Callback slot index used for password results and for message 200; it stays 0 in this class.
	 */
	private int PASSWORD_DIALOG = 0;

	/**
	 * Created on the thread that builds the activity, so handleMessage below runs there and may
	 * touch views.
	 */
	final Handler handler = new Handler(this);
	private final int HARDWARE_ACCELERATED = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
	private Dialog proDialog = null;
	/**
	 * Raised by PROGRESSDIALOG_SHOW and lowered by PROGRESSDIALOG_DISMISS.
	 */
	private int count = 0;
	private boolean ifPageFinished = false;
	private static int DATAPICKER_INDEX = -1;

	/**
	 * Set false in onDestroy so both handlers ignore messages that arrive after the WebView is
	 * destroyed.
	 */
	private boolean isHandleMsg = true;
	
	private boolean firstResize = true;

	private SessionInterface sessionInterface = null;

	private boolean localPathWeb = false;

	/**
	 * The address loaded first; its host decides which later links stay inside the WebView.
	 */
	private String urlStr;

	// 把密码键盘返回的密码回传给页面
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isHandleMsg)
				return;
			// Sends the OTP and the transaction password as one JSON string in quotes, e.g.
			// csii__callback[0]('{"Otppassword":"1","TrsPassword":"2"}').
			Bundle bund = msg.getData();
			JSONObject json = new JSONObject();
			String otpPassword = bund.getString("Otppassword");
			try {
				json.put("Otppassword", otpPassword);
				json.put("TrsPassword", bund.getString("password"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			menu_webview.loadUrl("javascript:NativeCall.csii__callback[" + PASSWORD_DIALOG + "]('" + json + "')");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_webview);
		setTitleAndBtn("", true, CommDictAction.isLogin);
		setCurrentView();
	}

	/**
	 * 设置页面标题
	 */
	private void setHeadTitle(String string) {
		setTitleAndBtn(string, true, CommDictAction.isLogin);
	}

	/**
	 * 创建页面
	 */
	private void setCurrentView() {
		sessionInterface = new SessionInterface(this);
		resizerl = (ResizeRelativeLayout) findViewById(R.id.resizerl);
		setUpWebView();
	}

	/**
	 * 初始化webview
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void setUpWebView() {
		// Hardware acceleration is turned on for the window before the WebView is set up and
		// draws.
		getWindow().setFlags(HARDWARE_ACCELERATED, HARDWARE_ACCELERATED);
		Intent intent = getIntent();
		titleStr = intent.getStringExtra("ActionName");
		actionId = intent.getStringExtra("ActionId");
		setHeadTitle(titleStr);
		menu_scrll_tv = (TextView) findViewById(R.id.menu_webview_scroll_animation_tv);
		menu_loading_ll = (LinearLayout) findViewById(R.id.menu_webview_loading_ll);
		menu_loading_img = (ImageView) findViewById(R.id.loading_circle_img);
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading);
		outLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.web_out_to_left);
		outRightAnimation = AnimationUtils.loadAnimation(this, R.anim.web_out_to_right);
		inLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.web_in_from_left);
		inRightAnimation = AnimationUtils.loadAnimation(this, R.anim.web_in_from_right);
		menu_loading_img.startAnimation(loadingAnimation);
		inRightAnimation.setAnimationListener(animationListener);
		inLeftAnimation.setAnimationListener(animationListener);
		menu_webview = (WebView) findViewById(R.id.menu_webView);
		menu_webview.setBackgroundColor(Color.parseColor("#01ffffff"));
		menu_webview.requestFocus();
		menu_webview.requestFocusFromTouch();
		// Takes these three names out of the page's scripting scope; the only interface this class
		// adds is "CSII".
		menu_webview.removeJavascriptInterface("searchBoxjavaBridge_");
		menu_webview.removeJavascriptInterface("accessibility");
        menu_webview.removeJavascriptInterface("accessibilityTraversal");

		// 外链地址
		if (actionId.startsWith("http")) {
			urlStr = actionId;
			isOutWeb = true;
		}
		// 内链地址
		else {
			// Bundled page: for example, actionId "A1" gives WebUrl.BASE +
			// "index.html?to=A1&userid=", with an empty user id.
			urlStr = WebUrl.BASE + "index.html?to=" + actionId
					+ "&userid=";
			isOutWeb = false;

		}

		// Puts the app's stored login cookie, if there is one, into the WebView cookie store for
		// urlStr before the first load, so the page's requests carry it.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		Cookie cookie = CommDictAction.appCookie;
		if (cookie != null) {
			cookieManager.setCookie(urlStr, cookie.getName() + "="
					+ cookie.getValue() + "; domain=" + cookie.getDomain());
			CookieSyncManager.getInstance().sync();// 同步Cookie
		}

		// From API 21 on, third-party cookies are off by default, so they are allowed here for
		// this WebView.
		if (Build.VERSION.SDK_INT >= 21) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(menu_webview,
					true);
		}

		// 设置支持js代码
		WebSettings settings = menu_webview.getSettings();
		// Pages are always fetched from the network and never from the cache; the app cache is
		// also turned off below.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(false);

		settings.setBuiltInZoomControls(true); // 支持缩放

		// Exposes MyJavaScriptInterface to page script as window.CSII; on API 17 and later only
		// its @JavascriptInterface methods can be called.
		menu_webview.addJavascriptInterface(new MyJavaScriptInterface(), "CSII");
		menu_webview.setWebChromeClient(new MyWebChromeClient());
		menu_webview.setWebViewClient(new MyWebViewClient());
		menu_webview.loadUrl(urlStr);
		menu_webview.invalidate();
		// Ignores the first size change, the initial layout, through firstResize; later resizes
		// reach this listener and do nothing more.
		resizerl.setOnResizeListener(new OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if(firstResize){
					firstResize = false;
					return;
				}
			}
		});
	}

	/**
	 * 页面跳转到业务功能时调用的android方法
	 */
	protected class MyJavaScriptInterface {

		private int start;
		private int index;

		@JavascriptInterface
		public void NativeCall(String command) {
			Logger.log("==NativeCall一个参数====command==" + command);
		}
		
		@JavascriptInterface
		public void NativeCall(String command, int index) {
			Logger.log("==NativeCall两个参数====command==" + command + "===index===" + index);

			// GetActionId posts message 100, which answers csii__callback[index] with actionId,
			// prdId and the account JSON.
			if("GetActionId".equals(command)) {
				Bundle bund = new Bundle();
				bund.putInt("index", index);
				handler.sendMessage(WebUtils.getMessage(100, bund));
			}
		}
		
		@JavascriptInterface
		public void NativeCall(final String command, final int index, final int start) {
			Logger.log("==NativeCall三个参数====command==" + command + "==index==" + index + "==start==" + start);

			this.index = index;
			// loadUrl must run on the main thread. The page keeps request data in csii__data, and
			// androidGetValue makes the page call back the matching CSII method with that data.
			// For SendRequest, slot start+1 holds the parameters and start is the reply slot: with
			// start 4, csii__data[5] is read and the reply goes to csii__data[4].
			handler.post(new Runnable() {
				@Override
				public void run() {
					if ("SendRequest".equals(command)) {
						menu_webview.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_SendRequest("
								+ start + ",NativeCall.csii__data[" + (start + 1) + "]," + index + ")\")");
					} else if ("DatePicker".equals(command)) {
						menu_webview.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_DatePicker(NativeCall.csii__data["+ start +"]," + index + ")\")");
					}
					// Share is checked on its own and reads only csii__data[start].
					if("Share".equals(command)) {
						menu_webview.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_Share(NativeCall.csii__data["+ start +"])\")");
					}
				}
			});
		}
		public void NativeCall_goback() {
		}
		@JavascriptInterface
	    public void CanGoBack(String message)
	    {

			Logger.log("==CanGoBack====flag==" + message);
			if(message.equals("false")){
				NativeCall_Finishs();
			}

	    }
		@JavascriptInterface
	    public void NativeCall_Open_PasswordKeyboard(float x, float y, float z, String title, String abstractStr)
	    {

			Logger.log("==NativeCall_Open_PasswordKeyboard===js传值==" + x + "--"+y+"--"+title+"--"+abstractStr);

	    }

		// ==NativeCall_SetTitle调用标题更改...
		@JavascriptInterface
		public void NativeCall_SetTitle(String title, int index) {
			// Setting the title touches views, so the new title goes through handler.
			Message msg = handler.obtainMessage(Common.WEB_JS_SET_TITLE);
			Bundle bund = new Bundle();
			bund.putString("title", title);
			msg.setData(bund);
			msg.sendToTarget();
		}
		
		@JavascriptInterface
		public void NativeCall_Share(String json) {
			try {
				new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@JavascriptInterface
		public void NativeCall_SendRequest(int javaStart, String js,int index) {
			Logger.log("==NativeCall_SendRequest====start==" + (javaStart));
			Logger.log("==NativeCall_SendRequest====params=" + js);
			Logger.log("==NativeCall_SendRequest====index==" + (index));
			JSONObject  keys = JSONUtil.getJSONObject(js);
			String method = JSONUtil.getString(keys, "Method");
			if("POST".equals(method)) {
				JSONObject datas = new JSONObject();
				JSONObject data = JSONUtil.getJSONObject(keys, "Data");

				if(JSONUtil.getString(keys, "Url").contains("ServiceCheck")) {
					Bundle bund = new Bundle();
					bund.putInt("start", javaStart);
					bund.putString("result", "{'USERID':'ServiceCheck'}");
					handler.sendMessage(WebUtils.getMessage(Common.WEB_JS_POST_DATA, bund));
				}
			} else if("GET".equals(method)) {
				String result = WebUtils.getNativeHtml("pweb/"+JSONUtil.getString(keys, "Url"), NewWebViewActivity.this);
				Logger.log("resultget==" + result);
				result = EscapeUnescape.escape(result);
				Bundle bundle = new Bundle();
				bundle.putInt("start", javaStart);
				bundle.putString("result", result);
				handler.sendMessage(WebUtils.getMessage(Common.WEB_JS_GET_DATA, bundle));
			}
		}
		
		@JavascriptInterface
		public void NativeCall_DatePicker(String input,int index) {

			// Expects input like "yyyy-MM-dd": the year is characters 0-3, the month 5-6 and the
			// day the last two. Input shorter than 7 characters throws
			// StringIndexOutOfBoundsException.
			String YEAR = input.substring(0,4);
			String MonthOfYear = input.substring(5,7);
			String DayOfMonth = input.substring(input.length() - 2,input.length());
		}
		
		
		@JavascriptInterface
		public void NativeCall_alertMsg(String data) {
			// Result 1 moves up the stack: when this activity gets 1 back from a child,
			// onActivityResult also sets 1 and finishes.
			setResult(1);
			finish();
		}
		
		@JavascriptInterface
		public void NativeCall_getData(String data) {
			Common.ToastCsii(NewWebViewActivity.this, data);
		}
	}
	
	// ==AnimationListener动画监听...
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Each end of the two slide-in animations it is attached to posts message 18 to
			// handler.
			handler.sendEmptyMessage(18);
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the main thread and always returns true, which marks the message as handled.
		// Most cases turn a Bundle into a javascript: call on the page.
		if (!isHandleMsg)
			return true;
		Bundle bund;
		Logger.log("==handleMessage接收到消息===="+msg.what);
		switch (msg.what) {
		case Common.WEB_JS_GET_DATA:
			bund = msg.getData();
			int start = 0;
			String resultget = "";
			if(bund != null) {
				start = bund.getInt("start");
				resultget = bund.getString("result");
			}
			// The GET reply is the escaped file text, so it sits inside unescape('...') within a
			// single-quoted literal.
			menu_webview.loadUrl("javascript:NativeCall.csii__data["+start+"].receive(200,unescape('"+resultget+"'))");
			break;
			
		case 101:
			bund = msg.getData();
			int re_start = 0;
			String result_ = "";
			if(bund != null) {
				re_start = bund.getInt("start");
				result_  = bund.getString("result");
			}
			
			menu_webview.loadUrl("javascript:NativeCall.csii__data["+re_start+"].receive(200,unescape('"+result_+"'))");
			break;
		case Common.WEB_JS_POST_DATA:
			bund = msg.getData();
			int start_ = 0;
			String result = "";
			if(bund != null) {
				start_ = bund.getInt("start");
				result  = bund.getString("result");
			}
			
			// The POST result goes in as a raw script expression, not a quoted string, so it must
			// be valid script, such as the object literal from NativeCall_SendRequest.
			menu_webview.loadUrl("javascript:NativeCall.csii__data["+start_+"].receive(200,"+result+")");
			Logger.log("post给vx的请求回来的数据====" + result);
			
			break;
			
		case 17:
			menu_loading_ll.setVisibility(View.GONE);
			bund = msg.getData();
			int call_index_ = 0;
			if(bund != null) {
				call_index_ = bund.getInt("index");
			}
			menu_webview.loadUrl("javascript:NativeCall.csii__callback["+call_index_+"]()");
			break;
			
		case 200:
			
			menu_webview.loadUrl("javascript:NativeCall.csii__callback["+ PASSWORD_DIALOG +"]()");

			break;
			
		case 100:
			// With no cached account, an object with every field empty is sent, so the page still
			// gets the keys it expects.
			if(Common.Accountobject == null) {
				JSONObject user = new JSONObject();
				try {
					user.put("AuthModes", "");
					user.put("CifName", "");
					user.put("CifNumber", "");
					user.put("CurrentAcNo", "");
					user.put("Gender", "");
					user.put("IdentityNo", "");
					user.put("IdentityType", "");
					user.put("IsMachine", "");
					user.put("LastLoginTime", "");
					user.put("UserId", "");
					user.put("LoginType", "");
					user.put("UserName", "");
					user.put("MobilePhone", "");
					user.put("SecreNotice", "");
					user.put("SimplePassWord", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Common.Accountobject = user;
			}

			bund = msg.getData();
			int call_index = 0;
			if(bund != null) {
				call_index = bund.getInt("index");
			}
			menu_webview.loadUrl("javascript:NativeCall.csii__callback["+call_index+"]('"+actionId+"','"+prdId+"','"+Common.Accountobject+"')");
			// The account and str_json are cleared after each reply, so a later request without a
			// new login gets the empty object.
			Common.Accountobject = null;
			Common.str_json = "";
			break;
		case Common.WEB_JS_SET_TITLE:
			setHeadTitle(msg.getData().getString("title"));
			break;
		case Common.CLOSE_LOADING_SCREEN:
			menu_loading_ll.setVisibility(View.GONE);
			menu_webview.setVisibility(View.VISIBLE);
			menu_webview.requestFocus();
			menu_webview.invalidate();
			break;
		case Common.PROGRESSDIALOG_DISMISS:
			if (!isFinishing() && proDialog != null) {
				proDialog.dismiss();
				proDialog = null;
			}
			if(count == 1){
				if(proDialog != null)
				proDialog.dismiss();
			}
			count--;
			menu_webview.invalidate();
			break;
	
		case Common.PROGRESSDIALOG_SHOW:
			count++;
			break;
			
		case 170:
			menu_loading_ll.setVisibility(View.GONE);
			bund = msg.getData();
			int call_index_1 = 0;
			if(bund != null) {
				call_index_1 = bund.getInt("index");
			}
			menu_webview.loadUrl("javascript:NativeCall.csii__callback["+call_index_1+"]()");
			
			break;
		
		case Common.WEB_JS_BACK:
			// Calls the page's NativeCall.goBack() and passes its result to CSII.CanGoBack, which
			// closes the activity on "false".
			menu_webview.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.CanGoBack(NativeCall.goBack())\")");
			break;

		default:
			
			break;
		}
		return true;
	}

	@JavascriptInterface
	public void nativeGoback() {
		// Closes the activity unless both backFlag2 and backFlag are "true"; in that case the page
		// is asked through WEB_JS_BACK. onReceivedError calls this method.
		if("true".equals(backFlag2)) {
			Logger.log("BackFlag = " + backFlag);
			// 如果页面不能返回，则退出
			if("true".equals(backFlag)){
				handler.sendEmptyMessage(Common.WEB_JS_BACK);
			}else{
				if (proDialog != null ) {
					proDialog.dismiss();
				}
				proDialog = null;
				NativeCall_Finishs();
			}
		}
		else  {
			if (proDialog != null ) {
				proDialog.dismiss();
			}
			proDialog = null;
			NativeCall_Finishs();
		}
	}
	@JavascriptInterface
	public void NativeCall_Finish(){
			// Result 11 makes a waiting activity's onActivityResult finish as well.
			setResult(11);
			finish();
			AnimationUtil.ActivityAnimation(this, 0, 1);

	}

 
	@JavascriptInterface
	public void NativeCall_Finishs(){
		// Closes in the same way as NativeCall_Finish but sets no result code.
		finish();
		AnimationUtil.ActivityAnimation(this, 0, 1);
	}
	

	
	// ==WebViewClient...
	private class MyWebViewClient extends WebViewClient {

		public MyWebViewClient() {
			super();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			Logger.log("加载页面出错" + description + "errorCode:" + errorCode + ","
					+ failingUrl);

			// An error closes the progress dialog and runs the back logic only while that dialog
			// is showing; otherwise the error is just logged.
			if (proDialog != null && proDialog.isShowing()) {
				proDialog.dismiss();
				nativeGoback();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			ifPageFinished = true;
			Logger.log("加载  " + url + "  页面完成");
			// Hides the loading layout and shows the WebView through CLOSE_LOADING_SCREEN on the
			// main thread.
			handler.sendEmptyMessage(Common.CLOSE_LOADING_SCREEN);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Logger.log("加载开始" + url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the opened page's host loads here, where the CSII bridge is; any other address
			// opens in the browser.
			if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(urlStr).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			// Same-host links are loaded here and true is returned, so WebView does not load them
			// a second time. TextUtils.equals treats two null hosts as equal, so links without a
			// host stay inside when urlStr also has none.
			menu_webview.loadUrl(url);
			menu_webview.invalidate();
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load instead of going on with it.
			handler.cancel();
		}
	}

	// ==WebChromeClient...
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {

			super.onExceededDatabaseQuota(url, databaseIdentifier,
					currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
			// Each time the page's database outgrows its quota, the new quota is twice the
			// estimated size.
			estimatedSize = estimatedSize * 2;
			quotaUpdater.updateQuota(estimatedSize);
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			super.onConsoleMessage(message, lineNumber, sourceID);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {

			// Returning true marks each console message as handled, so WebView does not log it
			// itself.
			return true;
		}

		// 拦截页面弹出的所有对话框，不显示
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			result.confirm();
			return true;
		}
	}
	
	/**
	 * Acts the same as the back key.
	 */
	public void prev() {
		back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key press runs back(); the release is handled on its own in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
        return false;
	}
	
	private void post(String data) {
		JSONObject js = JSONUtil.getJSONObject("123123123123123");
		menu_webview.loadUrl("javascript:window.VX_Native.putData("+js.toString()+")");
		Logger.log("---------------------putData---------------------");
		
		RequestParams params = new RequestParams();
		
		
		if (!TextUtils.isEmpty(data)) {
			String[] param = data.split("|");					
		} 
	}
	
	/**
	 * True when actionId was an outside http address; it decides how back() behaves.
	 */
	private boolean isOutWeb = false;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView; the flag that follows keeps queued messages on both handlers away
		// from it.
		if(menu_webview != null ) {
			menu_webview.removeAllViews();
			menu_webview.destroy();
		}
		isHandleMsg = false;
		System.gc();
	}
	
	private void back() {
		// Outside pages step back through WebView history and close when no history is left.
		// Bundled pages decide for themselves through window.VX_Native.exit().
		if(isOutWeb) {
			if(menu_webview.canGoBack()) {
				menu_webview.goBack();
			}else
				finish();
		}
		else
			menu_webview.loadUrl("javascript:window.VX_Native.exit()");
	}
	
	public void onBackPressed() {
		back();	 
	}
	
	protected void onResume() {
		super.onResume();
	}

	protected void onRestart() {
		super.onRestart();
	}
	
	private long firstTime = 0; 
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On the first back release only the time is recorded and the key is consumed. A second
        // release within 1000 ms finishes the activity: releases at 5000 and 5600 close it, but at
        // 5000 and 6200 they do not, and 6200 starts a new window.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            long secondTime = System.currentTimeMillis();  
            
            if (secondTime - firstTime > 1000) {  
              firstTime = secondTime;  
              return true;  
            } else {
              finish();  
            }
        }
        return super.onKeyUp(keyCode, event);
    }
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 11 from a child closes this activity too; result 1 is also passed up with
		// setResult(1) before closing.
		if(resultCode == 11){
			finish();
			AnimationUtil.ActivityAnimation(this, 0, 1);
		}else if(resultCode == 1){
			setResult(1);
			finish();
			AnimationUtil.ActivityAnimation(this, 0, 1);
		}
	}
}
