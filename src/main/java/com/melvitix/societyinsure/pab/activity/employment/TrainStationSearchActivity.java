/*
 * Collects training search criteria from two spinners and two text fields and runs the
 * TrainInSearch query when the apply button is tapped. On success it opens
 * TrainStationSearch2Activity, then closes itself. It passes the reply as the data extra, so the
 * next screen can show the first page. It passes the string form of the request parameters as the
 * target extra, so that screen can request later pages. On failure it only hides the progress
 * lock.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.melvitix.societyinsure.pab.utils.ProgressHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 培训机构搜索
 * @ClassName: TrainStationSearchActivity
 */
public class TrainStationSearchActivity extends BaseActivity {

    private LinearLayout ll_train_station;
    private Spinner spTrainType, spBelongAddr;
    private EditText etStationNum, etUnitName;
    private Button btnApply;
    private ProgressHandler mHandler = new ProgressHandler(this);
    /**
     * String form of the last request, kept so the success callback can pass it on as target.
     */
    private String params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_train_station);
        setTitleAndBtn("培训机构搜索", true, false);
        initView();
    }

    private void initView() {
        spTrainType = (Spinner) getView(this, R.id.spTrainType);
        spBelongAddr = (Spinner) getView(this, R.id.spBelongAddr);
        ll_train_station = (LinearLayout) getView(this, R.id.ll_train_station);
        etStationNum = (EditText) getView(this, R.id.etStationNum);
        etUnitName = (EditText) getView(this, R.id.etUnitName);
        btnApply = (Button) getView(this, R.id.btnApply);
        // 创建提交点击事件
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 提交按钮
     */
    private void submit() {
        query();
    }

    /**
     * 开始网络处理
     */
    private void query() {
        this.mHandler.sendEmptyMessage(ProgressHandler.SHOW);
        RequestParams params = new RequestParams();
        params.put("TrsId", "TrainInSearch");
        // The training type is mapped from the spinner selection through KeyMap.train_skill.
        params.put("PXLX", Util.getSelectionItem(this, R.array.train_skill, spTrainType, KeyMap.train_skill));
        params.put("JGBH", getTV(etStationNum));
        params.put("JGMC", getTV(etUnitName));
        String ssqy = "";
        // Position 0 of the area spinner sends an empty SSQY; other positions are mapped through
        // KeyMap.belongSpace.
        if (spBelongAddr.getSelectedItemPosition() == 0) {
            ssqy = "";
        } else {
            ssqy = Util.getSelectionItem(this, Util.getResoure(this, R.array.disc_name, false), spBelongAddr, KeyMap.belongSpace);
        }
        params.put("SSQY", ssqy);
        // Taken after every field is put, so the string carries TrsId, PXLX, JGBH, JGMC and SSQY.
        TrainStationSearchActivity.this.params = params.toString();

        HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject result) {
                mHandler.sendEmptyMessage(ProgressHandler.HIDE);
                Intent intent = new Intent(TrainStationSearchActivity.this, TrainStationSearch2Activity.class);
                intent.putExtra("data", result.toString());
                intent.putExtra("target", TrainStationSearchActivity.this.params);
                // This screen finishes right after starting the results screen, so going back from
                // the results does not return here.
                startActivityForResult(intent, 1000);
                finish();
            }

            @Override
            public void fail(String errorCode) {
                mHandler.sendEmptyMessage(ProgressHandler.HIDE);
            }
        });
    }
}
