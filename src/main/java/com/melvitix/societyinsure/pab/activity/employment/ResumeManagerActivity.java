/*
 * Manages a user's education and work resume entries on two swipeable pages. initView inflates the
 * same list-plus-button layout twice into a ViewPager, keeps the radio tabs and the pager in step,
 * and records the shown page in currentPosition. Every onResume calls initData, which sends
 * ResumeInfoQuery and rebuilds both lists from gltData1 and gltData2. The add buttons open
 * ResumeDetailActivity for the shown page. The list adapters post delete messages through
 * MyHandler, which calls removeItem to delete the entry on the server and then drop the row
 * locally.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.adapter.MyPagerAdapter;
import com.melvitix.societyinsure.pab.adapter.ResumeManagerAdapter;
import com.melvitix.societyinsure.pab.adapter.WorkResumeAdapter;
import com.melvitix.societyinsure.pab.model.ResumeBean;
import com.melvitix.societyinsure.pab.model.WorkResume;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：简历管理
 */
public class ResumeManagerActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup radioGroup_head;
    //数据源
    private List<ResumeBean> data1;
    private List<WorkResume> data2;
    private ResumeManagerAdapter lsAdapter1;
    private WorkResumeAdapter lsAdapter2;
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Holds 0 for the education page and 1 for the work page, and changes only in onPageSelected.
     * It picks the list that removeItem works on and is passed as "target" to
     * ResumeDetailActivity, whose forms use the same 0/1 values.
     */
    private int currentPosition = 0;
    private ListView listView1, listView2;
    private Button btnAdd1, btnAdd2;
    private ViewPager vpMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_manager);
        setTitleAndBtn("简历管理", true, false);
        initView();
    }

    @Override
    protected void onResume() {
        // Runs on first display and again after returning from ResumeDetailActivity, so both lists
        // are reloaded after an add or edit without any result being passed back.
        initData();
        super.onResume();
    }

    private void initData() {
        myHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        params.put("TrsId", "ResumeInfoQuery");
        HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject response) {
                // On success both lists and both adapters are rebuilt. On failure the previous
                // lists stay on screen.
                // The parse methods return an empty list for a missing or empty array, so the
                // adapters never receive null.
                data1 = parseData(JSONUtil.getJSONArray(response, "gltData1"));
                data2 = parseData2(JSONUtil.getJSONArray(response, "gltData2"));
                lsAdapter1 = new ResumeManagerAdapter(ResumeManagerActivity.this, data1, myHandler);
                lsAdapter2 = new WorkResumeAdapter(ResumeManagerActivity.this, data2, myHandler);
                listView1.setAdapter(lsAdapter1);
                listView2.setAdapter(lsAdapter2);
                myHandler.sendEmptyMessage(1545);
            }

            @Override
            public void fail(String error) {
                myHandler.sendEmptyMessage(1545);
            }
        });
    }

    private List<ResumeBean> parseData(JSONArray array) {
        if (array == null || array.length() == 0) {
            return new ArrayList<>();
        }
        List<ResumeBean> data1 = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each array element becomes one ResumeBean in server order; these list indexes are
            // the positions that delete messages refer to.
            data1.add(new ResumeBean(JSONUtil.getJSONObject(array, i)));
        }
        return data1;
    }

    private List<WorkResume> parseData2(JSONArray array) {
        if (array == null || array.length() == 0) {
            return new ArrayList<>();
        }
        List<WorkResume> data1 = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            data1.add(new WorkResume(JSONUtil.getJSONObject(array, i)));
        }
        return data1;
    }

    private void initView() {
        radioGroup_head = (RadioGroup) getView(this, R.id.radioGroup_head);
        vpMain = (ViewPager) getView(this, R.id.vpMain);
        LayoutInflater inflater = this.getLayoutInflater();
        View view1 = inflater.inflate(R.layout.include_layout13, null);
        View view2 = inflater.inflate(R.layout.include_layout13, null);
        // Both pages come from include_layout13 and share ids, so each button and list is found
        // inside its own inflated view rather than through the activity.
        btnAdd1 = (Button) view1.findViewById(R.id.btnAdd);
        btnAdd2 = (Button) view2.findViewById(R.id.btnAdd);
        listView1 = (ListView) view1.findViewById(R.id.listView);
        listView2 = (ListView) view2.findViewById(R.id.listView);
        List<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        // Page order fixes what a position means: 0 is education and 1 is work, matching rbEdu and
        // rbWork.
        MyPagerAdapter adapter = new MyPagerAdapter(views);
        vpMain.setAdapter(adapter);
        btnAdd1.setOnClickListener(this);
        btnAdd2.setOnClickListener(this);
        radioGroup_head.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tapping a tab moves the pager, and onPageSelected below checks the matching tab,
                // so swiping and tapping both leave tab and page in step.
                switch (checkedId) {
                    case R.id.rbEdu:
                        vpMain.setCurrentItem(0);
                        break;
                    case R.id.rbWork:
                        vpMain.setCurrentItem(1);
                        break;
                }
            }
        });
        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (position == 0) {
                    radioGroup_head.check(R.id.rbEdu);
                } else if (position == 1) {
                    radioGroup_head.check(R.id.rbWork);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both add buttons land here. No data extra is passed, so the detail screen opens as a new
        // entry for the page being shown.
        openDetail(null, currentPosition);
    }

    private void openDetail(Serializable bean, int position) {
        Intent intent = new Intent(this, ResumeDetailActivity.class);
        intent.putExtra("target", currentPosition);
        if (bean != null) {
            intent.putExtra("data", bean);
        }
        startActivity(intent);
    }

    /**
     * position is an index into the list of the page currently shown. The row leaves the local
     * list only after the server confirms, so a failed delete leaves both the list and the adapter
     * untouched.
     */
    private void removeItem(final int position) {
        myHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        if (currentPosition == 0) {
            params.put("TrsId", "ResumeEduDelete");
            params.put("LSH", data1.get(position).getLSH());
        } else if (currentPosition == 1) {
            params.put("TrsId", "ResumeWorkDelete");
            params.put("LSH", data2.get(position).getLSH());
        }
        HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject response) {
                if (currentPosition == 0) {
                    data1.remove(position);
                    lsAdapter1.notifyDataSetChanged();
                } else if (currentPosition == 1) {
                    data2.remove(position);
                    lsAdapter2.notifyDataSetChanged();
                }
                myHandler.sendEmptyMessage(1545);
            }

            @Override
            public void fail(String error) {
                myHandler.sendEmptyMessage(1545);
            }
        });
    }

    /**
     * Follows the same SoftReference pattern as in ResumeDetailActivity, extended with the delete
     * codes sent by the adapters.
     */
    private static class MyHandler extends Handler {
        private SoftReference<ResumeManagerActivity> activitySRF;

        public MyHandler(ResumeManagerActivity activity) {
            this.activitySRF = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activitySRF == null || activitySRF.get() == null) {
                return;
            }
            ResumeManagerActivity activity = activitySRF.get();
            switch (msg.what) {
                case 1544:
                    activity.showLock();
                    break;
                case 1545:
                    activity.hideLock();
                    break;
                // delete requests posted by the list adapters, obj is the item position
                case 10000000:
                case 10000001:
                    // Both codes take the same path; which list the position indexes is decided in
                    // removeItem by currentPosition.
                    activity.removeItem((Integer) msg.obj);
                    break;
            }
        }
    }
}
