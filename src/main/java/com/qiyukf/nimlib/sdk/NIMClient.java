/*
 * Process-wide service lookup. One MsgServiceImpl serves both MsgService and MsgServiceObserve; it
 * is created by the static block and replaced on each init(). Both methods lock the class, so a
 * lookup never sees only one of the two entries updated.
 */
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.msg.MsgServiceImpl;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 入口：按接口取服务
 */
public final class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        init();
    }

    /**
     * （重新）建立进程内的服务；之前注册的观察者与待发通知随旧服务一起丢弃
     */
    public static synchronized void init() {
        MsgServiceImpl msgService = new MsgServiceImpl();
        services.put(MsgService.class, msgService);
        services.put(MsgServiceObserve.class, msgService);
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        // An interface that was never put returns null.
        return clazz.cast(services.get(clazz));
    }
}
