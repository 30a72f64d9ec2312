/*
 * First step of the card application. On opening, it asks the server (NewCardVerifi) for the
 * stored photo, which arrives as Base64 in ZPXX, and shows it. If that request fails, submit is
 * disabled and the screen closes. The user may replace the photo from the gallery: the file is
 * uploaded, and only after the server accepts it is ZPXX rebuilt from the file bytes. Submit needs
 * a non-empty ZPXX, camera permission and a liveness capture, whose mouth-frame image is compared
 * on the server. Only a "Success" reply opens ApplyCardPreActivity with ZPXX in the "data" extra
 * and finishes this screen.
 */
package com.melvitix.societyinsure.pab.activity.applycard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cloudwalk.libproject.callback.ResultCallBack;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.Base64;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.FaceUtil;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.UseCnstUtil;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ApplyCardShowInfoActivity extends BaseActivity {
    private TextView name;
    private TextView idNo;
    private ImageView ivHead;
    private TextView btnBirthDay;
    private Button btnSubmit;
    private final int IMAGE_CODE = 0x000;
    /**
     * Base64 photo data shared across the callbacks. verify sets it from the server and a
     * successful upload replaces it; submit refuses while it is empty, and it is forwarded to the
     * next screen.
     */
    private String ZPXX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_info);
        setTitleAndBtn("申请社保卡", true, false);
        initView();
        // Runs after initView, because its callbacks write to ivHead and btnSubmit.
        verify();
    }

    private void verify() {
        mHandler.sendEmptyMessage(1544);
        RequestParams pa = new RequestParams();
        pa.put("TrsId", "NewCardVerifi");
        HttpUtils.execute(this, "MobileCardCentrePer.do?", pa, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject body) {
                ZPXX = JSONUtil.getString(body, "ZPXX");
                // The decoded bytes go straight into BitmapFactory, which returns null for bytes
                // it cannot decode, leaving the image view empty.
                byte[] decode = Base64.decode(ZPXX);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                ivHead.setImageBitmap(bitmap);
                JSONObject jsonObject = JSONUtil.getJSONObject(body, "HashParams");
                String ZKLX = JSONUtil.getString(jsonObject, "ZKLX");
                // This dialog only informs the user; its button does nothing and the flow
                // continues unchanged.
                if (ZKLX.equals("203")) {//203: 一代卡换三代卡业务
                    new AlertDialog.Builder(ApplyCardShowInfoActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("您正在办理一代卡换三代卡业务")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                }
                mHandler.sendEmptyMessage(1545);
            }

            @Override
            public void fail(String message) {
                // On failure the submit button is disabled, and the dialog's button closes the
                // screen, so the user cannot continue from here.
                mHandler.sendEmptyMessage(1545);
                btnSubmit.setEnabled(false);
                new AlertDialog.Builder(ApplyCardShowInfoActivity.this)
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).show();
            }
        });


    }

    private void initView() {
        name = (TextView) getView(this, R.id.name);
        idNo = (TextView) getView(this, R.id.idNo);
        ivHead = (ImageView) getView(this, R.id.ivHead);
        btnBirthDay = (TextView) getView(this, R.id.btnBirthDay);
        btnSubmit = (Button) getView(this, R.id.btnSubmit);
        View ll_head = getView(this, R.id.ll_head);
        // Tapping the head area first warns the user to pick the original image. It then opens the
        // gallery in single selection with request code 188, which onActivityResult handles.
        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ApplyCardShowInfoActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("上传图片时请选择原图!")
                        .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                PictureSelector.create(ApplyCardShowInfoActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .selectionMode(1)
                                        .forResult(188);
                            }
                        }).show();
            }
        });
        String userName = UseCnstUtil.getLoginData(this, "userName");
        String userId = UseCnstUtil.getLoginData(this, "UserId");
        name.setText(userName);
        idNo.setText(userId);
        if (!TextUtils.isEmpty(userId)) {
            // Same birthday slicing as the 18- and 15-character cases in ApplyCardPreActivity; sex
            // is not shown on this screen.
            if (userId.length() == 18) {
                final String year = userId.substring(6, 10);
                final String month = userId.substring(10, 12);
                final String day = userId.substring(12, 14);
                btnBirthDay.setText(year + "-" + month + "-" + day);
            } else if (userId.length() == 15) {
                final String year = userId.substring(6, 8);
                final String month = userId.substring(8, 10);
                final String day = userId.substring(10, 12);
                btnBirthDay.setText(year + "-" + month + "-" + day);
            }
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ZPXX)) {
                    Common.ToastCsii(ApplyCardShowInfoActivity.this, "请上传照片");
                    return;
                }

                // Only camera permission is requested. If it is denied, nothing happens and the
                // user stays on this screen.
                SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.CAMERA),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                FaceUtil.startLiveFront(ApplyCardShowInfoActivity.this, new ResultCallBack() {
                                    @Override
                                    public void result(boolean success, boolean inComparison, String message, double confidence, int actionScore, byte[] bytesEye, byte[] bytesMouth, HashMap<Integer, byte[]> hashMap) {
                                        // A capture counts only if it succeeded and returned the
                                        // mouth-frame bytes; only that frame is sent,
                                        // Base64-encoded as ClientImage.
                                        if (!success || bytesMouth == null) {
                                            return;
                                        }
                                        RequestParams param = new RequestParams();
                                        param.put("ClientImage", Base64.encode(bytesMouth));
                                        mHandler.sendEmptyMessage(1544);
                                        HttpUtils.execute(ApplyCardShowInfoActivity.this, "IdentifyFaceImage.do?", param, new HttpUtils.IHttpListener() {
                                            @Override
                                            public void success(JSONObject body) {
                                                mHandler.sendEmptyMessage(1545);
                                                // Only the exact value "Success" lets the user
                                                // through; "Fail", a missing or any other value fails.
                                                if (!JSONUtil.getString(body, "FaceCompareResult").equals("Success")) {
                                                    Common.ToastCsii(ApplyCardShowInfoActivity.this, "人脸认证失败");
                                                } else {
                                                    // ApplyCardPreActivity.initData reads this photo
                                                    // from "data"; finishing here keeps the back button
                                                    // from returning to this step.
                                                    Intent intent = new Intent(ApplyCardShowInfoActivity.this, ApplyCardPreActivity.class);
                                                    intent.putExtra("data", ZPXX);
                                                    startActivity(intent);
                                                    ApplyCardShowInfoActivity.this.finish();
                                                }
                                            }

                                            @Override
                                            public void fail(String message) {
                                                mHandler.sendEmptyMessage(1545);
                                                // A network failure during the face comparison
                                                // closes this screen.
                                                finish();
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
        });
    }
    /**
     * Allocates a buffer of file.length() bytes and fills it until full or end of stream. If the
     * stream ends early, the unread tail stays zero. The stream is closed in finally even when a
     * read throws.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            // read may return fewer bytes than requested, so the loop keeps advancing off until
            // the buffer is full.
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return buf;
        } finally {
            in.close();
        }
    }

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 1 from any request closes this screen. RESULT_OK is -1, so this branch
        // and the photo branch below never both run.
        if (resultCode == 1) {
            finish();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            if (data != null) {
                mHandler.sendEmptyMessage(1544);
                // Only the first selected item is used, which matches the single-selection mode
                // set when the gallery was opened.
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                String path = localMediaList.get(0).getPath();
                // Decoded before the upload but shown only once the server accepts the photo.
                Bitmap bmp = BitmapFactory.decodeFile(path);
                File picture = new File(localMediaList.get(0).getPath());
                RequestParams params = new RequestParams();
                try {
                    // If the file cannot be opened, the exception is printed and the request is
                    // still posted without the Photo part.
                    params.put("Photo", picture);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                HttpUtils.post(this, "UploadPhotoFile.do?", params, new HttpUtils.IHttpListener() {

                    @Override
                    public void success(JSONObject body) {
                        final String uploadStatus = JSONUtil.getString(body, "UploadStatus");
                        // Only the exact value "Fail" counts as failure; any other value, missing
                        // included, takes the success path.
                        if (uploadStatus.equals("Fail")) {
                            Common.ToastCsii(ApplyCardShowInfoActivity.this, "图片上传失败");
                        } else {
                            ivHead.setImageBitmap(bmp);
                            try {
                                // ZPXX is built from the raw file bytes rather than the decoded
                                // bitmap. If reading throws, ZPXX keeps its previous value while
                                // submit is still enabled.
                                ZPXX = Base64.encode(readFileBytes(picture));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            btnSubmit.setEnabled(true);
                        }
                        mHandler.sendEmptyMessage(1545);
                    }

                    //操作失败
                    @Override
                    public void fail(String message) {
                        mHandler.sendEmptyMessage(1545);
                        // Unlike a failure in verify, this dialog only dismisses, so the user
                        // stays and can pick another photo.
                        btnSubmit.setEnabled(false);
                        new AlertDialog.Builder(ApplyCardShowInfoActivity.this)
                                .setTitle("温馨提示")
                                .setMessage(message)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            }
        }

    }
}
