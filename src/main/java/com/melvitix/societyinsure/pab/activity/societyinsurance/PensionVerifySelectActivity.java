/*
 * Shows two menu rows for the pension annual review, and both rows first ask for an ID number in a
 * dialog. Row 0 opens PensionVerifyQryActivity with the number in the bundle. Row 1 runs
 * isPoision, which chains a status request through HttpUtils.getStatus, a camera permission check,
 * a front liveness capture through FaceUtil and a final post to MobileOldUserTrs.do. mStatusJson
 * carries the status reply from the first callback into the last one. Either outcome of the final
 * post shows a dialog whose button finishes the activity.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cloudwalk.libproject.callback.ResultCallBack;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.Base64;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.FaceUtil;
import com.melvitix.societyinsure.pab.activity.face.PensionVerifyQryActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.IOSStyleDialog;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.UseCnstUtil;
import com.melvitix.societyinsure.pab.utils.ValidUtil;
import com.loopj.android.http.RequestParams;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description  : 养老认证选择
 */

public class PensionVerifySelectActivity extends BaseActivity {
    /**
     * Row labels in display order; each label's index is the position that toOtherActivity
     * switches on, so reordering them swaps what each row does.
     */
    private static final String[] titles = new String[]{"社保年审状态查询", "社保年审"};
    private LinearLayout container;
    /**
     * Raw reply text from HttpUtils.getStatus, stored by its getSMS callback and parsed later
     * inside the liveness callback for YlIdNo and XM.
     */
    private String mStatusJson;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * network callbacks can post 1544 (showLock) and 1545 (hideLock) and have them run there.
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
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pension_verify);
        setTitleAndBtn("社保年审", true, false);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        container = (LinearLayout) getView(this, R.id.container);
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < titles.length; i++) {
            // The row is inflated with a null parent, which is why the lint warning is suppressed;
            // addView below attaches it to the container.
            View view = inflater.inflate(R.layout.item_public_list_activity, null);
            LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            TextView tv_be_current = (TextView) view.findViewById(R.id.tv_be_current);
            tv_be_current.setText(titles[i]);
            // Each click listener captures its own copy of the loop index, because the listener
            // runs after the loop has ended.
            final int position = i;
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOtherActivity(position);
                }
            });
            container.addView(view);

        }

    }

    /**
     * Both rows start from an empty Bundle that showylDialog fills with the entered ID number. A
     * non-null target opens that activity and null runs isPoision; any position above 1 does
     * nothing.
     */
    private void toOtherActivity(int position) {
        Bundle b = new Bundle();
        switch (position) {
            case 0:
                showylDialog(b, PensionVerifyQryActivity.class.getName());
                break;
            case 1:
                showylDialog(b, null);
                break;
            default:
                break;
        }
    }


    /**
     * The steps must run in this order: the lock is shown before the status request and hidden in
     * both of its callbacks. The camera is requested only after the reply is saved, so mStatusJson
     * is set before the liveness callback reads it.
     */
    private void isPoision(Bundle b) {
        mHandler.sendEmptyMessage(1544);
        HttpUtils.getStatus(this, new HttpUtils.ISMSListener() {
            @Override
            public void onFailed(final String msg) {
                mHandler.sendEmptyMessage(1545);


            }

            @Override
            public void getSMS(final String message) {
                mHandler.sendEmptyMessage(1545);
                mStatusJson = message;
                // The camera permission is checked, and requested if needed, only after a status
                // reply arrives; the liveness capture starts once it is granted.
                SoulPermission.getInstance().checkAndRequestPermissions(
                        Permissions.build(Manifest.permission.CAMERA),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                FaceUtil.startLiveFront(PensionVerifySelectActivity.this, new ResultCallBack() {
                                    @Override
                                    public void result(boolean state, boolean isOpen, String error,
                                                       double score, int index, byte[] base64, byte[] bmp, HashMap<Integer, byte[]> FaceBase64Map) {
                                        // Nothing is sent when the liveness check failed or gave
                                        // no picture.
                                        if (!state || bmp == null) {
                                            // An error text from the liveness callback is shown as
                                            // it is; an empty or null one falls back to the fixed
                                            // retry prompt.
                                            Common.ToastCsii(PensionVerifySelectActivity.this, TextUtils.isEmpty(error) ? "人脸识别未通过，请重试" : error);
                                            return;
                                        }
                                        // The form sends type "02", the captured bmp bytes in
                                        // Base64 as ClientImage, and the ID number and name taken
                                        // from the saved status reply.
                                        RequestParams p = new RequestParams();
                                        p.put("type", "02");
                                        p.put("ClientImage", Base64.encode(bmp));
                                        // If mStatusJson does not parse, the exception is only
                                        // printed and the request still goes out without YlIdNo
                                        // and YlXM.
                                        try {
                                            JSONObject jsonObject = new JSONObject(mStatusJson);
                                            p.put("YlIdNo", JSONUtil.getString(jsonObject, "YlIdNo"));
                                            p.put("YlXM", JSONUtil.getString(jsonObject, "XM"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Both outcomes end the page: success shows a confirmation
                                        // dialog, failure shows the server message, and each
                                        // dialog's button calls finish.
                                        HttpUtils.execute(PensionVerifySelectActivity.this, "MobileOldUserTrs.do?", p, new HttpUtils.IHttpListener() {

                                            @Override
                                            public void success(JSONObject jo) {
                                                DialogUtil.show(PensionVerifySelectActivity.this, "年审成功", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void fail(String msg) {
                                                new IOSStyleDialog.Builder(PensionVerifySelectActivity.this).setModel(IOSStyleDialog.BOLDTITLE).setTitle("温馨提示").setContent(msg).setPositiveString("我知道了").setPositiveListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                }).setNegativeEnable(false).show();
                                            }

                                        });
                                    }
                                });
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {

                            }
                        });

            }
        }, b);
    }

    /**
     * Builds a title-less dialog prefilled with the stored login value "UserId". With
     * setCancelable(false), back presses and outside touches do not close it, so only the two
     * buttons do.
     */
    private void showylDialog(final Bundle b, final String target) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = getLayoutInflater().inflate(R.layout.dialog_yl, null);
        final EditText idNoEdit = (EditText) v.findViewById(R.id.etIdNo);
        idNoEdit.setText(UseCnstUtil.getLoginData(this, "UserId"));
        Button cancel = (Button) v.findViewById(R.id.cancel);
        Button submit = (Button) v.findViewById(R.id.submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validIdNo decides whether the entered text is accepted; on rejection the dialog
                // stays open and nothing is written to the bundle.
                if (!ValidUtil.validIdNo(getContext(), idNoEdit))
                    return;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The ID number is put under "data" before the branch, so both the opened activity
                // and HttpUtils.getStatus receive it in b.
                b.putString("data", idNoEdit.getText().toString());
                if (target != null && target != "")
                    ActUtils.openActy(PensionVerifySelectActivity.this, target, b);
                else isPoision(b);

                dialog.dismiss();

            }
        });
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.show();
    }

}
