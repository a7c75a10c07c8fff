/*
 * Attachment with command 52 that sends the foreign id and a user info string.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

@AttachmentType(command = 52)
public final class UserInfoAttachment extends BaseAttachment {

    @JsonField(key = "foreignid")
    public String foreignId;

    @JsonField(key = "userinfo")
    public String userInfo;
}
