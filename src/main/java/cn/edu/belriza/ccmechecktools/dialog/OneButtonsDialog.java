/*
 * Builds a one-button dialog from the dialog_one_button layout: the constructor fills in the title
 * and message and hands the button to the caller's listener. The button does not close the dialog
 * by itself, so the listener must call dismiss; back and outside touches cancel it.
 */
package cn.edu.belriza.ccmechecktools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;

public class OneButtonsDialog extends Dialog {
    TextView btnOk;
    TextView tvTitle, tvMsg;
    Context mContext;

    public OneButtonsDialog(Context context, String title, String msg, String ok, View.OnClickListener okOnClick) {
        super(context);
        mContext = context;
        setContentView(R.layout.dialog_one_button);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnOk = findViewById(R.id.dialog_one_ok);
        tvTitle = findViewById(R.id.dialog_one_title);
        tvMsg = findViewById(R.id.dialog_one_msg);

        tvTitle.setText(title);
        tvMsg.setText(msg);

        // A null or empty label keeps the button text set in the layout.
        if (!TextUtils.isEmpty(ok)) {
            btnOk.setText(ok);
        }
        btnOk.setOnClickListener(okOnClick);
    }
}
