/*
 * Eager singleton holding the module's Context. Preferences reads it on every call, so it must be
 * set first.
 */
package com.qiyukf.unicorn;

import android.content.Context;

/**
 * 客服模块的全局状态，context 由宿主设置
 */
public final class UnicornCore {

    private static final UnicornCore instance = new UnicornCore();

    public Context context;

    public static UnicornCore getInstance() {
        return instance;
    }
}
