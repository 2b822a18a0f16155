/*
 * Base activity that gives each screen a presenter, view binding, status bar styling, a local
 * broadcast channel, a loading dialog and a request for the current task. onCreate runs in a fixed
 * order: background injection, status bar setup, layout, a spacer sized to the status bar,
 * ButterKnife binding, the findView hook, presenter creation and attachment, receiver registration
 * and finally initWidget. Subclasses steer this order through overridable hooks and return values.
 * onDestroy then releases the presenter observer, dialog, bindings and receiver.
 */
package cn.edu.belriza.ccmechecktools.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.edu.belriza.baselibrary.base.BasePresenter;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.httpbean.TaskInfo;
import cn.edu.belriza.ccmechecktools.single.UserInfoSingle;

import com.noober.background.BackgroundLibrary;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;

public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {

    private Unbinder mUnbinder;
    public static final String INSPECTION_UPDATE = "inspection_update";
    public static final String RECTIFY_CHOOSE_UPDATE = "rectify_choose_update";
    public static final String SAFETY_TRANSFER_UPDATE = "safety_transfer_update";
    public static final String UPLOAD_PICTURES_SUCCESS = "upload_pictures_success";
    protected T mPresenter;
    protected QMUITipDialog mloadDialog;
    /**
     * Static, so it outlives any single screen; onCreate points it at the most recently created
     * instance, and being soft it can still be reclaimed.
     */
    protected static SoftReference<BaseActivity> sBaseActivity;
    private static boolean isOpenAlibc = false;

    private UserBroadCastReceiver mUserBroadCastReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before setContentView, so the injection is already in
        // place when the layout inflates.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // Clearing the old SoftReference only drops that reference object, not the earlier
        // activity, before the field is replaced with one to this instance.
        if (sBaseActivity != null && sBaseActivity.get() != null) {
            sBaseActivity.clear();
        }
        sBaseActivity = new SoftReference<>(this);


        // Translucency is applied only when a subclass overrides isTranStatusbar to return true,
        // while dark mode on the next line is applied to every screen.
        if (isTranStatusbar()) {
            QMUIStatusBarHelper.translucent(this);
        }
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        int resId = provideContentViewId();
        // A subclass returning 0 skips setContentView, leaving it free to set its own content.
        if (resId != 0) {
            setContentView(resId);
        }
        // The spacer is looked up once the content view holds it.
        if (isTranStatusbar() && getStatusBarView() != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBar = findViewById(getStatusBarView());
            if (statusBar != null) {
                ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
                // Writes the status bar height into the spacer's existing layout params, so
                // content starts below the translucent bar.
                layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(this);
            }
        }
        // Must follow setContentView, because the bound fields are looked up in the inflated
        // layout; the Unbinder is released in onDestroy.
        mUnbinder = ButterKnife.bind(this);
        findView();
        mPresenter = createPresenter();
        // createPresenter may return null, in which case no lifecycle observer is added and no
        // view is attached.
        if (mPresenter != null) {
            getLifecycle().addObserver(mPresenter);
            // The unchecked cast means every subclass must implement the view type V, and init
            // runs only after the view is attached.
            mPresenter.attachView((V) this);
            mPresenter.init();
        }
        mUserBroadCastReciver = new UserBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INSPECTION_UPDATE);
        intentFilter.addAction(RECTIFY_CHOOSE_UPDATE);
        intentFilter.addAction(SAFETY_TRANSFER_UPDATE);
        intentFilter.addAction(UPLOAD_PICTURES_SUCCESS);
        // Subclasses add actions to the filter here, before registration, because the filter
        // cannot be changed once the receiver is registered.
        initBroadCastReceiver(intentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mUserBroadCastReciver, intentFilter);
        initWidget();
    }

    /**
     * Returning 0 means there is no status bar spacer, and onCreate then skips the resize.
     */
    protected int getStatusBarView() {
        return 0;
    }

    protected void initWidget() {

    }

    protected abstract int provideContentViewId();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean isTranStatusbar() {
        return false;
    }

    protected void hideBottomUIMenu() {
        // Between HONEYCOMB and KITKAT, both exclusive, View.GONE is passed as the visibility
        // flags; from KITKAT on, the navigation and status bars are hidden in sticky immersive
        // mode; on older versions nothing happens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    public void findView() {

    }

    protected abstract T createPresenter();

    protected void removeView() {

    }


    protected void initStatusBar() {
        // Below KITKAT the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            getLifecycle().removeObserver(mPresenter);
        }

        if (mloadDialog != null && mloadDialog.isShowing()) {
            mloadDialog.dismiss();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (mUserBroadCastReciver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mUserBroadCastReciver);
        }
        removeView();
        System.gc();
    }

    /**
     * A non-static inner class, so it holds this activity and hands every matching intent to
     * receiverBroadCast.
     */
    private class UserBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            receiverBroadCast(intent);
        }
    }

    protected void initBroadCastReceiver(IntentFilter intentFilter) {

    }

    protected void receiverBroadCast(Intent intent) {

    }

    protected void getCurrentTask() {
        // The request runs on the IO scheduler and its result arrives on the main thread, so the
        // hooks can touch views.
        RetrofitFactory.getInstance(TaskApi.class).getCurrentTask()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TaskInfo>() {
                    @Override
                    protected void onHandleSuccess(TaskInfo result, String msg) {
                        if (result != null) {
                            // The task is stored in the singleton before getCurrentTaskSuccess
                            // runs, so that hook can read it there.
                            UserInfoSingle.getInstance().setTaskInfo(result);
                            getCurrentTaskSuccess();
                        } else {
                            getCurrentTaskError();
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void getCurrentTaskSuccess() {

    }

    public void getCurrentTaskError() {

    }


    protected void showDialog(String text) {
        // The dialog is built only once, so the text from the first call stays and later texts are
        // ignored.
        if (mloadDialog == null) {
            mloadDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(text).create(true);
        }
        if (mloadDialog != null) {
            mloadDialog.show();
        }
    }

    protected void dismissDialog() {
        // The instance is kept after dismissal and reused by the next showDialog.
        if (mloadDialog != null) {
            mloadDialog.dismiss();
        }
    }


}
