// Stand-in for PictureSelector 2.x's SubsamplingScaleImageView (long-picture view): an ImageView showing the
// ImageSource's bitmap, centre-cropped or fitted by the minimum scale type. The gesture settings change nothing
// here: the app's only caller of them (displayLongPic in the picture screens) is never run, and this stand-in has
// no pan or zoom gestures.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int ZOOM_FOCUS_CENTER = 2;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinimumScaleType(int scaleType) {
        setScaleType(scaleType == SCALE_TYPE_CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    /** Shows the picture; the state's scale and centre are not applied, as there is no zoom here. */
    public void setImage(ImageSource source, ImageViewState state) {
        setImageBitmap(source.bitmap);
    }

    public void setQuickScaleEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setDoubleTapZoomDuration(int duration) {
    }

    public void setDoubleTapZoomDpi(int dpi) {
    }
}
