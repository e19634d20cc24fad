/*
 * Stand-in for Banner 1.4 (com.youth.banner), which is not served: the app's loader fills each
 * page's ImageView with the picture at path.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view one page shows; displayImage then fills it. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
