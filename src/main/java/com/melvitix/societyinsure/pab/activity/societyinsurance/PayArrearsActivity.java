/*
 * Shows a static screen by setting its layout and title only; it sends no request and attaches no
 * listeners.
 */
package com.melvitix.societyinsure.pab.activity.societyinsurance;

import android.os.Bundle;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;

/**
 * 
 * 灵活就业欠费补缴
 *
 */
public class PayArrearsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flexible_employment);
		setTitleAndBtn("灵活就业续保", true, false);
	}
	
}
