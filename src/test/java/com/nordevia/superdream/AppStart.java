/*
 * Starts MainActivity under Robolectric and replays the bridge steps given in the h5 system
 * property. Steps are separated by ";" and each has the form "name arg …", for example
 * -Dh5="userData u42; grant; wait 6; userPay 30 gems". After the last step the activity is paused,
 * stopped and destroyed, and the test waits for both upload executors to drain so queued reports
 * are sent before it ends.
 */
package com.nordevia.superdream;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.core.ThreadPools;
import app.net.HttpClientHolder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start on Robolectric (a plain test run leaves it out): MainActivity, then the steps of -Dh5.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With no -Dimei, the property is null.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setImei(System.getProperty("imei"));
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("AndroidBridge");
        // With no h5 property, "" yields a single empty step whose first word is "" and matches
        // nothing.
        for (String step : System.getProperty("h5", "").split(";")) {
            String[] words = step.trim().split("\\s+");
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            // The words "grant" and "wait" are handled here and are also looked up below as bridge
            // methods; a name that matches nothing is skipped.
            if (words[0].equals("grant")) {
                shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
                activity.onRequestPermissionsResult(1001, new String[]{READ_PHONE_STATE},
                        new int[]{PackageManager.PERMISSION_GRANTED});
            } else if (words[0].equals("wait")) {
                // "wait N" sleeps N real seconds, for example letting a stay run past five seconds
                // before the pause.
                Thread.sleep(Long.parseLong(args[0]) * 1000L);
            }
            for (Method method : bridge.getClass().getMethods()) {
                // Only @JavascriptInterface methods are callable, as from the page, and all
                // arguments are passed as strings; a wrong argument count makes invoke throw
                // IllegalArgumentException.
                if (method.isAnnotationPresent(JavascriptInterface.class) && method.getName().equals(words[0])) {
                    System.out.println("H5 " + step.trim() + " -> " + method.invoke(bridge, (Object[]) args));
                }
            }
        }
        // The pause is the step that ends the online-time stay.
        controller.pause().stop().destroy();
        // let the uploads finish
        for (ExecutorService pool : new ExecutorService[]{ThreadPools.getInstance().boundedPool,
                HttpClientHolder.INSTANCE.client.dispatcher().executorService()}) {
            // shutdown still runs tasks already queued but refuses new ones, and each pool gets up
            // to 10 seconds to finish before the test returns.
            pool.shutdown();
            pool.awaitTermination(10, TimeUnit.SECONDS);
        }
    }
}
