/*
 * Shows the fields of one BringInMeetMessage passed in as the serializable "data" argument.
 * getInstance attaches the caller's Bundle as arguments, and onCreate reads the record out of
 * them. onCreateView inflates the layout and looks up nine TextViews, and onActivityCreated copies
 * one getter value into each of them. The lifecycle order is what makes this work: the record is
 * read before the views exist, and text is set only after both steps have run. The host activity
 * is stored as a CallBack when the fragment attaches.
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
import com.melvitix.societyinsure.pab.model.BringInMeetMessage;

/**
 * 招聘会信息详情
 */
public class BringInMeetMessageDetailsFragment extends PagesFragment {

    private TextView obtain_query_meet_unit_name;// 单位名称
    private TextView obtain_query_meet_unit_number;
    private TextView obtain_query_meet_start_time; // 开始时间
    private TextView obtain_query_meet_stop_time;// 结束时间
    private TextView obtain_query_meet_name;// 姓名
    private TextView obtain_query_meet_message;// 会议内容
    private TextView obtain_query_meet_phone;// 手机号
    private TextView obtain_query_meet_details;// 会议详案
    private TextView obtain_query_meet_place;// 会议地点

    /**
     * The default instance is replaced in onCreate, by the "data" argument when arguments exist
     * and by null when they don't.
     */
    private BringInMeetMessage bringMessage = new BringInMeetMessage();

    private CallBack callBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by getInstance with a non-null Bundle, and the cast expects
        // "data" to hold a BringInMeetMessage.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bringMessage = (BringInMeetMessage) bundle.getSerializable("data");
        } else {
            bringMessage = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // view is not declared in this class, so it is the field inherited from PagesFragment, and
        // it is returned as this fragment's root.
        view = inflater.inflate(
                R.layout.item_fragment_bringin_meet_details, container,
                false);
        // Each lookup pairs a field with an id in item_fragment_bringin_meet_details; an id
        // missing from that layout leaves the field null, and its setText in onActivityCreated
        // then throws NullPointerException.
        obtain_query_meet_unit_name = (TextView) view.findViewById(R.id.tv_obtain_query_meet_unit_name);
        obtain_query_meet_unit_number = (TextView) view.findViewById(R.id.tv_obtain_query_meet_unit_number);
        obtain_query_meet_start_time = (TextView) view.findViewById(R.id.tv_obtain_query_meet_start_time);
        obtain_query_meet_stop_time = (TextView) view.findViewById(R.id.tv_obtain_query_meet_stop_time);
        obtain_query_meet_name = (TextView) view.findViewById(R.id.tv_obtain_query_meet_name);
        obtain_query_meet_phone = (TextView) view.findViewById(R.id.tv_obtain_query_meet_phone);
        obtain_query_meet_details = (TextView) view.findViewById(R.id.tv_obtain_query_meet_details);
        obtain_query_meet_message = (TextView) view.findViewById(R.id.tv_obtain_query_meet_message);
        obtain_query_meet_place = (TextView) view.findViewById(R.id.tv_obtain_query_meet_place);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate and onCreateView, so every TextView is bound by now. bringMessage
        // must be non-null here, which needs arguments that carry "data". Each getter's string is
        // shown unchanged.
        obtain_query_meet_unit_name.setText(bringMessage.getAAB045());
        obtain_query_meet_unit_number.setText(bringMessage
                .getBCD461());
        obtain_query_meet_start_time.setText(bringMessage.getACB333());
        obtain_query_meet_stop_time.setText(bringMessage
                .getACB334());
        obtain_query_meet_name.setText(bringMessage.getAAE004());
        obtain_query_meet_message.setText(bringMessage.getACB331());
        obtain_query_meet_phone.setText(bringMessage.getAAE005());
        obtain_query_meet_details.setText(bringMessage
                .getBCD462());
        obtain_query_meet_place.setText(bringMessage.getBCD020());
    }

    /**
     * 创建实例并设置参数
     *
     * @param bundle
     *            数据封装类
     * @return 新实例
     */
    public static BringInMeetMessageDetailsFragment getInstance(Bundle bundle) {
        // A null bundle leaves the new fragment without arguments.
        BringInMeetMessageDetailsFragment gatherFragment = new BringInMeetMessageDetailsFragment();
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
