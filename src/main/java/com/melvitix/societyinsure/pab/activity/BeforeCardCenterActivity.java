/*
 * Shows a notice screen ahead of the card centre. Its confirm button opens CardCentreActivity and
 * closes this screen.
 */
package com.melvitix.societyinsure.pab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;

public class BeforeCardCenterActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before_card_center);
		setTitleAndBtn("申请社保卡业务须知", true, false);
		Button bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent cardIntent = new Intent(BeforeCardCenterActivity.this , CardCentreActivity.class);
				startActivity(cardIntent);
				// Finishing here removes the notice from the back stack, so pressing back in the
				// card centre does not return to it.
				finish();
			}
		});
	}
}
