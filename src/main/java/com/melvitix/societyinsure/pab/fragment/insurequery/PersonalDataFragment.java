/*
 * Fetches the insured person's basic record from the server and fills a form of text views with
 * it. onCreateView binds each TextView. onActivityCreated then calls initHttp, which shows the
 * lock, posts TrsId "BaseInfo" and, on success, parses the JSON into PersonalData with Gson before
 * addView writes the form. Some fields are shown exactly as received. Others pass through KeyMap
 * lookup tables or a fixed two-way choice that turns a code into text. The lock is hidden in both
 * the success and failure callbacks.
 */
package com.melvitix.societyinsure.pab.fragment.insurequery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.PersonalData;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class PersonalDataFragment extends PagesFragment {


    /**
     * Set in onAttach from the host activity.
     */
    private CallBack callBack;

    /**
     * Each TextView field below is bound in onCreateView and written only in addView.
     */
    private TextView tv_insure_query_person_data_organ;

    private TextView tv_insure_query_person_data_nuit_name;

    private TextView tv_insure_query_person_data_name;

    private TextView tv_insure_query_person_data_sex;

    private TextView tv_insure_query_person_data_identity_card;

    private TextView tv_insure_query_person_data_record_date;

    private TextView tv_insure_query_person_data_residence_nature;

    private TextView tv_insure_query_person_data_nationality;

    private TextView tv_insure_query_person_data_standard_of_culture;

    private TextView tv_insure_query_person_data_word_time;

    private TextView tv_insure_query_person_data_health;

    private TextView tv_insure_query_person_data_marital_status;

    private TextView tv_insure_query_person_data_ownness;

    private TextView tv_insure_query_person_data_the_worker_category;

    private TextView tv_insure_query_person_data_civil_service_category;

    private TextView tv_insure_query_person_data_retired_category;

    private TextView tv_insure_query_person_data_retired_time;

    private TextView tv_insure_query_person_data_residential_address;

    private TextView tv_insure_query_person_data_postcode;

    private TextView tv_insure_query_person_data_phone;

    private TextView tv_insure_query_person_data_phone_name;

    private Boolean isActive=true;

    /**
     * Starts as an empty PersonalData and is replaced by each successfully parsed reply. addView
     * receives the parsed object as its parameter.
     */
    private PersonalData personalData =new PersonalData();

    // 收到消息弹出等待提示
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // 子类必须重写此方法,接受数据
        @Override
        public void handleMessage(Message msg) {
            // 此方法在UI线程运行

            switch (msg.what) {
                // 1544 and 1545 call showLock and hideLock from PagesFragment. Going through
                // mHandler runs them on the main thread.
                case 1544:
                    showLock();
                    break;

                case 1545:
                    hideLock();
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must define every id looked up below, because addView calls setText on each
        // view without a null check.
        view = inflater.inflate(R.layout.item_activity_insure_query, container, false);
        tv_insure_query_person_data_organ=(TextView)view.findViewById(R.id.tv_insure_query_person_data_organ);//参保机构
        tv_insure_query_person_data_nuit_name=(TextView)view.findViewById(R.id.tv_insure_query_person_data_nuit_name);//参保单位
        tv_insure_query_person_data_name=(TextView)view.findViewById(R.id.tv_insure_query_person_data_name);//姓名
        tv_insure_query_person_data_sex=(TextView)view.findViewById(R.id.tv_insure_query_person_data_sex);//性别
        tv_insure_query_person_data_identity_card=(TextView)view.findViewById(R.id.tv_insure_query_person_data_identity_card);//身份证号码
        tv_insure_query_person_data_record_date=(TextView)view.findViewById(R.id.tv_insure_query_person_data_record_date);//出生日期
        tv_insure_query_person_data_residence_nature=(TextView)view.findViewById(R.id.tv_insure_query_person_data_residence_nature);//户口性质
        tv_insure_query_person_data_nationality=(TextView)view.findViewById(R.id.tv_insure_query_person_data_nationality);//民族
        tv_insure_query_person_data_standard_of_culture=(TextView)view.findViewById(R.id.tv_insure_query_person_data_standard_of_culture);//文化程度
        tv_insure_query_person_data_word_time=(TextView)view.findViewById(R.id.tv_insure_query_person_data_word_time);//参加工作日期
        tv_insure_query_person_data_health=(TextView)view.findViewById(R.id.tv_insure_query_person_data_health);//健康状况
        tv_insure_query_person_data_marital_status=(TextView)view.findViewById(R.id.tv_insure_query_person_data_marital_status);//婚姻状况
        tv_insure_query_person_data_ownness=(TextView)view.findViewById(R.id.tv_insure_query_person_data_ownness);//个人状态
        tv_insure_query_person_data_the_worker_category=(TextView)view.findViewById(R.id.tv_insure_query_person_data_the_worker_category);//职工类别
        tv_insure_query_person_data_civil_service_category=(TextView)view.findViewById(R.id.tv_insure_query_person_data_civil_service_category);//公务员类别
        tv_insure_query_person_data_retired_category=(TextView)view.findViewById(R.id.tv_insure_query_person_data_retired_category);//退休人员类别
        tv_insure_query_person_data_retired_time=(TextView)view.findViewById(R.id.tv_insure_query_person_data_retired_time);//退休日期
        tv_insure_query_person_data_residential_address=(TextView)view.findViewById(R.id.tv_insure_query_person_data_residential_address);//居住地地址
        tv_insure_query_person_data_postcode=(TextView)view.findViewById(R.id.tv_insure_query_person_data_postcode);//居住地邮编
        tv_insure_query_person_data_phone=(TextView)view.findViewById(R.id.tv_insure_query_person_data_phone);//居住地联系电话
        tv_insure_query_person_data_phone_name=(TextView)view.findViewById(R.id.tv_insure_query_person_data_phone_name);//居住地联系手机
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every TextView is bound before a reply can reach addView.
        initHttp();
    }

    /**
     * 接口数据
     **/
    private void initHttp() {

        // The lock is shown before the request starts; both callbacks below send 1545 to hide it.
        mHandler.sendEmptyMessage(1544);
        RequestParams params =new RequestParams();
        // TrsId "BaseInfo" is the only parameter this request sends.
        params.put("TrsId","BaseInfo");
        HttpUtils.execute(getActivity(), "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {

            @Override
            public void success(JSONObject json) {

                // A null reply skips parsing and leaves the form as it was, but the lock is still
                // hidden.
                if(json!=null){
                    Gson gson = new Gson();
                    // Gson maps the reply's top-level keys onto PersonalData fields, so the values
                    // must sit at the root of the JSON rather than inside a nested object.
                    personalData =gson.fromJson(json.toString(), PersonalData.class);
                    addView(personalData);
                }
                mHandler.sendEmptyMessage(1545);
            }

            @Override
            public void fail(String str) {
                // On failure only the lock is hidden. The str argument is not shown, and earlier
                // values stay on screen.
                mHandler.sendEmptyMessage(1545);
            }
        });
    }

    /**
     * 进行页面填充
     */
    private void addView(PersonalData personalData) {
        // SBJG, HKXZ, MZ, GRZT and GWYLB are looked up in KeyMap tables. XB and ZGLB are turned
        // into text by fixed comparisons. All other fields are shown as received.
        tv_insure_query_person_data_organ.setText(KeyMap.quHao.get(personalData.getSBJG()));
        tv_insure_query_person_data_nuit_name.setText(personalData.getDWMC());
        tv_insure_query_person_data_name.setText(personalData.getXM());
        // Only "1" shows 男; any other value, including empty text, shows 女. getXB must not return
        // null, since equals is called on it.
        tv_insure_query_person_data_sex.setText(personalData.getXB().equals("1") ? "男" : "女");
        tv_insure_query_person_data_identity_card.setText(personalData.getGMSFHM());
        tv_insure_query_person_data_record_date.setText(personalData.getCSRQ());
        tv_insure_query_person_data_residence_nature.setText(KeyMap.personalHuKou.get(personalData.getHKXZ()));
        // MZ passes through Integer.valueOf before the lookup, so "01" and "1" both look up the
        // key "1". MZ must be numeric text, or Integer.valueOf throws NumberFormatException.
        tv_insure_query_person_data_nationality.setText(KeyMap.sendMinZu.get("" + Integer.valueOf(personalData.getMZ())));
        tv_insure_query_person_data_standard_of_culture.setText(personalData.getWHCD());
        tv_insure_query_person_data_word_time.setText(personalData.getCJGZRQ());
        tv_insure_query_person_data_health.setText(personalData.getJKZK());
        tv_insure_query_person_data_marital_status.setText(personalData.getHYZK());
        tv_insure_query_person_data_ownness.setText(KeyMap.personalStatus.get(personalData.getGRZT()));
        // Only "2" shows 退休; any other value shows 在职. getZGLB must not return null, since equals
        // is called on it.
        tv_insure_query_person_data_the_worker_category.setText(personalData.getZGLB().equals("2") ? "退休" : "在职");
        tv_insure_query_person_data_civil_service_category.setText(KeyMap.publicPerson.get(personalData.getGWYLB()));
        tv_insure_query_person_data_retired_category.setText(personalData.getTSRQLB());
        tv_insure_query_person_data_retired_time.setText(personalData.getLTXRQ());
        tv_insure_query_person_data_residential_address.setText(personalData.getJZDDZ());
        tv_insure_query_person_data_postcode.setText(personalData.getJZDYZBM());
        tv_insure_query_person_data_phone.setText(personalData.getCBRLXDH());
        tv_insure_query_person_data_phone_name.setText(personalData.getCBRLXSJ());
    }

    /**
     * When a Bundle is given, it becomes the fragment's arguments.
     */
    public static PersonalDataFragment getInstance(Bundle bundle) {
        // A null bundle leaves the arguments unset.
        PersonalDataFragment gatherFragment = new PersonalDataFragment();
        if (bundle != null) {
            gatherFragment.setArguments(bundle);
        }
        return gatherFragment;
    }

    /**
     * The cast runs before super.onAttach and throws ClassCastException if the host activity does
     * not implement CallBack.
     */
    @Override
    public void onAttach(Activity activity) {
        // 重写onAttach实现可以判断宿主是否实现了回调接口 否则会出错
        callBack = (CallBack) activity;
        super.onAttach(activity);
    }
    /**
     * Clears isActive after the base class has run its own onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive=false;
    }

}
