/*
 * Checks that the attachment parser picks a class by the JSON cmd field and maps the wire keys
 * onto fields, and that attachments write themselves back as JSON. It runs under Robolectric and
 * covers a round trip, HTML-escaped robot answers, a field that only local JSON keeps, and inputs
 * that parse to null.
 */
package com.qiyukf.unicorn.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnicornAttachmentParserTest {

    private final UnicornAttachmentParser parser = UnicornAttachmentParser.getInstance();

    @Test
    public void attachmentsAreParsedByCmdAndWrittenAsJson() {
        // cmd 2 yields a ConsultResultAttachment; lowercase wire keys such as sessionid and
        // staffname land in sessionId and staffName.
        ConsultResultAttachment result = (ConsultResultAttachment) parser.parse(
                "{\"cmd\":2,\"code\":200,\"exchange\":\"e1\",\"sessionid\":77,\"staffname\":\"小美\",\"stafftype\":1}");
        assertEquals(200, result.code);
        assertEquals("e1", result.exchange);
        assertEquals(77L, result.sessionId);
        assertEquals("小美", result.staffName);
        assertEquals(1, result.staffType);

        ConsultRequestAttachment request = new ConsultRequestAttachment();
        request.exchange = "e1";
        request.version = 7;
        JSONObject json = JSONObject.parseObject(request.toJson(true));
        assertEquals(1, json.getIntValue("cmd"));
        assertEquals(7, json.getIntValue("version"));
        // An unset staff type is still written, as 0, while an unset device id is left out.
        assertEquals(0, json.get("stafftype"));
        assertFalse(json.containsKey("deviceid"));
        assertEquals("e1", ((ConsultRequestAttachment) parser.parse(request.toJson(true))).exchange);
    }

    @Test
    public void aRobotQuestionReadsItsAnswerList() {
        RobotQuestionAttachment question = (RobotQuestionAttachment) parser.parse(
                "{\"cmd\":60,\"question\":\"退货\",\"answer_list\":[{\"question\":\"怎么退\",\"answer\":\"点&quot;退货&quot;<br>即可\"}]}");
        assertArrayEquals(new String[]{"怎么退"}, question.getQuestions());
        // &quot; becomes a double quote and <br> a newline in the answers.
        assertArrayEquals(new String[]{"点\"退货\"\n即可"}, question.getAnswers());
    }

    @Test
    public void anEvaluationKeepsItsResultOnlyLocally() {
        EvaluationAttachment evaluation = new EvaluationAttachment();
        evaluation.evaluation = 100;
        evaluation.evaluationSuccess = true;
        // With true the success flag is left out of the JSON; false keeps it, so parsing restores
        // evaluationSuccess.
        assertFalse(JSONObject.parseObject(evaluation.toJson(true)).containsKey("evaluation_success"));
        assertEquals(100, ((EvaluationAttachment) parser.parse(evaluation.toJson(true))).evaluation);

        EvaluationAttachment local = (EvaluationAttachment) parser.parse(evaluation.toJson(false));
        assertEquals(100, local.evaluation);
        assertTrue(local.evaluationSuccess);
    }

    @Test
    public void unknownCommandsAndBadJsonParseToNull() {
        assertNull(parser.parse("{\"cmd\":16,\"deviceid\":\"d\"}"));
        // An unknown cmd and text that is not JSON both give null instead of throwing.
        assertNull(parser.parse("not json"));
    }
}
