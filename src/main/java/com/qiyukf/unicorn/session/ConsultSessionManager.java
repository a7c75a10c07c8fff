/*
 * Runs customer-service consult sessions over custom notifications of session type Ysf.
 * requestConsult sends a ConsultRequestAttachment and posts a TimeoutTask on handler. Replies come
 * back through CustomNotificationObserver into onConsultResult, which cancels that task and then
 * records a SessionInfo keyed by exchange, starts queue polling or drops the session. While the
 * consult is queued, scheduleTimeout reposts one QueueQueryTask each second until clearQueueState
 * runs. sendEvaluation saves a local rating message before sending it, and EvaluationCallback
 * settles the outcome. The package-private fields are shared with those observer and callback
 * classes.
 */
package com.qiyukf.unicorn.session;

import android.os.Build;
import android.os.Handler;

import com.qiyukf.nim.uikit.UIKitCache;
import com.qiyukf.nim.uikit.session.viewholder.ViewHolderFactory;
import com.qiyukf.nimlib.SdkInfo;
import com.qiyukf.nimlib.common.handler.HandlerProvider;
import com.qiyukf.nimlib.net.NetworkUtil;
import com.qiyukf.nimlib.notification.NotificationDispatcher;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.activity.viewholder.ConsultResultViewHolder;
import com.qiyukf.unicorn.activity.viewholder.EvaluationViewHolder;
import com.qiyukf.unicorn.activity.viewholder.RobotQuestionViewHolder;
import com.qiyukf.unicorn.activity.viewholder.SessionCloseViewHolder;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.cache.StaffCache;
import com.qiyukf.unicorn.preference.Preferences;
import com.qiyukf.unicorn.attachment.BaseAttachment;
import com.qiyukf.unicorn.attachment.ConsultRequestAttachment;
import com.qiyukf.unicorn.attachment.ConsultResultAttachment;
import com.qiyukf.unicorn.attachment.EvaluationAttachment;
import com.qiyukf.unicorn.attachment.RobotQuestionAttachment;
import com.qiyukf.unicorn.attachment.SessionCloseAttachment;
import com.qiyukf.unicorn.attachment.UnicornAttachmentParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConsultSessionManager {

    /**
     * Must be set before sendEvaluation, which calls it without a null check; requestConsult
     * accepts null.
     */
    public SessionListener listener;

    /**
     * 会话队列状态
     */
    static final class QueueState {
        /**
         * The before value from the latest 203 result or queue status.
         */
        int position;
        /**
         * One poll task, reused for every repost while this queue state lives.
         */
        Runnable timeout;
    }

    /**
     * 会话超时定时任务
     */
    private final class TimeoutTask implements Runnable {

        private String sessionId; // 会话ID

        private TimeoutTask(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * The task leaves its entry in timeouts, and only onConsultResult removes it, so the
         * exchange stays pending until a result for it is handled.
         */
        @Override
        public final void run() {
            // 收到咨询结果超时
            ConsultResultAttachment timeoutAttachment = new ConsultResultAttachment();
            // Code 408 stands for a reply that never arrived. It is built and dispatched like a
            // server result for this exchange.
            timeoutAttachment.code = 408;
            timeoutAttachment.exchange = sessionId;

            CustomNotification notification = new CustomNotification();
            notification.setSessionId(sessionId);
            notification.setSessionType(SessionTypeEnum.Ysf);
            notification.setTime(System.currentTimeMillis());
            notification.setContent(timeoutAttachment.toJson(false));
            NotificationDispatcher.dispatch(notification);
        }
    }

    /**
     * Server-side session details, stored in sessions under the exchange string and built only
     * from a code 200 result.
     */
    public static final class SessionInfo {
        public long sessionId;
        public String staffId;
        public String staffName;
        public String message;
        public int staffType;
        public int operatorEnable;

        public SessionInfo(long sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Non-null only while queued, that is after a 203 result; getQueuePosition reads 0 otherwise.
     */
    QueueState queueState;
    Handler handler = HandlerProvider.getHandler(UIKitCache.context);

    private Observer<CustomNotification> notificationObserver = new CustomNotificationObserver(this);
    private Observer<IMMessage> messageStatusObserver = new MessageStatusObserver(this);
    private Observer<List<IMMessage>> receiveObserver = new ReceiveMessageObserver(this);

    UnicornAttachmentParser attachmentParser = UnicornAttachmentParser.getInstance();

    public ConsultSource consultSource;
    /**
     * Maps an exchange to its open session. The entry exists from a 200 result until a refusal or
     * a close.
     */
    public Map<String, SessionInfo> sessions = new HashMap<>();
    /**
     * Maps an exchange to its outstanding TimeoutTask; a present key means a result is still
     * awaited.
     */
    private Map<String, Runnable> timeouts = new HashMap<>();

    public StaffCache consultCache = new StaffCache();

    /**
     * Maps an exchange to the uuid of an evaluation message whose notification is in flight;
     * EvaluationCallback removes it.
     */
    public Map<String, String> messageUuids = new HashMap<>();

    public ConsultSessionManager() {
        // Lets the SDK build these attachment classes from custom message JSON. The observe calls
        // with true subscribe the three observers that feed this manager.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(attachmentParser);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);

        ViewHolderFactory.register(ConsultResultAttachment.class, ConsultResultViewHolder.class);
        ViewHolderFactory.register(SessionCloseAttachment.class, SessionCloseViewHolder.class);
        ViewHolderFactory.register(EvaluationAttachment.class, EvaluationViewHolder.class);
        ViewHolderFactory.register(RobotQuestionAttachment.class, RobotQuestionViewHolder.class);
    }


    /**
     * Serializes with toJson(false), so an EvaluationAttachment sent here would carry
     * evaluation_success; no reply is awaited.
     */
    public static void sendAttachment(String sessionId, BaseAttachment attachment) {
        CustomNotification n = new CustomNotification();
        n.setContent(attachment.toJson(false));
        n.setFromAccount(UIKitCache.account);
        n.setSessionId(sessionId);
        n.setSessionType(SessionTypeEnum.Ysf);
        NIMClient.getService(MsgService.class).sendCustomNotification(n);
    }


    /**
     * True from the moment requestConsult sends until onConsultResult removes the exchange's
     * timeout entry.
     */
    private boolean isPending(String sessionId) {
        return timeouts.containsKey(sessionId);
    }


    /**
     * Does nothing unless queued. sessionId matters only when the poll task is first created;
     * later calls, such as the observer's with null, just repost the existing task 1000 ms ahead.
     */
    final void scheduleTimeout(String sessionId) {
        if (queueState != null) {
            if (queueState.timeout == null) {
                queueState.timeout = new QueueQueryTask(this, sessionId);
            }
            handler.postDelayed(queueState.timeout, 1000L);
        }
    }


    public final int getQueuePosition() {
        return queueState == null ? 0 : queueState.position;
    }


    /**
     * Gives the staffType recorded from the 200 result, or 0 when the exchange has no session.
     */
    public final int getSessionState(String sessionId) {
        SessionInfo sessionInfo = sessions.get(sessionId);
        return sessionInfo == null ? 0 : sessionInfo.staffType;
    }


    final void onConsultResult(ConsultResultAttachment attachment) {
        // A result with any code cancels the exchange's timeout and ends its pending state.
        final Runnable timeout = timeouts.remove(attachment.exchange);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }

        if (attachment.code == 200) { // 咨询成功，建立会话
            SessionInfo sessionInfo = new SessionInfo(attachment.sessionId);
            sessionInfo.staffId = attachment.staffId;
            sessionInfo.staffName = attachment.staffName;
            sessionInfo.message = attachment.message;
            sessionInfo.staffType = attachment.staffType;
            sessionInfo.operatorEnable = attachment.operatorEnable;
            sessions.put(attachment.exchange, sessionInfo);
            // sendEvaluation later reads this saved server session id for the rating.
            Preferences.setSessionId(attachment.exchange, attachment.sessionId);
            StaffCache.saveIconUrl(attachment.staffId, attachment.iconUrl);
        } else if (attachment.code == 203) { // 加入排队中
            // A new state for each 203; the scheduleTimeout call below creates its poll task with
            // this exchange.
            queueState = new QueueState();
            queueState.position = attachment.before;
            scheduleTimeout(attachment.exchange);
        } else if (attachment.code == 201) { // 咨询被拒绝
            sessions.remove(attachment.exchange);
        }

        // An open or refused consult ends queueing. Other codes such as 408 leave queue state as
        // it is, and 203 has just started it.
        if (attachment.code == 200 || attachment.code == 201) {
            clearQueueState();
        }
    }


    /**
     * true stores the message uuid under exchange and false removes it; sendEvaluation passes true
     * and EvaluationCallback passes false.
     */
    final void updateMessageUuid(String exchange, IMMessage message, boolean directSend) {
        if (directSend) {
            messageUuids.put(exchange, message.getUuid());
        } else {
            messageUuids.remove(exchange);
        }
    }


    /**
     * 发起咨询
     *
     * @param exchange  会话ID
     * @param directSend 是否为只转人工消息
     * @return 是否需要等待咨询结果
     */
    public final boolean requestConsult(String exchange, boolean directSend) {
        int staffType = directSend ? 1 : 0;
        SessionInfo sessionInfo = sessions.get(exchange);
        // Sends only when nothing is pending and either no session exists or both the session and
        // this request use staff type 1. Example: an open session of type 0 with directSend true
        // sends nothing and returns false.
        if ((sessionInfo == null || (sessionInfo.staffType == 1 && staffType == 1)) && !isPending(exchange)) {
            TimeoutTask timeout = new TimeoutTask(exchange);
            timeouts.put(exchange, timeout);
            boolean slowNetwork = NetworkUtil.isSlowNetwork(UIKitCache.context);
            // Deadline for the reply: 15000 ms on a slow network, 3000 ms otherwise.
            handler.postDelayed(timeout, slowNetwork ? 15000 : 3000);

            ConsultRequestAttachment request = new ConsultRequestAttachment();
            request.deviceId = Preferences.getDeviceId();
            request.exchange = exchange;
            request.foreignId = Preferences.getString("YSF_FOREIGN_NAME");
            request.bundleId = UnicornCore.getInstance().context.getPackageName();
            request.staffType = staffType;
            if (consultSource != null) {
                request.fromPage = consultSource.uri;
                request.fromTitle = consultSource.title;
                request.fromCustom = consultSource.custom;
            }
            request.fromType = "android";
            request.fromSubType = Build.BRAND + "$$" + Build.VERSION.RELEASE;
            request.fromIp = SdkInfo.getClientIp();
            request.version = 7;

            sendAttachment(exchange, request);

            if (listener != null) {
                listener.onConsultRequested();
            }
        }

        // Stays true while any result is awaited, including one for an earlier call, so a repeat
        // call during the wait returns true without resending.
        return isPending(exchange);
    }


    /**
     * Cancels any posted poll before dropping the state, and does nothing else when not queued.
     */
    public final void clearQueueState() {
        if (queueState != null && queueState.timeout != null) {
            handler.removeCallbacks(queueState.timeout);
        }
        queueState = null;
    }


    public final void sendEvaluation(String sessionId, boolean goodEvaluate) {
        EvaluationAttachment evaluationAttachment = new EvaluationAttachment();
        evaluationAttachment.evaluation = goodEvaluate ? 100 : 1;
        evaluationAttachment.fromType = "android";
        // Server session id saved by onConsultResult for this exchange.
        evaluationAttachment.sessionId = Preferences.getSessionId(sessionId);
        // Starts false; EvaluationCallback changes this same object once the send completes.
        evaluationAttachment.evaluationSuccess = false;
        // 封装自定义消息
        CustomNotification n = new CustomNotification();
        // toJson(true) leaves evaluation_success out of what is sent.
        n.setContent(evaluationAttachment.toJson(true));
        n.setFromAccount(UIKitCache.account);
        n.setSessionId(sessionId);
        n.setSessionType(SessionTypeEnum.Ysf);
        // 构造本地消息
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Ysf, evaluationAttachment);
        message.setStatus(MsgStatusEnum.success);
        updateMessageUuid(sessionId, message, true);
        // 先更新界面
        listener.onEvaluationSent();
        // 再存储到本地
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        // 最后发送自定义消息
        NIMClient.getService(MsgService.class).sendCustomNotification(n)
                .setCallback(new EvaluationCallback(this, sessionId, message, evaluationAttachment));
    }


    public interface SessionListener {

        void onConsultRequested();

        void onEvaluationSent();
    }
}
