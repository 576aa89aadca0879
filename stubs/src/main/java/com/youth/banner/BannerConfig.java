/*
 * Stand-in for com.youth.banner.BannerConfig (the youth5201314 banner widget), which no registry
 * here serves: the indicator styles the app passes to Banner.setBannerStyle.
 */
package com.youth.banner;

public class BannerConfig {
    /** No page indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots under the pages, the current one highlighted. */
    public static final int CIRCLE_INDICATOR = 1;
}
