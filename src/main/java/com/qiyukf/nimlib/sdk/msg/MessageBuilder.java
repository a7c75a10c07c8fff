/*
 * Makes outgoing custom messages. createCustomMessage wraps the session id, session type and
 * attachment in a private IMMessage implementation with a random id. After construction, only its
 * status can change.
 */
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public final class MessageBuilder {

    /**
     * 构造一条发出的自定义消息
     */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return new CustomMessage(sessionId, sessionType, attachment);
    }

    /**
     * Private, so these messages come only from createCustomMessage.
     */
    private static final class CustomMessage implements IMMessage {

        /**
         * A random UUID with its dashes removed gives 32 hex characters, new for each message.
         */
        private final String uuid = UUID.randomUUID().toString().replace("-", "");
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final MsgAttachment attachment;
        private MsgStatusEnum status;

        CustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.attachment = attachment;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            // Fixed as Out because this builder only makes messages to be sent.
            return MsgDirectionEnum.Out;
        }

        @Override
        public void setStatus(MsgStatusEnum status) {
            this.status = status;
        }
    }
}
