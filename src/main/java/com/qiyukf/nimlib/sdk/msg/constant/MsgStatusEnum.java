/*
 * Message status values; success is the only constant defined.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    success
}
