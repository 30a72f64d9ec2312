/*
 * Shows a styled dialog with a title, a message and two buttons, whose click listeners come from
 * the caller. The constructor only stores these values. onCreate inflates the layout, attaches any
 * listeners that were supplied and fills in both text views.
 */
package com.melvitix.societyinsure.pab.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.melvitix.societyinsure.R;

public class DialogUpdateVersion extends Dialog {
	private String text;
	private String stringText;
	private String stringUrl;

	private TextView tips_version_error1;
	private TextView tv__version_title;

	private android.view.View.OnClickListener exit;
	private android.view.View.OnClickListener next;

	public DialogUpdateVersion(String text, Context context,
			android.view.View.OnClickListener onClickExit,
			android.view.View.OnClickListener onNextClickExit,
			String stringText, String stringUrl) {
		super(context, R.style.CustomProgressDialog);
		this.text = text;
		this.stringText = stringText;
		this.stringUrl = stringUrl;

		this.exit = onClickExit;
		this.next = onNextClickExit;
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_update_version);
		// The two listeners are each optional, and a null one leaves that button without a click
		// handler.
		if (exit != null) {
			findViewById(R.id.btn_version_exit).setOnClickListener(exit);
		}
		if (next != null) {
			findViewById(R.id.btn_version_next).setOnClickListener(next);
		}

		// The title and message are set whether or not any listener was given, so they appear even
		// in a dialog whose buttons do nothing.
		tv__version_title = (TextView) this.findViewById(R.id.tv__version_title);
		tv__version_title.setText(text);
		tips_version_error1 = (TextView) this
				.findViewById(R.id.tips_version_error1);
		tips_version_error1.setText(stringText);

		
	}

}
