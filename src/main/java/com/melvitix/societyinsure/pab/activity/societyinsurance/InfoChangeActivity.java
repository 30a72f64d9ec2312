/*
 * Lets the user view and edit their basic personal profile. onCreate binds the views, then
 * initData sends the BaseInfoQuery transaction and fills the text fields and spinners. For each
 * spinner, it turns the reply code into a display label through a KeyMap table and finds that
 * label's position in a string-array resource. The confirm button runs submit, which goes the
 * other way: it reads each spinner's label by position, maps it back to a code, and sends
 * BaseInfoUpdate with the edited text fields. mHandler serves both requests, showing the loading
 * lock before each one and hiding it when either callback arrives.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * @description 个人基本资料变更
 */
public class InfoChangeActivity extends BaseActivity {

    private Spinner spStuLevel;// 文化程度
    private Spinner spMary;// 婚姻状况
    private Spinner spMinZu;// 民族
    private Spinner spHealth;// 健康状况
    private Spinner spPersonFen;//个人身份
    private EditText etHome;// 籍贯
    private EditText etNowAddr;// 现居住地址
    private EditText etHuKouAddr;// 户口所在地
    private EditText etTel;// 固定电话
    private EditText etPhone;// 手机号
    private TextView tvBirthDay;// 出生日期
    private TextView tvSex;// 性别
    private TextView tvName;// 姓名
    private TextView tvHukou;// 户口性质
    private TextView tvIDNO;// 身份证号/组织机构代码
    private TextView tvSocietyNo;// 社保编号
    private TextView tvHome;// 籍贯
    private TextView tvWordDate;// 参加工作日期
    private TextView tvTel;// 固定电话
    private TextView tvPhone;// 手机号
    private TextView tvNowAddr;// 现居住地址
    private TextView tvHuKouAddr;// 户口所在地址
    private Button btnConfirm;// 提交

