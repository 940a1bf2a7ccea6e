/*
 * Serializable together with its AnswerOptionModel list, so a question can be passed on as a
 * whole. ExaminationModel groups the questions that share one time.
 */
package com.mirivio.teacher.common.bean.paly;

import java.io.Serializable;
import java.util.List;

/**
 * A quiz question that pops up at videoTimeNode seconds into the video.
 */
public class QuestionModel implements Serializable {

    private String questionId;
    private String questionType;
    private String name;
    /**
     * name and questionName are separate strings; both have getters, and this class doesn't choose
     * between them.
     */
    private String questionName;
    private String comment;
    /**
     * A time in seconds, as an int; MCTime.timeWithSeconds(videoTimeNode).milliseconds() gives,
     * for example, 125000 for 125.
     */
    private int videoTimeNode;
    /**
     * Null until set, and the list itself must be serializable for the question to serialize.
     */
    private List<AnswerOptionModel> options;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getVideoTimeNode() {
        return videoTimeNode;
    }

    public void setVideoTimeNode(int videoTimeNode) {
        this.videoTimeNode = videoTimeNode;
    }

    public List<AnswerOptionModel> getOptions() {
        return options;
    }

    public void setOptions(List<AnswerOptionModel> options) {
        this.options = options;
    }
}
