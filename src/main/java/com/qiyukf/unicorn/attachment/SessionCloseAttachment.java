/*
 * Session close, command 6. The observer drops the session whose server id matches sessionId.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

@AttachmentType(command = 6)
public class SessionCloseAttachment extends BaseAttachment {

    @JsonField(key = "sessionid")
    public long sessionId;
}
