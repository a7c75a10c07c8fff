/*
 * Session kinds; only one is defined.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /**
     * 客服会话
     */
    Ysf
}
