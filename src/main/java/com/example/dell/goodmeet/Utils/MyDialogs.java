/*
 * Builds, but does not show, a plain Dialog whose content is the wait layout with the given
 * message in its text view.
 */
package com.example.dell.goodmeet.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.dell.goodmeet.R;

//类MyDialogs 等待对话框
public class MyDialogs {
    public static Dialog creatDialog(Context context, String msg) {
        // Inflated without a parent because the dialog supplies its own window when the view is
        // set as content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_text);
        textView.setText(msg);// 设置提示文字
        Dialog waitDialog = new Dialog(context);
        waitDialog.setContentView(view);
        return waitDialog;
    }
}
