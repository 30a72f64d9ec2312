/*
 * Confirmation step for paying arrears: it repeats the arrears query for the type in the "Type"
 * extra and, on submit, posts an ArrearagePayUpdate for that same type. onCreate reads the type,
 * initView builds the list header and labels the type, and initData fills the header summary and
 * record rows from the query reply. A successful submission shows the completion dialog, while a
 * failure only hides the lock.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.RepayAdapter;
import com.melvitix.societyinsure.pab.model.RepayBean;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 欠费补缴确认页
 */
public class RepayConfirmActivity extends BaseActivity implements View.OnClickListener {

    //android 引用
    private Button btnSubmit;
    private Button btnQry;
    private TextView tvPersionMonth;
    private TextView tvPersionAmount;
    private TextView tvMedicalMonth;
    private TextView tvMedicalAmount;
    private TextView tvAmountAll;
    private TextView tv_type;//险种类型显示文字
    private LinearLayout llPersionMonth, llPersionAmount, llMedicalMonth, llMedicalAmount;
    private ListView mListView;
    private List<RepayBean> dataList;
    private RepayAdapter adapter;
    private String data;
    /**
     * Insurance type from the "Type" extra, with null mapped to "". It picks the label and is sent
     * as XZLX by both the query and the submission.
     */
    private String mType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_confirm);
        setTitleAndBtn("欠费补缴", true, false);
        // The type is read before initView, because initView picks the label text from mType.
        mType = getIntent().getStringExtra("Type");
        mType = TextUtils.isEmpty(mType) ? "" : mType;
        initView();
        // initView runs before initData because the reply callbacks write into the header fields,
        // dataList and adapter that initView creates.
        initData(mType);
    }

    /**
     * 初始化数据
     */
    private void initData(String type) {
        mHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        params.put("TrsId", "ArrearagePayQuery");
        params.put("XZLX", TextUtils.isEmpty(type) ? "" : type);
        // initData is called only from onCreate, so each start of this page sends a single query
        // and needs no reply counter.
        HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject jo) {
                tvPersionMonth.setText(JSONUtil.getString(jo, "YLBQYS"));
                tvPersionAmount.setText(JSONUtil.getString(jo, "YLBJZE"));
                tvMedicalMonth.setText(JSONUtil.getString(jo, "YILBQYS"));
                tvMedicalAmount.setText(JSONUtil.getString(jo, "YILBJZE"));
                tvAmountAll.setText(JSONUtil.getString(jo, "BCBJZE"));

                // Rows are rebuilt from RECORD in reply order; without RECORD, the rows and data
                // stay as they were.
                JSONArray record = JSONUtil.getJSONArray(jo, "RECORD");
                if (record != null) {
                    data = record.toString();// 欠费明细 (btnQry) 显示这些记录
                    dataList.clear();
                    for (int i = 0; i < record.length(); i++) {
                        JSONObject object = JSONUtil.getJSONObject(record, i);
                        RepayBean bean = new RepayBean(object);
                        dataList.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                }
                mHandler.sendEmptyMessage(1545);
                btnSubmit.setEnabled(true);
            }

            @Override
            public void fail(String msg) {
                // A failure blanks the summary, empties the list and disables submit; data is left
                // unchanged.
                mHandler.sendEmptyMessage(1545);
                tvMedicalMonth.setText("");
                tvMedicalAmount.setText("");
                tvPersionAmount.setText("");
                tvPersionMonth.setText("");
                tvAmountAll.setText("");
                dataList.clear();
                adapter.notifyDataSetChanged();
                btnSubmit.setEnabled(false);
            }
        });

    }

    /**
     * 初始化布局
     */
    @SuppressLint("InflateParams")
    private void initView() {
        mListView = (ListView) getView(this, R.id.mListView);
        btnSubmit = (Button) getView(this, R.id.btnSubmit1);
        btnSubmit.setOnClickListener(this);
        dataList = new ArrayList<>();
        adapter = new RepayAdapter(this, dataList);
        mListView.setAdapter(adapter);
        LayoutInflater inflater = getLayoutInflater();
        // This header uses its own confirm layout, which holds tv_type. It is inflated with a null
        // parent and added to the list so that it scrolls with the rows.
        View view = inflater.inflate(R.layout.include_layout9_confirm, null);
        mListView.addHeaderView(view);
        tvAmountAll = (TextView) getView(view, R.id.tvAmountAll);
        tvMedicalAmount = (TextView) getView(view, R.id.tvMedicalAmount);
        tvMedicalMonth = (TextView) getView(view, R.id.tvMedicalMonth);
        tvPersionAmount = (TextView) getView(view, R.id.tvPersionAmount);
        tvPersionMonth = (TextView) getView(view, R.id.tvPersionMonth);
        llMedicalMonth = (LinearLayout) getView(view, R.id.ll_MedicalMonth);
        llMedicalAmount = (LinearLayout) getView(view, R.id.ll_MedicalAmount);
        llPersionMonth = (LinearLayout) getView(view, R.id.ll_PersionMonth);
        llPersionAmount = (LinearLayout) getView(view, R.id.ll_PersionAmount);
        tv_type = (TextView) getView(view, R.id.tv_type);
        btnQry = (Button) getView(view, R.id.btnQry);
        btnQry.setOnClickListener(this);
        // Label mapping: "" shows 全部, "10" shows 养老保险 and "50" shows the medical label; any other
        // type leaves the layout's own text.
        if ("".equals(mType)) {
            tv_type.setText("全部");
        } else if ("10".equals(mType)) {
            tv_type.setText("养老保险");
        } else if ("50".equals(mType)) {
            tv_type.setText("医疗保险(含大额医疗)");
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // On this page the button submits directly, while on the selection page it opens this
            // activity.
            case R.id.btnSubmit1:
                submit();
                break;
            case R.id.btnQry:
                intent = new Intent(this, RepayListActivity.class);
                intent.putExtra("target", data);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 点击 欠费补缴 提交
     */
    private void submit() {
        // The lock is shown for the request and hidden in both callbacks. Only success shows the
        // completion dialog, and a failure shows nothing further from this code.
        mHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        params.put("TrsId", "ArrearagePayUpdate");
        params.put("XZLX", mType);
        HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject jo) {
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
     * Created with the activity's fields before onCreate runs; 1544 calls showLock and 1545 calls
     * hideLock on the Looper of the thread that created it.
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
}
