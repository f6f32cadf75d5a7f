/*
 * Builds JSON POST requests to the report server and sends them either through OkHttp's own
 * asynchronous enqueue or synchronously on a bounded thread pool. Each body starts with appId and
 * androidId from AppConfig, followed by the caller's key/value pairs, and the URL is
 * AppConfig.baseUrl plus a path such as "device", "user", "pay" or "online". Both send routes log
 * their outcome through the one shared callback, except online time, which uses UploadCallback.
 * The running online-time total is kept locally in UserIdStore.
 */
package app.storage;

import android.util.Log;

import config.AppConfig;

import app.core.ThreadPools;
import app.core.UserIdStore;
import app.net.HttpClientHolder;
import app.upload.UploadCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 向上报服务器发送设备、用户、充值和在线时长数据。
 */
public final class ReportManager {

    private static final String TAG = "ReportManager";
    /**
     * The charset here matches the UTF-8 string handed to RequestBody.create in newCall.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile ReportManager instance;

    /**
     * 在线计时的起点（秒）。
     */
    public int lastTime;

    /**
     * Shared by enqueue and executeOnPool; onResponse reads the whole body into the log line,
     * which consumes it.
     */
    private static final Callback LOG_CALLBACK = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Log.e(TAG, call.request().url() + " 上报失败", e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Log.d(TAG, call.request().url() + " 上报返回 " + response.code() + ": " + response.body().string());
        }
    };

    /**
     * The unlocked check skips the lock once the instance exists, and the locked check stops two
     * threads that both saw null from creating two instances.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public void reportDeviceData() {
        // enqueue returns at once and runs on OkHttp's dispatcher; imei and oaid are read now, at
        // call time.
        newCall("device", "imei", AppConfig.imei, "oaid", AppConfig.oaid).enqueue(LOG_CALLBACK);
    }

    public void uploadUserInfoAsync() {
        // The request body is built now, on the caller's thread, but the blocking execute runs
        // later on the pool.
        executeOnPool(newCall("user", "userId", AppConfig.userData));
    }

    public void reportUserPayAsync(int amount, String type) {
        executeOnPool(newCall("pay", "userId", AppConfig.userData, "amount", amount, "type", type));
    }

    public void uploadUserOnlineTime(int seconds) {
        newCall("online", "userId", AppConfig.userData, "seconds", seconds).enqueue(new UploadCallback() {
        });
    }

    /**
     * 把本次在线时长累加到本地保存的在线总时长（秒）。
     */
    public void saveUserOnlineTime(int seconds) {
        // Reads the stored total and writes back the sum as two separate steps, e.g. stored 120
        // plus 15 gives 135.
        UserIdStore.STORE.encode("online_time", UserIdStore.STORE.decodeInt("online_time") + seconds);
    }

    /**
     * fields alternate key, value: an odd count throws ArrayIndexOutOfBoundsException and a
     * non-String key throws ClassCastException. LinkedHashMap keeps insertion order, and a
     * repeated key overwrites the earlier value. For example, ("pay","userId","u42","amount",30)
     * posts {"appId":…,"androidId":…,"userId":"u42","amount":30} to baseUrl+"pay", so baseUrl must
     * end in "/".
     */
    private static Call newCall(String path, Object... fields) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("appId", AppConfig.appId);
        body.put("androidId", AppConfig.androidId);
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder()
                .url(AppConfig.baseUrl + path)
                .post(RequestBody.create(new JSONObject(body).toString(), JSON))
                .build();
        return HttpClientHolder.INSTANCE.client.newCall(request);
    }

    private static void executeOnPool(Call call) {
        // execute blocks until the response arrives, which is why it runs off the caller's thread;
        // try-with-resources closes the response after logging.
        ThreadPools.getInstance().boundedPool.execute(() -> {
            try (Response response = call.execute()) {
                LOG_CALLBACK.onResponse(call, response);
            } catch (IOException e) {
                LOG_CALLBACK.onFailure(call, e);
            }
        });
    }
}
