/*
 * Result of an asynchronous call; the caller attaches a callback to receive it.
 */
package com.qiyukf.nimlib.sdk;

/**
 * 异步调用的结果，完成时回调
 */
public interface InvocationFuture<T> {

    void setCallback(RequestCallbackWrapper<T> callback);
}
