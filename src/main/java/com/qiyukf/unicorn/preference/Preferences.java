/*
 * Keeps module state in the private "Unicorn" SharedPreferences: a device id, plus per-session
 * values keyed by a fixed prefix followed by the session id. Each call fetches the preferences
 * through UnicornCore's context, so that context must be set before use. Writes use apply, which
 * updates memory at once and saves to disk later.
 */
package com.qiyukf.unicorn.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.unicorn.UnicornCore;

import java.util.UUID;

/**
 * 客服模块的本地存储（SharedPreferences），按会话保存评价状态
 */
public final class Preferences {

    private static final String KEY_DEVICE_ID = "YSF_DEVICE_ID";
    /**
     * The trailing "/" separates the prefix from the id; "YSF_SESSION_ID/" + "abc" gives
     * "YSF_SESSION_ID/abc".
     */
    private static final String KEY_SESSION_ID = "YSF_SESSION_ID/";
    private static final String KEY_EVALUATED = "YSF_EVALUATED/";
    private static final String KEY_EVALUATION_STATE = "YSF_EVALUATION_STATE/";

    private static SharedPreferences get() {
        return UnicornCore.getInstance().context.getSharedPreferences("Unicorn", Context.MODE_PRIVATE);
    }

    /**
     * 设备标识，首次使用时生成
     */
    public static String getDeviceId() {
        String deviceId = getString(KEY_DEVICE_ID);
        if (deviceId == null) {
            // Stored with apply, whose in-memory update lets the next getDeviceId read this value
            // instead of making a new one.
            deviceId = UUID.randomUUID().toString();
            get().edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public static String getString(String key) {
        return get().getString(key, null);
    }

    public static int getSessionId(String sessionId) {
        // Returns 0 when nothing has been stored for this key.
        return get().getInt(KEY_SESSION_ID + sessionId, 0);
    }

    /**
     * Stored as an int, so the long keeps only its low 32 bits.
     */
    public static void setSessionId(String exchange, long sessionId) {
        get().edit().putInt(KEY_SESSION_ID + exchange, (int) sessionId).apply();
    }

    public static void setEvaluated(String sessionId, boolean evaluated) {
        get().edit().putBoolean(KEY_EVALUATED + sessionId, evaluated).apply();
    }

    /**
     * 评价状态：收发消息交替推进 0..4，-1 为已评价
     */
    public static int getEvaluationState(String sessionId) {
        // Returns 0 for a session that has never been stored.
        return get().getInt(KEY_EVALUATION_STATE + sessionId, 0);
    }

    public static void setEvaluationState(String sessionId, int state) {
        get().edit().putInt(KEY_EVALUATION_STATE + sessionId, state).apply();
    }
}
