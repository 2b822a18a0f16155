// Stand-in for PageLayout (com.hankkin.pagelayout): takes the place of a page view in its parent and shows either
// the page (hide) or one of its loading, empty and error views; the error view's given children call the retry
// listener when clicked.
package com.hankkin.pagelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PageLayout extends FrameLayout {
    private View mContent, mLoading, mEmpty, mError;

    public PageLayout(Context context) {
        super(context);
    }

    public interface OnRetryClickListener {
        void onRetry(View view);
    }

    public void showLoading() {
        show(mLoading);
    }

    public void showEmpty() {
        show(mEmpty);
    }

    public void showError() {
        show(mError);
    }

    public void hide() {
        show(mContent);
    }

    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == shown ? VISIBLE : GONE);
        }
    }

    public static class Builder {
        private final PageLayout mPage;

        public Builder(Context context) {
            mPage = new PageLayout(context);
        }

        public Builder initPage(View page) {
            mPage.mContent = page;
            return this;
        }

        public Builder setLoading(int layoutId) {
            mPage.mLoading = inflate(layoutId);
            return this;
        }

        /** emptyTextId names the text view of the empty layout; the app never changes its text. */
        public Builder setEmpty(int layoutId, int emptyTextId) {
            // The emptyTextId argument is ignored here, whereas the library looks up that text
            // view so the empty text can be changed later.
            mPage.mEmpty = inflate(layoutId);
            return this;
        }

        public Builder setError(int layoutId, final OnRetryClickListener listener, int... clickIds) {
            mPage.mError = inflate(layoutId);
            for (int id : clickIds) {
                View view = mPage.mError.findViewById(id);
                if (view != null) view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRetry(v);
                    }
                });
            }
            return this;
        }

        public PageLayout create() {
            View page = mPage.mContent;
            ViewGroup parent = (ViewGroup) page.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(page);
                ViewGroup.LayoutParams params = page.getLayoutParams();
                parent.removeView(page);
                parent.addView(mPage, index, params);
            }
            for (View view : new View[]{page, mPage.mLoading, mPage.mEmpty, mPage.mError}) {
                if (view != null) mPage.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            mPage.hide();
            return mPage;
        }

        private View inflate(int layoutId) {
            return LayoutInflater.from(mPage.getContext()).inflate(layoutId, mPage, false);
        }
    }
}
