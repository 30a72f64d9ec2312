/*
 * Lists the social-insurance services as tappable rows and lets the user pick a pooling region
 * before opening a service. At start-up it shows a lock and posts to TongChouQuQry.do. The reply
 * sets the region label from TCQH and fills area from TCQHList, which the AreaSelectActivity
 * picker needs. Tapping a row passes its index to toOtherActivity, which chooses the target
 * screen. The two online-pay rows need a user level of at least 10 or identity authentication
 * first. Most other rows are refused from the 22nd at 17:00 to the end of the month.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.activity.authenticate.AuthenticateActivity;
import com.melvitix.societyinsure.pab.activity.web.NewWebViewActivity;
import com.melvitix.societyinsure.pab.common.Common;
import com.melvitix.societyinsure.pab.utils.ActUtils;
import com.melvitix.societyinsure.pab.utils.HttpUtils;
import com.melvitix.societyinsure.pab.utils.JSONUtil;
import com.melvitix.societyinsure.pab.utils.Logger;
import com.melvitix.societyinsure.pab.utils.UseCnstUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社保业务
 */
public class SocietyInsuranceSelectActivity extends BaseActivity{

	// 在线缴费无需身份认证的最低用户等级
	private static final int cardQueryLevel = 10;
	// 社保业务文字描述
	private static final String[] titles = { "基本资料变更", "灵活就业人员续保","灵活就业加办单查询","灵活就业人员停保", "中断补缴", "欠费补缴",
			"补缴单查询", "欠费注销", "养老保险缴费档次变更", "个人已办业务查询","灵活就业人员代扣银行帐户绑定加办","灵活就业实时缴费"};
	// 社保业务功能跳转地址
	private static final String[] urls={"","","","","","","","","","","onlinepay&onlinepay=FOEAdd","onlinepay&onlinepay=FOEOnlinePay"};
	
