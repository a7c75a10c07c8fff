/*
 * Robot question, command 60. Its answer_list arrives as a raw JSON array string, and the getters
 * split it on demand into parallel question and answer arrays.
 */
package com.qiyukf.unicorn.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qiyukf.nim.uikit.common.util.string.StringUtil;
import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

@AttachmentType(command = 60)
public class RobotQuestionAttachment extends BaseAttachment {

    @JsonField(key = "question")
    public String question;

    @JsonField(key = "operator_hint_desc")
    public String operatorHintDesc;

    @JsonField(key = "answer_list")
    private String answerList;

    @JsonField(key = "answer_label")
    public String answerLabel;

    /**
     * Built lazily from answerList; not annotated, so never serialized.
     */
    private String[] questions;
    private String[] answers;


    private void parseAnswerList() {
        // When parseArray returns null, both arrays stay null, so the getters return null and try
        // the parse again on each later call.
        JSONArray array = JSONArray.parseArray(answerList);
        if (array != null) {
            // Both arrays share one length, so index i of questions pairs with index i of answers;
            // two items give two questions and two answers.
            questions = new String[array.size()];
            answers = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                questions[i] = item.getString("question");
                String answer = item.getString("answer");
                answer = StringUtil.convert(answer);
                answers[i] = answer;
            }
        }
    }


    public final String[] getQuestions() {
        if (questions == null && !TextUtils.isEmpty(answerList)) {
            parseAnswerList();
        }
        return questions;
    }

    public final String[] getAnswers() {
        if (answers == null && !TextUtils.isEmpty(answerList)) {
            parseAnswerList();
        }
        return answers;
    }
}
