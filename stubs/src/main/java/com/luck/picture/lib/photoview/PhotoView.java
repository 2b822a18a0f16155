// Stand-in for PictureSelector 2.x's PhotoView: an ImageView that reports taps to its OnViewTapListener. The app
// uses it only to show a picture and react to a tap; this stand-in does not zoom.
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float mTapX, mTapY;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTapX = event.getX();
        mTapY = event.getY();
        return super.onTouchEvent(event);
    }

    public void setOnViewTapListener(final OnViewTapListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewTap(v, mTapX, mTapY);
            }
        });
    }
}
