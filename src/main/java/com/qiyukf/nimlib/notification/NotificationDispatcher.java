/*
 * Delivers an incoming custom notification to every observer registered through MsgServiceObserve,
 * looking the service up from NIMClient on each dispatch.
 */
package com.qiyukf.nimlib.notification;

import com.qiyukf.nimlib.msg.MsgServiceImpl;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;

/**
 * 收到的自定义通知：交给 MsgServiceObserve 上注册的观察者
 */
public final class NotificationDispatcher {

    public static void dispatch(CustomNotification notification) {
        // The cast works because NIMClient puts one MsgServiceImpl under this interface. After
        // init() runs again, the new instance has no observers.
        MsgServiceImpl service = (MsgServiceImpl) NIMClient.getService(MsgServiceObserve.class);
        for (Observer<CustomNotification> observer : service.notificationObservers) {
            // Observers run one after another on the calling thread; an exception from one stops
            // the rest.
            observer.onEvent(notification);
        }
    }
}
