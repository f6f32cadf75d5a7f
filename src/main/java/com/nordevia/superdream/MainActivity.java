/*
 * Hosts a local asset page in a WebView with a JavaScript bridge and forwards lifecycle events and
 * the phone-state grant to DortatraSdk.
 */
package com.nordevia.superdream;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortatra.appssysdk.DortatraSdk;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WebView webView = findViewById(R.id.webview);
        // Without JavaScript enabled, the page could not call the bridge methods.
        webView.getSettings().setJavaScriptEnabled(true);
        // "AndroidBridge" is the global name the page uses, and the same name the tests use to
        // look up the bridge.
        webView.addJavascriptInterface(new AndroidBridge(this), "AndroidBridge");
        webView.loadUrl("file:///android_asset/index.html");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 用户授予 READ_PHONE_STATE 后上报设备信息
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Runs only for request 1001 with a non-empty, granted first result, so a cancelled
            // request with no results reports nothing.
            DortatraSdk.deviceData(getImei());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DortatraSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DortatraSdk.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DortatraSdk.onDestroy();
    }

    /**
     * 设备的 IMEI；系统不给时为空串。
     */
    public String getImei() {
        try {
            // Both a null IMEI and a SecurityException, thrown when the permission is missing, end
            // up as "", so callers never receive null.
            String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
