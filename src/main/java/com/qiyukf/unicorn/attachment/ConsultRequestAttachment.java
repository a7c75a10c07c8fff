/*
 * Outgoing consult request, command 1. ConsultSessionManager.requestConsult fills it with the
 * exchange it belongs to, device and app identity, the requested staff type (1 or 0) and where the
 * consult was started from, then sends it as a custom notification.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

@AttachmentType(command = 1)
public class ConsultRequestAttachment extends BaseAttachment {

    @JsonField(key = "exchange")
    public String exchange;

    @JsonField(key = "version")
    public int version;

    @JsonField(key = "bundleid")
    public String bundleId;

    @JsonField(key = "foreignid")
    public String foreignId;

    @JsonField(key = "deviceid")
    public String deviceId;

    @JsonField(key = "stafftype")
    public int staffType;

    @JsonField(key = "fromPage")
    public String fromPage;

    @JsonField(key = "fromTitle")
    public String fromTitle;

    @JsonField(key = "fromCustom")
    public String fromCustom;

    @JsonField(key = "fromType")
    public String fromType;

    @JsonField(key = "fromSubType")
    public String fromSubType;

    @JsonField(key = "fromIp")
    public String fromIp;
}
