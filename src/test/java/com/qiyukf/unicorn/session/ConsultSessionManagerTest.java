/*
 * Exercises ConsultSessionManager under Robolectric through the SDK's message service: requests it
 * sends are read from MsgServiceImpl's outbox as JSON, and server notifications are injected with
 * NotificationDispatcher. Timers fire by idling the main looper, and listener callbacks are
 * counted in two fields. The tests follow a consult through queueing, service, evaluation and
 * close, a request that times out, and how the evaluation state moves with message direction.
 */
package com.qiyukf.unicorn.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.qiyukf.nim.uikit.UIKitCache;
import com.qiyukf.nimlib.msg.MsgServiceImpl;
import com.qiyukf.nimlib.notification.NotificationDispatcher;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.preference.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConsultSessionManagerTest {

    private ConsultSessionManager manager;
    private MsgServiceImpl service;
    private int requested;
    private int evaluationShown;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        UIKitCache.context = app;
        UIKitCache.account = "u1";
        UnicornCore.getInstance().context = app;
        NIMClient.init();
        service = (MsgServiceImpl) NIMClient.getService(MsgService.class);
        manager = new ConsultSessionManager();
        manager.listener = new ConsultSessionManager.SessionListener() {
            @Override
            public void onConsultRequested() {
                requested++;
            }

            @Override
            public void onEvaluationSent() {
                evaluationShown++;
            }
        };
    }

    private JSONObject sent() {
        // Fails the test when nothing was sent; otherwise returns the notification content parsed
        // as JSON.
        MsgServiceImpl.Outgoing outgoing = service.outbox.poll();
        assertNotNull(outgoing);
        return JSONObject.parseObject(outgoing.notification.getContent());
    }

    private static void receive(String json) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionType(SessionTypeEnum.Ysf);
        notification.setContent(json);
        NotificationDispatcher.dispatch(notification);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks that fall due within the given time, which is how delays and
        // timeouts fire in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aConsultIsQueuedServedEvaluatedAndClosed() {
        assertTrue(manager.requestConsult("e1", false));
        JSONObject request = sent();
        assertEquals(1, request.getIntValue("cmd"));
        assertEquals("e1", request.getString("exchange"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.getString("bundleid"));
        assertEquals(1, requested);
        // A second request for the same exchange while one is pending returns true but sends
        // nothing.
        assertTrue(manager.requestConsult("e1", false));
        assertNull(service.outbox.poll());

        receive("{\"cmd\":2,\"code\":203,\"exchange\":\"e1\",\"before\":5}");
        // The 203 reply with before 5 shows as queue position 5 after one second, and one second
        // later a cmd 15 request goes out.
        idle(1000);
        assertEquals(5, manager.getQueuePosition());
        idle(1000);
        assertEquals(15, sent().getIntValue("cmd"));
        receive("{\"cmd\":15,\"code\":200,\"before\":2}");
        // The cmd 15 reply updates the position at once, with no idling.
        assertEquals(2, manager.getQueuePosition());

        receive("{\"cmd\":2,\"code\":200,\"exchange\":\"e1\",\"sessionid\":77,\"staffid\":\"s1\",\"stafftype\":1}");
        assertEquals(1, manager.getSessionState("e1"));
        assertEquals(0, manager.getQueuePosition());
        // Once served, the queue position is 0 and 20 seconds pass without another cmd 15 going
        // out.
        idle(20000);
        assertNull(service.outbox.poll());

        // Passing true sends evaluation 100 with session id 77 from the cmd 2 reply; the listener
        // fires on send and again when result 200 arrives, which also drops the stored uuid and
        // sets the stored state to -1.
        manager.sendEvaluation("e1", true);
        MsgServiceImpl.Outgoing evaluation = service.outbox.poll();
        JSONObject evaluationSent = JSONObject.parseObject(evaluation.notification.getContent());
        assertEquals(100, evaluationSent.getIntValue("evaluation"));
        assertEquals(77, evaluationSent.getIntValue("sessionid"));
        assertEquals(1, evaluationShown);
        assertNotNull(manager.messageUuids.get("e1"));
        evaluation.onResult(200);
        assertEquals(2, evaluationShown);
        assertNull(manager.messageUuids.get("e1"));
        assertEquals(-1, Preferences.getEvaluationState("e1"));

        // cmd 6 carrying session id 77 removes the e1 session.
        receive("{\"cmd\":6,\"sessionid\":77}");
        assertFalse(manager.sessions.containsKey("e1"));
    }

    @Test
    public void anUnansweredRequestTimesOutAndMayBeSentAgain() {
        assertTrue(manager.requestConsult("e2", false));
        sent();
        // Robolectric 的默认网络为 2G（EDGE），超时为 15 秒；本地的 408 与其他失败结果一样 1 秒后生效
        idle(15000);
        // At 15 seconds the request is still treated as pending: true, but no packet.
        assertTrue(manager.requestConsult("e2", false));
        assertNull(service.outbox.poll());
        idle(1000);
        // One second later the request goes out again as cmd 1 and the listener count reaches 2.
        assertTrue(manager.requestConsult("e2", false));
        assertEquals(1, sent().getIntValue("cmd"));
        assertEquals(2, requested);
    }

    @Test
    public void theEvaluationStateAdvancesWhenInAndOutAlternate() {
        MsgDirectionEnum in = MsgDirectionEnum.In;
        MsgDirectionEnum out = MsgDirectionEnum.Out;
        MsgDirectionEnum[] directions = {in, out, out, in, out, in, out};
        int[] states = new int[directions.length];
        for (int i = 0; i < directions.length; i++) {
            service.updateIMMessageStatus(message("e3", directions[i]), true);
            states[i] = Preferences.getEvaluationState("e3");
        }
        // Tracing in, out, out, in, out, in, out gives 0, 1, 1, 2, 3, 4, 4: a repeated direction
        // adds nothing, each switch adds one up to 4, and the final switch leaves it at 4.
        assertArrayEquals(new int[]{0, 1, 1, 2, 3, 4, 4}, states);
    }

    private static IMMessage message(final String sessionId, final MsgDirectionEnum direction) {
        // A minimal message carrying only the session id, Ysf type and direction; the uuid is null
        // and status changes are ignored.
        return new IMMessage() {
            @Override
            public String getUuid() {
                return null;
            }

            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return SessionTypeEnum.Ysf;
            }

            @Override
            public MsgDirectionEnum getDirect() {
                return direction;
            }

            @Override
            public void setStatus(MsgStatusEnum status) {
            }
        };
    }
}
