/*
 * Builds a titled dialog with a message and two buttons from the dialog_two_button layout and
 * binds each button to a caller's listener. The constructor takes the ok listener before the
 * cancel listener, the reverse of the label order. A button closes the dialog only if its listener
 * calls dismiss; back and outside touches cancel it.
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

public class TwoButtonsDialog extends Dialog {
    TextView btnCancel, btnOk;
    TextView tvTitle, tvMsg;
    Context mContext;

    public TwoButtonsDialog(Context context, String title, String msg, String cancel, String ok, View.OnClickListener okOnClick,
                            View.OnClickListener cancelOnClick) {
        super(context);
        mContext = context;
        setContentView(R.layout.dialog_two_button);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnCancel = findViewById(R.id.dialog_two_cancel);
        btnOk = findViewById(R.id.dialog_two_ok);
        tvTitle = findViewById(R.id.dialog_two_title);
        tvMsg = findViewById(R.id.dialog_two_msg);

        tvTitle.setText(title);
        tvMsg.setText(msg);

        // Null or empty labels keep the button text set in the layout.
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }
        if (!TextUtils.isEmpty(ok)) {
            btnOk.setText(ok);
        }


        btnCancel.setOnClickListener(cancelOnClick);
        btnOk.setOnClickListener(okOnClick);
    }
}
