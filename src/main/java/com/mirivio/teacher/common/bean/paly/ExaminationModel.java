package com.mirivio.teacher.common.bean.paly;

import java.util.List;

/**
 * The questions that pop up together at one time of the video, in seconds.
 */
public class ExaminationModel {

    private int examinationTime;
    private List<QuestionModel> questions;

    public int getExaminationTime() {
        return examinationTime;
    }

    public void setExaminationTime(int examinationTime) {
        this.examinationTime = examinationTime;
    }

    public List<QuestionModel> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionModel> questions) {
        this.questions = questions;
    }
}
