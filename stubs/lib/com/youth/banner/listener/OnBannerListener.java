// Stand-in for the Banner library (com.youth.banner 1.4 API), written from the app's callers:
// the click listener set with Banner.setOnBannerListener; position is the 0-based index into the
// images list.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
