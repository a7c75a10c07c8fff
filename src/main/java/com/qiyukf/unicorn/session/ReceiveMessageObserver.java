/*
 * Observes incoming message lists for a ConsultSessionManager. Its onEvent body is empty, so every
 * delivered batch is dropped.
 */
package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 收到的消息：由界面层显示，会话状态只随自定义通知变化，这里不做处理
 */
final class ReceiveMessageObserver implements Observer<List<IMMessage>> {

    final ConsultSessionManager manager;

    ReceiveMessageObserver(ConsultSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(List<IMMessage> messages) {
    }
}
