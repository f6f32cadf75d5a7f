package app.core;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备 ID 获取工具。
 */
public abstract class DeviceIds {

    /**
     * 获取 android id 设备唯一值
     */
    public static String androidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
