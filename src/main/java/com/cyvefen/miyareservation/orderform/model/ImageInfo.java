/*
 * Wraps one untyped value, which can be replaced after construction, and prints it inside
 * ImageInfo{...} from toString.
 */
package com.cyvefen.miyareservation.orderform.model;

public class ImageInfo {

    private Object imagePathOrResId;

    public Object getImagePathOrResId() {
        return imagePathOrResId;
    }

    public void setImagePathOrResId(Object imagePathOrResId) {
        this.imagePathOrResId = imagePathOrResId;
    }

    public ImageInfo(Object imagePathOrResId) {
        this.imagePathOrResId = imagePathOrResId;
    }

    @Override
    public String  toString() {
        return "ImageInfo{" +
                "imagePathOrResId=" + imagePathOrResId +
                '}';
    }
}
