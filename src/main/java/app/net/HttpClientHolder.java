/*
 * Keeps one OkHttpClient in a static holder so callers can share its connections and threads.
 */
package app.net;

import okhttp3.OkHttpClient;

/**
 * 共享 OkHttpClient 实例的持有者。
 */
public final class HttpClientHolder {

    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    public OkHttpClient client = new OkHttpClient();
}
