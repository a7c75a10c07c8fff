/*
 * Registration points for custom notifications, message status changes, and received messages.
 */
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 消息事件的观察者注册；register 为 false 时注销
 */
public interface MsgServiceObserve {

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    /**
     * Received messages come as one list per event.
     */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
