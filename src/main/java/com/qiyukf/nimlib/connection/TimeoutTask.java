/*
 * Runnable that makes its ConnectionManager reconnect, the same step taken when the current
 * channel closes.
 */
package com.qiyukf.nimlib.connection;

/**
 * 链路超时：断开并通知上层
 */
final class TimeoutTask implements Runnable {

    final ConnectionManager manager;

    TimeoutTask(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.reconnect();
    }
}
