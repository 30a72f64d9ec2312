/*
 * Shows AlertDialogs with default Chinese title, message and button labels that fill in any blank
 * arguments. The main show method is the single place where dialogs are built. The other methods
 * are presets that call it: a one-button prompt, an authentication prompt, and two post-submission
 * dialogs that move to other activities through ActUtils. Every preset makes its dialog
 * non-cancelable, so the user must press a button to close it.
 */
package com.melvitix.societyinsure.pab.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvitix.societyinsure.pab.activity.societyinsurance.DoneBusinessActivity;
import com.melvitix.societyinsure.pab.activity.societyinsurance.SocietyInsuranceSelectActivity;

public class DialogUtil {
    /**
     * 信息提示框
     * @param title 标题
     * @param message 提示信息
     * @param positiveListener 确认按钮事件
     * @param positiveStr 确认按钮名称
     * @param negativeListener 取消按钮事件
     * @param negativeStr 取消按钮名称
     * @param cancelable 是否可取消
     */
    public static void show(Context context,
                            String title,
                            String message,
                            final DialogInterface.OnClickListener positiveListener,
                            String positiveStr,final DialogInterface.OnClickListener negativeListener,
                            String negativeStr,
                            boolean cancelable) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty or null title or message falls back to a default, so the dialog never shows
        // blank text.
        title =TextUtils.isEmpty(title)? "温馨提示":title;
        builder.setTitle(title);
        message=TextUtils.isEmpty(message)? "是否继续":message;
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        // A button appears only when its listener is non-null, so passing null for both listeners
        // gives a dialog with no buttons. A blank label falls back to the default text.
        if(positiveListener!=null) {
            positiveStr=TextUtils.isEmpty(positiveStr)? "确定":positiveStr;
            builder.setPositiveButton(positiveStr, positiveListener);
        }
        if(negativeListener!=null) {
            negativeStr=TextUtils.isEmpty(negativeStr)? "取消":negativeStr;
            builder.setNegativeButton(negativeStr, negativeListener);
        }
        builder.show();
    }
    //简单信息提示框
    public static void show(Context context,String message,final DialogInterface.OnClickListener positiveListener){
        // Produces a non-cancelable dialog with the default title and a single default-labelled
        // confirm button.
        show(context,null,message,positiveListener,null,null,null,false);
    }

    public static void showAuthDialog(Context context, Bundle params,final DialogInterface.OnClickListener positiveLisenter){
        String message = "该功能需做身份认证，是否认证？";
        // The negative listener does nothing, so the cancel button only dismisses the dialog,
        // while confirm runs the caller's listener.
        show(context, "温馨提示",message, positiveLisenter, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, null, false);
    }
    //去查询进度的弹框
    public static void showCompeleteDialog(final Activity activity){
        show(activity,null,"提交成功，是否查询业务办理进度?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the progress screen and then finishes the current activity, so Back does
                // not return to the submitted form.
                ActUtils.openActy(activity, DoneBusinessActivity.class.getName());
                activity.finish();
            }
        }, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining returns to the selection screen through a clear-top launch instead of
                // staying on the form.
                ActUtils.openActyClearTop(activity, SocietyInsuranceSelectActivity.class);
            }
        },null,false);
    }
//保存成功
    public static void showUnEmployRegisterDialog(final Activity activity){
        show(activity,null,"保存成功！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The only button leads back to the selection screen. Because the dialog cannot be
                // cancelled, this is the only way to leave it.
                ActUtils.openActyClearTop(activity, SocietyInsuranceSelectActivity.class);
            }
        }, null, null,null,false);
    }

}
