/*
 * Shows a dialog in the CustomProgressDialog style that displays a message and has an exit button,
 * whose click listener the caller supplies.
 */
package com.melvitix.societyinsure.pab.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.melvitix.societyinsure.R;

public class DialogFunctionStudy extends Dialog {
	private String text;

	private TextView tips_error;

	private android.view.View.OnClickListener exit;

	public DialogFunctionStudy(String text, Context context,
			android.view.View.OnClickListener onClickExit) {
		super(context, R.style.CustomProgressDialog);
		this.text = text;
		this.exit = onClickExit;
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.dialog_function_study);
		// The message is only written when a listener was given. With a null listener, the exit
		// button gets no click handler and tips_error keeps the layout's own text.
		if (exit != null) {
			findViewById(R.id.btn_exit).setOnClickListener(exit);
			tips_error = (TextView) this.findViewById(R.id.tips_error);
			tips_error.setText(text);
		}

	}

}
