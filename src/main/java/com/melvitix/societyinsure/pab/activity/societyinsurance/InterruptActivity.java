/*
 * Shows the 中断补缴 amounts and lets the user pick a payment level before moving on to a confirm
 * page. initData reads the JSON reply passed in the "data" extra. Its YLJFDC value either
 * preselects the level spinner or, when absent, hides the level row, and the reply also fills the
 * amount views. Each selection the spinner reports calls check, which sends InterruptPayCheck with
 * the "target" extra and replaces both the shown amounts and the data field with the new reply.
 * onClick then forwards data and target to InterruptConfirmActivity, which sends the update.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.SharedPreferencesUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * @description 中断补缴
 */
public class InterruptActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvIDNO;
    private TextView tvName;
    private TextView tvPersionAmount;
    private LinearLayout ll_level;
    private TextView tvRepayMonth, tvRepayAmount, tvRepayInterest, tvRepayAll, tvRepayZNJ;

    private Spinner spLevel;
    private Button btnConfirm;
    /**
     * Level value from the passed reply. Empty means the level row is hidden, and it also decides
     * which XZLX value check sends.
     */
    private String dc;
    /** The amounts shown (the last InterruptPayCheck reply), handed to the confirm page. */
    private String data;

    /**
     * Same loading-lock handler as the other pages: 1544 shows the lock, 1545 hides it, on the
     * activity's thread.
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
        setContentView(R.layout.activity_interrupt);
        setTitleAndBtn("中断补缴", true, false);
        initView();
        initData();
    }

    private void initData() {
        // With no data extra, the method returns before anything is filled. The spinner listener
        // is never attached and data stays null, so onClick forwards a null data extra and the
        // confirm page fills nothing.
        String str = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        data = str;
        JSONObject obj = JSONUtil.getJSONObject(str);
        dc = JSONUtil.getString(obj, "YLJFDC");
        if (!TextUtils.isEmpty(dc)) {
            // dc counts levels from 1 while spinner positions start at 0, so "2" selects position
            // 1; a non-numeric dc makes parseInt throw here.
            spLevel.setSelection(Integer.parseInt(dc) - 1);
        } else {
            ll_level.setVisibility(View.GONE);
        }
        // Attached after the initial selection is set; each selection it receives re-runs check
        // for the chosen level.
        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                check();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Until a check reply arrives, the amounts shown are the ones from the passed reply.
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
        params.put("ZDNYC", TextUtils.isEmpty(str) ? "" : str);
        params.put("YLJFDC", Util.dcLevel1[spLevel.getSelectedItemPosition()]);
        params.put("XZLX", TextUtils.isEmpty(dc) ? "50" : "10");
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
     * Asks the server to recompute the amounts for the chosen level. With an empty dc, only XZLX
     * "50" is added. Otherwise XZLX is "10" and YLJFDC is taken from Util.dcLevel1 at the spinner
     * position; for example, position 2 sends dcLevel1[2].
     */
    private void check() {
        mHandler.sendEmptyMessage(1544);
        String str = getIntent().getStringExtra("target");
        RequestParams params = new RequestParams();
        params.put("TrsId", "InterruptPayCheck");
        params.put("ZDNYC", str);
        if (TextUtils.isEmpty(dc)) {
            params.put("XZLX", "50");
        } else {
            params.put("XZLX", "10");
            params.put("YLJFDC", Util.dcLevel1[spLevel.getSelectedItemPosition()]);
        }
        HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(final JSONObject obj) {
                mHandler.sendEmptyMessage(1545);
                // data is replaced before the views change, so a click after this reply forwards
                // the new amounts to the confirm page.
                data = obj.toString();
                // The view updates are posted to the spinner's message queue, so they run on the
                // UI thread whichever thread delivers this callback.
                spLevel.post(new Runnable() {
                    @Override
                    public void run() {
                        tvPersionAmount.setText(JSONUtil.getString(obj, "YLBXJFJE"));
                        tvRepayMonth.setText(JSONUtil.getString(obj, "BJYS"));
                        tvRepayAmount.setText(JSONUtil.getString(obj, "BJBJ"));
                        tvRepayInterest.setText(JSONUtil.getString(obj, "BJLX"));
                        tvRepayAll.setText(JSONUtil.getString(obj, "BJZE"));
                        tvRepayZNJ.setText(JSONUtil.getString(obj, "ZNJ"));
                    }
                });
            }

            @Override
            public void fail(String msg) {
                mHandler.sendEmptyMessage(1545);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // btnConfirm ("下一步") is the only view registered with this listener: it opens the
        // confirm page with the amounts shown, which submits.
        Intent intent = new Intent(this, InterruptConfirmActivity.class);
        intent.putExtra("data", data);
        // target is passed through unchanged because the confirm page sends it as ZDNYC.
        intent.putExtra("target", getIntent().getStringExtra("target"));
        startActivity(intent);
    }

    private void initView() {
        tvIDNO = (TextView) getView(this, R.id.tvIDNO);
        tvName = (TextView) getView(this, R.id.tvName);
        tvPersionAmount = (TextView) getView(this, R.id.tvPersionAmount);

        tvRepayMonth = (TextView) getView(this, R.id.tvRepayMonth);
        tvRepayAll = (TextView) getView(this, R.id.tvRepayAll);
        tvRepayInterest = (TextView) getView(this, R.id.tvRepayInterest);
        tvRepayZNJ = (TextView) getView(this, R.id.tvRepayZNJ);
        tvRepayAmount = (TextView) getView(this, R.id.tvRepayAmount);
        spLevel = (Spinner) getView(this, R.id.spLevel);
        ll_level = (LinearLayout) getView(this, R.id.ll_level);
        btnConfirm = (Button) getView(this, R.id.btnConfirm);

        // The ID and name shown come from saved preferences, not from the passed reply.
        String id = SharedPreferencesUtil.getStr(this, "UserId");
        String name = SharedPreferencesUtil.getStr(this, "userName");
        tvIDNO.setText(id);
        tvName.setText(name);

        btnConfirm.setOnClickListener(this);
        // The button is relabelled because on this page it only moves on to confirmation.
        btnConfirm.setText("下一步");
    }

}
