/*
 * Static holders shared by UI code; both stay null until the host sets them.
 */
package com.qiyukf.nim.uikit;

import android.content.Context;

/**
 * 界面层共用的应用 Context 与当前帐号，使用前由宿主设置
 */
public final class UIKitCache {

    public static Context context;

    public static String account;
}
