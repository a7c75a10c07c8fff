/*
 * Turns incoming JSON strings into BaseAttachment subclasses. Each registered class is stored in a
 * SparseArray under its @AttachmentType command. Parsing reads "cmd", instantiates the matching
 * class and lets it fill itself through fromJson. One shared instance is created on first use and
 * given to the messaging SDK as its custom attachment parser.
 */
package com.qiyukf.unicorn.attachment;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.unicorn.annotation.AttachmentType;

/**
 * Attachment parser.
 * Register attachments here.
 */
public final class UnicornAttachmentParser implements MsgAttachmentParser {

    /**
     * Keyed by command; a later class with the same command replaces the earlier one.
     */
    private final SparseArray<Class<? extends BaseAttachment>> attachmentTypes = new SparseArray<>();

    private static UnicornAttachmentParser instance;

    private UnicornAttachmentParser() {
        register(ConsultResultAttachment.class);
        register(ConsultRequestAttachment.class);
        register(HeartbeatAttachment.class);
        register(SessionQueryAttachment.class);
        register(SessionCloseAttachment.class);
        register(QueueStateAttachment.class);
        register(EvaluationAttachment.class);
        register(RobotQuestionAttachment.class);
        register(RobotAnswerAttachment.class);
    }

    public static UnicornAttachmentParser getInstance() {
        if (instance == null) {
            instance = new UnicornAttachmentParser();
        }

        return instance;
    }

    private void register(Class<? extends BaseAttachment> clazz) {
        AttachmentType annotation = clazz.getAnnotation(AttachmentType.class);
        // Classes without @AttachmentType are skipped.
        if (annotation != null) {
            attachmentTypes.put(annotation.command(), clazz);
        }
    }

    public final BaseAttachment parseAttachment(String jsonStr) {
        try {
            JSONObject data = JSONObject.parseObject(jsonStr);
            // A missing "cmd" reads as 0, which no class uses, so the result is null; any command
            // without a registered class gives null too.
            int cmd = data.getIntValue("cmd");
            Class<? extends BaseAttachment> clazz = attachmentTypes.get(cmd);
            if (clazz != null) {
                // Needs a public no-argument constructor. A parse or reflection failure goes to
                // the catch and also gives null.
                BaseAttachment attachment = clazz.newInstance();
                attachment.fromJson(data);
                return attachment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final MsgAttachment parse(String json) {
        return parseAttachment(json);
    }
}
