/*
 * Shows a QR code for the given text in a dialog built from the dialog_qr_code layout, with a
 * close icon wired to the caller's listener. The dialog starts out cancelable; callers may turn
 * that off after construction.
 */
package cn.edu.belriza.ccmechecktools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.qrcode.QRCodeUtil;

public class QrCodeDialog extends Dialog {
    ImageView dialog_iv_qr;
    ImageView dialogClose;
    Context mContext;

    public QrCodeDialog(Context context, String qrMsg, View.OnClickListener closeOnClick) {
        super(context);
        mContext = context;
        setContentView(R.layout.dialog_qr_code);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The bitmap is made at a fixed 400 by 400 size before the views are looked up.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(qrMsg, 400, 400);


        dialogClose = findViewById(R.id.dialog_qr_close);
        dialog_iv_qr = findViewById(R.id.dialog_iv_qr);

        dialog_iv_qr.setImageBitmap(bitmap);
        dialogClose.setOnClickListener(closeOnClick);
    }
}
