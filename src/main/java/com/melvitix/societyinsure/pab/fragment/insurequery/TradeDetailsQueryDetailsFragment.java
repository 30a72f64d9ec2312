/*
 * Loads one record for a single jzjlh value and shows its fields in a fixed set of text views.
 * onCreate reads the jzjlh from the arguments, onCreateView inflates the layout and caches each
 * TextView, and onActivityCreated starts one POST request. The reply is parsed by Gson into
 * TradeDetailsQueryDetails and written to the views by initAdd. A Handler shows a lock before the
 * request and hides it when a reply or failure arrives. The isActive flag, cleared in onDestroy,
 * makes any late reply do nothing.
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
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.fragment.CallBack;
import com.melvitix.societyinsure.pab.fragment.PagesFragment;
import com.melvitix.societyinsure.pab.model.TradeDetailsQueryDetails;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class TradeDetailsQueryDetailsFragment extends PagesFragment {
    /**
     * Holds the instance made by the most recent getInstance call until that instance is
     * destroyed. Each call overwrites it.
     */
    private static TradeDetailsQueryDetailsFragment gatherFragment;
    /**
     * Taken from the "data" argument in onCreate and sent as the only request parameter; it stays
     * null when the fragment was created without arguments.
     */
    private String jzjlh;
    private CallBack callBack;
    /**
     * Cleared in onDestroy so that network callbacks arriving afterwards neither touch the views
     * nor post lock messages.
     */
    private Boolean isActive = true;
    private TextView tv_personnal_insure_detailss_yybh;
    private TextView tv_personnal_insure_detailss_xm;
    private TextView tv_personnal_insure_detailss_yymc;
    private TextView tv_personnal_insure_detailss_grbh;
    private TextView tv_personnal_insure_detailss_grsxh;
    private TextView tv_personnal_insure_detailss_zkbh;
    private TextView tv_personnal_insure_detailss_sfzh;
    private TextView tv_personnal_insure_detailss_blh;
    private TextView tv_personnal_insure_detailss_jzjlh;
    private TextView tv_personnal_insure_detailss_spywh;
    private TextView tv_personnal_insure_detailss_jsxh;
    private TextView tv_personnal_insure_detailss_jsbz;
    private TextView tv_personnal_insure_detailss_bzdm;
    private TextView tv_personnal_insure_detailss_ryrq;
    private TextView tv_personnal_insure_detailss_cyrq;
    private TextView tv_personnal_insure_detailss_zyts;
    private TextView tv_personnal_insure_detailss_ylfyze;
    private TextView tv_personnal_insure_detailss_zffy;
    private TextView tv_personnal_insure_detailss_jbylfy;
    private TextView tv_personnal_insure_detailss_zrzf;
    private TextView tv_personnal_insure_detailss_tczfo;
    private TextView tv_personnal_insure_detailss_tczft;
    private TextView tv_personnal_insure_detailss_deylfy;
    private TextView tv_personnal_insure_detailss_dezffy;
    private TextView tv_personnal_insure_detailss_depffy;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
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

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is cast to String, so a "data" entry of any other Serializable type throws
        // ClassCastException here; TradeDetailsQueryFragment puts getJZJLH() under this same key
        // when an item is clicked.
        jzjlh = getArguments() != null ? (String) getArguments().getSerializable("data") : null;
        Logger.i("FilesMessageFragment", "jzjlh=" + jzjlh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view reference must be set here before initAdd writes to them, which holds because
        // onActivityCreated, where the request starts, runs after onCreateView.
        view = inflater.inflate(R.layout.item_fragment_trade_details_query_details, container, false);
        tv_personnal_insure_detailss_yybh = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_yybh);
        tv_personnal_insure_detailss_xm = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_xm);
        tv_personnal_insure_detailss_yymc = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_yymc);
        tv_personnal_insure_detailss_grbh = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_grbh);
        tv_personnal_insure_detailss_grsxh = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_grsxh);
        tv_personnal_insure_detailss_zkbh = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_zkbh);
        tv_personnal_insure_detailss_sfzh = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_sfzh);
        tv_personnal_insure_detailss_blh = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_blh);
        tv_personnal_insure_detailss_jzjlh = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_jzjlh);
        tv_personnal_insure_detailss_spywh = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_spywh);
        tv_personnal_insure_detailss_jsxh = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_jsxh);
        tv_personnal_insure_detailss_jsbz = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_jsbz);
        tv_personnal_insure_detailss_bzdm = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_bzdm);
        tv_personnal_insure_detailss_ryrq = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_ryrq);
        tv_personnal_insure_detailss_cyrq = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_cyrq);
        tv_personnal_insure_detailss_zyts = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_zyts);
        tv_personnal_insure_detailss_ylfyze = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_ylfyze);
        tv_personnal_insure_detailss_zffy = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_zffy);
        tv_personnal_insure_detailss_jbylfy = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_jbylfy);
        tv_personnal_insure_detailss_zrzf = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_zrzf);
        tv_personnal_insure_detailss_tczfo = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_tczfo);
        tv_personnal_insure_detailss_tczft = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_tczft);
        tv_personnal_insure_detailss_deylfy = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_deylfy);
        tv_personnal_insure_detailss_dezffy = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_dezffy);
        tv_personnal_insure_detailss_depffy = (TextView) view.findViewById(R.id.tv_personnal_insure_detailss_depffy);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts only after the activity exists because the HTTP call and the failure
        // dialog both use getActivity().
        initHttp();
    }

    private void initHttp() {
        // Every reply while isActive is true sends 1545 to hide this lock, including a null parse
        // result and network failure.
        mHandler.sendEmptyMessage(1544);
        RequestParams params = new RequestParams();
        // A null jzjlh is passed through to RequestParams unchanged.
        params.put("jzjlh", jzjlh);
        String url = "SocialSerurityUserQuery.do?queryType=yb_jylscx";
        HttpUtils.post(getActivity(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, JSONObject arg1) {
                super.onSuccess(arg0, arg1);
                if (isActive) {
                    Logger.i("FilesMessageFragment", "json=" + arg1.toString());
                    // When addHttpReturnCode returns null, parsing and initAdd are skipped, but
                    // the lock is still hidden below.
                    JSONObject obj = addHttpReturnCode(arg1);
                    if (obj != null) {
                        Gson gson = new Gson();
                        // Gson fills the model's fields from the matching JSON keys; keys that
                        // match no field are ignored.
                        TradeDetailsQueryDetails person = gson.fromJson(obj.toString(), TradeDetailsQueryDetails.class);
                        initAdd(person);
                    }

                    mHandler.sendEmptyMessage(1545);
                }
            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
                if (isActive) {
                    mHandler.sendEmptyMessage(1545);
                    // The lock is hidden before the dialog opens, so the dialog is not shown over
                    // an active lock.
                    showFunctionDialogJson(getActivity().getString(R.string.function_study_net_fail), true);
                }
            }
        });
    }

    /**
     * Copies each getter's value into its view; a view's suffix does not always match its getter,
     * for example the sfzh view receives getGMSFHM() and the zffy view receives getCZFJE(). When
     * person is null, a toast is shown and every view keeps its current text.
     */
    private void initAdd(TradeDetailsQueryDetails person) {
        if (person == null) {
            Common.ToastCsii(getActivity(), "数据不存在");
            return;
        }
        tv_personnal_insure_detailss_yybh.setText(person.getYYBH());
        tv_personnal_insure_detailss_xm.setText(person.getXM());
        tv_personnal_insure_detailss_yymc.setText(person.getYYMC());
        tv_personnal_insure_detailss_grbh.setText(person.getGRBH());
        tv_personnal_insure_detailss_grsxh.setText(person.getGRSXH());
        tv_personnal_insure_detailss_zkbh.setText(person.getZKBH());
        tv_personnal_insure_detailss_sfzh.setText(person.getGMSFHM());
        tv_personnal_insure_detailss_blh.setText(person.getBLH());
        tv_personnal_insure_detailss_jzjlh.setText(person.getJZJLH());
        tv_personnal_insure_detailss_spywh.setText(person.getSPYWH());
        tv_personnal_insure_detailss_jsxh.setText(person.getJSXH());
        tv_personnal_insure_detailss_jsbz.setText(person.getJSBZ());
        tv_personnal_insure_detailss_bzdm.setText(person.getBZDM());
        tv_personnal_insure_detailss_ryrq.setText(person.getRYRQ());
        tv_personnal_insure_detailss_cyrq.setText(person.getCYRQ());
        tv_personnal_insure_detailss_zyts.setText(person.getZYTS());
        tv_personnal_insure_detailss_ylfyze.setText(person.getYLFYZE());
        tv_personnal_insure_detailss_zffy.setText(person.getCZFJE());
        tv_personnal_insure_detailss_jbylfy.setText(person.getJBYLFDFY());
        tv_personnal_insure_detailss_zrzf.setText(person.getZFEIZE());
        tv_personnal_insure_detailss_tczfo.setText(person.getJBYLTCBLF());
        tv_personnal_insure_detailss_tczft.setText(person.getJBYLBLZHF());
        tv_personnal_insure_detailss_deylfy.setText(person.getBCFYZE());
        tv_personnal_insure_detailss_dezffy.setText(person.getDEZFFY());
        tv_personnal_insure_detailss_depffy.setText(person.getDEPFFY());

    }

    /**
     * 创建实例
     */
    public static TradeDetailsQueryDetailsFragment getInstance(Bundle args) {
        // A second call replaces the reference to the first instance even while the first is still
        // alive; onDestroy clears the field only if it still points at the instance being
        // destroyed.
        gatherFragment = new TradeDetailsQueryDetailsFragment();
        if (args != null) {
            gatherFragment.setArguments(args);
        }
        return gatherFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement CallBack, or this cast throws ClassCastException during
        // attach.
        callBack = (CallBack) activity;
        super.onAttach(activity);
    }
    @Override
    public void onDestroy() {
        // The flag is cleared before super.onDestroy so that a callback arriving during teardown
        // is already ignored.
        isActive = false;
        if (gatherFragment == this) {
            gatherFragment = null;
        }
        super.onDestroy();
    }
}
