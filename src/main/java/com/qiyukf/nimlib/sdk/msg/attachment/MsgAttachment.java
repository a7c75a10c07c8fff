package com.qiyukf.nimlib.sdk.msg.attachment;

/**
 * 自定义消息的附件
 */
public interface MsgAttachment {

    /**
     * @param send true 为发往对端，false 为本地保存
     */
    String toJson(boolean send);

    /**
     * Answered per attachment instance, independent of the send flag given to toJson.
     */
    boolean countToUnread();
}
