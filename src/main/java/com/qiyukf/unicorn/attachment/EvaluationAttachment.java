/*
 * Satisfaction rating, command 51, sent by ConsultSessionManager.sendEvaluation and also kept as a
 * local message. The evaluationSuccess flag sits outside the reflective mapping and is handled
 * only by the overrides below.
 */
package com.qiyukf.unicorn.attachment;

import com.alibaba.fastjson.JSONObject;
import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

@AttachmentType(command = 51)
public class EvaluationAttachment extends BaseAttachment {

    @JsonField(key = "sessionid")
    public int sessionId;

    @JsonField(key = "evaluation")
    public int evaluation;

    @JsonField(key = "fromType")
    public String fromType;

    /**
     * Not annotated, so only the overrides read or write it, under "evaluation_success"; a missing
     * key reads as false.
     */
    public boolean evaluationSuccess;

    @Override
    public final void fromJson(JSONObject data) {
        super.fromJson(data);
        evaluationSuccess = data.getBooleanValue("evaluation_success");
    }

    @Override
    public String toJson(boolean send) {
        String json = super.toJson(send);
        if (!send) { // 本地更新，加上满意度设置状态
            JSONObject data = JSONObject.parseObject(json);
            data.put("evaluation_success", evaluationSuccess);
            json = data.toString();
        }
        return json;
    }
}
