/*
 * Variant of the rectification-plan popup that uses the popup_rectplan_problem layout and slides
 * in from above instead of from below. The views, the two buttons and the submit request all come
 * from ProblemRectBasePopup. It repeats the base's step that focuses the box and opens the
 * keyboard when the show animation ends, and the step that hides the keyboard before dismissal.
 */
package cn.edu.belriza.ccmechecktools.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import cn.edu.belriza.ccmechecktools.R;
import cn.edu.belriza.ccmechecktools.problem.httpbean.ProblemItemNew0;
import cn.edu.belriza.ccmechecktools.utils.DimensUtils;

public class ProblemRectPlanPopup extends ProblemRectBasePopup {
    public ProblemRectPlanPopup(Context activity, ProblemItemNew0 item, String chooseIdArea) {
        super(activity,item,chooseIdArea);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }
    @Override
    protected Animation onCreateShowAnimation() {
        // The start offset is negative, so the popup comes from 350dp above, the opposite of the
        // base class.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -DimensUtils.dipToPx(getContext(), 350), 0);
        translateAnimation.setDuration(450);
        translateAnimation.setInterpolator(new OvershootInterpolator(1f));
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Same as the base: once the popup stops moving, the edit box takes focus, the
                // cursor goes to the end of its text, and the keyboard is asked to show.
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
        // Leaves by moving 350dp up. The listener attached below does nothing at any stage.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DimensUtils.dipToPx(getContext(), 350));
        translateAnimation.setDuration(450);
        translateAnimation.setInterpolator(new OvershootInterpolator(-4f));
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return translateAnimation;
    }

    @Override
    public View onCreateContentView() {
        // This layout must still hold tv_rect_left, tv_rect_right and et_pro_rectify, because the
        // base constructor looks them up.
        return createPopupById(R.layout.popup_rectplan_problem);
    }

    @Override
    public boolean onBeforeDismiss() {
        // Hides the keyboard before the base dismissal, the same way the base class does.
        InputMethodManager imm = (InputMethodManager) et_pro_rectify.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_pro_rectify.getWindowToken(), 0);
        }
        return super.onBeforeDismiss();
    }



}
