/*
 * Serves as the home screen after login. It shows one tile panel per user role and routes tile
 * clicks to other screens through ARouter. On creation it either launches the IAAA_Authen activity
 * for a result or, if MyApplication.TokenUser is already set, loads the user profile and current
 * task at once. A successful login stores the returned token, re-initialises the HTTP headers and
 * then runs the same two loads. The fields mUserInfo and yourChoice hold state shared between the
 * network callbacks, the click handler and the token dialog. Storage permission is requested on
 * every creation, with dialogs that loop back on denial.
 */
package cn.edu.belriza.ccmechecktools.activity.inspection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.AccountApi;
import cn.edu.belriza.ccmechecktools.base.BaseBackActivity;
import cn.edu.belriza.ccmechecktools.base.MyApplication;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.HttpUtils;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.http.auth.AuthCallbackObserver;
import cn.edu.belriza.ccmechecktools.httpbean.RoleInfo;
import cn.edu.belriza.ccmechecktools.httpbean.UserInfo;
import cn.edu.belriza.ccmechecktools.permission.RuntimeRationale;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;
import cn.edu.belriza.pkuiaaa_android.IAAA_Authen;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HomeActivity extends BaseBackActivity {

    /**
     * Request code shared by the launch in onCreate and the one in the token dialog;
     * onActivityResult acts only on results carrying this code.
     */
    final int ACTIVITY_iAAA = 1000;
    /**
     * The two result values are compared against the EXTRA_iAAA_RESULT extra; the remaining keys
     * name the extras sent to and read back from the authentication activity.
     */
    static final String RESULT_CANCEL = "cancel";
    static final String RESULT_SUCCESS = "success";
    static final String EXTRA_iAAA_APPID = "iAAA_APPID";
    static final String EXTRA_iAAA_RESULT = "iAAA_RESULT";
    static final String EXTRA_iAAA_UID = "iAAA_UID";
    static final String EXTRA_iAAA_TOKEN = "iAAA_TOKEN";

    @Override
    protected String setTitle() {
        return "首页";
    }

    /**
     * Empty override, so the base class's back hook does nothing here; onCreate also hides the
     * back button.
     */
    @Override
    protected void onBack() {
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_home;
    }

    /**
     * Set only by a successful getUserInfo response; while null, the tiles that need rgids ignore
     * clicks.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.imageView2).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        // All six role panels start hidden; getUserInfo reveals only those matching the user's
        // role ids.
        ll_index_1.setVisibility(View.GONE);
        ll_index_2.setVisibility(View.GONE);
        ll_index_3.setVisibility(View.GONE);
        ll_index_4.setVisibility(View.GONE);
        ll_index_5.setVisibility(View.GONE);
        ll_index_6.setVisibility(View.GONE);
        // A null or empty token means there is no session, so authentication is launched;
        // otherwise the stored token is reused directly for the two requests.
        if (TextUtils.isEmpty(MyApplication.TokenUser)) {
            Intent it = new Intent(this, IAAA_Authen.class);
            it.putExtra(EXTRA_iAAA_APPID, "ccmechecktools"); //设置APPID
            startActivityForResult(it, ACTIVITY_iAAA);
        } else {
            getUserInfo();
            getCurrentTask();
        }
        // The menu button is hidden and nothing shows it again, so the token dialog cannot be
        // opened from this screen.
        Button btnMenu = findViewById(R.id.btn_menu);
        btnMenu.setText("选择属性");
        btnMenu.setVisibility(View.GONE);
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleChoiceDialog();
            }
        });
        // Runs in both branches above, so the permission prompt appears even while the login
        // screen is pending.
        requestPermission(Permission.Group.STORAGE);
    }

    /**
     * Index checked in the token dialog; it defaults to 0 and survives between openings, so the
     * dialog reopens on the last pick.
     */
    int yourChoice;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling and any non-OK result both end in finish(), so the home screen cannot stay
        // open without a completed login.
        if (requestCode == ACTIVITY_iAAA) { //requestCode是你当初传递的一致
            if (resultCode == RESULT_OK) { //resultCode对应结果码
                Bundle extras = data.getExtras();
                // The authenticator can report a cancel through the result extra even when
                // resultCode is RESULT_OK, so that extra is checked before reading the uid and
                // token.
                if (extras.getString(EXTRA_iAAA_RESULT).equals(RESULT_CANCEL)) {
                    toast("用户取消登录！");
                    Logger.e("\"用户取消登录！\"");//用户取消登录
                    finish();
                } else {
                    String uid = extras.getString(EXTRA_iAAA_UID);
                    String token = extras.getString(EXTRA_iAAA_TOKEN);
                    Logger.e("登录成功！" + "uid: " + uid);
                    // The token is exchanged with the server first and only stored on success, so
                    // a rejected token never becomes MyApplication.TokenUser.
                    RetrofitFactory.getInstance(AccountApi.class).authCallback(token)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AuthCallbackObserver<UserInfo>() {
                                @Override
                                protected void onHandleSuccess(UserInfo userInfoBean, String msg) {
                                    // clean() runs before the token changes and initHttpHead()
                                    // after it, the same order the token dialog uses; the two
                                    // requests that follow are issued only after both steps.
                                    RetrofitFactory.clean();
                                    MyApplication.TokenUser = token;// 如果成功，使用返回结果为 UserInfo
                                    HttpUtils.Companion.initHttpHead();
                                    getUserInfo();
                                    getCurrentTask();
                                }

                                @Override
                                protected void onHandleError(int code, String msg) {
                                    toast(msg);
                                    // On failure the empty-state frame is shown but the activity
                                    // stays open, unlike the cancel paths above.
                                    fl_first_empty.setVisibility(View.VISIBLE);
                                }
                            });
                }
            } else {//结果码不为OK，则登录失败
                toast("取消登录！");
                Logger.e("取消登录" );
                finish();
            }
        }
    }

    @BindView(R.id.fl_first_empty)
    FrameLayout fl_first_empty;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.ll_index_1_1)
    LinearLayout ll_index_1_1;
    @BindView(R.id.ll_index_1_2)
    LinearLayout ll_index_1_2;
    @BindView(R.id.ll_index_1_3)
    LinearLayout ll_index_1_3;
    @BindView(R.id.ll_index_1_4)
    LinearLayout ll_index_1_4;
    @BindView(R.id.ll_index_1)
    LinearLayout ll_index_1;

    @BindView(R.id.ll_index_2_1)
    LinearLayout ll_index_2_1;
    @BindView(R.id.ll_index_2_2)
    LinearLayout ll_index_2_2;
    @BindView(R.id.ll_index_2_3)
    LinearLayout ll_index_2_3;
    @BindView(R.id.ll_index_2_4)
    LinearLayout ll_index_2_4;
    @BindView(R.id.ll_index_2_5)
    LinearLayout ll_index_2_5;
    @BindView(R.id.ll_index_2)
    LinearLayout ll_index_2;

    @BindView(R.id.ll_index_3_2)
    LinearLayout ll_index_3_2;
    @BindView(R.id.ll_index_3_3)
    LinearLayout ll_index_3_3;
    @BindView(R.id.ll_index_3_5)
    LinearLayout ll_index_3_5;
    @BindView(R.id.ll_index_3)
    LinearLayout ll_index_3;

    @BindView(R.id.ll_index_4_2)
    LinearLayout ll_index_4_2;
    @BindView(R.id.ll_index_4_3)
    LinearLayout ll_index_4_3;
    @BindView(R.id.ll_index_4_5)
    LinearLayout ll_index_4_5;
    @BindView(R.id.ll_index_4)
    LinearLayout ll_index_4;

    @BindView(R.id.ll_index_5_2)
    LinearLayout ll_index_5_2;
    @BindView(R.id.ll_index_5_6)
    LinearLayout ll_index_5_6;
    @BindView(R.id.ll_index_5)
    LinearLayout ll_index_5;

    @BindView(R.id.ll_index_6_2)
    LinearLayout ll_index_6_2;
    @BindView(R.id.ll_index_6_3)
    LinearLayout ll_index_6_3;
    @BindView(R.id.ll_index_6_6)
    LinearLayout ll_index_6_6;
    @BindView(R.id.ll_index_6_7)
    LinearLayout ll_index_6_7;
    @BindView(R.id.ll_index_6)
    LinearLayout ll_index_6;

    /**
     * Fetches the profile with the current token, caches it in mUserInfo and UserInfoSingle,
     * greets the user by name and reveals the role panels.
     */
    private void getUserInfo() {
        RetrofitFactory.getInstance(AccountApi.class).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {

                    @Override
                    protected void onHandleSuccess(UserInfo userInfo, String msg) {
                        // A null body leaves mUserInfo unchanged and all panels hidden.
                        if (userInfo == null) return;
                        mUserInfo = userInfo;
                        UserInfoSingle.getInstance().setUserInfo(userInfo);
                        String name = userInfo.getName();
                        tv_title.setText("欢迎回来，" + name);
                        List<RoleInfo> roleList = userInfo.getRoleList();
                        if (roleList != null) {
                            for (RoleInfo roleInfo : roleList) {
                                // Role id maps to panel as 1→ll_index_1, 2→ll_index_2,
                                // 4→ll_index_6, 5→ll_index_4, 6→ll_index_5; ids 3 and others
                                // reveal nothing. For example, roles [2, 5] show panels 2 and 4.
                                // Repeated ids are harmless because setting VISIBLE twice changes
                                // nothing.
                                switch (roleInfo.getRid()) {
                                    case 1:
                                        ll_index_1.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        ll_index_2.setVisibility(View.VISIBLE);
                                        break;
                                    case 4:
                                        ll_index_6.setVisibility(View.VISIBLE);
                                        break;
                                    case 5:
                                        ll_index_4.setVisibility(View.VISIBLE);
                                        break;
                                    case 6:
                                        ll_index_5.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }
                        // Only an empty list triggers the message; a null list, or one holding
                        // only unmapped ids, leaves every panel hidden with no message.
                        if (roleList != null && roleList.size() == 0) {
                            toast("没有符合的角色");
                            fl_first_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        toast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets the base observer handle the throwable first, then shows its
                        // message.
                        super.onError(e);
                        toast(e.getMessage());
                    }
                });
    }

    @OnClick({R.id.ll_index_1_1, R.id.ll_index_2_1, R.id.ll_index_1_2, R.id.ll_index_2_2,
            R.id.ll_index_3_2, R.id.ll_index_4_2, R.id.ll_index_1_3, R.id.ll_index_2_3, R.id.ll_index_3_3,
            R.id.ll_index_4_3, R.id.ll_index_2_4, R.id.ll_index_1_4, R.id.ll_index_2_5, R.id.ll_index_3_5, R.id.ll_index_4_5
            , R.id.ll_index_5_2, R.id.ll_index_6_2, R.id.ll_index_5_6, R.id.ll_index_6_6, R.id.ll_index_6_3,R.id.ll_index_6_7
    })
    public void onViewClicked(View view) {
        // Tiles in different panels share destinations, so each case lists every tile id that
        // leads to the same route.
        switch (view.getId()) {
            case R.id.ll_index_1_1:
            case R.id.ll_index_2_1:
                // The start screen receives typeCome 0 and ctid -1; their meaning is defined by
                // the destination.
                ARouter.getInstance().build("/inspect/start").withInt("typeCome", 0).withInt("ctid",-1).navigation();
                break;
            case R.id.ll_index_1_2:
            case R.id.ll_index_2_2:
            case R.id.ll_index_3_2:
            case R.id.ll_index_4_2:
                ARouter.getInstance().build("/statistics/main").navigation();
                break;
            case R.id.ll_index_1_3:
            case R.id.ll_index_2_3:
            case R.id.ll_index_3_3:
            case R.id.ll_index_4_3:
                ARouter.getInstance().build("/report/send/main").navigation();
                break;
            case R.id.ll_index_2_4:
            case R.id.ll_index_1_4:
                // Does nothing until the profile has loaded. The rgids are joined with a leading
                // comma that is then removed, e.g. ["3","7"] → ",3,7" → "3,7". The length check
                // stops deleteCharAt from running on an empty list, which yields "".
                if (mUserInfo != null) {
                    List<String> rgids = mUserInfo.getRgids();
                    if (rgids != null) {
                        StringBuffer sb = new StringBuffer();
                        for (String rgid : rgids) {
                            sb.append(",");
                            sb.append(rgid);
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(0);
                        }
                        ARouter.getInstance().build("/rectify/confirm/choose").withString("rgids", sb.toString())
                                .navigation();
                    } else {
                        // Here a null rgids list still navigates with an empty string, whereas the
                        // other rgids-based tiles skip navigation when the list is null.
                        ARouter.getInstance().build("/rectify/confirm/choose")
                                .withString("rgids", "")
                                .navigation();
                    }
                }

                break;
            case R.id.ll_index_2_5:
            case R.id.ll_index_3_5:
            case R.id.ll_index_4_5:
                ARouter.getInstance().build("/inspect/create").navigation();
                break;
            case R.id.ll_index_5_2:
            case R.id.ll_index_6_2:
                // Uses the same comma join as above, but a null rgids list means no navigation.
                if (mUserInfo != null) {
                    List<String> rgids = mUserInfo.getRgids();
                    if (rgids != null) {
                        StringBuffer sb = new StringBuffer();
                        for (String rgid : rgids) {
                            sb.append(",");
                            sb.append(rgid);
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(0);
                        }
                        ARouter.getInstance().build("/statistics/main/room/list").withString("rgids", sb.toString())
                                .navigation();
                    }
                }
                break;
            case R.id.ll_index_5_6:
            case R.id.ll_index_6_6:
                ARouter.getInstance().build("/safety/room").navigation();
                break;
            case R.id.ll_index_6_3:
                // Same join as above, routed to the room chooser; a null rgids list means no
                // navigation.
                if (mUserInfo != null) {
                    List<String> rgids = mUserInfo.getRgids();
                    if (rgids != null) {
                        StringBuffer sb = new StringBuffer();
                        for (String rgid : rgids) {
                            sb.append(",");
                            sb.append(rgid);
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(0);
                        }
                        ARouter.getInstance().build("/rectify/choose/room").withString("rgids", sb.toString())
                                .navigation();
                    }
                }
                break;
            case R.id.ll_index_6_7:
                // Same join again, routed to the result screen; a null rgids list means no
                // navigation.
                if (mUserInfo != null) {
                    List<String> rgids = mUserInfo.getRgids();
                    if (rgids != null) {
                        StringBuffer sb = new StringBuffer();
                        for (String rgid : rgids) {
                            sb.append(",");
                            sb.append(rgid);
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(0);
                        }
                        ARouter.getInstance().build("/confirm/result").withString("rgids", sb.toString())
                                .navigation();
                    }
                }
                break;
        }
    }

    private void showSingleChoiceDialog() {
        // Reads token.txt from assets and splits it into CRLF-separated lines, then splits each
        // line on "-". Field 4 is the token, and fields 2, 3 and 6 form the label, so every line
        // needs at least seven fields or the indexing throws.
        String txt = getAssetsData("token.txt");
        String[] lines = txt.split("\r\n");
        String[] tokens = new String[lines.length];
        String[] labels = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String[] fields = lines[i].split("-");
            tokens[i] = fields[4];
            labels[i] = fields[2] + "--" + fields[3] + "\n" + fields[6];
        }
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("选择相应的属性");
        // Preselects the last choice; tapping an item only records its index, and nothing applies
        // until the positive button is pressed.
        singleChoiceDialog.setSingleChoiceItems(labels, yourChoice,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yourChoice = which;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 always means log in again through the authentication activity,
                        // so the first line's token is never applied directly.
                        if (yourChoice == 0) {
                            Intent it = new Intent(HomeActivity.this, IAAA_Authen.class);
                            it.putExtra(EXTRA_iAAA_APPID, "ccmechecktools"); //设置APPID
                            startActivityForResult(it, ACTIVITY_iAAA);
                        } else {
                            // Applies the chosen token with the same clean, set and initHttpHead
                            // order as a successful login, then reloads the profile and task.
                            RetrofitFactory.clean();
                            MyApplication.TokenUser = tokens[yourChoice];
                            HttpUtils.Companion.initHttpHead();
                            getUserInfo();
                            getCurrentTask();
                        }
                    }
                });
        singleChoiceDialog.show();
    }

    /**
     * Sizes the buffer from available() and fills it with a single read(), so it relies on the
     * stream reporting and delivering the whole asset at once. The bytes are decoded with the
     * platform default charset. An IOException is logged and yields "".
     */
    private String getAssetsData(String path) {
        String result = "";
        try {
            //获取输入流
            InputStream input = getResources().getAssets().open(path);
            //获取文件的字节数
            int length = input.available();
            //创建byte数组
            byte[] buffer = new byte[length];
            //将文件中的数据写入到字节数组中
            input.read(buffer);
            input.close();
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("fuck", e.getMessage());
        }
        return result;
    }


    /**
     * 动态申请权限.
     *
     * @param permissions 多个Group的数组
     */
    private void requestPermission(String... permissions) {
        // RuntimeRationale supplies the explanation shown before asking; a grant needs no action.
        // A denial toasts a failure, then opens the settings dialog if the permission is
        // permanently denied, or the re-request dialog otherwise.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        toast(R.string.failure);
                        if (AndPermission.hasAlwaysDeniedPermission(HomeActivity.this, permissions)) {
                            showSettingAlwaysDialog(HomeActivity.this, permissions);
                        } else {
                            showSettingDialog(HomeActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 显示指定权限的setting dialog
     *
     * @param context     上下文
     * @param permissions 权限集合
     */
    public void showSettingDialog(Context context, List<String> permissions) {
        // Turns the permission names into readable text, one per line, for the message.
        final List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));

        // The dialog cannot be dismissed, and its only button re-requests STORAGE whatever
        // permissions were passed in, so the cycle repeats until the permission is granted or
        // permanently denied.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermission(Permission.Group.STORAGE);
                            }
                        })
                .show();
    }

    /**
     * 显示指定权限的setting dialog总是失败
     *
     * @param context     上下文
     * @param permissions 权限集合
     */
    public void showSettingAlwaysDialog(Context context, List<String> permissions) {
        // The dialog cannot be dismissed, and its only button opens the system settings page
        // through setPermission().
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("存储权限是必需的，否则我们无法为您进行相应的功能")
                .setPositiveButton("开通权限",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setPermission();
                            }
                        })
                .show();
    }

    /**
     * Passed to the settings launch; onActivityResult only handles ACTIVITY_iAAA, so returning
     * from settings triggers nothing here beyond the superclass call.
     */
    private static final int REQUEST_CODE_SETTING = 1;

    /**
     * 跳入设置界面
     */
    private void setPermission() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }


    /**
     * Overload that takes a string resource id, used by the permission-denied path.
     */
    protected void toast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
