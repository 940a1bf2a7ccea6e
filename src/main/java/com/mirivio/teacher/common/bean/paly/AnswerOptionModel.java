/*
 * Carries an option's ids, its text and its correct flag. It is Serializable because
 * QuestionModel, which is also Serializable, holds a list of these, and Java serialization needs
 * every element to be serializable.
 */
package com.mirivio.teacher.common.bean.paly;

import java.io.Serializable;

/**
 * One option of a quiz question; correct marks the options of the right answer.
 */
public class AnswerOptionModel implements Serializable {

    private String answerId;
    private String questionId;
    private String answerText;
    /**
     * Defaults to false, so an option read without this field counts as wrong.
     */
    private boolean correct;

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
