// Stand-in for PictureSelector (com.luck.picture.lib 2.x API), written from the app's callers
// (XImage, SqEditInfoActivity, MyInfoActivity): the selection mode and the request code the app
// picks with (callers test its CHOOSE_REQUEST).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {}
}
