package com.calnovia.iwheretrack.config;

import android.os.Environment;

/**
 * App-wide constants: where the app keeps its files, and the texts of the album order states.
 */
public class Const {

    private static final String APP_DIR = Environment.getExternalStorageDirectory().getPath() + "/trackapp";

    /** Cache folder: what the settings screen sizes and clears. */
    public static final String CacheFile = APP_DIR + "/cache";

    /** Placeholder pictures written from the app's drawables, shown for missing or failed photos. */
    public static final String PATH_IMG_FAILED = APP_DIR + "/default/img_failed.png";
    public static final String PATH_IMG_FAILED_SMALL = APP_DIR + "/default/img_failed_small.png";
    public static final String PATH_IMG_NONE = APP_DIR + "/default/img_none.png";
    public static final String PATH_IMG_NONE_SMALL = APP_DIR + "/default/img_none_small.png";

    /** Album order state texts, indexed by the order's status (0 unpaid, 4 shipped, 5 done, 8 closed). */
    public static final String[] FOOT_MARK_ORDER_STATUS = {
            "待付款", "已付款", "待发货", "制作中", "已发货", "交易成功", "退款中", "已退款", "交易关闭"
    };
}
