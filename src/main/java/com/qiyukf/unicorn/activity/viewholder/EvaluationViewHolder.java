package com.qiyukf.unicorn.activity.viewholder;

/**
 * 消息列表中"满意度评价"消息的 ViewHolder（只在 ViewHolderFactory 中登记；界面不在本库）
 */
public class EvaluationViewHolder {
}
