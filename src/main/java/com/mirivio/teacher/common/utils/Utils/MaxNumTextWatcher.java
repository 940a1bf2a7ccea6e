package com.mirivio.teacher.common.utils.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Limits an EditText and shows a count such as "12/50" in an optional TextView.
 */
public class MaxNumTextWatcher implements TextWatcher {
    private int maxNum;
    private EditText et;
    private TextView tv;
    private int selectionStart;
    private int selectionEnd;

    public MaxNumTextWatcher(int maxNum, EditText et, TextView tv) {
        super();
        this.maxNum = maxNum;
        this.et=et;
        this.tv=tv;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) { }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) { }

    public void afterTextChanged(Editable s) {
        // The counter uses the trimmed length, clamped to the range 0..maxNum.
        int count = et.getText().toString().trim().length(); // 已经输入的长度
        selectionStart = et.getSelectionStart();
        selectionEnd = et.getSelectionEnd();
        // Once the text reaches maxNum, the character before the cursor is removed and the cursor
        // is put back. A text set whole leaves the cursor at 0: its last character goes. Each
        // change runs afterTextChanged again, which counts the shortened text.
        if (et.getText().toString().length()>=maxNum){
            if (selectionStart == 0) {
                selectionStart = selectionEnd = s.length();
            }
            // 输入长度达到限制 把两个光标中间的字符删除
            s.replace(selectionStart -1, selectionEnd, "");
            //获取光标所在的位置
            int index=selectionEnd;
            //把内容放进edittext里面
            et.setText(s);
            //将光标放到输入的位置
            et.setSelection(index);
            return;
        }
        if (count <= 0) {
            count = 0;
        }
        if (count > maxNum) {
            count = maxNum;
        }
        if (tv != null) {
            tv.setText(count + "/" + maxNum);
        }
    }
}
