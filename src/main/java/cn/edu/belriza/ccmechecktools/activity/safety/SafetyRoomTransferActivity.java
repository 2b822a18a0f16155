/*
 * Shows the current safety officer of one room and research group and lets the user hand that role
 * to someone else. onCreate injects rid, rgid and secName, then loads the current officer's
 * details into the read-only text views. Pressing the transfer button checks the four inputs and
 * asks for confirmation in a two-button dialog; changeSafetyStaff is called only when the user
 * confirms. On success it broadcasts SAFETY_TRANSFER_UPDATE so that the room list reloads, then
 * closes. The views and the button click are wired up by SafetyRoomTransferActivity_ViewBinding.
 */
package cn.edu.belriza.ccmechecktools.activity.safety;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.RoomApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.dialog.TwoButtonsDialog;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.SafetyStaffInfo;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/safety/transfer")
public class SafetyRoomTransferActivity extends BaseBackActivity {
    /**
     * Assigned by SafetyRoomTransferActivity_ViewBinding; the tv_ fields show the current officer
     * and the et_ fields take the new one.
     */
    TextView tv_room_name;
    TextView tv_room_msg;
    TextView tv_old_name;
    TextView tv_old_sno;
    TextView tv_old_phone;
    EditText et_new_name;
    EditText et_new_sno;
    EditText et_new_verify_sno;
    EditText et_new_phone;


    /**
     * Kept as a field so that the dialog's own callbacks can dismiss it; each button press
     * replaces it with a new dialog.
     */
    TwoButtonsDialog twoButtonsDialog;

    @Autowired(name = "rid")
    int rid;
    @Autowired(name = "rgid")
    int rgid;
    @Autowired(name = "secName")
    String secName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getSafetyStaffInfo, which sends rid and rgid; a missing int extra leaves
        // its field at 0.
        ARouter.getInstance().inject(this);
        getSafetyStaffInfo();
    }

    @Override
    protected String setTitle() {
        return "安全员设置";
    }

    @Override
    protected void onBack() {
        onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_safety_room_transfer;
    }

    /**
     * Called from the debounced listener in the view binding; only the transfer button's id is
     * handled.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_safety_transfer:
                String name = et_new_name.getText().toString();
                String sno = et_new_sno.getText().toString();
                String snoVer = et_new_verify_sno.getText().toString();
                String phone = et_new_phone.getText().toString();
                // The checks run in order and stop at the first failure with a toast: name,
                // student number, repeated number, match, phone. Only zero-length text counts as
                // empty, so text made only of whitespace passes.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.Companion.show(this, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(sno)) {
                    ToastUtils.Companion.show(this, "请输入学号");
                    return;
                }
                if (TextUtils.isEmpty(snoVer)) {
                    ToastUtils.Companion.show(this, "请输入学号");
                    return;
                }
                // An exact character-by-character comparison; for example "2019001" and "2019001 "
                // differ and are rejected.
                if (!sno.equals(snoVer)) {
                    ToastUtils.Companion.show(this, "两次输入的学号不一致，请确认");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.Companion.show(this, "请输入手机号");
                    return;
                }
                // %s is replaced by the entered name, so the confirmation names the new officer.
                String msg = String.format("确认将安全员权限转让给%s？旧安全员将失去查看扣分、提交整改等权限。", name);
                // The confirm listener sends the request using the name, sno and phone captured
                // above; the cancel listener only dismisses the dialog. Nothing is sent until the
                // user confirms.
                twoButtonsDialog = new TwoButtonsDialog(this, "确认要转让安全员？", msg,
                        "再想想", "现在转让", v -> RetrofitFactory
                        .getInstance(RoomApi.class)
                        .changeSafetyStaff(rid, rgid, name, sno, phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            protected void onHandleSuccess(Object object, String msg) {
                                // The dialog is dismissed before finish so that it is not left
                                // attached to a closing activity.
                                if (twoButtonsDialog != null) {
                                    twoButtonsDialog.dismiss();
                                }
                                // SafetyRoomActivity reloads its room list when it receives this
                                // action.
                                LocalBroadcastManager.getInstance(SafetyRoomTransferActivity.this)
                                        .sendBroadcast(new Intent(SAFETY_TRANSFER_UPDATE));
                                ToastUtils.Companion.show(SafetyRoomTransferActivity.this, "转让成功");
                                finish();
                            }

                            @Override
                            protected void onHandleError(int code, String msg) {
                                // On failure the dialog stays open and the server message is
                                // shown, so the user can confirm again or cancel.
                                ToastUtils.Companion.show(SafetyRoomTransferActivity.this, msg);
                            }
                        }), v -> {
                    if (twoButtonsDialog != null) {
                        twoButtonsDialog.dismiss();
                    }
                });
                twoButtonsDialog.show();


                break;

        }
    }


    /**
     * Fetches the current officer for rid and rgid and fills the upper text views; an error
     * changes nothing on screen.
     */
    private void getSafetyStaffInfo() {
        RetrofitFactory.getInstance(RoomApi.class)
                .getSafetyStaffInfo(rid, rgid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SafetyStaffInfo>() {
                    @Override
                    protected void onHandleSuccess(SafetyStaffInfo safetyStaffInfo, String msg) {
                        String rno = safetyStaffInfo.getRno();
                        tv_room_name.setText("实验室" + rno);
                        String rgName = safetyStaffInfo.getRgName();
                        String deptSname = safetyStaffInfo.getDeptSname();
                        // Without a department short name only the group is shown; with group "A"
                        // and department "B" the text is "A  课题组    B".
                        if (TextUtils.isEmpty(deptSname)) {
                            tv_room_msg.setText(rgName + "   课题组");
                        } else {
                            tv_room_msg.setText(rgName + "  课题组    " + deptSname);

                        }
                        // Shows the officer name returned by the server, not the injected secName.
                        tv_old_name.setText(safetyStaffInfo.getSecName());
                        tv_old_sno.setText(safetyStaffInfo.getSno());
                        tv_old_phone.setText(safetyStaffInfo.getMobile());
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {

                    }
                });
    }

}
