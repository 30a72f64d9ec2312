/*
 * Wraps one shared AsyncHttpClient that posts form parameters to endpoints under WebUrl.BASE and
 * turns the JSON replies into listener callbacks. Feature calls such as getSMS, getStatus and
 * getPushStatus build RequestParams. They send them through execute or the IHttpListener post, and
 * both of those end in the JsonHttpResponseHandler post, which configures the client and sends the
 * request. Each configuring call resets the shared client's user agent and cookie store before
 * sending, so those settings carry into every later request. A ReturnCode of "00000000" is routed
 * to success, "role.invalid_user" sends an Activity caller back to login, and any other code goes
 * to fail with the server's ReturnMessage.
 */
package com.melvitix.societyinsure.pab.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;

import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.common.WebUrl;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * One client serves every request in the process; the static block gives it a 60-second
     * timeout (60 * 1000 ms), and the setters in the send methods change it for all later requests
     * too.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(60 * 1000);
    }

    /**
     * Reads the typed text and sends it as MOBILE when TrsId is "Emd" or as ZJHM when it is
     * "IdNoEmd"; any other TrsId sends only TrsId, and a null TrsId throws. On success the reply's
     * YZMLSH field goes to listener.getSMS, and because execute is used, failures also show a
     * toast.
     */
    public static void getSMS(final Context context, String TrsId, EditText type,
                              final ISMSListener listener) {
        String editText = type.getText().toString();
        RequestParams params = new RequestParams();
        params.put("TrsId", TrsId);
        if (TrsId.equals("Emd")) {
            params.put("MOBILE", editText);
        } else if (TrsId.equals("IdNoEmd")) {
            params.put("ZJHM", editText);
        }
        execute(context, "MobileNologinQuery.do?", params, new IHttpListener() {
            @Override
            public void success(JSONObject obj) {
                Logger.log("smsObj" + obj.toString());
                String smsId = JSONUtil.getString(obj, "YZMLSH");
                listener.getSMS(smsId);
            }

            @Override
            public void fail(String res) {
                listener.onFailed(res);
            }
        });
    }

    /**
     * YlIdNo is added only when the bundle's "data" string is non-null and non-empty. On success
     * the caller's own Bundle is changed by storing the reply's XM as "userName", then the whole
     * reply is passed on as a JSON string through getSMS.
     */
    public static void getStatus(final Context context,
                                 final ISMSListener listener, final Bundle data) {
        RequestParams params = new RequestParams();
        params.put("TrsId", "AnnualVerificationQry");
        if (data.getString("data") != null && !"".equals(data.getString("data"))) {
            params.put("YlIdNo", data.getString("data"));
        }
        execute(context, "MobilePerQuery.do?", params, new IHttpListener() {
            @Override
            public void success(JSONObject obj) {
                data.putString("userName", JSONUtil.getString(obj, "XM"));
                listener.getSMS(obj.toString());
            }

            @Override
            public void fail(String res) {
                listener.onFailed(res);

            }
        });
    }

    /**
     * Routes results the same way as post with an IHttpListener, but a non-success ReturnCode or a
     * transport failure also shows a toast to the user.
     */
    public static void execute(final Context context, String url,
                               RequestParams params, final IHttpListener listener) {
        post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Logger.log("success=" + response.toString());
                String code = JSONUtil.getString(response, "ReturnCode");
                if ("00000000".equals(code)) {
                    listener.success(response);
                } else if ("role.invalid_user".equals(code)) {// ReturnCode=role.invalid_user,表示Session过期
                    // Session handling needs an Activity: the login flag is cleared, the current
                    // screen is finished, and the login flow is opened with this Activity's class
                    // name and "first"=true. Neither listener method runs in this branch, and with
                    // a non-Activity context nothing happens at all.
                    if (context instanceof Activity) {
                        CommDictAction.isLogin = false;
                        // 结束当前Activity，重新打开登录
                        ((Activity) context).finish();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("first", true);
                        ActUtils.openActyNeedLogin((Activity) context,
                                context.getClass().getName(), bundle);
                    }
                } else {
                    listener.fail(JSONUtil.getString(response, "ReturnMessage"));
                    Common.ToastCsii(context, JSONUtil.getString(response, "ReturnMessage"));
                }

            }

            @Override
            public void onFailure(Throwable error) {
                // The throwable's message, which may be null, is what reaches fail; the toast text
                // is fixed.
                String res = error.getMessage();
                Common.ToastCsii(context, "与后台通讯失败，请稍后再试");
                listener.fail(res);
                Logger.log("fail=" + res);
            }

        });
    }

    /**
     * Quiet variant of execute: the same success and session handling, but errors reach only the
     * listener, with no toast.
     */
    public static void post(final Context context, String url,
                            RequestParams params, final IHttpListener listener) {
        post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Logger.log("success=" + response.toString());
                String code = JSONUtil.getString(response, "ReturnCode");
                if ("00000000".equals(code)) {
                    listener.success(response);
                } else if ("role.invalid_user".equals(code)) {// ReturnCode=role.invalid_user，表示Session过期
                    if (context instanceof Activity) {
                        CommDictAction.isLogin = false;
                        // 结束当前Activity，重新打开登录
                        ((Activity) context).finish();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("first", true);
                        ActUtils.openActyNeedLogin((Activity) context,
                                context.getClass().getName(), bundle);
                    }

                } else {
                    listener.fail(JSONUtil.getString(response, "ReturnMessage"));
                }

            }

            @Override
            public void onFailure(Throwable error) {
                String res = error.getMessage();
                listener.fail(res);
                Logger.log("fail=" + res);
            }
        });
    }

    /**
     * Central send path for the other request helpers: sets the user agent from the app version,
     * attaches a new PersistentCookieStore, installs the SSL socket factory, then posts to
     * WebUrl.BASE plus url.
     */
    public static void post(Context context, String url, RequestParams params,
                            JsonHttpResponseHandler handler) {
        Logger.log("---------------params == " + params.toString());
        Logger.i("URL", url);
        Logger.i("FilesMessageFragment",
                "version=" + VersionUtilities.getVersion(context));
        client.setUserAgent("MOBILE ANDROID "
                + VersionUtilities.getVersion(context));
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        Logger.i("FilesMessageFragment", myCookieStore.toString());
        client.setCookieStore(myCookieStore);

        try {
            // The factory gets an empty keystore (loaded with a null stream), and certificate
            // checks come from the default TLS context inside SSLSocketFactoryEx. If any step
            // throws, the exception is only printed and the request is still sent with whatever
            // factory the client already had.
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            client.setSSLSocketFactory(sf);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }

        // 登录、登出等请求不附加语言参数
        if (url.equals("login.do?") || url.equals("logout.do")
                || url.equals("MobileHintUpdate.do")) {
            Logger.log(WebUrl.BASE + url);
            client.post(WebUrl.BASE + url, params,
                    handler);
        } else {
            // Other URLs get "&_locale=zh_CN" appended to the text as given, so callers pass URLs
            // ending in "?"; for example "MobilePerQuery.do?" becomes BASE +
            // "MobilePerQuery.do?&_locale=zh_CN". The match above is exact, so "logout.do" must be
            // passed without a trailing "?".
            Logger.log(WebUrl.BASE + url
                    + "&_locale=zh_CN");
            client.post(WebUrl.BASE + url
                    + "&_locale=zh_CN", params, handler);
        }
        // The post is asynchronous, so these are the cookies already persisted before this reply
        // arrives. The loop walks from the last index down to 0, so when several cookies are named
        // jsessionid (in any case), the one earliest in the list is left in
        // CommDictAction.appCookie.
        List<Cookie> cookies = myCookieStore.getCookies();

        if (!cookies.isEmpty()) {
            for (int i = cookies.size(); i > 0; i--) {
                Cookie cookie = cookies.get(i - 1);
                if (cookie.getName().equalsIgnoreCase("jsessionid")) {
                    CommDictAction.appCookie = cookie;
                }
            }
        }
    }

    /**
     * Changes made through the returned client affect every later request.
     */
    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * Apache SSLSocketFactory whose sockets come from a TLS SSLContext set up with the platform's
     * default key and trust managers, while the hostname verifier set on this factory is still
     * applied.
     */
    public static class SSLSocketFactoryEx extends SSLSocketFactory {

        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an already connected socket, then checks the host name with this
            // factory's verifier; verify throws an SSLException on a mismatch, so no socket is
            // returned for that host.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected TLS socket for the connection manager to connect later.
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Unlike post, this adds no locale suffix and installs no SSL factory, so it uses whatever
     * factory the client already holds.
     */
    public static void get(final Context context, String url,
                           RequestParams params, JsonHttpResponseHandler handler) {
        Logger.i("FilesMessageFragment",
                "version=" + VersionUtilities.getVersion(context));
        client.setUserAgent("MOBILE ANDROID "
                + VersionUtilities.getVersion(context));
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        Logger.i("FilesMessageFragment", myCookieStore.toString());
        client.setCookieStore(myCookieStore);
        client.get(WebUrl.BASE + url, params, handler);
    }

    /**
     * url is used as given, not prefixed with WebUrl.BASE, and the user agent and cookie store
     * stay as the last call set them.
     */
    public static void get(String url, BinaryHttpResponseHandler callback) {
        client.get(url, callback);
    }

    /**
     * Raw-handler post: no logging, no locale suffix and no SSL factory setup; the handler sees
     * the response without any ReturnCode routing.
     */
    public static void post(Context context, String url, RequestParams params,
                            AsyncHttpResponseHandler handler) {
        client.setUserAgent("MOBILE ANDROID "
                + VersionUtilities.getVersion(context));
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        Logger.i("FilesMessageFragment", myCookieStore.toString());
        client.setCookieStore(myCookieStore);
        client.post(WebUrl.BASE + url, params, handler);

    }

    /**
     * web页面session共享
     */
    public static void synCookies(Context context, String url, String Cookies) {
        // Shares a session with WebViews: the CookieSyncManager must be created before its
        // getInstance().sync() below. Session cookies are removed first, then the given cookie
        // string is set for url.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        cookieManager.setCookie(url, Cookies);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Callback pair used by execute and the IHttpListener post; success gets the full reply only
     * for the success code, and fail gets a message that may be null.
     */
    public interface IHttpListener {
        void success(JSONObject obj);

        void fail(String res);
    }

    /**
     * getSMS carries a string result; getStatus reuses it for a whole JSON reply, not just an SMS
     * id.
     */
    public interface ISMSListener {
        void getSMS(String res);

        void onFailed(String res);
    }


    /**
     * Stores the reply's OperFlag under "main" and Type1 to Type4 under "c1" to "c4", and only
     * when ReturnCode is the success code. No failure handler is overridden, so errors and other
     * codes leave the stored values unchanged.
     */
    public static void getPushStatus(final Context cxt) {
        RequestParams params = new RequestParams();
        params.put("type", "push");
        post(cxt, "PublicDataQuery.do?", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, JSONObject result) {
                        Logger.log(result.toString());
                        if ("00000000".equals(JSONUtil.getString(result, "ReturnCode"))) {
                            String param1 = JSONUtil.getString(result, "OperFlag");
                            String param2 = JSONUtil.getString(result, "Type1");
                            String param3 = JSONUtil.getString(result, "Type2");
                            String param4 = JSONUtil.getString(result, "Type3");
                            String param5 = JSONUtil.getString(result, "Type4");
                            SharedPreferencesUtil.saveStr(cxt, "main", param1);
                            SharedPreferencesUtil.saveStr(cxt, "c1", param2);
                            SharedPreferencesUtil.saveStr(cxt, "c2", param3);
                            SharedPreferencesUtil.saveStr(cxt, "c3", param4);
                            SharedPreferencesUtil.saveStr(cxt, "c4", param5);
                        }
                    }
                });
    }
}
