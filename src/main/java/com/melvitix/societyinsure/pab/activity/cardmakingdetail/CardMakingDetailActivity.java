/*
 * Shows the card-making status screen. A radio group swaps which of three adapters a single
 * RecyclerView uses, and on creation the activity posts one request behind a progress lock. The
 * success callback parses the JSON into CardMakingDetail, puts the decoded photo in the header
 * image, and builds the three row lists in ConvertData. It then hides the lock and may show a
 * notice dialog chosen by the KZKLX code. The radio listener and ConvertData share the adapter
 * fields, so tabs show data only after the response has been converted.
 */
package com.melvitix.societyinsure.pab.activity.cardmakingdetail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.Base64;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardMakingDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Null until ConvertData runs; each adapter holds the rows of one tab.
     */
    private CardMakingDetailAdapter adapter1;
    private CardMakingDetailAdapter adapter2;
    private CardMakingDetailAdapter adapter3;
    private ImageView ivHead;
    private TextView cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_making_detail);
        setTitleAndBtn("社保卡制卡查询", true, false);
        // initView must run first because the request callback writes to ivHead, cardNo and
        // recyclerView.
        initView();
        initData();
    }

    private void initView() {
        ivHead = getView(this, R.id.ivHead);
        cardNo = getView(this, R.id.cardNo);
        RadioGroup radioGroup = getView(this, R.id.radioGroup);
        recyclerView = getView(this, R.id.recyclerView);

        // Only swaps the adapter; the row lists are built once per response in ConvertData.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        recyclerView.setAdapter(adapter1);
                        break;
                    case R.id.radio2:
                        recyclerView.setAdapter(adapter2);
                        break;
                    case R.id.radio3:
                        recyclerView.setAdapter(adapter3);
                        break;
                    default:
                }
            }
        });

        // Runs before any data exists. If it triggers the listener, the RecyclerView receives a
        // still-null adapter1 and stays empty until ConvertData sets the real one.
        radioGroup.check(R.id.radio1);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Sends one request with empty parameters. The lock shown here is hidden on both the success
     * and fail paths, so any new exit path must also post 1545.
     */
    private void initData() {
        // 1544 shows the progress lock, 1545 hides it
        mHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        HttpUtils.execute(this, "PersonCardApplyQry.do?", params, new HttpUtils.IHttpListener() {
            @Override
            public void success(JSONObject jsonObject) {
                String responseBody = jsonObject.toString();
                // The JSONObject is turned back into text so Gson can map it onto CardMakingDetail
                // in one pass.
                CardMakingDetail detail = new Gson().fromJson(responseBody, CardMakingDetail.class);
                // Turns the Base64 photo text into raw image bytes, which BitmapFactory then
                // decodes from offset 0 over their full length.
                byte[] photoBytes = Base64.decode(detail.getZPXX());
                Bitmap photo = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                ivHead.setImageBitmap(photo);
                // Rows are built before the lock is hidden, so the lock stays up until the tabs
                // have data.
                ConvertData(detail.getHashParams());
                mHandler.sendEmptyMessage(1545);

                // There are three outcomes. "05" shows the already-applied notice, "04" shows
                // nothing, and any other code, for example "03", shows the notice pointing to the
                // apply module. Both dialogs only close on their button.
                if (detail.getHashParams().getKZKLX().equals("05")) {
                    new AlertDialog.Builder(CardMakingDetailActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("已申请，无需重复申请")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                } else if (!detail.getHashParams().getKZKLX().equals("04")) {
                    new AlertDialog.Builder(CardMakingDetailActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("请在“申请社保卡”模块办理制卡申请")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                }
            }

            @Override
            public void fail(String msg) {
                // Only the lock is removed, so the image, card number and tabs keep their layout
                // defaults.
                mHandler.sendEmptyMessage(1545);
            }
        });
    }

    /**
     * Splits one HashParamsBean into three ordered label/value lists, one per radio tab, and
     * replaces all three adapters. A second call therefore discards the earlier rows.
     */
    private void ConvertData(CardMakingDetail.HashParamsBean response) {
        List<Pair<String, String>> list = new ArrayList<>();
        List<Pair<String, String>> list2 = new ArrayList<>();
        List<Pair<String, String>> list3 = new ArrayList<>();
        cardNo.setText(response.getGMSFHM());
        list.add(new Pair<>("姓名(参保系统)", response.getXM_CB()));
        list.add(new Pair<>("个人编号", response.getGRBH()));
        // Coded fields are shown as their KeyMap lookup result, not as the raw code.
        list.add(new Pair<>("性别", KeyMap.sex.get(response.getXB())));
        // Strips only the first zero, and only when it leads: "05" becomes "5", "007" becomes
        // "07", and "15" is looked up unchanged.
        list.add(new Pair<>("民族", KeyMap.sendMinZu.get(response.getMZ().startsWith("0") ? response.getMZ().replaceFirst("0", "") : response.getMZ())));
        list.add(new Pair<>("出生日期", response.getCSRQ()));
        list.add(new Pair<>("户口性质", KeyMap.personalHuKou.get(response.getHKXZ())));
        list.add(new Pair<>("身份核查结果", response.getSFHCJG()));

        list2.add(new Pair<>("姓名(武汉卡系统)", response.getXM_KXT()));
        list2.add(new Pair<>("卡号", response.getCARDNO()));
        list2.add(new Pair<>("卡状态", KeyMap.KZT.get(response.getKZT())));
        list2.add(new Pair<>("服务银行", KeyMap.FWYH.get(response.getFWYH())));
        list2.add(new Pair<>("制卡日期", response.getZKRQ()));
        list2.add(new Pair<>("卡业务属地", KeyMap.sendBelong.get(response.getKYWSD())));
        list2.add(new Pair<>("卡有效期", response.getKYXQ()));
        list2.add(new Pair<>("卡版本", KeyMap.CARDTYPE.get(response.getCARDTYPE())));

        list3.add(new Pair<>("姓名(省)", response.getS_XM()));
        list3.add(new Pair<>("卡号(省)", response.getS_CARDNO()));
        list3.add(new Pair<>("卡状态(省)", KeyMap.S_KZT.get(response.getS_KZT())));
        list3.add(new Pair<>("所属城市(省)", response.getS_SSCS()));
        list3.add(new Pair<>("可以办理的制卡类型", KeyMap.KZKLX.get(response.getKZKLX())));

        adapter1 = new CardMakingDetailAdapter(list);
        adapter2 = new CardMakingDetailAdapter(list2);
        adapter3 = new CardMakingDetailAdapter(list3);

        // Set directly because replacing the adapter fields does not fire the radio listener.
        recyclerView.setAdapter(adapter1);
    }


    /**
     * Created while the activity is constructed, so it binds to that thread's looper. showLock and
     * hideLock then run from its queue in the order the messages were posted.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            switch (msg.what) {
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
}
