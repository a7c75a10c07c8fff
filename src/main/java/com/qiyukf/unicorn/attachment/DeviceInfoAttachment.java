/*
 * Attachment with command 16 carrying only a device id under "deviceid".
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

@AttachmentType(command = 16)
public final class DeviceInfoAttachment extends BaseAttachment {

    @JsonField(key = "deviceid")
    public String deviceId;
}
