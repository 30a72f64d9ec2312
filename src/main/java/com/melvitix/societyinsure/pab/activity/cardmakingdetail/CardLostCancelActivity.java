/*
 * Lets the holder release a reported loss on a card. PersonCardLossQry.do? is queried with TrsId
 * CardLossQry and KYWLX "02", and the card data is shown as label/value rows. Pressing confirm
 * posts TrsId CardLoss with the card number and the same KYWLX. detail stays null until the query
 * succeeds, and the button is ignored while it is null. A failed query hides the button and closes
 * the screen after its message is acknowledged.
 */
package com.melvitix.societyinsure.pab.activity.cardmakingdetail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.KeyMap;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**卡挂失解挂页面
 * */
public class CardLostCancelActivity extends BaseActivity
{

	private RecyclerView recyclerView;
	private Button bt_confirm;
	private CardMakingDetailAdapter adapter;
	/**
	 * Parsed query response; the card number for the release request is read from it.
	 */
	private CardMakingDetail detail;

	/**
	 * Message 1544 calls showLock and 1545 calls hideLock around each request.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1544:
					showLock();
					break;
				case 1545:
					hideLock();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_lost_cancel);
		setTitleAndBtn("卡解挂", true, false);
		// initView runs first because the query callbacks use recyclerView and bt_confirm.
		initView();
		initData();
	}

	private void initView()
	{
		recyclerView = getView(this, R.id.recyclerView);
		bt_confirm = getView(this, R.id.bt_confirm);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		bt_confirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ignores taps until card data has loaded, since the card number comes from
				// detail.
				if (detail == null)
				{
					return;
				}
				mHandler.sendEmptyMessage(1544);
				RequestParams params = new RequestParams();
				// The same "02" type sent in the query, now paired with TrsId CardLoss.
				params.put("KYWLX", "02");
				params.put("CARDNO", detail.getHashParams().getCARDNO());
				params.put("TrsId", "CardLoss");
				HttpUtils.execute(CardLostCancelActivity.this, "PersonCardLossQry.do?", params,
						new HttpUtils.IHttpListener()
						{
							@Override
							public void success(JSONObject jsonObject)
							{
								mHandler.sendEmptyMessage(1545);
								// On success a dialog reports it, and its OK button closes the
								// screen.
								new AlertDialog.Builder(CardLostCancelActivity.this).setTitle("温馨提示")
										.setMessage("办理成功").setPositiveButton("确定", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												finish();
											}
										}).show();
							}

							@Override
							public void fail(String resultStr)
							{
								// On failure only hideLock is sent, so the user can press confirm
								// again.
								mHandler.sendEmptyMessage(1545);
							}
						});
			}
		});
	}

	private void initData()
	{
		mHandler.sendEmptyMessage(1544);
		RequestParams params = new RequestParams();
		params.put("KYWLX", "02");
		params.put("TrsId", "CardLossQry");
		HttpUtils.execute(this, "PersonCardLossQry.do?", params, new HttpUtils.IHttpListener()
		{
			@Override
			public void success(JSONObject jsonObject)
			{
				// Gson maps the response into CardMakingDetail, and its hash params feed the rows.
				detail = new Gson().fromJson(jsonObject.toString(), CardMakingDetail.class);
				ConvertData(detail.getHashParams());
				mHandler.sendEmptyMessage(1545);
			}

			@Override
			public void fail(String resultStr)
			{
				mHandler.sendEmptyMessage(1545);
				// With no card data, confirming is impossible, so the button is hidden and the
				// server message is shown; OK closes the screen.
				bt_confirm.setVisibility(View.GONE);
				new AlertDialog.Builder(CardLostCancelActivity.this).setTitle("温馨提示")
						.setMessage(resultStr)
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								finish();
							}
						}).show();
			}
		});
	}

	/**
	 * Builds seven rows in a fixed order. Sex, status and version codes are translated through
	 * KeyMap tables, and a new adapter replaces any earlier one.
	 */
	private void ConvertData(CardMakingDetail.HashParamsBean hashParamsBean)
	{
		List<Pair<String, String>> list = new ArrayList<>();

		list.add(new Pair("姓名", hashParamsBean.getXM()));
		list.add(new Pair("公民身份证号码", hashParamsBean.getGMSFHM()));
		list.add(new Pair("出生日期", hashParamsBean.getCSRQ()));
		list.add(new Pair("性别", KeyMap.sex.get(hashParamsBean.getXB())));
		list.add(new Pair("社保卡号", hashParamsBean.getCARDNO()));
		list.add(new Pair("卡状态", KeyMap.KZT.get(hashParamsBean.getKZT())));
		list.add(new Pair("卡版本", KeyMap.CARDTYPE.get(hashParamsBean.getCARDTYPE())));
		adapter = new CardMakingDetailAdapter(list);
		recyclerView.setAdapter(adapter);
	}
}
