/*
 * Keeps message-service state in memory. sendCustomNotification wraps each notification in an
 * Outgoing and appends it to outbox. Another component polls the outbox and later reports the
 * outcome through Outgoing.onResult, and the same Outgoing serves as the caller's future. Saved
 * messages and status updates are pushed synchronously to the observer lists filled through the
 * observe* methods. Those lists are copy-on-write, so registering or unregistering during a
 * notification does not disturb the loop already in progress.
 */
package com.qiyukf.nimlib.msg;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内的消息服务（NIMClient 提供）：
 * 发出的自定义通知排入 outbox，由宿主（对端）取走，并用 {@link Outgoing#onResult} 回执；
 * 收到的通知经 NotificationDispatcher 交给 notificationObservers。
 */
public final class MsgServiceImpl implements MsgService, MsgServiceObserve {

    /**
     * 一条待发的通知，也是其发送结果
     */
    public static final class Outgoing implements InvocationFuture<Void> {

        public final CustomNotification notification;
        private RequestCallbackWrapper<Void> callback;
        /**
         * Stays null until onResult runs, so a callback set later can still tell whether a code
         * has arrived.
         */
        private Integer resultCode;

        Outgoing(CustomNotification notification) {
            this.notification = notification;
        }

        @Override
        public void setCallback(RequestCallbackWrapper<Void> callback) {
            // Both fields are read and written under the lock, but the callback runs outside it.
            // Whichever of setCallback and onResult happens second delivers the code, so a result
            // that arrives before the callback is not lost.
            Integer code;
            synchronized (this) {
                this.callback = callback;
                code = resultCode;
            }
            if (callback != null && code != null) {
                callback.onResult(code, null, null);
            }
        }

        /**
         * 对端回执，200 为成功
         */
        public void onResult(int code) {
            RequestCallbackWrapper<Void> cb;
            synchronized (this) {
                // A second onResult overwrites the stored code and calls the callback again with
                // the new value.
                resultCode = code;
                cb = callback;
            }
            if (cb != null) {
                cb.onResult(code, null, null);
            }
        }
    }

    public final Queue<Outgoing> outbox = new ConcurrentLinkedQueue<>();
    public final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    /**
     * A plain ArrayList; saveMessageToLocal guards it with a lock on the list itself.
     */
    private final List<IMMessage> localMessages = new ArrayList<>();
    private MsgAttachmentParser attachmentParser;

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        // Only stored here; a later call replaces the earlier parser.
        this.attachmentParser = parser;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        Outgoing outgoing = new Outgoing(notification);
        outbox.add(outgoing);
        return outgoing;
    }

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        synchronized (localMessages) {
            localMessages.add(message);
        }
        // With notify false the message is only kept locally. Otherwise each receive observer gets
        // a one-element list holding just this message.
        if (notify) {
            for (Observer<List<IMMessage>> observer : receiveObservers) {
                observer.onEvent(Collections.singletonList(message));
            }
        }
    }

    @Override
    public void updateIMMessageStatus(IMMessage message, boolean notify) {
        // Status is not recorded anywhere; the message is only forwarded when notify is true.
        if (notify) {
            for (Observer<IMMessage> observer : statusObservers) {
                observer.onEvent(message);
            }
        }
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    /**
     * Registering adds the observer even if it is already present, so registering it twice
     * delivers each event twice. Unregistering removes only one occurrence.
     */
    private static <T> void observe(List<T> observers, T observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
