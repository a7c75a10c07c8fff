/*
 * Whether a message is outgoing or incoming.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
