package com.qiyukf.unicorn.activity.viewholder;

/**
 * 消息列表中"机器人问题"消息的 ViewHolder（只在 ViewHolderFactory 中登记；界面不在本库）
 */
public class RobotQuestionViewHolder {
}
