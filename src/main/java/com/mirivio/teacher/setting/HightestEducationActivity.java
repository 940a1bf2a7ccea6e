/*
 * Screen where the user picks their highest education level and enters a school and a major, then
 * returns them to the caller. onCreate binds the views, then fills edu, school and major from the
 * launching extras. initView then attaches one watcher that enables Save only when a level is
 * chosen and both text fields are non-empty. initData loads the five picker labels, pre-fills the
 * screen from the extras and caps each text field at 30 characters. The picker records the chosen
 * level as the 1-based currentEdu, and Save returns all three values in a RESULT_OK Intent and
 * finishes.
 */
package com.mirivio.teacher.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;

import java.util.ArrayList;

@Route(path = "/setting/HightestEducationActivity")
public class HightestEducationActivity extends BaseWhiteActivity {


    /**
     * Picker labels in display order; label i belongs to education code i + 1.
     */
    ArrayList<String> options1Items = null;
    /**
     * 1-based code of the chosen level. It stays 0 until set from the edu extra or the picker, and
     * it is the value Save returns under "edu".
     */
    private int currentEdu = 0;
    /**
     * Set by ARouter injection from the "edu" extra and left at 0 when the extra is missing.
     */
    @Autowired
    int edu;
    @Autowired
    String school;
    @Autowired
    String major;

    private static final String TAG = "HightestEducationActivi";

