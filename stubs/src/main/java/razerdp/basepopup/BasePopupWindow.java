// Stand-in for BasePopupWindow 2.x (razerdp.basepopup): a full-screen android.widget.PopupWindow with a dimmed (or
// set) background holding the content view from onCreateContentView, placed below the anchor (above it with
// Gravity.TOP), animated in and out with the subclass's animations. A tap outside the content, the back key or
// dismiss() first asks onBeforeDismiss, then plays the dismiss animation and closes; onDismiss follows.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    private final Context mContext;
    private final View mContentView;
    private final FrameLayout mRoot;
    private final Popup mWindow;
    private View mAnchor;
    private int mGravity = Gravity.NO_GRAVITY;
    private boolean mDismissing;
    private OnDismissListener mOnDismissListener;

    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
        /** false keeps the popup open. */
        public boolean onBeforeDismiss() {
            return true;
        }
    }

    /** Every way of closing goes through BasePopupWindow.dismiss(). */
    private class Popup extends PopupWindow {
        Popup(View view) {
            super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        @Override
        public void dismiss() {
            BasePopupWindow.this.dismiss();
        }

        void close() {
            super.dismiss();
        }
    }

    public BasePopupWindow(Context context) {
        mContext = context;
        mContentView = onCreateContentView();
        mContentView.setClickable(true);
        mRoot = new FrameLayout(context) {
            /** The content gets at most the room between the anchor and the screen edge on its side. */
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(widthSpec, heightSpec);
                int top = anchorOffset(this)[1];
                int room = mGravity == Gravity.TOP ? top : getMeasuredHeight() - top - mAnchor.getHeight();
                ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
                mContentView.measure(getChildMeasureSpec(widthSpec, 0, lp.width), MeasureSpec.makeMeasureSpec(Math.max(0, room),
                        lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                int[] anchor = anchorOffset(this);
                int w = mContentView.getMeasuredWidth(), h = mContentView.getMeasuredHeight();
                int x = Math.max(0, Math.min(anchor[0], getWidth() - w));
                int y = mGravity == Gravity.TOP ? anchor[1] - h : anchor[1] + mAnchor.getHeight();
                mContentView.layout(x, y, x + w, y + h);
            }
        };
        mRoot.setBackgroundColor(0x8f000000);
        mRoot.addView(mContentView);
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mWindow = new Popup(mRoot);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOnDismissListener(this);
    }

    /** The anchor's position in the popup's full-screen root. */
    private int[] anchorOffset(View root) {
        int[] anchor = new int[2], origin = new int[2];
        mAnchor.getLocationOnScreen(anchor);
        root.getLocationOnScreen(origin);
        return new int[]{anchor[0] - origin[0], anchor[1] - origin[1]};
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates the layout keeping its root's layout_width/height. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public Context getContext() {
        return mContext;
    }

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(listener);
        }
    }

    /** Gravity.TOP puts the content above the anchor; otherwise it goes below it. */
    public void setPopupGravity(int gravity) {
        mGravity = gravity;
    }

    /** A drawable resource behind the content, over the whole screen; 0 means none. */
    public void setBackground(int drawableRes) {
        mRoot.setBackgroundResource(drawableRes);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void showPopupWindow(View anchor) {
        mAnchor = anchor;
        mDismissing = false;
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) mContentView.startAnimation(animation);
    }

    public void dismiss() {
        if (!mWindow.isShowing() || mDismissing || !onBeforeDismiss()) return;
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            mWindow.close();
            return;
        }
        mDismissing = true;
        animation.setFillAfter(true);
        mContentView.startAnimation(animation);
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWindow.close();
            }
        }, animation.getDuration());
    }

    public boolean onBeforeDismiss() {
        return mOnDismissListener == null || mOnDismissListener.onBeforeDismiss();
    }

    @Override
    public void onDismiss() {
        mDismissing = false;
        mContentView.clearAnimation();
        if (mOnDismissListener != null) mOnDismissListener.onDismiss();
    }
}
