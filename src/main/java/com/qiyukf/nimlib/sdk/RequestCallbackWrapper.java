/*
 * A single method reports the code, the value and any exception together.
 */
package com.qiyukf.nimlib.sdk;

/**
 * 请求结果回调：code 200 为成功
 */
public abstract class RequestCallbackWrapper<T> {

    public abstract void onResult(int code, T result, Throwable exception);
}
