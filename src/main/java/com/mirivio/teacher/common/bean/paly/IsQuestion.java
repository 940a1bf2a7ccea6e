/*
 * Holds one flag that starts false and changes only through setQuestion.
 */
package com.mirivio.teacher.common.bean.paly;

public class IsQuestion {

    private boolean isQuestion = false;


    public boolean isQuestion() {
        return isQuestion;
    }

    public void setQuestion(boolean question) {
        isQuestion = question;
    }
}
