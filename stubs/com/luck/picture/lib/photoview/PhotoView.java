// Device stand-in for PictureSelector's PhotoView (the image picker library's zoomable view); an ImageView.
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows one image, scaled to fit. */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image is only fitted to the view here, with no pinch or double-tap zoom, unlike the
        // library's PhotoView.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
