/*
 * Callback that receives one event of type T per call.
 */
package com.qiyukf.nimlib.sdk;

public interface Observer<T> {

    void onEvent(T event);
}