	/**
	 * area holds the selectable region codes from TongChouQuQry.do. It stays null until that
	 * response arrives; the picker opens only once it is set.
	 */
	private LinearLayout container;
	private LinearLayout linear;
	private TextView tv_be_current;
	private String[] area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_society_insurance);

		setTitleAndBtn("社保业务", true, false);
		initView();
	}

	/**
	 * 内容初始化
	 */
	private void initView() {
		container = (LinearLayout) getView(this, R.id.container);
		linear = (LinearLayout) getView(this, R.id.linear);
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker can only open after a successful region reply has filled area, so a
				// tap before then, or after a failed request, just shows a toast.
				if (area == null) {
					Common.ToastCsii(SocietyInsuranceSelectActivity.this, "未取得可选的统筹区，请稍后再试");
					return;
				}
				Intent intent = new Intent(SocietyInsuranceSelectActivity.this,
						AreaSelectActivity.class);
				intent.putExtra("area", area);
				// onActivityResult does not check this request code, so any RESULT_OK result
				// carrying an "area" extra updates the label.
				startActivityForResult(intent, 99);
			}
		});
		// This is the header label found in the activity layout; the row labels below share the id
		// but are looked up inside each inflated row, so they stay separate.
		tv_be_current = (TextView) getView(this, R.id.tv_be_current);

		LayoutInflater layoutInflater = getLayoutInflater();
		for (int i = 0; i < titles.length; i++) {
			View view = layoutInflater.inflate(
					R.layout.item_public_list_activity, null);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.ll_item);
			TextView text = (TextView) view.findViewById(R.id.tv_be_current);
			text.setText(titles[i]);
			// The captured index is used as-is in titles, urls and the switch in toOtherActivity,
			// so those three must keep the same order.
			final int position=i;
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					toOtherActivity(position);
				}
			});
			container.addView(view);
		}

		// 1544 makes mHandler show the lock; both the success and the failure callbacks send 1545
		// to hide it again.
		mHandler.sendEmptyMessage(1544);
		HttpUtils.post(getApplicationContext(), "TongChouQuQry.do?",
				new RequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						super.onSuccess(statusCode, json);
						mHandler.sendEmptyMessage(1545);
						Logger.log("json=" + json.toString());
						// The label shows the region code the server returns as current, before
						// the selectable list is read.
						setArea(JSONUtil.getString(json, "TCQH"));
						JSONArray arr = JSONUtil.getJSONArray(json, "TCQHList");
						// area is assigned only in onSuccess, so on failure it stays null and the
						// picker keeps refusing to open.
						area = new String[arr.length()];
						for (int i = 0; i < arr.length(); i++) {
							try {
								// An entry that cannot be read as a string leaves null in its
								// slot, and the loop goes on with the rest.
								area[i] = arr.getString(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						mHandler.sendEmptyMessage(1545);
					}
				});
	}
	
	/**
	 * 跳转到 各个功能 界面
	 * @param position
	 */
	private void toOtherActivity(int position) {
		String name;//办理不同业务转入的Activity名字
		boolean check = false;//代表点击这个功能是否需要验证月日	
		// Nothing is put in this bundle, so the ordinary screens are opened with no extras.
		Bundle bundle = new Bundle();
		//根据position判断点击的是哪个功能
		switch (position) {
		case 0:
			name = InfoChangeActivity.class.getName();
			check = true;
			break;
		case 1:			
			name = FlexibleEmploymentActivity.class.getName();
			check = true;
			break;
		case 2:			
			name = SIAddQryActivity.class.getName();
			break;
		case 3:			
			name = SurrenderActivity.class.getName();
            check = true;
            break;
		case 4:
			name = CheckedListActivity.class.getName();
			check = true;
			break;
		case 5:
			name = RepayActivity.class.getName();
			check = true;
			break;
		case 6:
			name = OwnNoListQryActivity.class.getName();
			break;
		case 7:
			name = OwnListActivity.class.getName();
			check = true;
			break;
		case 8:
			name = LevelChangeActivity.class.getName();
			check = true;
			break;	
		case 9:
			name = DoneBusinessActivity.class.getName();
			break;
		// Rows 10 and 11 both give the "onlinePay" marker; the row index then picks the matching
		// urls entry as ActionId.
		case 10:
			name = "onlinePay";
			break;
		case 11:
			name = "onlinePay";
			break;
		default:
			name = null;
			break;
		}
		
		//点击在线缴费
		if(name.equals("onlinePay")){
			//用户等级判断
			if(cardQueryLevel>UseCnstUtil.getLevel(this)){

				// Runs only when the stored level is below 10, e.g. level 5 gives 10 > 5 and the
				// dialog. On confirm, AuthenticateActivity gets NewWebViewActivity as its target
				// along with the row's title and url.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						bundle.putString("target", NewWebViewActivity.class.getName());
						bundle.putString("ActionName", titles[position]);
						bundle.putString("ActionId", urls[position]);
						Intent intent = new Intent(SocietyInsuranceSelectActivity.this,
								AuthenticateActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				};
				new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("温馨提示")
				.setMessage("该功能需做身份认证，是否认证？")
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancel only closes the dialog, and nothing is opened.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.show();
			}else{
				// Users at level 10 or above skip authentication and open the web page directly
				// with the same two extras.
				Intent intent=new Intent(this,NewWebViewActivity.class);
				intent.putExtra("ActionName", titles[position]);//社保业务文字描述
				intent.putExtra("ActionId", urls[position]);//社保业务功能跳转地址
				startActivity(intent);
			}	
			// Returning here means online payment is never subject to the month-end check below.
			return;
		}	
		
		Calendar calendar = Calendar.getInstance();		
		// Example: on the 22nd at 16:59 the hour is 16, so the service opens; at 17:00 on the
		// 22nd, or on any day from the 23rd on, it is refused with a toast.
		int day = calendar.get(Calendar.DATE);//获取当前日期的日
		int hour = calendar.get(Calendar .HOUR_OF_DAY);//获取当前时间的小时
		//check为true验证当前时间，不可以处理时进行提示不进行下面的跳转
		if(check && (day>22 || (day==22&&hour>=17))){
			Common.ToastCsii(this, "每月22日17:00之后为月结期间，无法办理业务，请您下月22日17:00之前办理此项业务！");			
			return;//跳转结束
		}		
		//不是在线缴费按业务跳转
		ActUtils.openNewActy(this, name, bundle);
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null){
			// The picker's chosen code goes through the same label mapping as the server's initial
			// TCQH value.
			setArea(data.getStringExtra("area"));
		}
	}

	/**
	 * 根据统筹区代码显示区名
	 */
	private void setArea(String area) {
		// Only these six codes change the label; any other code leaves the previous text in place.
		switch (area) {
		case "420100":
			tv_be_current.setText("统筹区选择 >   中心城区");
			break;
		case "420114":
			tv_be_current.setText("统筹区选择 >   蔡甸区");
			break;
		case "420115":
			tv_be_current.setText("统筹区选择 >   江夏区");
			break;
		case "420116":
			tv_be_current.setText("统筹区选择 >   黄陂区");
			break;
		case "420117":
			tv_be_current.setText("统筹区选择 >   新洲区");
			break;
		case "420112":
			tv_be_current.setText("统筹区选择 >   东西湖区");
			break;
		}
	}

	/**
	 * Serves as a lock toggle shared by the activity: 1544 shows the lock and 1545 hides it; other
	 * message codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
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
			default:
				break;
			}
		}
	};
}
