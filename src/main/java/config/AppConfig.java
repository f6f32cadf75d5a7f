/*
 * Process-wide mutable static settings, set at run time and read by ReportManager each time it
 * builds a request.
 */
package config;

/**
 * SDK 运行期配置。
 */
public final class AppConfig {

    /**
     * 上报服务器地址，默认本机的上报服务器；可用系统属性 report.server 改指。
     */
    public static String baseUrl = System.getProperty("report.server", "http://127.0.0.1:8787/");

    public static String appId;
    public static String appKey;
    public static String channel;
    public static String androidId;
    public static String imei;
    public static String oaid;
    public static String userData;
}
