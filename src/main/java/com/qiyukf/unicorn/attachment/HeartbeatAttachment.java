/*
 * Field-less attachment with command 4, so its JSON holds only "cmd".
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.AttachmentType;

@AttachmentType(command = 4)
public class HeartbeatAttachment extends BaseAttachment {

}
