// Stand-in for QMUI 1.x's QMUITabSegment: a horizontal bar with one equal-width tab per page title of the ViewPager
// it is set up with, in the normal or selected colour, with an optional indicator line under the selected tab.
// Tapping a tab switches the page, and the bar follows page changes.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one weighted TextView per adapter title in setupWithViewPager; select is the only path
 * that stores mSelected and recolours the tabs, called on setup, on each page change and from both
 * colour setters, and onDraw reads mSelected to underline that tab when enabled.
 */
public class QMUITabSegment extends LinearLayout {
    private final Paint mPaint = new Paint();
    private boolean mHasIndicator;
    private int mNormalColor = Color.GRAY, mSelectedColor = Color.BLACK, mSelected;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        invalidate();
    }

    public void setDefaultNormalColor(int color) {
        mNormalColor = color;
        select(mSelected);
    }

    public void setDefaultSelectedColor(int color) {
        mSelectedColor = color;
        select(mSelected);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? mSelectedColor : mNormalColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mHasIndicator || mSelected >= getChildCount()) return;
        View tab = getChildAt(mSelected);
        mPaint.setColor(mSelectedColor);
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mPaint);
    }
}
