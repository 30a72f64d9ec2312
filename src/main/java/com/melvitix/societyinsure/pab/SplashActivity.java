/*
 * Runs the launch screen. It resets the login flags, checks for signs of an emulator, and builds
 * an intro pager with one or two pages depending on the saved "splash_checked" flag. A login can
 * start from intent extras (fromHKBank posting login.do); when the flag is already set, the pager
 * constructor posts MobileHintUpdate.do instead. The success paths and a tap on the last page call
 * initDialog, which loads two home URLs into Common and then sends 1065251 to mHandler to open
 * MainActivity and finish. mHandler is the shared hub: network callbacks post 1544 and 1545 to
 * show and hide the loading lock, and 257 for a network failure.
 */
package com.melvitix.societyinsure.pab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.common.CommDictAction;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.utils.UseCnstUtil;
import com.melvitix.societyinsure.pab.widget.DialogUpdateVersion;
import com.melvitix.societyinsure.pab.widget.MyViewPager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 */

public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private MyViewPager viewPager;
    /**
     * Pages served by MyBasePager. Its constructor fills this list with one or two views, and
     * getCount, instantiateItem and destroyItem all index into it.
     */
    private ArrayList<View> listPager = new ArrayList<View>();
    private LinearLayout llPoints;
    /**
     * Index of the dot in llPoints that is currently enabled. It only changes when isck is false,
     * because only then are dots created.
     */
    private int previousSelectPosition = 0;
    private TextView tv_shebao;
    /**
     * Copy of "splash_checked" taken in onCreate. Both initView and the MyBasePager constructor
     * branch on it, so it must be read before initView runs.
     */
    private boolean isck;
    private DialogUpdateVersion dialog;
    /**
     * Guard that makes initDialog fire its request at most once. Login success, hint success and a
     * page click can each call initDialog.
     */
    private boolean dialogStarted = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login request is asynchronous, so onCreate goes on building the view while it is
        // pending.
        Bundle bundle = getIntent().getExtras();
        fromHKBank(bundle);

        setContentView(R.layout.activity_splash);

        // Clears loginskip and mainlogin on every launch. Only a successful login response in
        // fromHKBank sets mainlogin back to true.
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("loginskip", 0);
        editor.putBoolean("mainlogin", false);
        editor.commit();
        isck = sp.getBoolean("splash_checked", false);
        // A true result (more than three indicators) shows a dialog, but onCreate still goes on to
        // build the view.
        if (readSysProperty(this)) {
            showFunctionDialogTwo("禁止模拟器登录", true);
        }
        isFirst();

        initView();

        Logger.i("SplashActivity", "onCreate");

    }

    /**
     * 判断是否第一次登陆
     */
    private void isFirst() {
        // A missing key reads as false, so only the first launch writes true.
        boolean isFirst = sp.getBoolean("first", false);

        if (!isFirst) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("first", true);
            editor.apply();
            editor.commit();

        }

    }

    /**
     * 使用外部传入的数据登录
     */
    private void fromHKBank(Bundle bundle) {

        /* 接受参数 */
        String mData = null;
        String signData = null;
        String idno = null;
        String idNo = null;

        // Without extras nothing is sent, and the splash continues through the pager only.
        if (bundle != null) {

            idno = bundle.getString("idno");
            idNo = bundle.getString("IdNo");
            if (idno != null && idno != "") {

                idno += "!+!";
                idno += idNo;
            }

            mData = bundle.getString("mData");
            signData = bundle.getString("signData");

            // A missing or empty mData stops here, so no login request is made.
            if (mData == null || mData.equals(""))
                return;

            // The id parameter is mData and signData joined by "!+!". For example, "abc" and "xyz"
            // give "abc!+!xyz"; a null signData is appended as the text "null".
            mData += "!+!";
            mData += signData;

            RequestParams params = new RequestParams();
            // The login name, password and user type come from string resources, not from the
            // user.
            params.put("UserId", getString(R.string.HKB_login_name));
            params.put("LoginPassword", getString(R.string.HKB_login_pw));
            params.put("userType", getString(R.string.HKB_login_type));
            params.put("id", mData);

            String json = "login.do?";
            Logger.i("FilesMessageFragment", "json=" + json);
            HttpUtils.post(getApplicationContext(), json, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, JSONObject json) {
                    super.onSuccess(statusCode, json);
                    Logger.i("FilesMessageFragment", "json=" + json.toString());
                    try {
                        // On "00000000" the handler stores the level and login data, marks the
                        // session as logged in both in prefs and in CommDictAction.isLogin, and
                        // then goes to MainActivity through initDialog.
                        if ("00000000".equals(json.getString("ReturnCode"))) {
                            UseCnstUtil.savaLevel(SplashActivity.this.getContext(), JSONUtil.getInt(json, "userLevel"));
                            UseCnstUtil.saveLoginData(SplashActivity.this.getContext(), json);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("mainlogin", true);
                            editor.commit();
                            CommDictAction.isLogin = true;
                            initDialog();
                        } else if ("validation.errormsg".equals(json.getString("ReturnCode"))
                                || "validation.pattern".equals(json.getString("ReturnCode"))) {// 参数或格式错误
                            // Validation codes open LoginActivity, toast the server message and
                            // close the splash.
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            String msgString = json.getString("ReturnMessage");
                            Common.ToastCsii(getApplicationContext(), msgString);
                            finish();
                        } else if ("ffffffff".equals(json.getString("ReturnCode"))) {
                            String returnMessageString = json.getString("ReturnMessage");
                            String returnUrlString = json.getString("AndroidUpdateUrl");
                            Logger.i("FilesMessageFragment", "json====" + returnMessageString + "??" + returnUrlString);

                            showUpdateersion("版本更新!", returnMessageString, returnUrlString, json.getString("ReturnCode"));
                        } else if ("dddddddd".equals(json.getString("ReturnCode"))) {
                            Logger.i("FilesMessageFragment", "需要更新");
                        } else {
                            showFunctionDialogTwo(getString(R.string.function_study_not_json), true);
                            Logger.i("FilesMessageFragment", "返回码失败");
                        }
                    } catch (JSONException e) {
                        showFunctionDialogTwo(getString(R.string.function_study_net_json), true);
                        Logger.i("FilesMessageFragment", "json解析出错");
                        e.printStackTrace();
                    }
                    // Reached after every response, including JSON errors, so the loading lock is
                    // always hidden once a reply arrives.
                    mHandler.sendEmptyMessage(1545);
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    Logger.i("FilesMessageFragment", " 获取网络异常");
                    // On failure the lock is hidden and the network-failure dialog is shown with
                    // false, where the other dialogs here pass true.
                    mHandler.sendEmptyMessage(1545);
                    showFunctionDialogTwo(getString(R.string.function_study_net_fail), false);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Adapter over the outer listPager. Its constructor appends pages to that shared list, so each
     * new instance adds more views to it.
     */
    class MyBasePager extends PagerAdapter {
        private View viewPager;
        private View viewPagerone;

        public MyBasePager(Context context) {
            // Both layouts are inflated, but the second one joins the pager only when isck is
            // false.
            viewPagerone = LayoutInflater.from(context).inflate(R.layout.item_splash_pager_one, null);
            viewPager = LayoutInflater.from(context).inflate(R.layout.item_splash_pager, null);
            Logger.i("FilesMessageFragment", "height====" + getWindowManager().getDefaultDisplay().getHeight());
            // Every change of the box is written straight to "splash_checked", which decides next
            // launch's page count.
            CheckBox cb_splash = (CheckBox) viewPager.findViewById(R.id.cb_splash);
            cb_splash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("splash_checked", isChecked);
                    editor.commit();
                }
            });
            // Set after the listener is registered, so if the box was unchecked this stores true
            // at once. The user can still untick it on page two.
            cb_splash.setChecked(true);
            listPager.add(viewPagerone);
            // Without the saved flag the user swipes through two pages. With it there is a single
            // page, whose lock view is shown while the hint request runs.
            if (!isck) {
                listPager.add(viewPager);
            } else {
                viewPagerone.findViewById(R.id.lock).setVisibility(View.VISIBLE);
                // 1544 shows the loading lock; the callbacks below send 1545 or 257 to take it
                // away.
                mHandler.sendEmptyMessage(1544);
                RequestParams params = new RequestParams();
                HttpUtils.post(getApplicationContext(), "MobileHintUpdate.do", params, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject json) {
                        super.onSuccess(statusCode, json);
                        try {
                            // "00000000" goes straight to initDialog, and both update codes show
                            // the update dialog. Any other code, or a parse error, only hides the
                            // lock and leaves the user on the splash page.
                            if ("00000000".equals(json.getString("ReturnCode"))) {
                                initDialog();
                            } else if ("ffffffff".equals(json.getString("ReturnCode"))) {
                                String returnMessageString = json.getString("ReturnMessage");
                                String returnUrlString = json.getString("AndroidUpdateUrl");
                                Logger.i("FilesMessageFragment", "json====" + returnMessageString + "??" + returnUrlString);

                                showUpdateersion("版本更新!", returnMessageString, returnUrlString, json.getString("ReturnCode"));
                            } else if ("dddddddd".equals(json.getString("ReturnCode"))) {
                                String returnMessageString = json.getString("ReturnMessage");
                                String returnUrlString = json.getString("AndroidUpdateUrl");
                                Logger.i("FilesMessageFragment", "json====" + returnMessageString + "??" + returnUrlString);

                                showUpdateersion("版本更新!", returnMessageString, returnUrlString, json.getString("ReturnCode"));
                            }
                        } catch (Exception e) {
                        }
                        mHandler.sendEmptyMessage(1545);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        Logger.i("PolicyRuleActivity", " 获取网络异常");
                        // 257 hides the lock and shows the network-failure dialog.
                        mHandler.sendEmptyMessage(257);

                    }
                });
            }
        }

        @Override
        public int getCount() {
            return listPager == null ? 0 : listPager.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // matches them.
            return view == (View) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((MyViewPager) container).removeView(listPager.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((MyViewPager) container).addView(listPager.get(position));
            // Only the last page is clickable. That is position 0 when there is one page, and
            // position 1 (the checkbox page) when there are two.
            if (position == listPager.size() - 1) {
                listPager.get(position).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        initDialog();
                    }
                });
            }
            return listPager.get(position);
        }

    }

    /**
     * 初始化视图
     */
    private void initView() {
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        llPoints = (LinearLayout) findViewById(R.id.ll_points);
        tv_shebao = (TextView) findViewById(R.id.tv_shebao);
        // Two dots match the two pages shown when isck is false. tv_shebao starts hidden either
        // way and appears only while the user drags.
        if (!isck) {
            tv_shebao.setVisibility(View.GONE);
            for (int i = 0; i < 2; i++) {
                View v = new View(this);
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_background));

                // Dot size and margin are raw pixels, because LayoutParams takes pixel values.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);

                params.leftMargin = 13;

                v.setLayoutParams(params);
                // 默认都不选中
                v.setEnabled(false);

                // 把点添加到线性布局
                llPoints.addView(v);
            }

            // 默认选中第一个点
            llPoints.getChildAt(previousSelectPosition).setEnabled(true);
        } else {
            tv_shebao.setVisibility(View.GONE);
        }

        // Created after isck is known and the dots exist. The constructor may start the hint
        // request at once.
        MyBasePager basePager = new MyBasePager(this);
        viewPager.setAdapter(basePager);

        // 注册滑动监听
        viewPager.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.i("splashActivity", "onPageScrollStateChanged" + state);
        // The label shows only while dragging and hides once the pager is idle. The settling state
        // leaves it as it is.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            tv_shebao.setVisibility(View.VISIBLE);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            tv_shebao.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        Logger.i("SplashActivity", "onPageScrolled" + arg0 + ":" + arg1 + ";" + arg2);
    }

    @Override
    public void onPageSelected(int position) {

        Logger.i("SplashActivity", "onPageSelected" + position);

        // When isck is true, llPoints has no children and getChildAt would return null, so the
        // dots are skipped.
        if (!isck) {
            // 取消之前的点的选中
            llPoints.getChildAt(previousSelectPosition).setEnabled(false);

            // 选中当前的点
            llPoints.getChildAt(position).setEnabled(true);

            // 记录当前位置
            previousSelectPosition = position;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1544:// 显示加载
                    showLock();
                    break;
                case 1545:// 隐藏加载
                    hideLock();
                    break;
                case 1065251:// 成功
                    // Finishing after starting MainActivity takes the splash out of the back
                    // stack.
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 257:// 网络异常
                    hideLock();
                    showFunctionDialogTwo(SplashActivity.this.getString(R.string.function_study_net_fail), true);
                    break;
                case 260:// json异常
                    showFunctionDialogTwo(SplashActivity.this.getString(R.string.function_study_net_json), true);
                    break;
                case 262:
                    showFunctionDialogTwo(SplashActivity.this.getString(R.string.function_study_not_json), true);
                    break;
                case 264:
                    finish();
                    break;
            }
        }

        ;
    };


    /**
     * 解密
     *
     * @param sessionkey 密钥，不足24位时后面补0
     * @param message    Base64编码的密文
     * @return 解密后的字符串，失败时返回null
     * @throws Exception
     */
    public static String desDecrypt(String sessionkey, String message) throws Exception {

        // Keys shorter than 24 characters are padded with '0' at the end, and longer ones are cut
        // to 24. For example, "abc" becomes "abc" followed by 21 zeros, which gives 24 UTF-8 bytes
        // for ASCII text.
        if (sessionkey.length() < 24) {
            sessionkey = prefixZero(sessionkey, 24);
        }
        SecretKeySpec deskey = new SecretKeySpec(sessionkey.substring(0, 24).getBytes("UTF-8"), "DESede");
        Cipher cipher = null;
        SecureRandom rand = new SecureRandom();
        try {
            // Only the algorithm is named, so the mode and padding are the provider's defaults.
            cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, deskey, rand);
            // Any failure while decoding, decrypting or converting is caught and returns null.
            // Only failures before the try, such as a null key, reach the caller.
            byte[] retByte = cipher.doFinal(Base64.decode(message));
            return new String(retByte, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 改变字符串长度，如果不足len，后面补0
     */
    public static String prefixZero(String str, int len) {
        StringBuffer sb = new StringBuffer(len);
        int i;
        // Zeros go on the right. ("12", 5) gives "12000", and when str is already len long or
        // longer, k is 0 or less and str comes back unchanged.
        int k = len - str.length();
        for (i = 0; i < k; i++)
            sb.append('0');
        return str += sb.toString();
    }

    /**
     * 将16进制数据转换为byte[]数组
     */
    public static byte[] hex2Byte(String ss) {
        // Each pair of characters becomes one byte, and an odd final character is ignored. For
        // example, "7f" gives 7*16+15=127, and "ff" gives 255, which the cast turns into -1.
        byte ret[] = new byte[ss.length() / 2];
        for (int i = 0; i < ss.length() / 2; i++) {
            int i_temp = hexCharToInt(ss.charAt(2 * i));
            i_temp *= 16;
            i_temp += hexCharToInt(ss.charAt(2 * i + 1));
            ret[i] = (byte) i_temp;
        }
        return ret;
    }

    /**
     * 获取单个ASCII码代表的整数(16进制)
     */
    private static int hexCharToInt(char c) {
        // The ranges are ASCII '0'-'9', 'a'-'f' and 'A'-'F'. Any other character throws.
        if (c >= 0x30 && c <= 0x39)
            return c - 0x30;
        else if (c >= 0x61 && c <= 0x66)
            return c - 0x61 + 10;
        else if (c >= 0x41 && c <= 0x46)
            return c - 0x41 + 10;
        else
            throw new RuntimeException("invalid_char");
    }

    /**
     * 检测是否运行在模拟器上
     *
     * @param context
     * @return 可疑指标超过3个时返回true
     */
    public boolean readSysProperty(Context context) {
        if (context == null) throw new IllegalArgumentException("context must not be null");
        // Despite its name, this counter goes up for each emulator-like sign. For example, a
        // missing baseband, no flash, 5 sensors and 2 user apps make 4, which returns true.
        int notEmulatorPropertyCount = 0;
        String gsm_version_baseband = getProperty("gsm.version.baseband");
        // getProperty turns a missing or empty property into null, so absent values count as
        // signs.
        if (gsm_version_baseband == null || gsm_version_baseband.contains("1.0.0.0")) {
            notEmulatorPropertyCount++;
        }
        String build_desc = getProperty("ro.build.flavor");
        if (build_desc == null || build_desc.contains("vbox") || build_desc.contains("sdk_gphone")) {
            notEmulatorPropertyCount++;
        }
        String product_board = getProperty("ro.product.board");
        if (product_board == null || product_board.contains("android") || product_board.contains("goldfish")) {
            notEmulatorPropertyCount++;
        }
        String product_platform = getProperty("ro.board.platform");
        if (product_platform == null || product_platform.contains("android")) {
            notEmulatorPropertyCount++;
        }
        String hardware = getProperty("ro.hardware");
        if (hardware == null) {
            notEmulatorPropertyCount++;
        } else if (hardware.toLowerCase().contains("ttvm")) {
            // A hardware value containing either string adds 10, which is enough on its own to
            // push the result past 3.
            notEmulatorPropertyCount += 10;
        } else if (hardware.toLowerCase().contains("nox")) {
            notEmulatorPropertyCount += 10;
        }

        //检测是否有相机闪光灯
        boolean hasFlash = context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!hasFlash) notEmulatorPropertyCount++;

        //检测传感器个数
        SensorManager sensorManager = (SensorManager) context.
                getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        int idx = sensorList.size();
        // Fewer than 7 reported sensors counts as one sign.
        if (idx < 7) {
            notEmulatorPropertyCount++;
        }
        String sensorNumInfo = "sensorNum" + idx;

        //检测用户安装的应用个数
        int userAppNum = getUserAppNum(exec("pm list package -3"));
        if (userAppNum < 5) {
            notEmulatorPropertyCount++;
        }
        String userAppNumInfo = "userAppNum" + userAppNum;

        //异常指标
        String cgroupExec = exec("cat /proc/self/cgroup");
        // This counts only when exec throws before it sets its result. Empty output does not
        // count.
        if (cgroupExec == null) {
            notEmulatorPropertyCount++;
        }
        return notEmulatorPropertyCount > 3;
    }

    private int getUserAppNum(String pmInfo) {
        if (TextUtils.isEmpty(pmInfo)) {
            return 0;
        }
        // "package:a\npackage:b" splits into "", "a\n" and "b", so the count is 3-1=2.
        String[] split = pmInfo.split("package:");
        return split.length - 1;
    }

    private String getProperty(String property) {
        String res = null;
        try {
            // SystemProperties is reached through reflection. Any failure there is ignored, and
            // the result is then null, as it is for an empty value.
            Class<?> sysCls = Class.forName("android.os.SystemProperties");
            Method get = sysCls.getMethod("get", String.class);
            Object obj = get.invoke(null, property);
            if (obj != null) {
                res = (String) obj;
            }
        } catch (Exception e) {
        }
        return TextUtils.isEmpty(res) ? null : res;
    }

    /**
     * 执行shell命令并返回结果
     *
     * @param command
     * @return 命令输出，失败时返回null
     */
    public String exec(String command) {
        String result = null;
        Process process = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;

        try {
            // The command is written to the stdin of "sh" followed by a newline. Closing stdin
            // lets the shell exit, so waitFor can return.
            process = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            bos.write(command.getBytes());
            bos.write('\n');
            bos.flush();
            bos.close();
            process.waitFor();

            // Output is read only after the process ends. A command that prints nothing gives "",
            // not null.
            result = getStrFromBufferInputSteam(bis);

        } catch (Exception e) {
        } finally {

            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != bis) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != process)
                process.destroy();
        }
        return result;
    }

    /**
     * 将命令输出的输入流转为字符串
     *
     * @param bufferedInputStream
     * @return
     */
    private static String getStrFromBufferInputSteam(BufferedInputStream bufferedInputStream) {
        if (null == bufferedInputStream) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuilder result = new StringBuilder();

        try {
            while (true) {
                // Reads 512-byte chunks and stops at the first read shorter than the buffer,
                // including -1 at end of stream. Each chunk is decoded with the default charset.
                int read = bufferedInputStream.read(buffer);
                // 读到数据则追加
                if (read > 0) {
                    result.append(new String(buffer, 0, read));
                }
                // 未读满缓冲区则跳出
                if (read < BUFFER_SIZE) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private void initDialog() {
        // Later calls return at once, so MainActivity is started at most once from here.
        if (dialogStarted) {
            return;
        }
        dialogStarted = true;
        RequestParams params = new RequestParams();
        HttpUtils.execute(this, "MainContentQry.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject json) {
                try {
                    // Expects UrlList to hold at least two entries. If parsing fails,
                    // Common.HomeUrl1 and HomeUrl2 keep their earlier values.
                    JSONArray jsonArray = json.getJSONArray("UrlList");
                    Common.HomeUrl1 = jsonArray.getJSONObject(0).getString("Url");
                    Common.HomeUrl2 = jsonArray.getJSONObject(1).getString("Url");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both success and fail send 1065251, so the app moves on to MainActivity whether
                // or not the URLs loaded.
                mHandler.sendEmptyMessage(1065251);

            }

            @Override
            public void fail(String message) {
                mHandler.sendEmptyMessage(1065251);
            }
        });
    }

}
