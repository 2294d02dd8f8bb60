// Stand-in for the Banner library (com.youth.banner 1.4 API), written from the app's callers:
// the two constants they pass to Banner.setBannerStyle / setIndicatorGravity.
package com.youth.banner;

public final class BannerConfig {
    /** Banner style: a row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: centred at the bottom. */
    public static final int CENTER = 6;

    private BannerConfig() {}
}
