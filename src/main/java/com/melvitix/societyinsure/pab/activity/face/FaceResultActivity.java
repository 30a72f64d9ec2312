/*
 * Inflates the face-result layout during onCreate and keeps a reference to its result text view;
 * nothing in this class ever sets that view's text.
 */
package com.melvitix.societyinsure.pab.activity.face;

import android.os.Bundle;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;

public class FaceResultActivity extends BaseActivity{

	private TextView result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_result);
		initView();
	}
	
	private void initView(){
		this.result = (TextView) getView(this, R.id.result);
	}
}
