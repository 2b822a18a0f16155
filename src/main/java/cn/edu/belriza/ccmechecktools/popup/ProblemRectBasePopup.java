/*
 * Popup for editing a problem's rectification plan. The edit box opens with the item's current
 * plan. The left button fills in the item's default plan, and the right button sends the text
 * through TaskApi. On success it writes the text back to the item and closes. setValue supplies
 * the ids for the request and must be called before submitting, or the int fields still hold zero.
 * When the show animation ends, the edit box takes focus and the keyboard opens; before any
 * dismissal the keyboard is hidden. Subclasses change the layout and the slide direction but keep
 * these views and clicks.
 */
package cn.edu.belriza.ccmechecktools.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.api.TaskApi;
import cn.edu.belriza.ccmechecktools.http.BaseObserver;
import cn.edu.belriza.ccmechecktools.http.RetrofitFactory;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;
import cn.edu.belriza.ccmechecktools.utils.DimensUtils;
import cn.edu.belriza.ccmechecktools.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import razerdp.basepopup.BasePopupWindow;

public class ProblemRectBasePopup extends BasePopupWindow implements View.OnClickListener  {
    protected TextView tv_rect_left;
    protected TextView tv_rect_right;
    protected Context mContext;
    protected EditText et_pro_rectify;
    private int ctid;
    private int rgid;
    private int rid;
    /**
     * The caller's item: the plan is read from it on opening and written back into it only after a
     * successful submit.
     */
    ProblemItemNew0 itemNew0;
    public ProblemRectBasePopup(Context activity, ProblemItemNew0 item, String chooseIdArea) {
        super(activity);
        mContext = activity;
        itemNew0 = item;
        // The views are looked up here for each subclass too, so every layout used by
        // onCreateContentView needs these same ids.
        tv_rect_left = findViewById(R.id.tv_rect_left);
        tv_rect_right = findViewById(R.id.tv_rect_right);
        et_pro_rectify = findViewById(R.id.et_pro_rectify);
        et_pro_rectify.setText(item.rectplan);
        setViewClickListener(this, tv_rect_left, tv_rect_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rect_left: // 填入默认整改意见
                et_pro_rectify.setText(itemNew0.defRectplan);
                break;
            case R.id.tv_rect_right:// 确定
                String s = et_pro_rectify.getText().toString();
                // Empty text only shows a prompt; no request is sent and the popup stays open.
                if (TextUtils.isEmpty(s)){
                    ToastUtils.Companion.show(mContext,"请输入整改意见");
                }else{
                    // The ids go in the order ctid, rid, rgid, unlike setValue's parameter order.
                    // The request runs on the io scheduler, and the result comes back on the main
                    // thread so the views and toast can be touched.
                    RetrofitFactory.getInstance(TaskApi.class).submitRectPlan(ctid,rid,rgid,itemNew0.ciid,s).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onHandleSuccess(Object infoBean, String msg) {
                            // Written back before dismissing, so the caller's item holds the new
                            // plan by the time the popup closes. If the request fails, the item
                            // keeps its old plan and the popup stays open.
                            itemNew0.rectplan = s;
                            toast("提交成功");
                            dismiss();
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
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Starts 350dp below its place and slides up, passing its place a little because of
        // tension 1.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, DimensUtils.dipToPx(getContext(), 350), 0);
        translateAnimation.setDuration(450);
        translateAnimation.setInterpolator(new OvershootInterpolator(1f));
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Done when the animation ends, so that focus and the keyboard are asked for once
                // the box has stopped moving. The cursor is put after any text already there.
                if (et_pro_rectify != null) {
                    et_pro_rectify.setFocusable(true);
                    et_pro_rectify.setFocusableInTouchMode(true);
                    et_pro_rectify.requestFocus();
                    String s = et_pro_rectify.getText().toString();
                    if (!TextUtils.isEmpty(s)){
                        et_pro_rectify.setSelection(s.length());
                    }
                    InputMethodManager inputManager = (InputMethodManager)et_pro_rectify.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_pro_rectify, InputMethodManager.SHOW_IMPLICIT);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return translateAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Mirrors the show animation, moving the popup 350dp down with tension -4.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DimensUtils.dipToPx(getContext(), 350));
        translateAnimation.setDuration(450);
        translateAnimation.setInterpolator(new OvershootInterpolator(-4f));
        return translateAnimation;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_rectplan_problem_up);
    }

    protected OnTeamPopListener onTeamPopListener;
    public void setOnTeamPopListener(OnTeamPopListener onTeamPopListener) {
        this.onTeamPopListener = onTeamPopListener;
    }

    public interface OnTeamPopListener {
        void onTypeClick(int type, String ids);
    }

    /**
     * Stores the ids that the next submit sends; they stay until setValue is called again.
     */
    public void setValue(int ctid,int rgid,int rid){
        this.ctid = ctid;
        this.rgid = rgid;
        this.rid = rid;
    }

    @Override
    public boolean onBeforeDismiss() {
        // Hides the keyboard using the box's window token before the base class goes on with the
        // dismissal.
        InputMethodManager imm = (InputMethodManager) et_pro_rectify.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_pro_rectify.getWindowToken(), 0);
        }
        return super.onBeforeDismiss();
    }

    private void toast(String message) {
        ToastUtils.Companion.show(mContext,message);
    }
}