    /**
     * mHandler handles messages on the thread that created the activity, so request callbacks can
     * send 1544 or 1545 and showLock or hideLock runs there; any other message code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1544:// 显示加载
                    showLock();
                    break;
                case 1545:// 隐藏加载
                    hideLock();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_change);
        setTitleAndBtn("基本资料变更", true, false);
        // initData's reply callback writes into the views that initView binds, so binding has to
        // come first.
        initView();
        initData();
    }

    private void initData() {
        // The lock is shown before the request, and both success and fail send 1545, so it is
        // released whatever the outcome.
        mHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        params.put("TrsId", "BaseInfoQuery");
        HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject obj) {
                tvIDNO.setText(JSONUtil.getString(obj, "GMSFHM"));
                tvName.setText(JSONUtil.getString(obj, "XM"));
                tvBirthDay.setText(JSONUtil.getString(obj, "CSRQ"));
                // Sex and household type are shown as labels looked up in KeyMap tables, not as
                // the raw codes from the reply.
                tvSex.setText(KeyMap.sex.get(JSONUtil.getString(obj, "XB")));
                tvSocietyNo.setText(JSONUtil.getString(obj, "SBBH"));
                tvHukou.setText(KeyMap.personalHuKou.get(JSONUtil.getString(obj, "HKXZ")));
                etHome.setText(JSONUtil.getString(obj, "JG"));
                tvWordDate.setText(JSONUtil.getString(obj, "CJGZRQ"));
                String wenhua = JSONUtil.getString(obj, "WHCD");
                String hunyin = JSONUtil.getString(obj, "HYZK");
                String minzu = JSONUtil.getString(obj, "MZ");
                String jiankan = JSONUtil.getString(obj, "JKZK");
                String fenzu = JSONUtil.getString(obj, "GRSF");

                // Each code is swapped for its label so it can be matched against the spinner's
                // string array. For ethnicity, reading goes through sendMinZu while submit sends
                // through minZu, the reverse of the pairing the other fields use.
                wenhua = KeyMap.gradeLevel.get(wenhua);
                hunyin = KeyMap.married.get(hunyin);
                minzu = KeyMap.sendMinZu.get(minzu);
                jiankan = KeyMap.health.get(jiankan);
                fenzu = KeyMap.GRSF.get(fenzu);
                setSelection(wenhua, R.array.gradeLevel, spStuLevel);
                setSelection(hunyin, R.array.married, spMary);
                setSelection(minzu, R.array.minZu, spMinZu);
                setSelection(jiankan, R.array.health1, spHealth);
                setSelection(fenzu, R.array.PersonType, spPersonFen);
                //不允许用户修改个人身份
                spPersonFen.setEnabled(false);
                etTel.setText(JSONUtil.getString(obj, "LXDH"));
                etPhone.setText(JSONUtil.getString(obj, "LXSJ"));
                etHuKouAddr.setText(JSONUtil.getString(obj, "HKSZD"));
                etNowAddr.setText(JSONUtil.getString(obj, "JZDZ"));
                // Hiding the lock is the last step of success, after every field has been filled.
                mHandler.sendEmptyMessage(1545);
            }

            @Override
            public void fail(String msg) {
                mHandler.sendEmptyMessage(1545);
            }
        });
    }

    /**
     * Selects the first array entry equal to name; for example, a name equal to array[2] moves the
     * spinner to position 2. A null or empty name returns at once, and a label matching no entry
     * also leaves the spinner where it was, so an unknown code shows the default item.
     */
    private void setSelection(String name, int arrayId, final Spinner sp) {
        if (TextUtils.isEmpty(name))
            return;
        String[] array = getResources().getStringArray(arrayId);
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(name)) {
                sp.setSelection(i);
                break;
            }
        }
    }

    private void initView() {
        btnConfirm = (Button) getView(this, R.id.btnConfirm);
        tvIDNO = (TextView) getView(this, R.id.tvIDNO);
        tvName = (TextView) getView(this, R.id.tvName);
        tvBirthDay = (TextView) getView(this, R.id.tvBirthDay);
        tvSocietyNo = (TextView) getView(this, R.id.tvSocietyNo);
        tvHukou = (TextView) getView(this, R.id.tvHukou);
        tvWordDate = (TextView) getView(this, R.id.tvWordDate);
        spStuLevel = (Spinner) getView(this, R.id.spStuLevel);
        spMary = (Spinner) getView(this, R.id.spMary);
        spPersonFen = (Spinner) getView(this, R.id.spPersonFen);
        etHome = (EditText) getView(this, R.id.etHome1);
        spMinZu = (Spinner) getView(this, R.id.spMinZu);
        etNowAddr = (EditText) getView(this, R.id.etNowAddr);
        etHuKouAddr = (EditText) getView(this, R.id.etHuKouAddr);
        spHealth = (Spinner) getView(this, R.id.spHealth);
        etPhone = (EditText) getView(this, R.id.etPhone);
        etTel = (EditText) getView(this, R.id.etTel);
        tvSex = (TextView) getView(this, R.id.tvSex);

        // The confirm button is the only path into submit.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // checkInfo returns true in every case, so submit always goes on to show the lock and send
        // the request.
        if (!checkInfo())
            return;
        mHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        params.put("TrsId", "BaseInfoUpdate");
        // The spinner position indexes the same string array that setSelection searched, giving
        // the label that a send-side KeyMap table turns back into a code. This relies on the
        // spinner listing its items in that array's order.
        String[] array = getResources().getStringArray(R.array.gradeLevel);
        String wenhua = array[spStuLevel.getSelectedItemPosition()];
        array = getResources().getStringArray(R.array.married);
        String hunyin = array[spMary.getSelectedItemPosition()];
        array = getResources().getStringArray(R.array.minZu);
        String minzu = array[spMinZu.getSelectedItemPosition()];
        params.put("WHCD", KeyMap.sendGrade.get(wenhua));
        params.put("HYZK", KeyMap.sendMarried.get(hunyin));
        params.put("JG", etHome.getText().toString());
        params.put("MZ", KeyMap.minZu.get(minzu));
        params.put("LXDH", etTel.getText().toString());
        params.put("LXSJ", etPhone.getText().toString());
        // Health position 0 is sent as an empty JKZK; any other position is mapped to a code
        // through sendHealth.
        if (spHealth.getSelectedItemPosition() == 0) {
            params.put("JKZK", "");
        } else {
            array = getResources().getStringArray(R.array.health1);
            String jiankan = array[spHealth.getSelectedItemPosition()];
            params.put("JKZK", KeyMap.sendHealth.get(jiankan));
        }
        // Personal identity is never sent, in line with its spinner being disabled after loading.
        params.put("HKSZD", etHuKouAddr.getText().toString());
        params.put("JZDZ", etNowAddr.getText().toString());

        // The update uses the same endpoint as the query, and only TrsId tells the two apart. On
        // success the lock is hidden and a completion dialog shown; on failure only the lock is
        // hidden.
        HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject obj) {
                mHandler.sendEmptyMessage(1545);
                DialogUtil.showCompeleteDialog(getThis());
            }

            @Override
            public void fail(String msg) {
                mHandler.sendEmptyMessage(1545);
            }
        });
    }

    /**
     * Gate for submit: a false result would stop it before the lock is shown or any request is
     * built.
     */
    private boolean checkInfo() {

        return true;
    }

}
