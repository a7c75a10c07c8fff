/*
 * Receives Ysf custom notifications, parses them with the manager's parser and updates
 * ConsultSessionManager state according to the command. Consult results, session closes and queue
 * status are handled; every other command is ignored.
 */
package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.log.LogUtil;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.unicorn.attachment.BaseAttachment;
import com.qiyukf.unicorn.attachment.ConsultResultAttachment;
import com.qiyukf.unicorn.attachment.QueueStateAttachment;
import com.qiyukf.unicorn.attachment.SessionCloseAttachment;

import java.util.Map;

final class CustomNotificationObserver implements Observer<CustomNotification> {

    final ConsultSessionManager manager;

    CustomNotificationObserver(ConsultSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(CustomNotification n) {
        if (n.getSessionType() != SessionTypeEnum.Ysf) {
            return;
        }
        String content = n.getContent();
        LogUtil.debug("test", "receive custom notification: " + content);
        BaseAttachment attachment = manager.attachmentParser.parseAttachment(content);
        if (attachment != null) {
            // The casts below hold because the parser picks the class by cmd and getCmd reads that
            // same class's annotation; cmd 2 always yields a ConsultResultAttachment.
            switch (attachment.getCmd()) {
                case 2: // 咨询结果
                    ConsultResultAttachment resultAttachment = (ConsultResultAttachment) attachment;
                    if (resultAttachment.code == 200) {
                        manager.onConsultResult(resultAttachment);
                    } else { // 咨询失败
                        // Any other code, such as 201, 203 or 408, goes to a ConsultResultTask
                        // posted 1000 ms later.
                        manager.handler.postDelayed(new ConsultResultTask(manager, resultAttachment), 1000L);
                    }
                    break;
                case 6: // 会话结束
                    SessionCloseAttachment closedAttachment = (SessionCloseAttachment) attachment;
                    long sessionId = closedAttachment.sessionId;
                    // Removes only the first session whose server id matches. Breaking right after
                    // the remove stops the loop from using the HashMap iterator again after a
                    // structural change.
                    for (Map.Entry<String, ConsultSessionManager.SessionInfo> entry : manager.sessions.entrySet()) {
                        if (entry.getValue().sessionId == sessionId) {
                            manager.sessions.remove(entry.getKey());
                            break;
                        }
                    }
                    break;
                case 15: // 会话队列状态
                    QueueStateAttachment queueStateAttachment = (QueueStateAttachment) attachment;
                    if (queueStateAttachment.code == 200) {
                        // A status that arrives after queueing has ended is ignored, so no poll
                        // restarts.
                        if (manager.queueState != null) {
                            manager.queueState.position = queueStateAttachment.before;
                            // 启动下一次查询
                            manager.scheduleTimeout(null);
                        }
                    } else { // 咨询失败
                        // Any non-200 status ends queueing and cancels the pending poll.
                        manager.clearQueueState();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
