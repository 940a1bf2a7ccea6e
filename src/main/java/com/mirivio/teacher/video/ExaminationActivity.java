/*
 * Builds one block per question at start: a title, a checkbox per option and a hidden verdict. The
 * boxes and verdicts are kept in lists at the same index as their question. The single button
 * works in two phases: the first tap grades every question and locks the boxes, and the second tap
 * closes with the result.
 */
package com.mirivio.teacher.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirivio.teacher.common.base.BaseActivity;
import com.mirivio.teacher.common.bean.paly.AnswerOptionModel;
import com.mirivio.teacher.common.bean.paly.QuestionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The quiz at one time of the video: the questions of "questionList", each with its options to
 * tick. Submit tells each question right (exactly its correct options ticked) or wrong, with its
 * comment; then the button returns RESULT_OK with the quiz time in seconds as "examtime". Back
 * leaves without a result.
 */
public class ExaminationActivity extends BaseActivity {

    private List<QuestionModel> questions;
    /**
     * answers.get(i) holds question i's boxes in option order, which lets showVerdict pair box j
     * with option j.
     */
    private final List<List<CheckBox>> answers = new ArrayList<>();
    private final List<TextView> verdicts = new ArrayList<>();
    /**
     * False until the first tap of submit; every later tap finishes the screen instead.
     */
    private boolean submitted;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination);
        questions = (List<QuestionModel>) getIntent().getSerializableExtra("questionList");
        LinearLayout list = findViewById(R.id.exam_questions);
        for (QuestionModel question : questions) {
            TextView name = new TextView(this);
            // Falls back to getName when the question name is null or empty.
            name.setText(TextUtils.isEmpty(question.getQuestionName()) ? question.getName() : question.getQuestionName());
            list.addView(name);
            List<CheckBox> boxes = new ArrayList<>();
            // A question with no options gets an empty box list, and showVerdict then counts it
            // right.
            if (question.getOptions() != null) {
                for (AnswerOptionModel option : question.getOptions()) {
                    CheckBox box = new CheckBox(this);
                    box.setText(option.getAnswerText());
                    list.addView(box);
                    boxes.add(box);
                }
            }
            answers.add(boxes);
            TextView verdict = new TextView(this);
            verdict.setVisibility(View.GONE);
            list.addView(verdict);
            verdicts.add(verdict);
        }
        final Button submit = findViewById(R.id.exam_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitted) {
                    Intent data = new Intent();
                    // The quiz time is read from the first question only.
                    data.putExtra("examtime", questions.get(0).getVideoTimeNode());
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
                submitted = true;
                for (int i = 0; i < questions.size(); i++) {
                    showVerdict(questions.get(i), answers.get(i), verdicts.get(i));
                }
                submit.setText(R.string.exam_continue);
            }
        });
    }

    /**
     * A question is right only if every box matches its option. With correct flags true, false,
     * true and boxes ticked true, false, false, the third comparison fails, so it shows wrong. The
     * boxes are disabled so the graded answer can't change afterwards.
     */
    private void showVerdict(QuestionModel question, List<CheckBox> boxes, TextView verdict) {
        boolean right = true;
        for (int j = 0; j < boxes.size(); j++) {
            boxes.get(j).setEnabled(false);
            right &= boxes.get(j).isChecked() == question.getOptions().get(j).isCorrect();
        }
        String comment = TextUtils.isEmpty(question.getComment()) ? "" : "\n" + question.getComment();
        verdict.setText(getString(right ? R.string.exam_right : R.string.exam_wrong) + comment);
        verdict.setTextColor(getResources().getColor(right ? R.color.exam_right : R.color.exam_wrong));
        verdict.setVisibility(View.VISIBLE);
    }
}
