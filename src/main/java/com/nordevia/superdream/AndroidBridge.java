/*
 * Object whose annotated methods are callable from a WebView page's JavaScript; each forwards an
 * H5 call to logging, to the OS version or to DortatraSdk, passing the activity's application
 * context wherever the SDK needs one.
 */
package com.nordevia.superdream;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dortatra.appssysdk.DortatraSdk;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AndroidBridge {
    /**
     * Logs under AppCompatActivity's class name rather than this class's own name.
     */
    private static final Logger LOGGER = Logger.getLogger(AppCompatActivity.class.getName());
    private final MainActivity m_activity;
    
    public AndroidBridge(MainActivity activity) {
        this.m_activity = activity;
    }

    @JavascriptInterface // 【必须加注解】该方法可被 JS 调用
    public void showToast(String msg) {
        LOGGER.log(Level.INFO, "收到H5消息：" + msg);
    }

    @JavascriptInterface // 【必须加注解】该方法可被 JS 调用
    public String getDeviceInfo(){
        return Build.VERSION.RELEASE;
    }

    @JavascriptInterface
    public void initDortatraSdk() {
        // The application context outlives the activity, so the SDK's weak reference keeps
        // pointing at a live context.
        DortatraSdk.init(m_activity.getApplicationContext(), "YOUR_DORTATRA_APP_ID", new DortatraSdk.SyConfigInitListener() {
            @Override
            public void success() {
                // 初始化成功回调
            }

            @Override
            public void fail(String msg) {
                // 初始化失败回调
            }
        });
    }

    @JavascriptInterface
    public void deviceData() {
        // Without READ_PHONE_STATE this call only asks for the permission, with request code 1001,
        // and reports nothing, so the page has to call again once it is granted.
        if (ContextCompat.checkSelfPermission(m_activity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(m_activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);
        } else {
            DortatraSdk.deviceData(m_activity.getImei());
        }
    }

    @JavascriptInterface
    public void userData(String userid) {
        DortatraSdk.userData(userid);
    }

    @JavascriptInterface
    public void userPay(String money, String goodsName) {
        // money must be a whole-number string: "9.99" or "" makes parseInt throw before anything
        // is reported.
        DortatraSdk.userPay(Integer.parseInt(money), goodsName);
    }
}
