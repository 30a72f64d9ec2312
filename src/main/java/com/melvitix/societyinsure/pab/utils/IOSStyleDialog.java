/*
 * Shows a two-button dialog whose texts, button visibility, click actions and one of three text
 * styles are gathered in a Builder and applied only when the dialog is created. The dialog keeps a
 * reference to its Builder and reads it in onCreate, so builder changes made before the dialog is
 * first shown still take effect. Each button runs its optional listener and then always dismisses
 * the dialog.
 */
package com.melvitix.societyinsure.pab.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.melvitix.societyinsure.R;

/**
 * IOS样式Dialog
 */

public class IOSStyleDialog extends AppCompatDialog {
    /**
     * Style modes for setModel. The builder's mModel defaults to 0, so BOLDTITLE applies when no
     * mode is set, and any other value leaves the layout's own text styles.
     */
    public static final int BOLDTITLE = 0;
    public static final int BOLDCONTENT = 1;
    public static final int NOTITLE = 2;

    private Builder mBuilder;

    /**
     * Uses the builder's context and the base_dialog_style theme; view setup waits until onCreate.
     */
    public IOSStyleDialog(Builder builder) {
        super(builder.mContext,
                R.style.base_dialog_style);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_ios_style);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView content = (TextView) findViewById(R.id.tv_content);
        TextView negative = (TextView) findViewById(R.id.tv_negative);
        TextView positive = (TextView) findViewById(R.id.tv_positive);
        View divider = findViewById(R.id.divider);
        title.setText(mBuilder.title);
        content.setText(mBuilder.content);
        // LinkMovementMethod makes clickable spans in the content respond to taps, and the
        // transparent highlight stops the tapped span from being tinted.
        content.setHighlightColor(mBuilder.mContext.getResources().getColor(android.R.color.transparent));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        negative.setText(mBuilder.negativeString);
        positive.setText(mBuilder.positiveString);
        // Sizes are in sp. BOLDTITLE puts an 18 bold title over 14 content, BOLDCONTENT reverses
        // this with 20 bold content under a 14 title, and NOTITLE hides the title and keeps the
        // bold 20 content.
        if (mBuilder.mModel == BOLDTITLE) {
            title.setTextSize(18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.parseColor("#ff030303"));
            content.setTextSize(14);
            content.setTextColor(Color.parseColor("#ff666666"));
        } else if (mBuilder.mModel == BOLDCONTENT) {
            title.setTextSize(14);
            title.setTextColor(Color.parseColor("#ff666666"));
            content.setTextSize(20);
            content.setTypeface(Typeface.DEFAULT_BOLD);
            content.setTextColor(Color.parseColor("#ff030303"));
        } else if (mBuilder.mModel == NOTITLE) {
            title.setVisibility(View.GONE);
            content.setTextSize(20);
            content.setTypeface(Typeface.DEFAULT_BOLD);
            content.setTextColor(Color.parseColor("#ff030303"));
        }

        // The divider sits between the two buttons, so hiding either button also hides it.
        if (!mBuilder.negativeEnable) {
            negative.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (!mBuilder.positiveEnable) {
            positive.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // The listener runs before dismiss, so it can still read dialog state; with a null
        // listener the button just closes the dialog.
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.negativeListener != null) {
                    mBuilder.negativeListener.onClick(v);
                }
                dismiss();
            }
        });

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.positiveListener != null) {
                    mBuilder.positiveListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Holds settings until build; both buttons are enabled by default, and unset texts stay null.
     */
    public static class Builder {
        private String title;
        private CharSequence content;
        private String negativeString;
        private String positiveString;
        private boolean negativeEnable = true;
        private boolean positiveEnable = true;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        private Context mContext;
        private int mModel;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setModel(int model) {
            this.mModel = model;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeString(String negativeString) {
            this.negativeString = negativeString;
            return this;
        }

        public Builder setPositiveString(String positiveString) {
            this.positiveString = positiveString;
            return this;
        }

        public Builder setNegativeEnable(boolean negativeEnable) {
            this.negativeEnable = negativeEnable;
            return this;
        }

        public Builder setPositiveEnable(boolean positiveEnable) {
            this.positiveEnable = positiveEnable;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public IOSStyleDialog build() {
            return new IOSStyleDialog(this);
        }

        /**
         * Builds a new dialog on each call and shows it at once; the dialog is returned so the
         * caller can dismiss it later.
         */
        public IOSStyleDialog show() {
            IOSStyleDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }


}
