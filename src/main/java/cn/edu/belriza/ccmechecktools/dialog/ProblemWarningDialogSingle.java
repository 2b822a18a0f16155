/*
 * Holds one app-wide flag that decides whether an action must first be confirmed in a dialog, then
 * shows that dialog before running a caller's callback. setStatus or setShow set the flag.
 * againStartDialog then either runs the callback at once or asks first, and confirming clears the
 * flag so later calls run without asking. closeItemDialog asks in the same way, but only when
 * passflag is 1. Both methods share one dialog field, which each call replaces.
 */
package cn.edu.belriza.ccmechecktools.dialog;

import android.content.Context;
import android.view.View;

public class ProblemWarningDialogSingle {

    private ProblemWarningDialogSingle() {
    }

    /**
     * The holder class is loaded on the first call, so the single instance is created lazily and
     * only once.
     */
    public static ProblemWarningDialogSingle getInstance() {
        return ProblemWarningDialogSingle.SingleTonHolder.singleTonInstance;
    }

    public static class SingleTonHolder {
        private static final ProblemWarningDialogSingle singleTonInstance = new ProblemWarningDialogSingle();
    }

    private boolean isShow;

    private TwoButtonsNoTittleDialog twoButtonsDialog;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Statuses 1 to 3 clear the flag and 4 to 6 set it, so status 5 makes the next
     * againStartDialog ask first; any other value leaves the flag as it was.
     */
    public void setStatus(int status) {
        switch (status) {
            case 1:
            case 2:
            case 3:
                isShow = false;
                break;
            case 4:
            case 5:
            case 6:
                isShow = true;
                break;
        }
    }

    /**
     * 需要时提示操作后安全员需重新确认，否则直接回调
     */
    public void againStartDialog(Context context, final ReportCallBack callBack) {
        if (this.isShow) {
            twoButtonsDialog = new TwoButtonsNoTittleDialog(context,
                    "进行此操作后，安全员需要重新确认。是否继续？",
                    "取消", "继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (twoButtonsDialog != null) {
                        twoButtonsDialog.dismiss();
                    }
                    callBack.callBack();
                    isShow = false;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling only closes the dialog: the callback is not run and the flag
                    // stays set.
                    if (twoButtonsDialog != null) {
                        twoButtonsDialog.dismiss();
                    }
                }
            });
            twoButtonsDialog.show();
        } else {
            callBack.callBack();
        }
    }


    /**
     * 取消勾选问题项时清空已上传图片的警告
     */
    public void closeItemDialog(Context context, int passflag, final ReportCallBack callBack) {
        // Any passflag other than 1 runs the callback with no dialog.
        if (passflag == 1) {
            twoButtonsDialog = new TwoButtonsNoTittleDialog(context, "取消勾选此问题项将清空已上传图片，是否取消？", "我再想想", "是，取消吧",
                    v -> {
                        if (twoButtonsDialog != null) {
                            twoButtonsDialog.dismiss();
                        }
                        callBack.callBack();
                        isShow = false;

                    },
                    v -> {
                        if (twoButtonsDialog != null) {
                            twoButtonsDialog.dismiss();
                        }
                    }

            );
            twoButtonsDialog.show();
        } else {
            callBack.callBack();
        }
    }

    public interface ReportCallBack {
        void callBack();
    }

}
