/*
 * Lets the user choose how to reset a forgotten password. The fl_unionpay tile opens
 * ResetPasswordActivity and closes this screen. The Alipay tile shows the lock and calls authV2,
 * which checks the configuration, builds and signs an auth string locally, and runs the Alipay
 * AuthTask on a new thread. A valid auth code is posted to ResetPasswordWithThirdChannelPre.do.
 * When the reply's AuthSuccessFlag is "1", the user name, id and mobile are handed to
 * ResetPassAliActivity. The configuration warning, a rejected auth result and both HTTP callbacks
 * all send 1545 to hide the lock.
 */
package com.melvitix.societyinsure.pab.activity.resetpw;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.ali.AliLoginManager;
import com.melvitix.societyinsure.ali.AuthResult;
import com.melvitix.societyinsure.ali.OrderInfoUtil2_0;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.json.JSONObject;

public class ResetChannelActivity extends BaseActivity{
    /**
     * authV2 runs only when PARTNER, APP_ID and at least one of the two private keys are
     * non-empty. RSA2_PRIVATE takes precedence when both keys are set.
     */
    private static final String PARTNER = "YOUR_PARTNER_ID";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";
    private static final String RSA_PRIVATE = "";

    /**
     * The field is initialised while the activity is constructed on the main thread, so the
     * handler uses the main looper. The background auth thread can therefore post 1544 and 1545,
     * and showLock and hideLock still run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1544:
                    showLock();
                    break;
                case 1545:
                    hideLock();
                    break;
                default:
                    break;
            }
        };
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_channel);
        setTitleAndBtn("重置密码", true, false);
        findViewById(R.id.fl_aliLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock is shown before authV2 so it covers both the auth and the request.
                // Every way out of authV2 must therefore send 1545.
                mHandler.sendEmptyMessage(1544);
                authV2();
            }
        });
        findViewById(R.id.fl_unionpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActUtils.openActy(ResetChannelActivity.this,ResetPasswordActivity.class.getName());
                finish();
            }
        });
    }

    public void authV2() {
        // Any missing setting shows a warning dialog whose button only dismisses it, then hides
        // the lock and stops. Having both keys empty counts as missing, but either one alone is
        // enough.
        if (TextUtils.isEmpty(PARTNER) ||
                TextUtils.isEmpty(APP_ID) ||
                (TextUtils.isEmpty(RSA2_PRIVATE) && TextUtils.isEmpty(RSA_PRIVATE))
                || TextUtils.isEmpty(AliLoginManager.TARGET_ID)) {
            new AlertDialog.Builder(ResetChannelActivity.this).setTitle("警告").setMessage("需要配置PARTNER |" +
                    "APP_ID| RSA_PRIVATE| TARGET_ID")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    }).show();
            mHandler.sendEmptyMessage(1545);
            return;
        }
        // 在本地拼接授权参数并签名
        boolean rsa2 = (RSA2_PRIVATE.length() > 0);
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(PARTNER, APP_ID,
                AliLoginManager.TARGET_ID, rsa2);
        String privateKey = rsa2 ? RSA2_PRIVATE : RSA_PRIVATE;
        // The string is the map's parameter list, an ampersand, then the sign part that getSign
        // computes over the same map.
        final String authInfo = OrderInfoUtil2_0.buildOrderParam(authInfoMap) + "&"
                + OrderInfoUtil2_0.getSign(authInfoMap, privateKey, rsa2);
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(ResetChannelActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                // authTask.authV2 returns only after the user finishes in Alipay, which is why
                // this block runs on its own thread.
                AuthResult authResult = new AuthResult(result, true);
                // The code continues only when result is non-null, resultStatus is exactly "9000"
                // and an auth code is present. Otherwise the lock is hidden and the user gets no
                // message.
                if (result == null || !TextUtils.equals(result.get("resultStatus"), "9000")
                        || TextUtils.isEmpty(authResult.getAuthCode())) {
                    mHandler.sendEmptyMessage(1545);
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("ChannelId", "1");// 1:阿里
                params.put("AuthCode", authResult.getAuthCode());

                HttpUtils.execute(ResetChannelActivity.this, "ResetPasswordWithThirdChannelPre.do?", params, new HttpUtils.IHttpListener() {
                    @Override
                    public void success(JSONObject result) {
                        mHandler.sendEmptyMessage(1545);
                        // Any AuthSuccessFlag other than "1" leaves the user on this screen with
                        // the lock hidden and nothing shown.
                        if (JSONUtil.getString(result, "AuthSuccessFlag").equals("1")) {
                            Intent intent = new Intent(ResetChannelActivity.this, ResetPassAliActivity.class);
                            // ResetPassAliActivity must read these extras with the same mixed-case
                            // keys: userName, UserId and Mobile.
                            intent.putExtra("userName", JSONUtil.getString(result, "userName"));
                            intent.putExtra("UserId", JSONUtil.getString(result, "UserId"));
                            intent.putExtra("Mobile", JSONUtil.getString(result, "Mobile"));

                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // The failure message is ignored. Only the lock is cleared, so the user
                        // can tap a tile again.
                        mHandler.sendEmptyMessage(1545);
                    }
                });
            }
        };
        // 授权调用在子线程中执行
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

}