    @BindView(R.id.iv_header_close)
    ImageView mIvHeaderClose;
    @BindView(R.id.ll_ahe_education)
    LinearLayout mLlAheEducation;
    @BindView(R.id.iv_ahe_school)
    ImageView mIvAheSchool;
    @BindView(R.id.ll_ahe_school)
    LinearLayout mLlAheSchool;
    @BindView(R.id.iv_ahe_profession)
    ImageView mIvAheProfession;
    @BindView(R.id.ll_ahe_profession)
    LinearLayout mLlAheProfession;
    @BindView(R.id.bt_ahe_save)
    Button mBtAheSave;
    @BindView(R.id.tv_ahe_education)
    TextView mTvAheEdu;
    @BindView(R.id.et_ahe_profession)
    EditText mEtAhePropession;
    @BindView(R.id.et_ahe_school)
    EditText mEtAheSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hightest_education);
        ButterKnife.bind(this);
        // Must run before initData, which reads edu, school and major. ButterKnife.bind must run
        // before initView, which touches the bound views.
        ARouter.getInstance().inject(this);
        initView();
        initData();
    }

    private void initView() {
        // Save starts disabled and gray until the watcher sees all three inputs filled.
        mBtAheSave.setClickable(false);
        mBtAheSave.setBackground(getResources().getDrawable(R.drawable.shape_login_gray));

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A level counts as unselected while the label's text still equals the
                // please_choose string.
                boolean mEditEtNotSelectEdu = getResources().getString(R.string.please_choose).equals(mTvAheEdu.getText().toString().trim());

                boolean mEditEtNotinputPro = TextUtils.isEmpty(mEtAhePropession.getText().toString().trim());
                boolean mEditEtNotinputSch = TextUtils.isEmpty(mEtAheSchool.getText().toString().trim());

                // Any one missing input, for example an empty school with a level and a major
                // filled in, greys out and disables Save.
                if (mEditEtNotSelectEdu || mEditEtNotinputPro || mEditEtNotinputSch) {
                    mBtAheSave.setClickable(false);
                    mBtAheSave.setBackground(getResources().getDrawable(R.drawable.shape_login_gray));
                } else {
                    mBtAheSave.setClickable(true);
                    mBtAheSave.setBackground(getResources().getDrawable(R.drawable.shape_login_main));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // One watcher on all three views rechecks every input after any change. initView runs
        // before initData, so the setText calls that pre-fill the screen also fire it and can
        // enable Save at once.
        mTvAheEdu.addTextChangedListener(textWatcher);
        mEtAhePropession.addTextChangedListener(textWatcher);
        mEtAheSchool.addTextChangedListener(textWatcher);
    }

    private void initData() {
        mEtAheSchool.setClickable(false);
        mEtAhePropession.setClickable(false);

        options1Items = new ArrayList<>();
        options1Items.add("高中");
        options1Items.add("大专");
        options1Items.add("本科");
        options1Items.add("硕士");
        options1Items.add("博士及以上");

        // edu is 1-based, 0 means not set
        if (edu != 0) {
            currentEdu = edu;
            // For example, edu = 3 shows options1Items.get(2), the third label. Any value other
            // than 0 must lie in 1..5 for this lookup to succeed.
            mTvAheEdu.setText(options1Items.get(edu - 1));
        }
        if (!TextUtils.isEmpty(school)) {
            mEtAheSchool.setText(school);
        }
        if (!TextUtils.isEmpty(major)) {
            mEtAhePropession.setText(major);
        }
        mEtAheSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pasting 35 characters keeps the first 30. The setText call re-enters this
                // watcher with length 30, so it stops there. The cursor is moved to the end
                // because setText resets the selection.
                if (s.length() > 30) {
                    ToastUtils.showShort(R.string.limit_text_30);
                    mEtAheSchool.setText(s.toString().substring(0, 30));
                    mEtAheSchool.setSelection(mEtAheSchool.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtAhePropession.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 30-character cap as the school field, applied to the major field.
                if (s.length() > 30) {
                    ToastUtils.showShort(R.string.limit_text_30);
                    mEtAhePropession.setText(s.toString().substring(0, 30));
                    mEtAhePropession.setSelection(mEtAhePropession.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.iv_header_close, R.id.ll_ahe_education, R.id.iv_ahe_school, R.id.iv_ahe_profession, R.id.bt_ahe_save, R.id.et_ahe_school, R.id.et_ahe_profession})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_header_close) {
            this.finish();
        } else if (id == R.id.ll_ahe_education) {
            // Makes both text fields non-focusable before the picker opens. They become focusable
            // again only through showSoftInputFromWindow.
            closeFocuse();
            changeEducation();
        } else if (id == R.id.iv_ahe_school || id == R.id.et_ahe_school) {
            // Tapping either the icon or the field itself restores focus to the school field and
            // opens the keyboard.
            showSoftInputFromWindow(HightestEducationActivity.this, mEtAheSchool);
        } else if (id == R.id.iv_ahe_profession || id == R.id.et_ahe_profession) {
            showSoftInputFromWindow(HightestEducationActivity.this, mEtAhePropession);
        } else if (id == R.id.bt_ahe_save) {
            closeFocuse();
            boolean mEditEtNotSelectEdu = getResources().getString(R.string.please_choose).equals(mTvAheEdu.getText().toString().trim());
            String inputSch = mEtAheSchool.getText().toString().trim();
            String inputPro = mEtAhePropession.getText().toString().trim();
            // The result uses the same keys the screen reads as extras, so a caller can pass it
            // straight back in. edu is 0 if no level was ever chosen, and school and major are
            // trimmed.
            Intent data = new Intent();
            data.putExtra("edu", currentEdu);
            data.putExtra("school", inputSch);
            data.putExtra("major", inputPro);
            setResult(Activity.RESULT_OK, data);
            this.finish();
        }
    }

    /**
     * 获取焦点点击输入
     */
    public static void showSoftInputFromWindow(Activity activity, EditText et) {
        // Focusability removed by closeFocuse has to be restored first, because a non-focusable
        // view cannot take focus or receive keyboard input.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    /**
     * 设置焦点取消
     */
    private void closeFocuse() {
        mEtAheSchool.setFocusable(false);
        mEtAhePropession.setFocusable(false);
    }

    /**
     * 设置选择学历
     */
    private void changeEducation() {
        // options1 is the 0-based row index. Picking the third row (本科, index 2) shows that label
        // and sets currentEdu to 3. The setText call also fires the Save-enabling watcher.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(HightestEducationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = "";
                if (options1Items.size() > 0) {
                    tx = options1Items.get(options1);
                }
                mTvAheEdu.setText(tx);
                currentEdu = options1+1;
            }
        })
                .setTitleText("学历")
                .setDividerColor(getResources().getColor(R.color.color_dadada))
                .setTitleColor(getResources().getColor(R.color.color_363636))
                .setTitleSize(16)
                .setDividerColor(getResources().getColor(R.color.color_363636))
                .setTextColorCenter(getResources().getColor(R.color.color_363636))
                .setContentTextSize(20)
                .setCancelColor(getResources().getColor(R.color.color_5a5a5a))
                .setSubmitColor(getResources().getColor(R.color.main))
                .build();

        // The picker is given its single-level data after build and before show.
        pvOptions.setPicker(options1Items);//添加数据源
        pvOptions.show();
    }

}
