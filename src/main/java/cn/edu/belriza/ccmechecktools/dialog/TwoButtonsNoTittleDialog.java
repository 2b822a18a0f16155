/*
 * Builds a two-button dialog with a single text line from the dialog_two_button_no_tittle layout;
 * the title argument is the whole prompt. As in TwoButtonsDialog, the ok listener comes before the
 * cancel listener, and a button closes the dialog only if its listener calls dismiss. Back and
 * outside touches cancel it.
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

public class TwoButtonsNoTittleDialog extends Dialog {
    TextView btnCancel, btnOk;
    TextView tvTitle;
    Context mContext;

    public TwoButtonsNoTittleDialog(Context context, String title, String cancel, String ok, View.OnClickListener okOnClick,
                                    View.OnClickListener cancelOnClick) {
        super(context);
        mContext = context;
        setContentView(R.layout.dialog_two_button_no_tittle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnCancel = findViewById(R.id.dialog_two_cancel);
        btnOk = findViewById(R.id.dialog_two_ok);
        tvTitle = findViewById(R.id.dialog_two_title);

        tvTitle.setText(title);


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
