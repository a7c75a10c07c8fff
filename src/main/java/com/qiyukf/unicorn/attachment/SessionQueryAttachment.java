/*
 * Session query, command 5, carrying only the server session id as a long.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

@AttachmentType(command = 5)
public class SessionQueryAttachment extends BaseAttachment {

    @JsonField(key = "sessionid")
    public long sessionId;
}
