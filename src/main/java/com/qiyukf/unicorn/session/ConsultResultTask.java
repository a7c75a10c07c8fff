/*
 * Runnable that passes one consult-result attachment to ConsultSessionManager.onConsultResult on
 * whatever thread runs it.
 */
package com.qiyukf.unicorn.session;

import com.qiyukf.unicorn.attachment.ConsultResultAttachment;

/**
 * 延后处理的咨询结果（非 200）
 */
final class ConsultResultTask implements Runnable {

    final ConsultSessionManager manager;
    final ConsultResultAttachment attachment;

    ConsultResultTask(ConsultSessionManager manager, ConsultResultAttachment attachment) {
        this.manager = manager;
        this.attachment = attachment;
    }

    @Override
    public final void run() {
        manager.onConsultResult(attachment);
    }
}
