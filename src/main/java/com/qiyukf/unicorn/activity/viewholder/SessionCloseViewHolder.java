package com.qiyukf.unicorn.activity.viewholder;

/**
 * 消息列表中"会话结束"消息的 ViewHolder（只在 ViewHolderFactory 中登记；界面不在本库）
 */
public class SessionCloseViewHolder {
}
