/*
 * Lets a user reset the login password after confirming the request with an SMS code. The ID
 * number, name and phone fields are prefilled from the launching Intent's extras. Requesting a
 * code runs getSMS, which stores the token returned by the server in YZMLSH. The first request
 * also registers an SMS content observer, which posts the code it reads to mHandler, and the
 * handler puts it into the code field. submit validates the form and posts the new password, its
 * confirmation, the code and YZMLSH; a FLAG of "1" clears the loginLock preference and closes the
 * screen.
 */
package com.melvitix.societyinsure.pab.activity.resetpw;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.MySMSContentObserver;
import com.melvitix.societyinsure.pab.utils.ValidUtil;
import com.melvitix.societyinsure.pab.widget.SMSAuthCode;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ResetPassAliActivity extends BaseActivity {

    private Button btConfirm;
    private EditText etPassNew, etPassConfirm, resetPw_yzm, etIdNo, etIdName,etPhoneNo;
    private SMSAuthCode btn_yzm;
    /**
     * Set only by a successful getSMS callback, so it stays null until a code has been requested,
     * and submit sends whatever it holds.
     */
    private String YZMLSH;
    /**
     * Created on the first code request and unregistered in onDestroy.
     */
    private MySMSContentObserver observer;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * network callbacks and the SMS observer can drive UI changes through messages. Message 1544
     * shows the busy lock and 1545 hides it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1544:
                    showLock();
                    break;
                case 1545:
                    hideLock();
                    break;
                case MySMSContentObserver.MSG_SMS_CODE:
                    // verification code read from incoming SMS
                    resetPw_yzm.setText((String) msg.obj);
                    break;

                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass_ali);
        setTitleAndBtn("重置密码", true, false);
        initView();
    }

    private void initView() {
        etIdNo = (EditText) findViewById(R.id.etIdNo);
        etIdName = (EditText) findViewById(R.id.etIdName);
        etPhoneNo = (EditText) findViewById(R.id.etPhoneNo);

        // If an extra is absent, getStringExtra returns null; submit validates these fields before
        // anything is sent.
        etIdNo.setText(getIntent().getStringExtra("UserId"));
        etIdName.setText(getIntent().getStringExtra("userName"));
        etPhoneNo.setText(getIntent().getStringExtra("Mobile"));

        etPassNew = (EditText) findViewById(R.id.etPassNew);
        etPassConfirm = (EditText) findViewById(R.id.etPassConfirm);
        resetPw_yzm = (EditText) findViewById(R.id.resetPw_yzm);
        btConfirm = (Button) findViewById(R.id.btnSubmit);
        btn_yzm = (SMSAuthCode) findViewById(R.id.btn_yzm);
        btn_yzm.setOnGetSms(new SMSAuthCode.OnGetSms() {
            @Override
            public void doSubmitSms() {
                // Runs before the observer check, so the observer gets registered even when phone
                // validation stops the request.
                getSMS();
                if (observer == null) {
                    observer = new MySMSContentObserver(mHandler, ResetPassAliActivity.this);
                    getContentResolver().registerContentObserver(
                            Uri.parse("content://sms/"), true, observer);
                }
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Checks run in this order and stop at the first one that fails; both password fields pass
        // the login-password rule before they are compared.
        if (!ValidUtil.validIdNo(this, etIdNo)) {
            return;
        } else if (!ValidUtil.validXM(this, etIdName)) {
            return;
        } else if (!ValidUtil.validPhoneNum(this, etPhoneNo)) {
            return;
        } else if (!ValidUtil.validLoginPW(this, etPassNew)) {
            return;
        } else if (!ValidUtil.validLoginPW(this, etPassConfirm)) {
            return;
        }else if (!ValidUtil.validYZM(this, resetPw_yzm)) {
            return;
        }
        // For example, "abc123" against "abc124" shows a toast and returns before the lock is
        // shown.
        if (!etPassNew.getText().toString().equals(
                etPassConfirm.getText().toString())) {
            Common.ToastCsii(this, "您两次输入的密码不一致");
            return;
        }
        // The lock appears only once every check has passed, and both callbacks send 1545 to hide
        // it.
        mHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        // The body carries only PW, PWC, YZM and YZMLSH; the ID, name and phone fields are
        // validated but not added.
        params.put("PW", etPassNew.getText().toString());
        params.put("PWC", etPassConfirm.getText().toString());
        params.put("YZM", resetPw_yzm.getText().toString());
        params.put("YZMLSH", YZMLSH);
        HttpUtils.execute(this, "ResetPasswordWithThirdChannel.do?", params, new HttpUtils.IHttpListener() {

            @Override
            public void success(JSONObject json) {
                mHandler.sendEmptyMessage(1545);
                // Only FLAG "1" counts as success; any other value hides the lock and leaves the
                // screen open with no message.
                if (JSONUtil.getString(json, "FLAG").equals("1")) {
                    Common.ToastCsii(getContext(), "重置密码成功");
                    // sp comes from BaseActivity; commit writes loginLock=false synchronously
                    // before finish closes the screen.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("loginLock", false);
                    editor.commit();
                    finish();
                }
            }

            @Override
            public void fail(String msg) {
                mHandler.sendEmptyMessage(1545);
                Common.ToastCsii(getContext(), "重置密码失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        // observer is null if no code was ever requested, in which case there is nothing to
        // unregister.
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroy();
    }

    private void getSMS() {
        // Validating first means an invalid number never shows the lock.
        if (!ValidUtil.validPhoneNum(this, etPhoneNo)) {
            return;
        }
        mHandler.sendEmptyMessage(1544);
        HttpUtils.getSMS(this, "Emd", etPhoneNo, new HttpUtils.ISMSListener() {
            @Override
            public void onFailed(String message) {
                mHandler.sendEmptyMessage(1545);
            }

            @Override
            public void getSMS(String yzmlsh) {
                // The countdown starts only after the server returns a token; onFailed just hides
                // the lock.
                btn_yzm.doTimeStart();
                YZMLSH = yzmlsh;
                mHandler.sendEmptyMessage(1545);
            }
        });

    }

}
