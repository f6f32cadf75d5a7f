/*
 * OkHttp callback for an upload request that only logs the outcome: a transport failure, the body
 * of a 200 response, an error while reading that body, or a non-200 status.
 */
package app.upload;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class UploadCallback implements Callback {

    @Override
    public final void onFailure(Call call, IOException e) {
        Log.i("HTTP", "服务器请求失败", e);
        Log.d("DataUpload-> ", "uploadUserOnlineTime onError: " + e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.code() == 200) {
            try {
                // string() reads the whole body into memory and closes it, so the 200 path needs
                // no separate close.
                String rawBody = response.body().string();
                Log.i("HTTP", "服务器数据返回");
                Log.d("DataUpload-> ", "uploadUserOnlineTime onResponse: " + rawBody);
            } catch (Exception e) {
                Log.i("HTTP", "数据解析异常:" + e.getMessage());
                Log.d("DataUpload-> ", "uploadUserOnlineTime onError: " + new Exception("数据解析异常"));
            }
        } else {
            Log.i("HTTP", "服务器请求异常");
            Log.d("DataUpload-> ", "uploadUserOnlineTime onError: " + new Exception("服务器请求异常"));
            // Non-200 responses are closed here because their body is never read.
            response.close();
        }
    }
}
