// Stand-in for the Banner library (com.youth.banner 1.4 API), written from the app's callers:
// the base class of the app's GlideImageLoader, given to Banner.setImageLoader. The banner asks it
// for one ImageView per image and has it load the image into that view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Loads {@code path} (whatever the app put in the images list) into {@code imageView}. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
