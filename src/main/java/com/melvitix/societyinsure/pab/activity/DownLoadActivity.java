/*
 * Shows an app's icon, description and download button, with the title, icon resource, description
 * and URL all taken from intent extras. The button downloads the app as an APK through UpdateFile,
 * and the screen closes when the install callback fires.
 */
package com.melvitix.societyinsure.pab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.societyinsure.R;
import com.melvitix.societyinsure.pab.BaseActivity;
import com.melvitix.societyinsure.pab.utils.UpdateFile;

public class DownLoadActivity extends BaseActivity {
	private TextView introduce;
	private ImageView download_icon;
	/**
	 * This Handler is created on the UI thread along with the activity, so the finish() posted to
	 * it runs on that thread whichever thread calls the callback.
	 */
	Handler handle = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		setTitleAndBtn(getIntent().getStringExtra("title")+"下载", true, false);
		initView();
	}
	private void initView() {
		Button download = (Button) findViewById(R.id.download);
		introduce =(TextView) getView(this, R.id.introduce);
		download_icon = (ImageView) getView(this, R.id.download_icon);
		
		Intent ogIntent=getIntent();
		// If the icon extra is missing, -1 is passed as the resource id.
		download_icon.setBackgroundResource(ogIntent.getIntExtra("icon", -1));
		introduce.setText(ogIntent.getStringExtra("description"));
		download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateFile updateFile = new UpdateFile(DownLoadActivity.this);
				// The saved file is named after the title extra plus .apk, so a title of Foo gives
				// Foo.apk.
				updateFile.downloadFile(getIntent().getStringExtra("url"), "", "请稍侯",getIntent().getStringExtra("title")+".apk", new UpdateFile.InstallCallBack() {
					
					@Override
					public void callback() {
						handle.post(new Runnable() {
							
							@Override
							public void run() {
								finish();	
							}
						});
					}
				});
			}
		});
	}
	
}
