/*
 * Robolectric tests drive the AndroidBridge object that MainActivity registers on its WebView and
 * check each report that reaches a local MockWebServer. setUp points AppConfig.baseUrl at that
 * server, and takeReport waits for the next request and checks its path and appId. Every test that
 * expects a report calls initDortatraSdk first.
 */
package com.nordevia.superdream;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.UserIdStore;
import app.storage.ReportManager;
import com.dortatra.appssysdk.DortatraSdk;
import config.AppConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The jobs, through the bridge that MainActivity registers, with MockWebServer as the report server.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {

    private final MockWebServer server = new MockWebServer();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private AndroidBridge bridge;

    @Before
    public void setUp() throws Exception {
        server.start();
        // server.url("/") ends in "/", so baseUrl plus a path gives request paths such as
        // "/device".
        AppConfig.baseUrl = server.url("/").toString();
        // AppConfig's static fields survive from one test to the next in the same JVM, and one
        // test sets imei and userData, so both are cleared here.
        AppConfig.imei = null;
        AppConfig.userData = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        // Takes the exact object registered on the WebView, so each test calls the same methods
        // the page would.
        bridge = (AndroidBridge) shadowOf(webView).getJavascriptInterface("AndroidBridge");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private JSONObject takeReport(String path) throws Exception {
        // On timeout takeRequest returns null, so a missing report fails at getPath instead of
        // hanging the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/" + path, request.getPath());
        JSONObject report = new JSONObject(request.getBody().readUtf8());
        assertEquals("YOUR_DORTATRA_APP_ID", report.getString("appId"));
        return report;
    }

    private void grantPhoneState() {
        // Robolectric shows no permission dialog, so the permission is granted on the shadow first
        // and the result callback is then called by hand with MainActivity's code 1001. Granting
        // first keeps getImei from hitting a SecurityException.
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        activity.onRequestPermissionsResult(1001, new String[]{READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void startLoadsThePageWithTheBridge() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void showToastLogsTheMessage() {
        List<String> logged = new ArrayList<>();
        Logger logger = Logger.getLogger(AppCompatActivity.class.getName());
        // The filter sees every record on this logger; ArrayList.add returns true, so each record
        // still passes through.
        logger.setFilter(record -> logged.add(record.getMessage()));
        bridge.showToast("hi");
        // Removed right away so that later log records are not captured.
        logger.setFilter(null);
        assertEquals(List.of("收到H5消息：hi"), logged);
    }

    @Test
    public void getDeviceInfoGivesTheAndroidRelease() {
        assertEquals(Build.VERSION.RELEASE, bridge.getDeviceInfo());
    }

    @Test
    public void deviceDataAsksForPhoneStateFirst() {
        bridge.deviceData();
        // Without the permission, deviceData is expected to ask for READ_PHONE_STATE under code
        // 1001 instead of sending a report.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(new String[]{READ_PHONE_STATE}, request.requestedPermissions);
    }

    @Test
    public void initSetsTheIdsAndTellsTheListener() throws Exception {
        // Clears DortatraSdk's private static listener by reflection, so this test starts with
        // none set.
        Field listener = DortatraSdk.class.getDeclaredField("configInitListener");
        listener.setAccessible(true);
        listener.set(null, null);
        // Set before init so that init reads "a1" as the Android ID.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        DortatraSdk.init(activity, "k1");
        assertEquals("k1", AppConfig.appId);
        assertEquals("a1", AppConfig.androidId);

        List<String> told = new ArrayList<>();
        DortatraSdk.init(activity, "k2", new DortatraSdk.SyConfigInitListener() {
            @Override
            public void success() {
                told.add("success");
            }

            @Override
            public void fail(String msg) {
                told.add(msg);
            }
        });
        // Exactly one success call and no failure message.
        assertEquals(List.of("success"), told);
    }

    @Test
    public void deviceDataReportsTheImeiOnceGranted() throws Exception {
        bridge.initDortatraSdk();
        // The IMEI is set before deviceData, but the report is only expected after
        // grantPhoneState.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setImei("860000000000001");
        bridge.deviceData();
        grantPhoneState();
        assertEquals("860000000000001", takeReport("device").getString("imei"));
    }

    @Test
    public void userDataIsSavedAndReported() throws Exception {
        bridge.initDortatraSdk();
        bridge.userData("u42");
        // userData both stores the ID under "user_id" and reports it.
        assertEquals("u42", UserIdStore.STORE.decodeString("user_id"));
        assertEquals("u42", takeReport("user").getString("userId"));
    }

    @Test
    public void emptyUserIdAndImeiAreKeptOut() throws Exception {
        bridge.initDortatraSdk();
        AppConfig.userData = "u42";
        // An empty ID leaves the existing "u42" in place, so the report still carries u42.
        bridge.userData("");
        assertEquals("u42", takeReport("user").getString("userId"));

        AppConfig.imei = "860000000000001";
        // No shadow IMEI is set here, so getImei yields "" and the preset IMEI is expected to
        // survive into the report.
        grantPhoneState();
        assertEquals("860000000000001", takeReport("device").getString("imei"));
    }

    @Test
    public void userPayReportsAmountAndGoods() throws Exception {
        bridge.initDortatraSdk();
        bridge.userPay("30", "gems");
        JSONObject report = takeReport("pay");
        // The amount arrives at the bridge as the string "30" but is reported as the number 30.
        assertEquals(30, report.getInt("amount"));
        assertEquals("gems", report.getString("type"));
    }

    @Test
    public void aStayOfMoreThanFiveSecondsIsUploadedAndSaved() throws Exception {
        bridge.initDortatraSdk();
        int saved = UserIdStore.STORE.decodeInt("online_time");
        // Moving the start back 10 seconds makes the pause see a stay of 10 seconds, or 11 if a
        // second boundary passes in between.
        ReportManager.getInstance().lastTime -= 10;
        controller.pause();
        int seconds = takeReport("online").getInt("seconds");
        assertTrue(seconds == 10 || seconds == 11);
        // The saved total grows by exactly the uploaded seconds.
        assertEquals(saved + seconds, UserIdStore.STORE.decodeInt("online_time"));
    }

    @Test
    public void aStayOfFiveSecondsOrLessIsNotUploaded() throws Exception {
        bridge.initDortatraSdk();
        int saved = UserIdStore.STORE.decodeInt("online_time");
        // A 4-second stay is within the five-second limit, so a one-second wait for a request must
        // return null and the total must stay unchanged.
        ReportManager.getInstance().lastTime -= 4;
        controller.pause();
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        assertEquals(saved, UserIdStore.STORE.decodeInt("online_time"));
    }
}
