/*
 * Reply to a consult request, command 2, tied to it by exchange. Code gives the outcome: 200
 * opened, 201 refused, 203 queued, and 408 for the local timeout. The other fields describe the
 * session, the staff or the queue position.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

@AttachmentType(command = 2)
public class ConsultResultAttachment extends BaseAttachment {

    @JsonField(key = "code")
    public int code;

    @JsonField(key = "exchange")
    public String exchange;

    @JsonField(key = "message")
    public String message;

    @JsonField(key = "sessionid")
    public long sessionId;

    @JsonField(key = "staffid")
    public String staffId;

    @JsonField(key = "staffname")
    public String staffName;

    @JsonField(key = "iconurl")
    public String iconUrl;

    @JsonField(key = "before")
    public int before;

    @JsonField(key = "stafftype")
    public int staffType;

    @JsonField(key = "operator_enable")
    public int operatorEnable;
}
