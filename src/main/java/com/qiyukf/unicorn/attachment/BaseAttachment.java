/*
 * Converts attachments to and from JSON by reflection. fromJson copies values from a JSONObject
 * into the subclass's @JsonField fields, and toJson writes those fields plus a "cmd" key taken
 * from the class's @AttachmentType. Only fields declared directly on the runtime class are
 * visited, so annotated fields inherited from an intermediate superclass are neither read nor
 * written.
 */
package com.qiyukf.unicorn.attachment;

import com.alibaba.fastjson.JSONObject;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

import java.lang.reflect.Field;

/**
 * BaseAttachment 是自定义 MsgAttachment 的基类.
 * 子类必须定义一个自己的 cmd, 用 {@link AttachmentType}
 * 注解, 并将 attachment 中的字段与 json 字段使用 {@link JsonField} 绑定.
 */
public abstract class BaseAttachment implements MsgAttachment {

    /**
     * 填充属性，从json对象中
     */
    public void fromJson(JSONObject data) {
        // Each value is chosen by the field's declared type, and a field of any other type is
        // skipped. A reflection error is printed and the loop moves on to the next field.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            JsonField annotation = field.getAnnotation(JsonField.class);
            if (annotation != null) {
                try {
                    field.setAccessible(true);
                    if (field.getType() == String.class) {
                        // A key absent from data leaves a String field null, while the numeric and
                        // boolean getters below give 0 or false for it.
                        field.set(this, data.getString(annotation.key()));
                    } else if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.setInt(this, data.getIntValue(annotation.key()));
                    } else if (field.getType() == long.class || field.getType() == Long.class) {
                        field.setLong(this, data.getLongValue(annotation.key()));
                    } else if (field.getType() == float.class || field.getType() == Float.class) {
                        field.setFloat(this, data.getFloatValue(annotation.key()));
                    } else if (field.getType() == double.class || field.getType() == Double.class) {
                        field.setFloat(this, data.getFloatValue(annotation.key()));
                    } else if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                        field.setBoolean(this, data.getBooleanValue(annotation.key()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        // Written before the fields, so a field whose key is also "cmd" would replace it.
        data.put("cmd", getCmd());
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            JsonField annotation = field.getAnnotation(JsonField.class);
            if (annotation != null) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // Null references are left out, but primitive fields come back boxed from get
                    // and are always written; an int of 0 appears as 0.
                    if (value != null) {
                        data.put(annotation.key(), value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data.toJSONString();
    }

    public final int getCmd() {
        AttachmentType annotation = getClass().getAnnotation(AttachmentType.class);
        // Gives 0 for a class without @AttachmentType.
        return annotation != null ? annotation.command() : 0;
    }

    @Override
    public boolean countToUnread() {
        return false;
    }
}
