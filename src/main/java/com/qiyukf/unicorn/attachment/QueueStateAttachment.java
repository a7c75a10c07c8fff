/*
 * Queue status, command 15. On code 200 the observer stores before as the queue position;
 * otherwise it clears queueing.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

@AttachmentType(command = 15)
public class QueueStateAttachment extends BaseAttachment {

    @JsonField(key = "code")
    public int code;

    @JsonField(key = "before")
    public int before;
}
