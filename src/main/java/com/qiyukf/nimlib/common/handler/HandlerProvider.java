/*
 * Gives a Handler on the main looper of the given Context, creating a new Handler on each call.
 */
package com.qiyukf.nimlib.common.handler;

import android.content.Context;
import android.os.Handler;

public final class HandlerProvider {

    /**
     * 主线程 Handler
     */
    public static Handler getHandler(Context context) {
        return new Handler(context.getMainLooper());
    }
}
