// Stand-in for PictureSelector (com.luck.picture.lib 2.x API), written from the app's callers
// (XImage): what to pick (images or videos) and the suffix of camera pictures.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    private PictureMimeType() {}

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
