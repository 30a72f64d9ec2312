/*
 * Base activity that the app's screens extend. On creation it applies the theme, registers a
 * receiver for the SDK permission and network error actions, adds itself to the application's
 * activity list and opens the "config" preferences held in sp. Server JSON replies pass through
 * addHttpReturnCode, which either returns the object or turns the outcome into an update dialog, a
 * forced logout to MainActivity, or a numbered message on the main-thread handler that shows an
 * alert or finishes the activity. The update path asks for storage permissions, downloads an APK
 * on a worker thread and installs it only when its package name and signatures match this app. It
 * also implements the top bar callbacks (back and logout confirmation), a lock overlay with a
 * 60-second timeout, and bottom navigation styling.
 */
package com.melvitix.societyinsure.pab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.application.SysApplication;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.receiver.SDKReceiver;
import com.melvitix.societyinsure.pab.utils.AntiHijackingUtil;
import com.melvitix.societyinsure.pab.utils.AppUtils;
import com.melvitix.societyinsure.pab.utils.DownloadManagerUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.widget.DialogFunctionStudy;
import com.melvitix.societyinsure.pab.widget.DialogUpdateVersion;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有Activity的基类，封装公共功能如updateVersion和setTitleAndBtn等
 */
@SuppressLint("ShowToast")
public class BaseActivity extends AppCompatActivity  implements CallBack, TopBarI, LockScreenI {

    /**
     * Wall-clock milliseconds of the last showLock call; because it starts at 0, isLockedTimeOut
     * reports true until the lock has been shown once.
     */
    private long lastLockTime =0;
    /**
     * 60 * 1000 = 60000 ms, compared strictly by isLockedTimeOut against the time since showLock.
     */
    private static final long LOCKED_TIME_OUT=60*1000;

    /**
     * Looked up again on every setTitleAndBtn call, so it always refers to the current layout's
     * title view.
     */
    private TextView tv_title;

    private String title;
    /**
     * Opened in onCreate and null before it; the forced logout branches and next() write the
     * "mainlogin" flag through it.
     */
    public SharedPreferences sp;

