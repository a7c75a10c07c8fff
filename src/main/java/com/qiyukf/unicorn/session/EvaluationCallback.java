/*
 * Completion handler for the evaluation notification sent by sendEvaluation. In both outcomes it
 * forgets the pending message uuid, notifies the listener, sets evaluationSuccess on the shared
 * attachment and asks MsgService to update the stored local message.
 */
package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.preference.Preferences;
import com.qiyukf.unicorn.attachment.EvaluationAttachment;

final class EvaluationCallback extends RequestCallbackWrapper {

    final EvaluationAttachment evaluationAttachment;
    final String sessionId;
    final IMMessage message;
    final ConsultSessionManager manager;

    EvaluationCallback(ConsultSessionManager manager, String sessionId, IMMessage message, EvaluationAttachment evaluationAttachment) {
        this.manager = manager;
        this.sessionId = sessionId;
        this.message = message;
        this.evaluationAttachment = evaluationAttachment;
    }

    @Override
    public final void onResult(int code, Object result, Throwable exception) {
        if (code == 200) {
            manager.updateMessageUuid(sessionId, message, false);
            // Only on success is the session marked evaluated, with evaluation state -1, which
            // MessageStatusObserver treats as finished.
            Preferences.setEvaluated(sessionId, true);
            Preferences.setEvaluationState(sessionId, -1);
            // The listener runs before evaluationSuccess changes, so reading the flag inside
            // onEvaluationSent still gives its earlier value.
            manager.listener.onEvaluationSent();
            evaluationAttachment.evaluationSuccess = true;
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
        } else {
            manager.updateMessageUuid(sessionId, message, false);
            manager.listener.onEvaluationSent();
            evaluationAttachment.evaluationSuccess = false;
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
        }
    }
}
