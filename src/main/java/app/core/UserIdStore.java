/*
 * Persists a user id under the key "user_id" in the MMKV instance "common_data". It picks the
 * encode overload from the value's runtime type, so a String, Integer, Boolean, Float or Long
 * keeps its type, and any other object is stored as its toString text.
 */
package app.core;

import com.tencent.mmkv.MMKV;

/**
 * 用户 ID 的本地持久化：使用 MMKV 保存，按运行期类型选择编码方法以保留类型信息。
 */
public abstract class UserIdStore {

    public static final MMKV STORE = MMKV.mmkvWithID("common_data");

    /**
     * 本地存储用户id明文，注意敏感信息可以适当加密存储。
     */
    public static void saveUserId(Object uid) {
        // A null uid matches no instanceof test and falls through to uid.toString(), which throws
        // NullPointerException.
        if (uid instanceof String) {
            // 字符串
            STORE.encode("user_id", (String) uid);
        } else if (uid instanceof Integer) {
            // 整数
            STORE.encode("user_id", (Integer) uid);
        } else if (uid instanceof Boolean) {
            // 布尔
            STORE.encode("user_id", (Boolean) uid);
        } else if (uid instanceof Float) {
            // 浮点数
            STORE.encode("user_id", (Float) uid);
        } else if (uid instanceof Long) {
            // 长整数
            STORE.encode("user_id", (Long) uid);
        } else {
            // 其他类型当字符串对待
            STORE.encode("user_id", uid.toString());
        }
    }
}
