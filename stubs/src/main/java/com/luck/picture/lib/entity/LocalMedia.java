// Stand-in for PictureSelector 2.x's LocalMedia: one chosen picture, its file path and its compressed copy's path.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /** null unless compress(true) was asked for. */
    public String getCompressPath() {
        return compressPath;
    }
}
