/*
 * Shows the arrears summary and record list for an insurance type chosen in a spinner, then passes
 * that type on to a confirmation page. initView builds the list with a header that holds the
 * spinner, the summary fields and a detail button. Each spinner selection calls initData, which
 * posts an ArrearagePayQuery to MobilePerQuery.do and fills the header and list from the reply.
 * mQueryId lets only the newest query update the page. A successful reply sets mType, which the
 * next-step button forwards to RepayConfirmActivity, while the detail button forwards the raw
 * RECORD text to RepayListActivity.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
 * 欠费补缴
 */
public class RepayActivity extends BaseActivity implements View.OnClickListener {

    //android 引用
    private Button btnSubmit;
    private Button btnQry;
    private TextView tvPersionMonth;
    private TextView tvPersionAmount;
    private TextView tvMedicalMonth;
    private TextView tvMedicalAmount;
    private TextView tvAmountAll;
    private LinearLayout llPersionMonth, llPersionAmount, llMedicalMonth, llMedicalAmount;
    private ListView mListView;
    private Spinner spType;
    private List<RepayBean> dataList;
    private RepayAdapter adapter;
    /**
     * Last RECORD array as JSON text, sent to RepayListActivity under "target". A failed current
     * query resets it to null; a successful reply without RECORD keeps the previous value.
     */
    private String data;
    /**
     * Type of the last current query that succeeded; it is what the next-step button forwards.
     */
    private String mType = "";
    /** Number of the latest query; replies to older queries are ignored. */
    private int mQueryId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay);
        setTitleAndBtn("欠费补缴", true, false);
        // initView must run first, because initData's callbacks write to the header fields,
        // dataList and adapter that initView creates.
        initView();
        initData("");
    }

    /**
     * 初始化数据
     */
    private void initData(final String type) {
        mHandler.sendEmptyMessage(1544);
        // Each call takes a new number, and a reply is applied only if no later call has started.
        // Example: onCreate takes 1 with type "" and a spinner pick takes 2 with "10". If reply 1
        // arrives late, 1 != 2, so it only hides the lock and the page keeps reply 2.
        final int queryId = ++mQueryId;
        RequestParams params = new RequestParams();
        params.put("TrsId", "ArrearagePayQuery");
        // A null or empty type is sent as an empty XZLX value.
        params.put("XZLX", TextUtils.isEmpty(type) ? "" : type);
        HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject jo) {
                if (queryId != mQueryId) {
                    mHandler.sendEmptyMessage(1545);
                    return;
                }
                tvPersionMonth.setText(JSONUtil.getString(jo, "YLBQYS"));
                tvPersionAmount.setText(JSONUtil.getString(jo, "YLBJZE"));
                tvMedicalMonth.setText(JSONUtil.getString(jo, "YILBQYS"));
                tvMedicalAmount.setText(JSONUtil.getString(jo, "YILBJZE"));
                tvAmountAll.setText(JSONUtil.getString(jo, "BCBJZE"));

                // Rows are rebuilt in reply order, one RepayBean per array element; a reply
                // without RECORD leaves the previous rows and data in place.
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
                mType = type;
                btnSubmit.setEnabled(true);
            }

            @Override
            public void fail(String msg) {
                // The lock is hidden before the staleness check, so a stale failure still releases
                // it. A current failure blanks the summary, empties the list and disables the
                // next-step button, while mType keeps its last successful value.
                mHandler.sendEmptyMessage(1545);
                if (queryId != mQueryId) {
                    return;
                }
                data = null;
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
        // The header is inflated with a null parent and added to the list, so the spinner and
        // summary scroll with the rows; its views are looked up inside that header.
        mListView = (ListView) getView(this, R.id.mListView);
        btnSubmit = (Button) getView(this, R.id.btnSubmit1);
        btnSubmit.setOnClickListener(this);
        dataList = new ArrayList<>();
        adapter = new RepayAdapter(this, dataList);
        mListView.setAdapter(adapter);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.include_layout9, null);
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
        spType = (Spinner) getView(view, R.id.spType);
        btnQry = (Button) getView(view, R.id.btnQry);
        btnQry.setOnClickListener(this);

        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All four summary rows are hidden first, then only the pair for the chosen type
                // is cleared and shown. A position other than 0 or 1 leaves all four hidden and
                // queries with an empty type.
                llMedicalMonth.setVisibility(View.GONE);
                llMedicalAmount.setVisibility(View.GONE);
                llPersionMonth.setVisibility(View.GONE);
                llPersionAmount.setVisibility(View.GONE);
                String type = "";
                if (position == 0) {
                    type = "50";// 医疗: 显示医疗的月数和金额
                    tvMedicalMonth.setText("");
                    tvMedicalAmount.setText("");
                    llMedicalMonth.setVisibility(View.VISIBLE);
                    llMedicalAmount.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    type = "10";// 养老: 显示养老的月数和金额
                    tvPersionAmount.setText("");
                    tvPersionMonth.setText("");
                    llPersionMonth.setVisibility(View.VISIBLE);
                    llPersionAmount.setVisibility(View.VISIBLE);
                }
                // The type is stored once its query succeeds, so a type is only forwarded after
                // its query has succeeded.
                initData(type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btnSubmit.setText("下一步");
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Next step forwards mType under "Type", which RepayConfirmActivity uses for its own
            // query and its submission.
            case R.id.btnSubmit1:
                intent = new Intent(this, RepayConfirmActivity.class);
                intent.putExtra("Type", mType);
                startActivity(intent);
                break;
            // Detail forwards data under "target"; it is null before any RECORD has arrived or
            // after a current query failed.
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
        mHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        params.put("TrsId", "ArrearagePayUpdate");
        String type = "";
        if (spType.getSelectedItemPosition() != 0) {
            if (1 == spType.getSelectedItemPosition()) {
                type = "10";
            } else if (2 == spType.getSelectedItemPosition()) {
                type = "50";
            }
        }
        params.put("XZLX", type);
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
     * Field initializers run before onCreate, so this handler exists when initData posts 1544
     * (showLock) and 1545 (hideLock), and it runs them on the Looper of the thread that built the
     * activity.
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
