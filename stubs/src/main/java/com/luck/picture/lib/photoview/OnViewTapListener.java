// Stand-in for PictureSelector 2.x's photoview OnViewTapListener: a tap on a PhotoView, with where it landed.
package com.luck.picture.lib.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
