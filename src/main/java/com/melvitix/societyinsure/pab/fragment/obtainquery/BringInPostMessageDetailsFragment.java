/*
 * Shows the fields of one BringInPostMessage passed in as the serializable "data" argument.
 * getInstance attaches the caller's Bundle, and onCreate reads the record from it and logs its
 * getBCB557 value. onCreateView inflates item_fragment_bringin_post_details and binds its
 * TextViews, and onActivityCreated writes getter values into them. obtain_query_post_start_state
 * is the one view whose text is translated rather than copied: a "0" or "1" code becomes a word.
 * The host activity is stored as a CallBack when the fragment attaches.
 */
package com.melvitix.societyinsure.pab.fragment.obtainquery;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.BringInPostMessage;
import com.melvitix.societyinsure.pab.utils.Logger;

/**
 * 招聘岗位信息详情
 */
public class BringInPostMessageDetailsFragment extends PagesFragment {

    private TextView obtain_query_post_unit_name;// 单位名称
    private TextView obtain_query_post_work_name;// 工作名
    private TextView obtain_query_post_money_floor;// 工资下限
    private TextView obtain_query_post_work_place;// 工作地点
    private TextView obtain_query_post_education_background;// 文化程度
    private TextView obtain_query_post_bring_in_number;// 招聘人数
    private TextView obtain_query_post_start_time; // 发布时间
    private TextView obtain_query_post_post_name;// 职和岗位代码
    private TextView obtain_query_post_post_details;// 岗位代码
    private TextView obtain_query_post_major;// 专业代码
    private TextView obtain_query_post_major_details;// 专业
    private TextView obtain_query_post_work_properties;// 单位性质代码
    private TextView obtain_query_post_effective_time;// 有效日期
    private TextView obtain_query_post_start_state;// 发布状态
    private TextView obtain_query_post_start_organization;// 发布机构
    private TextView obtain_query_post_remark;// 备注
    private TextView tv_bringin_post_qita;// 微信、QQ、邮箱
    private TextView tv_obtain_query_post_unit_name_phone;// 电话
    private TextView tv_obtain_query_post_namee;// 联系人姓名

    /**
     * The default instance is replaced in onCreate, by the "data" argument or by null.
     */
    private BringInPostMessage bringMessage = new BringInPostMessage();

