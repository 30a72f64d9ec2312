/*
 * Shows the level and amounts from the reply that InterruptActivity passes in the "data" extra,
 * and sends InterruptPayUpdate when the confirm button is pressed. initView shows the saved user
 * ID and name and wires the button. initData fills the amount views and keeps the YLJFDC value in
 * dc. submit builds the request from dc and the "target" extra, shows the loading lock until
 * either callback hides it, and shows a completion dialog on success.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.SharedPreferencesUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * @description 中断补缴
 */
public class InterruptConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Level read from the passed reply. It is sent as YLJFDC and chooses XZLX "10" when present or
     * "50" when empty or null.
     */
    private String dc;

    /**
     * 1544 shows and 1545 hides the loading lock, handled on the thread that created the activity.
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
    private TextView tvIDNO;
    private TextView tvName;
    private TextView tvPersionAmount;
    private TextView tvLevel;
    private TextView tvRepayMonth, tvRepayAmount, tvRepayInterest, tvRepayAll, tvRepayZNJ;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interrupt_confirm);
        setTitleAndBtn("中断补缴", true, false);
        initView();
        // initData writes into the views bound by initView, so binding comes first.
        initData();
    }

    private void initData() {
        String str = getIntent().getStringExtra("data");
        // Without a data extra, the views stay empty and dc stays null, so submit later sends ""
        // for YLJFDC and "50" for XZLX.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        JSONObject obj = JSONUtil.getJSONObject(str);
        dc = JSONUtil.getString(obj, "YLJFDC");
        if (!TextUtils.isEmpty(dc)) {
            // A level of "2" is shown as "2档"; with no level, tvLevel keeps its layout text.
            tvLevel.setText(dc + "档");
        }
        tvPersionAmount.setText(JSONUtil.getString(obj, "YLBXJFJE"));
        tvRepayMonth.setText(JSONUtil.getString(obj, "BJYS"));
        tvRepayAmount.setText(JSONUtil.getString(obj, "BJBJ"));
        tvRepayInterest.setText(JSONUtil.getString(obj, "BJLX"));
        tvRepayAll.setText(JSONUtil.getString(obj, "BJZE"));
        tvRepayZNJ.setText(JSONUtil.getString(obj, "ZNJ"));
    }

    private void submit() {
        mHandler.sendEmptyMessage(1544);
        String str = getIntent().getStringExtra("target");
        RequestParams params = new RequestParams();
        params.put("TrsId", "InterruptPayUpdate");
        // A null or empty target is sent as an empty string.
        params.put("ZDNYC", TextUtils.isEmpty(str) ? "" : str);
        // The level is sent as the raw value from the reply, whereas InterruptActivity sends the
        // Util.dcLevel1 entry at the spinner position.
        params.put("YLJFDC", TextUtils.isEmpty(dc) ? "" : dc);
        // As in InterruptActivity: no level means medical insurance.
        params.put("XZLX", TextUtils.isEmpty(dc) ? "50" : "10");
        // Both callbacks hide the lock; only success shows the completion dialog.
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
     * btnConfirm is the only view given this listener, so every click sends a new update request.
     */
    @Override
    public void onClick(View v) {
        submit();
    }

    private void initView() {
        tvIDNO = (TextView) getView(this, R.id.tvIDNO);
        tvName = (TextView) getView(this, R.id.tvName);
        tvPersionAmount = (TextView) getView(this, R.id.tvPersionAmount);
        tvLevel = (TextView) getView(this, R.id.tvLevel);

        tvRepayMonth = (TextView) getView(this, R.id.tvRepayMonth);
        tvRepayAll = (TextView) getView(this, R.id.tvRepayAll);
        tvRepayInterest = (TextView) getView(this, R.id.tvRepayInterest);
        tvRepayZNJ = (TextView) getView(this, R.id.tvRepayZNJ);
        tvRepayAmount = (TextView) getView(this, R.id.tvRepayAmount);
        btnConfirm = (Button) getView(this, R.id.btnConfirm);

        // The ID and name come from saved preferences, as on the previous page, not from the
        // passed reply.
        String id = SharedPreferencesUtil.getStr(this, "UserId");
        String name = SharedPreferencesUtil.getStr(this, "userName");
        tvIDNO.setText(id);
        tvName.setText(name);

        btnConfirm.setOnClickListener(this);
    }

}
