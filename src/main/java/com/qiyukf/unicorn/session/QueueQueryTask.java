/*
 * Runnable that, each time it runs, sends a new QueueStateAttachment to its session through
 * ConsultSessionManager.sendAttachment.
 */
package com.qiyukf.unicorn.session;

import com.qiyukf.unicorn.attachment.QueueStateAttachment;

/**
 * 排队中：查询排队位置，对端以 cmd 15 回复
 */
final class QueueQueryTask implements Runnable {

    final ConsultSessionManager manager;
    final String sessionId;

    QueueQueryTask(ConsultSessionManager manager, String sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        ConsultSessionManager.sendAttachment(sessionId, new QueueStateAttachment());
    }
}
