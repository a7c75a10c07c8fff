/*
 * Plain data object for a custom notification. Setters fill all five fields, but only content and
 * session type can be read back through getters.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 自定义通知：内容为附件 JSON
 */
public class CustomNotification {

    private String content;
    private String fromAccount;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private long time;

    /**
     * Returns null until setContent has been called.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
