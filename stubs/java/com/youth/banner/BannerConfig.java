/*
 * Stand-in for Banner 1.4 (com.youth.banner), which is not served: the constants the app uses.
 * Indicator gravities for Banner.setIndicatorGravity.
 */
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
