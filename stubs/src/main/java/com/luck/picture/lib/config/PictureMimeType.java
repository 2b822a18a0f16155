// Stand-in for PictureSelector 2.x's PictureMimeType: the image media type, the JPEG suffix and the http check.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String JPEG = ".JPEG";

    public static int ofImage() {
        return 1;
    }

    /** Whether the path is an http(s) URL rather than a local file. */
    public static boolean isHttp(String path) {
        return path != null && path.startsWith("http");
    }
}
