package com.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for Umeng's page statistics (the analytics service is not served).
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
