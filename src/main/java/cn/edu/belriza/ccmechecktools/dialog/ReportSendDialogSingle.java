/*
 * Shows the report and end-of-check dialogs and sends report requests, through one shared
 * instance. sendReportDialog asks whether to mail the report to the signed-in user's email and
 * runs the callback only on 发送. checkTaskDialog offers to end the check or show a QR code and
 * reports the choice as 0 or 1. showQrCode then shows the code and reports 1 when it closes.
 * sendReport calls the report API and toasts the result. The dialog fields hold the latest dialog
 * of each kind, and the button listeners dismiss that dialog.
 */
package cn.edu.belriza.ccmechecktools.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.edu.belriza.ccmechecktools.api.ReportApi;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.UserInfo;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReportSendDialogSingle {

    private ReportSendDialogSingle() {
    }

    public static ReportSendDialogSingle getInstance() {
        return SingleTonHolder.singleTonInstance;
    }

    public static class SingleTonHolder {
        private static final ReportSendDialogSingle singleTonInstance = new ReportSendDialogSingle();
    }

    private TwoButtonsDialog twoButtonsDialog;
    private QrCodeDialog qrCodeDialog;

    public void sendReportDialog(Context context, final ReportCallBack callBack) {
        // getUserInfo must return a non-null user here, since getEmail is called on it; the email
        // only appears in the message.
        UserInfo userInfo = UserInfoSingle.getInstance().getUserInfo();
        String email = userInfo.getEmail();

        twoButtonsDialog = new TwoButtonsDialog(context, "发送检查报告到邮箱",
                "是否发送报告到您的邮箱\n" + email,
                "稍后",
                "发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoButtonsDialog != null) {
                    twoButtonsDialog.dismiss();
                }
                callBack.callBack();
            }
        }, new View.OnClickListener() {
            // Choosing 稍后 only closes the dialog; the callback is not run.
            @Override
            public void onClick(View v) {
                if (twoButtonsDialog != null) {
                    twoButtonsDialog.dismiss();
                }
            }
        });
        twoButtonsDialog.show();
    }


    public void checkTaskDialog(Context context, String title, final CheckTaskBack callBack) {
        UserInfo userInfo = UserInfoSingle.getInstance().getUserInfo();
        userInfo.getEmail();
        twoButtonsDialog = new TwoButtonsDialog(context, title,
                "此实验室各项目已检查完毕，可提交给实验室安全员进行确认？（安全员确认后，仍可对检查结果进行修改）",
                "仅结束检查",
                "展示二维码", new View.OnClickListener() {
            // 展示二维码 is wired as the ok listener and reports 1; 仅结束检查 is the cancel listener and
            // reports 0.
            @Override
            public void onClick(View v) {
                if (twoButtonsDialog != null) {
                    twoButtonsDialog.dismiss();
                }
                callBack.callBack(1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoButtonsDialog != null) {
                    twoButtonsDialog.dismiss();
                }
                callBack.callBack(0);
            }
        });
        twoButtonsDialog.show();
    }

    public void showQrCode(Context context, String qrMsg, final CheckTaskBack callBack) {
        qrCodeDialog = new QrCodeDialog(context, qrMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener below reports the closing.
                if (qrCodeDialog != null) {
                    qrCodeDialog.dismiss();
                }
            }
        });
        // Back and outside touches are turned off, so the close icon is the only way shown here to
        // close the dialog.
        qrCodeDialog.setCancelable(false);
        qrCodeDialog.setCanceledOnTouchOutside(false);
        qrCodeDialog.show();
        // The listener fires on every dismiss, including the one from the close icon, and always
        // reports 1. Setting it after show still works, because the dismiss can only come from a
        // later click.
        qrCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.callBack(1);
            }
        });
    }

    /**
     * Mails the report of these tasks, departments or research groups (kind "task", "department"
     * or "research"; the months for the last two) and toasts where it went.
     */
    public void sendReport(final Context context, String kind, String ids, String startdate, String enddate) {
        // The request runs on an IO thread and the result comes back on the main thread, where the
        // toasts must run. The success string is shown as the place the report went; an error
        // toasts the server's message.
        RetrofitFactory.getInstance(ReportApi.class)
                .sendReport(kind, ids, startdate, enddate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(String email, String msg) {
                        ToastUtils.Companion.show(context, "报告已发送到" + email);
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        ToastUtils.Companion.show(context, msg);
                    }
                });
    }

    public interface ReportCallBack {
        /**
         * 发送
         */
        void callBack();
    }

    public interface CheckTaskBack {
        /**
         * 0：仅结束检查  1：展示二维码
         */
        void callBack(int index);
    }
}
