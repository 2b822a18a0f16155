// Stand-in for PictureSelector 2.x's longimage ImageViewState: the scale, centre and orientation to show a picture at,
// which this stand-in's SubsamplingScaleImageView (no zoom) does not apply.
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {

    public ImageViewState(float scale, PointF center, int orientation) {
    }
}
