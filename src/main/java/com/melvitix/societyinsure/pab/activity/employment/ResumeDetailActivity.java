/*
 * Shows an add-or-edit form for one resume entry, either education or work experience. The intent
 * extra "target" picks the form: 0 inflates the education layout into the ScrollView, 1 inflates
 * the work layout, and any other value leaves the screen empty. A serializable "data" extra
 * pre-fills the form and marks it as an edit; without it, the date fields show the notice prompt.
 * Tapping a date field opens a DatePickerDialog that writes year and month as yyyyMM. The submit
 * button posts the fields to MobileLabourQuery.do while MyHandler shows and hides the lock, and
 * the success dialog finishes the activity.
 */
package com.melvitix.societyinsure.pab.activity.employment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.face.util.Util;
import com.melvitix.societyinsure.pab.model.ResumeBean;
import com.melvitix.societyinsure.pab.model.WorkResume;
import com.melvitix.societyinsure.pab.utils.DialogUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.loopj.android.http.RequestParams;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 功能：简历详情页面
 */
public class ResumeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Prompt placed in the empty date fields of a new entry.
     */
    private static final String notice = "点击选择年月";
    //布局中的控件
    //1 教育经历
    private Spinner spGrade;
    private EditText tvMajor;
    private EditText tvSchool;
    //2 工作经历
    private TextView tvBeginDay;
    private TextView tvEndDay;
    private EditText tvUnit;
    private EditText tvPosition;
    private EditText tvDescription;
    private Spinner spWorkType;
    private TextView tvBegin;
    private TextView tvEnd;
    private ScrollView container;
    //new or update
    private boolean isNew = false;
    /**
     * Only one of bean and bean2 is filled, matching the form that was inflated; the other stays
     * null.
     */
    private ResumeBean bean;
    private WorkResume bean2;
    //handler
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_detail);
        setTitleAndBtn("简历详情", true, false);
        initView();
    }

    /**
     * 根据参数加载布局
     */
    private void initView() {
        // -1 is the default for a missing extra, and in that case the ScrollView is not even
        // looked up.
        int target = getIntent().getIntExtra("target", -1);
        if (target == -1) {
            return;
        }
        this.container = (ScrollView) getView(this, R.id.container);
        LayoutInflater inflater = this.getLayoutInflater();
        if (target == 0) {
            //教育经历
            View view = inflater.inflate(R.layout.activity_resume_edu_detail, null);
            container.addView(view);
            initEDU(view);
        } else if (target == 1) {
            //工作经历
            View view = inflater.inflate(R.layout.activity_resume_work_detail, null);
            container.addView(view);
            initWork(view);
        }

    }

    private void initWork(View view) {
        this.tvBeginDay = (TextView) view.findViewById(R.id.tvBeginDay);
        this.tvEndDay = (TextView) view.findViewById(R.id.tvEndDay);
        this.tvUnit = (EditText) view.findViewById(R.id.tvUnit);
        this.tvPosition = (EditText) view.findViewById(R.id.tvPosition);
        this.tvDescription = (EditText) view.findViewById(R.id.tvDescription);
        this.spWorkType = (Spinner) view.findViewById(R.id.spWorkType);
        bean2 = (WorkResume) this.getIntent().getSerializableExtra("data");
        if (bean2 != null) {
            tvBeginDay.setText(bean2.getKSNY());
            tvEndDay.setText(bean2.getJZNY());
            tvUnit.setText(bean2.getDW());
            tvPosition.setText(bean2.getZW());
            tvDescription.setText(bean2.getGZMS());
            String[] workTypes = getResources().getStringArray(R.array.workType);
            for (int i = 0; i < workTypes.length; i++) {
                // Picks the first spinner index whose display string maps, through
                // KeyMap.workMain, to the stored GZLX code. With no match, the spinner keeps its
                // default selection.
                if (KeyMap.workMain.get(workTypes[i]).equals(bean2.getGZLX())) {
                    spWorkType.setSelection(i);
                    break;
                }
            }
            isNew = false;
        } else {
            // isNew decides whether LSH is sent on submit and which message the result dialog
            // shows.
            isNew = true;
            tvBeginDay.setText(notice);
            tvEndDay.setText(notice);
        }
        Button btnWork = (Button) view.findViewById(R.id.btnWork);
        btnWork.setOnClickListener(this);
        this.tvEndDay.setOnClickListener(this);
        this.tvBeginDay.setOnClickListener(this);
    }

    private void initEDU(View view) {
        this.spGrade = (Spinner) view.findViewById(R.id.spGrade);
        this.tvMajor = (EditText) view.findViewById(R.id.tvMajor);
        this.tvSchool = (EditText) view.findViewById(R.id.tvSchool);
        this.tvBegin = (TextView) view.findViewById(R.id.tvBegin);
        this.tvEnd = (TextView) view.findViewById(R.id.tvEnd);
        Button btnEdu = (Button) view.findViewById(R.id.btnEdu);
        // The spinner entries come from grade_levels1 through Util.getResoure. eduSubmit reads the
        // same array back, so the selected index lines up with these entries.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, Util.getResoure(this, R.array.grade_levels1, false));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spGrade.setAdapter(adapter);
        bean = (ResumeBean) this.getIntent().getSerializableExtra("data");
        if (bean != null) {
            tvBegin.setText(bean.getKSNY());
            tvEnd.setText(bean.getJZNY());
            tvMajor.setText(bean.getZY());
            tvSchool.setText(bean.getXX());
            // The stored XL code is looked up in KeyMap.gradeLevels, and the result is handed to
            // Util.setSelection together with the grade_levels1 array that filled the spinner.
            Util.setSelection(this, KeyMap.gradeLevels.get(bean.getXL()), R.array.grade_levels1, spGrade, true);
            isNew = false;
        } else {
            isNew = true;
            tvBegin.setText(notice);
            tvEnd.setText(notice);
        }
        tvBegin.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        btnEdu.setOnClickListener(this);
    }

    private void eduSubmit() {
        myHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        params.put("TrsId", "ResumeEduAdd");
        // Add and edit share the ResumeEduAdd transaction; an edit differs only by carrying the
        // entry's LSH.
        if (!isNew) {
            params.put("LSH", bean.getLSH());
        }
        params.put("KSNY", getTV(tvBegin));
        params.put("JZNY", getTV(tvEnd));
        params.put("XX", getTV(tvSchool));
        params.put("ZY", getTV(tvMajor));
        // Util.getSelectionItem maps the selected grade text through KeyMap.sendLevels before it
        // is sent.
        params.put("XL", Util.getSelectionItem(this, Util.getResoure(this, R.array.grade_levels1, false),
                spGrade, KeyMap.sendLevels));
        HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject response) {
                // The lock is hidden before the dialog appears. On failure only the lock is
                // hidden, so the form stays filled in for another try.
                myHandler.sendEmptyMessage(1545);
                showResultDialog();
            }

            @Override
            public void fail(String error) {
                myHandler.sendEmptyMessage(1545);
            }
        });
    }

    private void showResultDialog() {
        // The dialog's button finishes the activity, returning to the screen that opened it.
        DialogUtil.show(this, isNew ? "新增成功" : "修改成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ResumeDetailActivity.this.finish();
            }
        });
    }

    private void workSubmit() {
        myHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        params.put("TrsId", "ResumeWorkAdd");
        // As in eduSubmit, LSH is sent only when an existing work entry is being edited.
        if (!isNew) {
            params.put("LSH", bean2.getLSH());
        }
        params.put("DW", getTV(tvUnit));
        params.put("ZW", getTV(tvPosition));
        params.put("GZMS", getTV(tvDescription));
        params.put("KSNY", getTV(tvBeginDay));
        params.put("JZNY", getTV(tvEndDay));
        // The work type is turned into a code through KeyMap.workMain, the same map initWork used
        // to pick the spinner position.
        params.put("GZLX", Util.getSelectionItem(this, R.array.workType, spWorkType, KeyMap.workMain));
        HttpUtils.execute(this, "MobileLabourQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject response) {
                myHandler.sendEmptyMessage(1545);
                showResultDialog();
            }

            @Override
            public void fail(String error) {
                myHandler.sendEmptyMessage(1545);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both submit buttons and all four date fields. Only the controls of
        // the inflated form had it attached, so only their ids arrive here.
        DatePickerDialog picker;
        switch (v.getId()) {
            case R.id.btnEdu:
                //教育经历提交
                eduSubmit();
                break;
            case R.id.btnWork:
                //工作经历提交
                workSubmit();
                break;
            case R.id.tvBegin:
            case R.id.tvBeginDay:
                // The start-date dialog opens at 1 January 2016 (month index 0), and only year and
                // month are kept from the choice.
                picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(year);
                        // monthOfYear is zero-based, so 1 is added and a single digit gets a
                        // leading zero. For example, 2016 with index 0 gives "201601", and index
                        // 10 gives "201611".
                        if (monthOfYear + 1 < 10) {
                            sb.append("0").append(monthOfYear + 1);
                        } else {
                            sb.append(monthOfYear + 1);
                        }
                        // Only the fields of the inflated form are non-null, so this writes to the
                        // education start field when that form is shown and to the work start
                        // field otherwise.
                        if (tvBegin != null) {
                            tvBegin.setText(sb.toString());
                        } else if (tvBeginDay != null) {
                            tvBeginDay.setText(sb.toString());
                        }
                    }
                }, 2016, 0, 1);
                picker.show();
                break;
            case R.id.tvEnd:
            case R.id.tvEndDay:
                picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(year);
                        if (monthOfYear + 1 < 10) {
                            sb.append("0").append(monthOfYear + 1);
                        } else {
                            sb.append(monthOfYear + 1);
                        }
                        // Uses the same formatting and the same null test as the start date,
                        // applied to the end-date field of whichever form is shown.
                        if (tvEnd != null) {
                            tvEnd.setText(sb.toString());
                        } else if (tvEndDay != null) {
                            tvEndDay.setText(sb.toString());
                        }
                    }
                }, 2016, 0, 1);
                picker.show();
                break;
        }
    }

    /**
     * Declared static and holds the activity only through a SoftReference, so queued messages do
     * not keep a strong reference to it. Messages that arrive after the activity is collected are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private SoftReference<ResumeDetailActivity> activitySRF;

        public MyHandler(ResumeDetailActivity activity) {
            this.activitySRF = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activitySRF == null || activitySRF.get() == null) {
                return;
            }
            ResumeDetailActivity activity = activitySRF.get();
            // 1544 shows the lock and 1545 hides it; both submit methods send them around every
            // request. Other codes are ignored.
            switch (msg.what) {
                case 1544:
                    activity.showLock();
                    break;
                case 1545:
                    activity.hideLock();
                    break;
            }
        }
    }


}
