// Stand-in for PictureSelector 2.x's PreviewViewPager: the pager of the picture preview screens, a plain support
// ViewPager.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
