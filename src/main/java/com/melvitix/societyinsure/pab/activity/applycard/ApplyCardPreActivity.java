/*
 * Gathers the remaining fields of a social security card application and hands them to
 * ApplyCardNextActivity. On creation it fills in name and ID number from shared preferences and
 * derives birthday and sex from the ID number. It then starts two requests: one for the user's
 * base info (personalData) and one for the service bank list (serviceBank and bankCode). Both
 * replies arrive asynchronously, and spinner listeners keep the selected positions in fields. On
 * submit, the code first checks that both loads arrived and that the certificate date is not in
 * the past. It then turns the positions into codes, builds a CardprePostparams and starts the next
 * screen.
 */
package com.melvitix.societyinsure.pab.activity.applycard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.model.PersonalData;
import com.melvitix.societyinsure.pab.utils.DateUtil;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.melvitix.societyinsure.pab.utils.SharedPreferencesUtil;
import com.melvitix.societyinsure.pab.utils.StringUtilities;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyCardPreActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView etName;
    private TextView etIdNo;
    private EditText etAddress;
    private Spinner spMin;
    private Spinner spHukou;
    private Spinner spReceiveBank;
    private Spinner spServiceBank;
    private EditText etReceiveIdNo;
    private Button btSubmit;
    private Button btnBirthDay;
    /**
     * Photo data received in the "data" extra. It stays null when the extra is absent and is
     * copied unchanged into the submitted params.
     */
    private String ZPXX;
    private TextView tvBankAddr;
    private TextView tvBegin;
    private TextView tvSex;

    /**
     * Spinner positions start at 0, so an untouched spinner submits its first entry. minPos
     * indexes minZu, huhouPos indexes huKou and servicePos indexes bankCode.
     */
    private int minPos;
    private int discPos;
    private int servicePos;
    private int bankPos;
    private int methodPos;
    private int huhouPos;

    /**
     * Stays null until the BaseInfo query returns a non-null response; onClick refuses to submit
     * while it is null.
     */
    private PersonalData personalData;

    /**
     * Parallel arrays: serviceBank[i] is the name shown in the spinner and bankCode[i] is the code
     * at the same index, so a spinner position maps directly into bankCode.
     */
    private String[] serviceBank;
    private String[] bankCode;
    private String[] sendMethod;
    private String[] sex;
    private String[] minZu;
    private String[] huKou;
    private String[] banks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_card_pre);
        setTitleAndBtn("申请社保卡", true, false);
        // initView must run first, because initListener and the request callbacks use the views it
        // looks up.
        initView();
        initData();
        initListener();
        getServiceBanks();
    }

    private void initData() {
        sex = getResources().getStringArray(R.array.sex);
        minZu = getResources().getStringArray(R.array.minZu);
        huKou = getResources().getStringArray(R.array.hukou);
        if (getIntent().hasExtra("data")) {
            ZPXX = getIntent().getStringExtra("data");
        }
        // getPersonalData sends only TrsId=BaseInfo; the string passed here does not reach the
        // request.
        getPersonalData("104");
    }

    private void initListener() {
        spMin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                minPos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spHukou.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                huhouPos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //查询个人基本信息
    private void getPersonalData(String Type) {
        mHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        params.put("TrsId", "BaseInfo");
        HttpUtils.execute(this, "MobilePerQuery.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject response) {
                if (response != null) {
                    Gson gson = new Gson();
                    personalData = gson.fromJson(response.toString(), PersonalData.class);
                }
                mHandler.sendEmptyMessage(1545);
            }

            @Override
            public void fail(String errmsg) {
                mHandler.sendEmptyMessage(1545);
            }
        });
    }

    //查询服务银行
    private void getServiceBanks() {
        mHandler.sendEmptyMessage(1544);
        HttpUtils.execute(this, "CardCenterServiceBankQry.do?", new RequestParams(), new HttpUtils.IHttpListener() {

            @Override
            public void success(JSONObject body) {
                JSONArray jsonArray = JSONUtil.getJSONArray(body, "BankList");
                // Both arrays take the reply's length. An empty BankList leaves zero-length
                // arrays, which onClick rejects before indexing.
                serviceBank = new String[jsonArray.length()];
                bankCode = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    serviceBank[i] = JSONUtil.getString(jsonArray, i, "YHMC");
                    bankCode[i] = JSONUtil.getString(jsonArray, i, "FWYH");

                }
                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(ApplyCardPreActivity.this, android.R.layout.simple_spinner_item, serviceBank);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spServiceBank.setAdapter(adapter2);
                spServiceBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        servicePos = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                mHandler.sendEmptyMessage(1545);
            }

            @Override
            public void fail(String message) {
                mHandler.sendEmptyMessage(1545);
            }
        });
    }
    /**
     * Each request sends 1544 (show the lock) before it starts and 1545 (hide it) in both of its
     * callbacks.
     */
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
    private void initView() {
        etName = (TextView) getView(this, R.id.etName);
        tvSex = (TextView) getView(this, R.id.tvSex);
        spMin = (Spinner) getView(this, R.id.spMin);
        spHukou = (Spinner) getView(this, R.id.spHukou);
        tvBegin = (TextView) getView(this, R.id.tvStartDay);
        spServiceBank = (Spinner) getView(this, R.id.spBank);
        btSubmit = (Button) getView(this, R.id.btSubmit);
        etIdNo = (TextView) getView(this, R.id.etIdNo);
        btnBirthDay = (Button) getView(this, R.id.btnBirthDay);
        // valid() compares against this placeholder text to tell whether a date was chosen, so the
        // two strings must stay identical.
        tvBegin.setText("请选择日期");
        tvBegin.setOnClickListener(dateClickListener);
        String name = SharedPreferencesUtil.getStr(this, "userName");
        String userId = SharedPreferencesUtil.getStr(this, "UserId");
        SharedPreferencesUtil.getStr(this, "Email");
        SharedPreferencesUtil.getStr(this, "Mobile");

        etName.setText(name);
        etIdNo.setText(userId);

        btSubmit.setOnClickListener(this);
        if (!TextUtils.isEmpty(userId)) {
            // An 18-character ID holds yyyyMMdd at positions 6–13. For example, 110101199003071234
            // gives "1990-03-07". charAt(16) yields the character code, and since '0' is 48, its
            // parity matches the digit's: '3' is 51, which is odd, giving 男.
            if (userId.length() == 18) {
                btnBirthDay.setText(userId.substring(6, 10) + "-" + userId.substring(10, 12) + "-" + userId.substring(12, 14));
                int genderCode = userId.charAt(16);
                tvSex.setText(genderCode % 2 == 0 ? "女" : "男");
            } else if (userId.length() == 15) {
                final String year = userId.substring(6, 8);
                final String month = userId.substring(8, 10);
                final String day = userId.substring(10, 12);
                btnBirthDay.setText(year + "-" + month + "-" + day);
                int genderCode = userId.charAt(14);
                tvSex.setText(genderCode % 2 == 0 ? "女" : "男");
            }
        }
    }
    /**
     * The chosen date goes through formatDate2, is parsed as an int and compared with today's
     * yyyyMMdd value. This keeps date order only if formatDate2 yields digits in that same layout:
     * for example, 20240101 < 20240315.
     */
    private boolean valid() {
        if(!"请选择日期".equals(getTV(tvBegin))){
            String stringDate= StringUtilities.formatDate2(getTV(tvBegin));
            int startDate=Integer.parseInt(stringDate);
            SimpleDateFormat dff=new SimpleDateFormat("yyyyMMdd");
            String toDay=dff.format(new Date());
            int today=Integer.parseInt(toDay);
            // Only a strictly earlier date fails, so an expiry date equal to today passes.
            if(today>startDate){
                Common.ToastCsii(this, "证件已过期");
                return false;
            }else{
                return true;
            }
        }else{
            Common.ToastCsii(this, "请选择日期");
        }
        return false;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btSubmit:
                // Guards against either asynchronous load still pending or having failed; break
                // leaves without navigating.
                if (personalData == null || bankCode == null || bankCode.length == 0) {
                    Common.ToastCsii(this, "数据加载失败，请稍后重试");
                    break;
                }
                if (valid()) {
                    CardprePostparams obj = new CardprePostparams();
                    obj.setZPXX(ZPXX);
                    // Only the text 男 maps to "1"; any other text, including the empty text left
                    // when the ID is neither 15 nor 18 characters, maps to "2".
                    obj.setXB(tvSex.getText().toString().equals("男") ? "1" : "2");
                    obj.setMZ(KeyMap.minZu.get(minZu[minPos]));
                    obj.setDWBH(personalData.getDWBH());
                    obj.setDWMC(personalData.getDWMC());
                    obj.setXTJGDM(personalData.getSBJG());
                    // The same selected bank code fills both LKYH and FWYH.
                    obj.setLKYH(bankCode[servicePos]);
                    obj.setFWYH(bankCode[servicePos]);
                    obj.setHKXZ(KeyMap.hukou.get(huKou[huhouPos]));
                    String stringDate= StringUtilities.formatDate2(getTV(tvBegin));
                    obj.setZJYXQ(stringDate);
                    Intent intent = new Intent(ApplyCardPreActivity.this, ApplyCardNextActivity.class);
                    // The object travels as a Serializable extra under "params".
                    intent.putExtra("params", obj);
                    startActivity(intent);
                }
                break;
        }
    }

    private boolean etIsEmpty(TextView tv) {
        if (TextUtils.isEmpty(tv.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the date picker and writes the chosen string into the tapped view. valid() and onClick
     * later read that view's text.
     */
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TextView tv = (TextView) v;
            DateUtil.showDatePickerDialog(ApplyCardPreActivity.this, new DateUtil.IData() {
                @Override
                public void getData(String date) {
                    tv.setText(date);
                }
            });
        }
    };


}