    private CallBack callBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by getInstance with a non-null Bundle, and the cast expects
        // "data" to hold a BringInPostMessage.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bringMessage = (BringInPostMessage) bundle.getSerializable("data");
        } else {
            // Without arguments no record exists, yet onCreate and onActivityCreated both read
            // bringMessage, so this fragment needs a Bundle that carries "data".
            bringMessage = null;
        }
        // Logs the same getBCB557 value that tv_bringin_post_qita shows later.
        Logger.i("com.melvitix.societyinsure.pab",bringMessage.getBCB557());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // view is not declared in this class, so it is the field inherited from PagesFragment, and
        // it is returned as the root.
        view = inflater.inflate(
                R.layout.item_fragment_bringin_post_details, container,
                false);
        // Each lookup pairs a field with an id in the layout; an id missing from it leaves the
        // field null, and its setText in onActivityCreated then throws NullPointerException.
        obtain_query_post_unit_name = (TextView) view.findViewById(R.id.tv_obtain_query_post_unit_name);
        obtain_query_post_work_name = (TextView) view.findViewById(R.id.tv_obtain_query_post_work_name);
        obtain_query_post_money_floor = (TextView) view.findViewById(R.id.tv_obtain_query_post_money_floor);
        obtain_query_post_work_place = (TextView) view.findViewById(R.id.tv_obtain_query_post_work_place);
        obtain_query_post_education_background = (TextView) view.findViewById(R.id.tv_obtain_query_post_education_background);
        obtain_query_post_bring_in_number = (TextView) view.findViewById(R.id.tv_obtain_query_post_bring_in_number);
        obtain_query_post_start_time = (TextView) view.findViewById(R.id.tv_obtain_query_post_start_time);
        obtain_query_post_start_state = (TextView) view.findViewById(R.id.tv_obtain_query_post_start_state);
        obtain_query_post_post_name = (TextView) view.findViewById(R.id.tv_obtain_query_post_post_name);
        obtain_query_post_post_details = (TextView) view.findViewById(R.id.tv_obtain_query_post_post_details);
        obtain_query_post_major = (TextView) view.findViewById(R.id.tv_obtain_query_post_major);
        obtain_query_post_major_details = (TextView) view.findViewById(R.id.tv_obtain_query_post_major_details);
        obtain_query_post_work_properties = (TextView) view.findViewById(R.id.tv_obtain_query_post_work_properties);
        obtain_query_post_effective_time = (TextView) view.findViewById(R.id.tv_obtain_query_post_effective_time);
        obtain_query_post_start_organization = (TextView) view.findViewById(R.id.tv_obtain_query_post_start_organization);
        obtain_query_post_remark = (TextView) view.findViewById(R.id.tv_obtain_query_post_remark);
        tv_bringin_post_qita = (TextView) view.findViewById(R.id.tv_bringin_post_qita);
        tv_obtain_query_post_namee = (TextView) view.findViewById(R.id.tv_obtain_query_post_namee);
        tv_obtain_query_post_unit_name_phone = (TextView) view.findViewById(R.id.tv_obtain_query_post_unit_name_phone);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate and onCreateView, so the record has been read and every view is
        // bound. Apart from obtain_query_post_start_state, each view gets one getter's string
        // unchanged.
        obtain_query_post_unit_name.setText(bringMessage.getAAB004());
        obtain_query_post_work_name.setText(bringMessage.getBCB563());
        obtain_query_post_money_floor.setText(bringMessage.getBAD104());
        obtain_query_post_work_place.setText(bringMessage.getBAA314());
        obtain_query_post_education_background.setText(bringMessage.getAAC011());
        obtain_query_post_bring_in_number.setText(bringMessage.getBCB573());
        obtain_query_post_start_time.setText(bringMessage.getBOD278());
        obtain_query_post_major.setText(bringMessage.getBCB595());
        obtain_query_post_major_details.setText(bringMessage.getBCB596());
        // Calling equals on the constant means a null code simply matches neither branch, with no
        // exception.
        String bne023 = bringMessage.getBNE023();
        // "0" shows 否 and "1" shows 是; any other value (or none) leaves the text the layout gives the view.
        if ("0".equals(bne023)){
            obtain_query_post_start_state.setText("否");
        }else if ("1".equals(bne023)){
            obtain_query_post_start_state.setText("是");
        }
        // The order of these calls differs from the binding order in onCreateView. That does not
        // matter, because each setText touches only its own view.
        obtain_query_post_post_name.setText(bringMessage.getBCD074());
        obtain_query_post_post_details.setText(bringMessage.getBAD102());
        obtain_query_post_work_properties.setText(bringMessage.getBOC033());
        obtain_query_post_effective_time.setText(bringMessage.getACE014());
        obtain_query_post_start_organization.setText(bringMessage.getBAE006());
        obtain_query_post_remark.setText(bringMessage.getAAE013());
        // Shows the value already logged in onCreate.
        tv_bringin_post_qita.setText(bringMessage.getBCB557());
        tv_obtain_query_post_namee.setText(bringMessage.getBCD091());
        tv_obtain_query_post_unit_name_phone.setText(bringMessage.getBCD071());
    }

    /**
     * 创建实例并设置参数
     *
     * @param bundle
     *            数据封装类
     * @return 新实例
     */
    public static BringInPostMessageDetailsFragment getInstance(Bundle bundle) {
        // A null bundle leaves the fragment without arguments, and then onCreate sets bringMessage
        // to null.
        BringInPostMessageDetailsFragment gatherFragment = new BringInPostMessageDetailsFragment();
        if (bundle != null) {
            gatherFragment.setArguments(bundle);
        }
        return gatherFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement CallBack, or this cast throws ClassCastException before
        // super.onAttach runs.
        callBack = (CallBack) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
