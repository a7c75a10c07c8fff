/*
 * Message operations: registering a parser for custom attachment JSON, sending custom
 * notifications asynchronously, saving a message locally, and updating a message's status.
 */
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /**
     * The outcome arrives through the callback set on the returned future.
     */
    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    void saveMessageToLocal(IMMessage message, boolean notify);

    void updateIMMessageStatus(IMMessage message, boolean notify);
}
