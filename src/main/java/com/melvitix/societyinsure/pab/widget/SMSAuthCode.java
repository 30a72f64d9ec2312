/*
 * Provides a compound view with one button for requesting an SMS verification code. A click only
 * calls the registered OnGetSms callback. The caller then starts the countdown with doTimeStart,
 * which greys the button out, blocks clicks and shows the remaining seconds until the timer
 * finishes and restores the button. doTimeEnd and doTimeEndFirst stop the countdown early and
 * restore the button. The countdown length defaults to 90 seconds and is read each time the timer
 * is rebuilt.
 */
package com.melvitix.societyinsure.pab.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvitix.societyinsure.R;

/** ――短信发送验证码、 */
public class SMSAuthCode extends LinearLayout {
	private Button btn_mes;

	private CountDownTimer countDownTimer;

	private Context context;

	private OnGetSms onGetSms;

	/**
	 * 90 * 1000 milliseconds is 90 seconds, and the l suffix makes the product a long.
	 */
	private long countDownTime = 90 * 1000l;

	/**
	 * This constructor delegates to the AttributeSet constructor, which inflates the layout and
	 * sets up btn_mes and countDownTimer.
	 */
	public SMSAuthCode(Context context) {
		this(context, null);
	}

	public SMSAuthCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.smsauthcode,
				this, true);
		initSetupView();
		setListener();
	}

	private void initSetupView() {
		btn_mes = (Button) this.findViewById(R.id.btn_mes);
		btn_mes.setText("获取");
	}

	private void setListener() {
		btn_mes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no callback registered, a click does nothing, and the button never starts
				// the countdown by itself.
				if (onGetSms != null) {
					onGetSms.doSubmitSms();
				}
			}
		});
		this.setOnClickListener(null);
		// The timer is built here from the current countDownTime. doTimeStart builds it again, so
		// a later setCountDownTime takes effect on the next start.
		countDownTimer = new CountDownTimer(countDownTime, 1000) {

			public void onTick(long millisUntilFinished) {
				btnResendSet(false, millisUntilFinished);
			}

			public void onFinish() {
				btnResendSet(true, 0);
			}

		};

	}

	protected void btnResendSet(boolean b, long millisUntilFinished) {
		if (b) {
			btn_mes.setBackgroundResource(R.drawable.shape_orange_button);
			btn_mes.setTextColor(context.getResources().getColor(R.color.white));
			btn_mes.setText("获取");
			btn_mes.setClickable(true);
		} else {
			btn_mes.setBackgroundResource(R.drawable.shape_button_gray);
			// Integer division truncates the remaining time, so 45,500 ms left shows as 45秒.
			btn_mes.setText((millisUntilFinished / 1000) + "秒");
			btn_mes.setTextColor(context.getResources().getColor(
					R.color.darkgray));
			btn_mes.setClickable(false);
		}
	}

	/**
	 * Same as btnResendSet, except that the ready state uses Color.WHITE directly instead of the
	 * white colour resource.
	 */
	protected void btnResendSetFirst(boolean b, long millisUntilFinished) {
		if (b) {
			btn_mes.setBackgroundResource(R.drawable.shape_orange_button);
			btn_mes.setText("获取");
			btn_mes.setClickable(true);
			btn_mes.setTextColor(Color.WHITE);
		} else {
			btn_mes.setBackgroundResource(R.drawable.shape_button_gray);
			btn_mes.setText((millisUntilFinished / 1000) + "秒");
			btn_mes.setTextColor(context.getResources().getColor(
					R.color.darkgray));
			btn_mes.setClickable(false);
		}
	}

	public void setOnGetSms(OnGetSms onGetSms) {
		this.onGetSms = onGetSms;
	}

	/**
	 * Only stops the timer and leaves the button as it currently looks, possibly still grey and
	 * unclickable.
	 */
	public void init() {
		countDownTimer.cancel();
	}

	public void doTimeStart() {
		// The running timer is cancelled before setListener replaces it, so that the old instance
		// stops calling onTick.
		countDownTimer.cancel();
		setListener();
		countDownTimer.start();
	}

	public void doTimeEnd() {
		// The button is restored here, because cancel stops the timer's callbacks and onFinish
		// will not restore it.
		this.btnResendSet(true, 0);
		countDownTimer.cancel();
	}

	public void doTimeEndFirst() {
		this.btnResendSetFirst(true, 0);
		countDownTimer.cancel();
	}

	public static interface OnGetSms {
		void doSubmitSms();
	}

	/**
	 * 验证码等待时间
	 * 
	 * @param countDownTime
	 */
	public void setCountDownTime(long countDownTime) {
		// The value is in milliseconds and takes effect at the next doTimeStart; a timer that is
		// already running keeps its original length.
		this.countDownTime = countDownTime;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The button is kept in step with the container, so that disabling the view also disables
		// the button.
		btn_mes.setEnabled(enabled);
		super.setEnabled(enabled);
	}
}
