/*
 * Advances a per-session evaluation state in Preferences each time the direction of Ysf messages
 * alternates. It stops at 4, or when the state is -1.
 */
package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.preference.Preferences;

final class MessageStatusObserver implements Observer<IMMessage> {

    final ConsultSessionManager manager;

    MessageStatusObserver(ConsultSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(IMMessage message) {
        if (message.getSessionType() != SessionTypeEnum.Ysf) {
            return;
        }
        String sessionId = message.getSessionId();
        // -1 is set after a successful evaluation and 4 is the last step, so neither state moves
        // further.
        if (Preferences.getEvaluationState(sessionId) == -1 || Preferences.getEvaluationState(sessionId) == 4) {
            return;
        }
        MsgDirectionEnum direction = message.getDirect();
        // 收发消息交替时推进状态
        if ((direction == MsgDirectionEnum.Out && Preferences.getEvaluationState(sessionId) % 2 == 0)
                || (direction == MsgDirectionEnum.In && Preferences.getEvaluationState(sessionId) % 2 == 1)) {
            // Example: from 0, an outgoing message gives 1, a second outgoing message leaves it at
            // 1, an incoming one gives 2, then outgoing gives 3 and incoming gives 4.
            Preferences.setEvaluationState(sessionId, Preferences.getEvaluationState(sessionId) + 1);
        }
    }
}
