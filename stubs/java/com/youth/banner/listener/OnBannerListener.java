/*
 * Stand-in for Banner 1.4 (com.youth.banner), which is not served: told the position of the
 * page that was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
