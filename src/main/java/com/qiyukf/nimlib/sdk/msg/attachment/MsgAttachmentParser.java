/*
 * Turns an attachment JSON string into an attachment object.
 */
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {

    MsgAttachment parse(String json);
}
