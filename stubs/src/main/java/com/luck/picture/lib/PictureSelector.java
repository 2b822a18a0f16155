// Stand-in for PictureSelector 2.x: create(activity).openGallery/openCamera(...) with its options, then
// forResult(code) starts PictureSelectorActivity, whose choice obtainMultipleResult reads back in onActivityResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Only images are offered, so the media type changes nothing. */
    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel(mActivity, false);
    }

    public SelectionModel openCamera(int mimeType) {
        return new SelectionModel(mActivity, true);
    }

    /** The chosen pictures; empty when there is no result. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Object result = data == null ? null : data.getSerializableExtra(PictureSelectorActivity.EXTRA_RESULT);
        return result == null ? new ArrayList<LocalMedia>() : (List<LocalMedia>) result;
    }

    public static final class SelectionModel {
        private final Activity mActivity;
        private final Intent mIntent;

        SelectionModel(Activity activity, boolean camera) {
            mActivity = activity;
            mIntent = new Intent(activity, PictureSelectorActivity.class).putExtra(PictureSelectorActivity.EXTRA_CAMERA, camera);
        }

        public SelectionModel maxSelectNum(int max) {
            mIntent.putExtra(PictureSelectorActivity.EXTRA_MAX, max);
            return this;
        }

        public SelectionModel selectionMode(int mode) {
            mIntent.putExtra(PictureSelectorActivity.EXTRA_MODE, mode);
            return this;
        }

        /** The suffix of the camera's photo file. */
        public SelectionModel imageFormat(String suffix) {
            mIntent.putExtra(PictureSelectorActivity.EXTRA_FORMAT, suffix);
            return this;
        }

        public SelectionModel compress(boolean compress) {
            mIntent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
            return this;
        }

        // The stand-in picker has no preview, zoom animation, camera tile in the list or crop step, so these
        // options change nothing.
        public SelectionModel previewImage(boolean enable) {
            return this;
        }

        public SelectionModel isZoomAnim(boolean zoomAnim) {
            return this;
        }

        public SelectionModel isCamera(boolean camera) {
            return this;
        }

        public SelectionModel enableCrop(boolean enable) {
            return this;
        }

        public SelectionModel withAspectRatio(int x, int y) {
            return this;
        }

        public SelectionModel minimumCompressSize(int kb) {
            return this;
        }

        public SelectionModel isDragFrame(boolean drag) {
            return this;
        }

        public void forResult(int requestCode) {
            mActivity.startActivityForResult(mIntent, requestCode);
        }
    }
}