    //注册广播
    private SDKReceiver mReceiver;
    /**
     * hideSoftInput does nothing while this is null or the input method reports it is not active.
     */
    protected InputMethodManager manager;
    /**
     * Holds the most recent alert from showFunctionDialogTwo; each call replaces it, and a button
     * listener dismisses whatever dialog the field holds at click time.
     */
    private DialogFunctionStudy dialog;
    /**
     * Set by showUpdateersion; both dialog buttons and the download thread dismiss the update
     * dialog through this field.
     */
    private DialogUpdateVersion dialogVersion;
    /**
     * Turns numeric codes posted by the download thread, response parsing and logout into UI on
     * the main thread: 257, 260, 263 and 265 show fixed texts, 259 and 262 show the string in obj,
     * 264 finishes the activity, 4112 toasts and finishes, and 258 or any other code does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast runs for every code but the value is read only for 259 and 262; empty
            // messages carry a null obj, which the cast accepts.
            String str= (String) msg.obj;
            switch (msg.what) {
                case 257:
                    // Passing true means that dismissing the alert posts 264, so this screen
                    // closes after the download failure is acknowledged.
                    showFunctionDialogTwo("网络异常，下载失败",true);
                    break;
                case 258:
                    break;
                case 260:
                    showFunctionDialogTwo("Json解析出错",true);
                    break;
                case 259:
                    showFunctionDialogTwo(str,true);
                    break;
                case 262:
                    showFunctionDialogTwo(str,true);
                    break;
                case 264:
                    finish();
                    break;
                case 4112:
                    Common.ToastCsii(getApplicationContext(), "版本过低，无法使用");
                    finish();
                    break;
                case 263:
                    showFunctionDialogTwo("SD卡不可用!",true);
                    break;
                case 265:
                    // Logout failure passes false, so the screen stays open after the alert is
                    // dismissed.
                    showFunctionDialogTwo("网络异常，退出失败!",false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_1);
        initReceiver();
        //把创建的Activtiy加入List中
        SysApplication.getInstance().addActivity(this);
        // Must be set before any reply is handled, because the logout branches in
        // addHttpReturnCode and next() edit it.
        sp=getSharedPreferences("config",Context.MODE_PRIVATE);
    }

    /**
     * 底部导航栏的点击事件
     */
    protected void baseView() {
        // Either tab layout may be missing from a subclass layout, so each listener is attached
        // only when its view exists.
        View view = findViewById(R.id.message_layout);
        View oneView = findViewById(R.id.contacts_layout);

        if (view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setButtonAndBtn first clears all three tab styles, so the message, contacts
                    // and news views must all exist or the click throws.
                    setButtonAndBtn(Common.baseOne);
                }
            });
        }
        if (oneView != null){
            oneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setButtonAndBtn(Common.baseTwo);
                }
            });
        }
    }

    /**
     * 注册SDK权限异常和网络异常的广播
     */
    private void initReceiver() {
        IntentFilter iFilter = new IntentFilter();
        // Only these two actions reach SDKReceiver; other broadcasts are filtered out before it.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        // Only senders holding the "com.melvitix.permission.receiver" permission can deliver these
        // actions. The receiver is unregistered in onDestroy, and the two calls must stay paired.
        registerReceiver(mReceiver, iFilter, "com.melvitix.permission.receiver", null);
    }

    /**
     * 直接传入标题文字
     * @param rid 标题文字
     * @param prev 是否显示返回按钮
     * @param next 未使用，右侧按钮始终隐藏
     */
    protected void setTitleAndBtn(String rid, boolean prev, boolean next) {
        // In this overload the right button is always hidden and given an empty listener; both
        // branches keep the title visible and only toggle the back arrow.
        tv_title = (TextView) findViewById(R.id.title);
        findViewById(R.id.next).setVisibility(View.GONE);
        if (prev) {
            findViewById(R.id.prev).setVisibility(View.VISIBLE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.prev).setVisibility(View.GONE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
        }
        tv_title.setText(rid);
        // The back handler is attached to ll_head_prev rather than to the prev view whose
        // visibility was just set, so hiding prev does not remove the handler.
        findViewById(R.id.ll_head_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                prev();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
    }

    /**
     * 传入标题的字符串资源id
     * @param rid 字符串资源id
     * @param prev 是否显示返回按钮
     * @param next 是否显示右侧按钮
     */
    protected void setTitleAndBtn(int rid, boolean prev, boolean next) {
        // The resource string is resolved once into title; unlike the String overload, this one
        // honours next and wires the right button to next(), the logout confirmation.
        title = getString(rid);
        tv_title = (TextView) findViewById(R.id.title);
        if (next) {
            findViewById(R.id.next).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.next).setVisibility(View.GONE);
        }
        if (prev) {
            findViewById(R.id.prev).setVisibility(View.VISIBLE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.prev).setVisibility(View.GONE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
        }
        tv_title.setText(title);
        findViewById(R.id.ll_head_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                prev();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                next();
            }
        });
    }

    /**
     * 更新Version
     */
    public void showUpdateersion(final String string, final String stringText, final String stringUrl, final String  ReturnCode) {
        // The dialog is built only after both storage permissions are granted; if either is
        // refused, onPermissionDenied is empty and nothing is shown.
        SoulPermission.getInstance().checkAndRequestPermissions(
               Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {

                        // The first button depends on ReturnCode: "ffffffff" posts 4112 (toast,
                        // then finish), any other code dismisses the dialog, opens MainActivity
                        // and finishes this screen. The second button downloads and installs.
                        dialogVersion = new DialogUpdateVersion(string,BaseActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ReturnCode.equals("ffffffff")){
                                    handler.sendEmptyMessage(4112);
                                }else {
                                    dialogVersion.dismiss();
                                    Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        },new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //下载更新
                                final ProgressDialog pd = new ProgressDialog(BaseActivity.this);
                                pd.setMessage("正在下载更新apk");
                                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                pd.show();
                                // Downloads only when external storage is mounted; otherwise 263
                                // shows the storage alert, which closes the screen once dismissed.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    // Network I/O runs off the main thread; failures are reported
                                    // back through handler with code 257.
                                    new Thread(){
                                        public void run() {
                                            try {
                                                // The APK is written under a fixed file name in the
                                                // external storage root.
                                                File file = new File(Environment.getExternalStorageDirectory(),"societyInsure.apk" );
                                                File apkFile = DownloadManagerUtils.download(stringUrl, file.getAbsolutePath(), pd);
                                                // A null result counts as a failed download: 257
                                                // shows the network alert, and dismissing it
                                                // finishes the activity.
                                                if (apkFile == null) {
                                                    handler.sendEmptyMessage(257);
                                                    pd.dismiss();
                                                    dialogVersion.dismiss();
                                                } else if (!isSignedAsThisApp(apkFile)) {
                                                    apkFile.delete();
                                                    handler.sendEmptyMessage(257);
                                                    pd.dismiss();
                                                    dialogVersion.dismiss();
                                                }else {
                                                    AppUtils.installApplication(BaseActivity.this, apkFile);
                                                }
                                                // Reached on every path that does not throw,
                                                // including after the failure branches above have
                                                // already dismissed it.
                                                pd.dismiss();
                                            } catch (Exception e) {
                                                // Any exception in download, signature check or
                                                // install is logged and reported as 257, closing
                                                // both dialogs.
                                                e.printStackTrace();
                                                pd.dismiss();
                                                dialogVersion.dismiss();
                                                handler.sendEmptyMessage(257);
                                            }
                                        };
                                    }.start();
                                } else {
                                    handler.sendEmptyMessage(263);
                                    pd.dismiss();
                                }

                            }
                        }, stringText, stringUrl);
                        // Non-cancelable and ignoring outside taps, so the user has to choose one
                        // of the two buttons.
                        dialogVersion.setCancelable(false);
                        dialogVersion.setCanceledOnTouchOutside(false);
                        // Any exception from show is ignored and the dialog simply does not
                        // appear.
                        try {
                            dialogVersion.show();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {

                    }
                });

    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isSignedAsThisApp(File apkFile) {
        // Returns true only when the archive parses, has at least one signature, declares this
        // app's package name, and its signature array equals the installed app's. A lookup failure
        // returns false, and a mismatch in a single certificate is enough to reject the file.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] current = installed.signatures;
            // Arrays.equals checks length and then each Signature with equals in order, so both
            // the number and the order of signatures must match.
            return current != null && Arrays.equals(current, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 所有对httpRequest返回的request 进行解析
     * 封装
     * @param json 接口返回的数据
     * @return 返回成功时为原数据，否则为null
     */
    public JSONObject addHttpReturnCode(JSONObject json) {
        // Returns the object on "00000000" and on the "dddddddd" path; every other outcome returns
        // null after its side effect, so callers must treat null as already handled. A missing
        // ReturnCode or ReturnMessage throws JSONException, which posts 260.
        try {
            if ("00000000".equals(json.getString("ReturnCode"))) {
                if((json.has("List")||json.isNull("List"))&&json.toString() != null) {
                    Logger.i("FilesMessageFragment", "成功运行");
                    return  json;
                }
            }else if ("ffffffff".equals(json.getString("ReturnCode"))){
                // 版本更新弹出框
                String string = json.getString("ReturnMessage");
                // Forced update: the dialog receives the original code, so its first button
                // finishes the screen, and this method returns null.
                String string1 = json.getString("AndroidUpdateUrl");
                Logger.i("FilesMessageFragment", "json===="+string+"??"+string1);
                showUpdateersion("版本更新!",string,string1,json.getString("ReturnCode"));
            }else if ("dddddddd".equals(json.getString("ReturnCode"))){
                // 版本更新弹出框
                if((json.has("List")||json.isNull("List"))&&json.toString() != null) {
                    Logger.i("FilesMessageFragment", "成功运行");
                    String string = json.getString("ReturnMessage");
                    String string1 = json.getString("AndroidUpdateUrl");
                    // Soft update: the dialog's first button goes to MainActivity instead of
                    // exiting, and the data is still returned so the caller continues behind the
                    // dialog.
                    showUpdateersion("版本更新!",string,string1,json.getString("ReturnCode"));
                    return json;
                }
                Logger.i("FilesMessageFragment", "需要更新");
            }else if ("validation.errormsg".equals(json.getString("ReturnCode"))){
                // Validation errors post 262 with ReturnMessage, which shows the alert and closes
                // the screen when dismissed.
                Message message = Message.obtain();
                message.what =262;
                message.obj = json.getString("ReturnMessage");
                handler.sendMessage(message);
            }else if ("forceout".equals(json.getString("ReturnCode"))){
                // 被强制下线
                String str = json.getString("ReturnMessage");
                // Forced logout shows the server text, clears "mainlogin" synchronously with
                // commit and the static isLogin flag, then opens MainActivity and finishes this
                // screen.
                Common.ToastCsii(getApplicationContext(),str);
                /**
                 * 保存登录状态
                 */
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("mainlogin", false);
                edit.commit();
                CommDictAction.isLogin=false;
                startActivity(new Intent(this,MainActivity.class));
                finish();
            }  else if ("role.invalid_user".equals(json.getString("ReturnCode"))){
                // 用户无效
                String str = json.getString("ReturnMessage");
                // Handled exactly like forceout: toast, cleared login state, return to
                // MainActivity.
                Common.ToastCsii(getApplicationContext(),str);
                /**
                 * 保存登录状态
                 */
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("mainlogin", false);
                edit.commit();
                CommDictAction.isLogin=false;
                startActivity(new Intent(this,MainActivity.class));
                finish();
            }else if ("pe.error.undefined".equals(json.getString("ReturnCode"))){
                // Uses the same code 262 as validation errors, so the message is shown and the
                // screen closes on dismissal.
                Message msg = Message.obtain();
                msg.what = 262;
                msg.obj=  json.getString("ReturnMessage");
                handler.sendMessage(msg);
            }else {
                // Any unlisted code posts 259 with ReturnMessage; if that key is absent, the
                // JSONException posts 260 instead.
                Logger.i("FilesMessageFragment","返回码失败");
                Message msg = Message.obtain();
                msg.what = 259;
                msg.obj=  json.getString("ReturnMessage");
                handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            handler.sendEmptyMessage(260);
            Logger.i("FilesMessageFragment","json解析出错");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isLocked() {
        try {
            // A layout without R.id.lock makes findViewById return null; the caught exception then
            // reports false.
            return findViewById(R.id.lock).isShown();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isLockedTimeOut() {
        // Example: with lastLockTime at 10000 ms, a call at 70001 ms returns true and a call at
        // 70000 ms returns false.
        return Calendar.getInstance().getTimeInMillis()-lastLockTime>LOCKED_TIME_OUT;
    }

    @Override
    public void showLock() {
        // The time is stamped before the view lookup, so the timeout restarts even if the layout
        // has no lock view.
        lastLockTime=Calendar.getInstance().getTimeInMillis();
        try {
            findViewById(R.id.lock).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void hideLock() {
        try {
            findViewById(R.id.lock).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void setLockTips(String text) {
        // A missing lock_tips view is silently ignored, as in the other lock methods.
        try {
            ((TextView)findViewById(R.id.lock_tips)).setText(text);
        } catch (Exception e) {
        }
    }

    @Override
    public void setLockTips(int resId) {
        try {
            ((TextView)findViewById(R.id.lock_tips)).setText(resId);
        } catch (Exception e) {
        }
    }

    @Override
    public void prev() {
        // Hides the keyboard first, then runs the normal back navigation.
        hideSoftInput();
        onBackPressed();
    }

    @Override
    public void next() {
        // Only the positive button posts to logout.do. A "00000000" reply clears the login flags
        // and opens MainActivity without finishing this screen; any other code or a request
        // failure posts 265, whose alert leaves the screen open.
        AlertDialog.Builder build= new AlertDialog.Builder(this);
        build.setTitle("是否确定退出登陆?");
        build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            // Created once along with the listener and sent with no entries.
            RequestParams paeams = new RequestParams();
            @Override
            public void onClick(DialogInterface dialog, int which) {

                HttpUtils.post(BaseActivity.this, "logout.do", paeams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        try {
                            if ("00000000".equals(response.getString("ReturnCode"))) {
                                /**
                                 * 保存登录状态
                                 */
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putBoolean("mainlogin", false);
                                edit.commit();
                                CommDictAction.isLogin=false;
                                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                                startActivity(intent);
                                Common.ToastCsii(getApplicationContext(), "成功退出");
                            } else {
                                handler.sendEmptyMessage(265);
                            }
                        }catch (Exception e){ }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        handler.sendEmptyMessage(265);
                    }
                });
            }
        });
        build.show();
    }

    @Override
    public Bundle callback(Bundle params) {
        // Default result for the fragment callback; subclasses override it to return data.
        return null;
    }

    @Override
    public void clickLogo() {
    }

    @Override
    public void clickTitle() {
    }

    @Override
    public void doubleClickLogo() {
    }

    @Override
    public void doubleClickTitle() {
    }

    @Override
    public void scrollToTop() {
    }

    protected void hideSoftInput() {
        try {
            // getCurrentFocus can be null when nothing has focus; the resulting exception is
            // swallowed and the keyboard is left as it is.
            if ((this.manager != null) && (this.manager.isActive())) {
                // The keyboard is not hidden if the user opened it explicitly.
                this.manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver.
        unregisterReceiver(mReceiver);
    }
    /**
     * 显示提示对话框
     * @param content 提示内容
     * @param flag 点击后是否关闭当前页面
     */
    public void showFunctionDialogTwo(String content, final Boolean flag){
        // Each call builds a new non-cancelable dialog and stores it in dialog; its button is the
        // only way out. It dismisses the dialog and, when flag is true, posts 264 so the activity
        // finishes through the handler.
        dialog = new DialogFunctionStudy(content,this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    if(flag){
                        //关闭当前页面
                        handler.sendEmptyMessage(264);
                    }
                } catch (Exception e1) {
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 下方工具栏实现
     * @param string 选中的标签
     */
    public void setButtonAndBtn(String string){
        // Clears all tab styles, then starts MainActivity for "one" or "two" and
        // FinancialServiceActivity for "three"; any other key only clears the styles. The current
        // activity is not finished.
        clearSelection();
        if(string.equals("one")){
            Intent intent = new Intent(BaseActivity.this,MainActivity.class);
            startActivity(intent);

        }else if(string.equals("two")){
            Intent intent = new Intent(BaseActivity.this,MainActivity.class);
            startActivity(intent);
        }else if(string.equals("three")){
            Intent intent = new Intent(BaseActivity.this,FinancialServiceActivity.class);
            startActivity(intent);

        }
    }

    /**
     * 清除掉所有的选中状态。
     */
    public void clearSelection() {
        // Requires the message, contacts and news image and text views in the layout; a missing
        // one throws NullPointerException.
        findViewById(R.id.message_image).setBackgroundResource(R.drawable.message_unselected);
        ((TextView)findViewById(R.id.message_text)).setTextColor(Color.parseColor("#82858b"));
        findViewById(R.id.contacts_image).setBackgroundResource(R.drawable.contacts_unselected);
        ((TextView)findViewById(R.id.contacts_text)).setTextColor(Color.parseColor("#82858b"));
        findViewById(R.id.news_image).setBackgroundResource(R.drawable.news_unselected);
        ((TextView)findViewById(R.id.news_text)).setTextColor(Color.parseColor("#82858b"));
    }
    /**
     * 新闻Layout的选中状态
     */
    public void updateNews(){
        // Only the news tab is restyled here; call clearSelection first to reset the others.
        findViewById(R.id.news_image).setBackgroundResource(R.drawable.news_selected);
        ((TextView)findViewById(R.id.news_text)).setTextColor(Color.BLUE);
    }

    /**
     * 信息Layout的选中状态
     */
    public void updateMessage() {
        // Besides highlighting the message tab, it greys the contacts text and swaps the two tab
        // backgrounds, mirroring updateContacts.
        findViewById(R.id.message_image).setBackgroundResource(R.drawable.message_selected);
        ((TextView)findViewById(R.id.message_text)).setTextColor(Color.WHITE);
        ((TextView)findViewById(R.id.contacts_text)).setTextColor(this.getResources().getColor(R.color.tv_gray));
        findViewById(R.id.message_layout).setBackgroundResource(R.color.bg_gray);
        findViewById(R.id.contacts_layout).setBackgroundResource(R.color.bg_light);
    }
    /**
     * 组织架构Layout的选中状态
     */
    public void updateContacts() {
        // Inverse of updateMessage: the contacts tab gets the highlighted text and the darker
        // background.
        findViewById(R.id.contacts_image).setBackgroundResource(R.drawable.contacts_selected);
        ((TextView)findViewById(R.id.message_text)).setTextColor(this.getResources().getColor(R.color.tv_gray));
        ((TextView)findViewById(R.id.contacts_text)).setTextColor(Color.WHITE);
        findViewById(R.id.message_layout).setBackgroundResource(R.color.bg_light);
        findViewById(R.id.contacts_layout).setBackgroundResource(R.color.bg_gray);
    }

    /**
     * 获取Application上下文对象
     */
    protected Context getContext() {
        // Returns the application context rather than this activity, so it has no activity theme
        // and cannot host dialogs.
        return this.getApplicationContext();
    }

    /**
     * 获取View，泛型方法可以不用强制转换
     * 
     * @param mContext
     * @param id
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T getView(Activity mContext, int id) {
        // Because of erasure, the cast is checked only where the result is assigned; asking for
        // the wrong type throws ClassCastException there, and an unknown id yields null.
        return (T) mContext.findViewById(id);
    }

    /**
     * 获取View，泛型方法可以不用强制转换
     * 
     * @param mContext
     * @param id
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T getView(View mContext, int id) {
        // Same lookup as the Activity overload, searching only within the given view's subtree.
        return (T) mContext.findViewById(id);
    }

    /**
     * 获取TextView中的内容
     * 
     * @param tv
     *            Layout里面的TextView
     */
    protected String getTV(TextView tv) {
        // A null view throws NullPointerException; the text is converted to a String copy.
        return tv.getText().toString();
    }

    /**
     * 设置TextView的文本
     * 
     * @param tv
     * @param text
     * 
     */
    protected void setTV(TextView tv, String text) {
        tv.setText(text);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // After stopping, a short toast reports that the app is running in the background whenever
        // AntiHijackingUtil.checkActivity returns false.
        if (!AntiHijackingUtil.checkActivity(this)) {
            Toast.makeText(this, "武汉人社已进入后台运行！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns this activity, which is useful inside inner classes where this refers to the inner
     * instance.
     */
    protected Activity getThis() {
        return this;
    }
}
