/*
 * Static table from custom message attachment class to the class of the view holder that displays
 * it.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义消息附件与其显示用的 ViewHolder 的对应表
 */
public final class ViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<?>> viewHolders = new HashMap<>();

    public static void register(Class<? extends MsgAttachment> attachment, Class<?> viewHolder) {
        // Registering the same attachment class twice keeps only the last view holder.
        viewHolders.put(attachment, viewHolder);
    }
}
