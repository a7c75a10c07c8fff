/*
 * Robot reply, command 61, mapping the original question, the matched question and the answer text
 * to their JSON keys.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.annotation.AttachmentType;
import com.qiyukf.unicorn.annotation.JsonField;

@AttachmentType(command = 61)
public class RobotAnswerAttachment extends BaseAttachment {

    @JsonField(key = "original_question")
    public String originalQuestion;

    @JsonField(key = "matched_question")
    public String matchedQuestion;

    @JsonField(key = "answer")
    public String answer;
}
