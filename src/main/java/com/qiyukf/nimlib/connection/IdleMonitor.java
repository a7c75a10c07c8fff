/*
 * One shared instance holds the idle-heartbeat state. idleRequest makes the heartbeat request, and
 * onDisconnected clears the running flag and the last-update time.
 */
package com.qiyukf.nimlib.connection;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.request.EmptyRequest;

/**
 * 空闲监测：链路空闲时的心跳包（EmptyRequest）
 */
final class IdleMonitor {

    private static final IdleMonitor instance = new IdleMonitor();

    boolean running;
    long lastUpdate;

    static IdleMonitor getInstance() {
        return instance;
    }

    Request idleRequest() {
        // Builds a new EmptyRequest on each call instead of reusing one.
        return new EmptyRequest();
    }

    /**
     * 这里不持有连接：心跳包由持有 ConnectionManager 的一方发送
     */
    void onIdle(Request request) {
    }

    void onDisconnected() {
        running = false;
        lastUpdate = 0;
    }
}
