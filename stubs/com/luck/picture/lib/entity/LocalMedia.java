// Device stand-in for PictureSelector's LocalMedia (the image picker library); nothing is sent.
package com.luck.picture.lib.entity;

/** One picked image: a readable file path, and the path of its compressed copy. */
public class LocalMedia {
    private String path;
    private String compressPath;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
