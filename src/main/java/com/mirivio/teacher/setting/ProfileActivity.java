/*
 * Runs the teacher profile editing screen. onCreate binds the views, reads the route extras,
 * starts a background parse of the bundled city asset, then fetches the certification status and,
 * from that request's callbacks, the user info, which fills the views and loads the school list
 * for the stored city. Each field edit writes into the shared userInfo bean and calls
 * changeStatus, which enables the save button and sets isCanSaveData from a required-field set
 * that depends on currentPagestatus. Saving PUTs the data bean and closes the screen, while a back
 * press asks for confirmation whenever isCanSaveData is set; when opened from a web page, both
 * exits set a JSON result. Changing the avatar chains a storage permission request, a camera
 * permission request, a camera-or-album menu and a crop screen, whose returned URL is stored in
 * the bean.
 */
package com.mirivio.teacher.setting;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.base.BaseWhiteActivity;
import com.mirivio.teacher.common.bean.city.bean.CityJson;
import com.mirivio.teacher.common.bean.city.bean.JsonBean;
import com.mirivio.teacher.common.bean.js.JsMsg;
import com.mirivio.teacher.common.bean.profile.UserInfo;
import com.mirivio.teacher.common.bean.setting.CitySchoolBean;
import com.mirivio.teacher.common.dialog.DialogAskChangeEmail;
import com.mirivio.teacher.common.dialog.DialogAskChangePhone;
import com.mirivio.teacher.common.dialog.DialogAskClaerCache;
import com.mirivio.teacher.common.dialog.DialogPromptChangeRealName;
import com.mirivio.teacher.common.function.headimage.CutPictureAty;
import com.mirivio.teacher.common.function.headimage.SelectDialog;
import com.mirivio.teacher.common.utils.Cemera;
import com.mirivio.teacher.common.utils.LoginUtils;
import com.mirivio.teacher.common.utils.OkManager;
import com.liuan.lib.liuanlibrary.utils.JsonUtil;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/setting/ProfileActivity")
public class ProfileActivity extends BaseWhiteActivity {

    /**
     * ButterKnife fills these view fields in onCreate, so they are null until ButterKnife.bind has
     * run and no code may touch them earlier.
     */
    @BindView(R2.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R2.id.iv_ap_header)
    ImageView mIvApHeader;
    @BindView(R2.id.tv_ap_name)
    TextView mTvApName;
    @BindView(R2.id.tv_ap_sex)
    TextView mTvApSex;
    @BindView(R2.id.tv_ap_phone)
    TextView mTvApPhone;
    @BindView(R2.id.tv_ap_email)
    TextView mTvApEmail;
    @BindView(R2.id.tv_ap_in_city)
    TextView mTvApInCity;
    @BindView(R2.id.tv_ap_next)
    Button mBtApNext;
    /**
     * ARouter injects this from the route extras in onCreate. initView then compares it with
     * "web", so initView must run after the inject call.
     */
    @Autowired
    String from_page;
    /**
     * When true, this extra forces certified mode in initNetWorkView, whatever status the server
     * returns.
     */
    @Autowired(name = "status")
    boolean web_status;

    /**
     * Province list, replaced as a whole by the worker thread. The main thread reads it only after
     * isLoadedinCity is true, and that volatile flag makes the worker's writes visible.
     */
    private List<CityJson> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: entry i holds the cities of province i and is never empty, so the
     * picker's second column always has something to show.
     */
    private ArrayList<ArrayList<CityJson.ChildrenBean>> options2Items = new ArrayList<>();

    /**
     * Non-null once the city parse has been started, which keeps initinCity from starting a second
     * worker.
     */
    private Thread thread;
    /**
     * Set by this screen's worker once its city lists are filled.
     */
    private volatile boolean isLoadedinCity;
    private static final String TAG = "ProfileActivity";
    @BindView(R2.id.ll_ap_change_header)
    LinearLayout mLlApChangeHeader;
    /**
     * Null until /userInfo answers successfully. Every field edit mutates this object in place,
     * and updataInfo sends its data bean, so it is the single source of what gets saved.
     */
    private UserInfo userInfo;
    @BindView(R2.id.tv_ap_highest_education)
    TextView mTvApHighestEducation;
    @BindView(R2.id.tv_ap_teach_school)
    TextView mTvApTeachSchool;
    /**
     * Schools of the currently chosen city. Each initSchoolData response replaces it, and
     * chooseSchool refuses to open while it is null or empty.
     */
    private ArrayList<CitySchoolBean> schoolList = null;
    @BindView(R2.id.tv_ap_teacher_profession)
    TextView mTvApTeacherProfession;
    @BindView(R2.id.tv_ap_teachering_age)
    TextView mTvApTeacheringAge;
    @BindView(R2.id.tv_ap_optional1)
    TextView mTvApOptional1;
    @BindView(R2.id.tv_ap_optional2)
    TextView mTvApOptional2;
    @BindView(R2.id.tv_ap_optional4)
    TextView mTvApOptional4;
    @BindView(R2.id.iv_arrow)
    ImageView mIvArrow;
    /**
     * Decides whether save and back hand a JsMsg result to the caller.
     */
    boolean isFromWeb = false;

    //后台接口返回认证状态变量，用于界面选填显示处理
    boolean currentPagestatus = false;

    //是否可以保存数据，
    boolean isCanSaveData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: layout before bind, inject before initView reads from_page, and both
        // before initData starts the requests whose callbacks write into the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initView();
        initData();
        // Runs after the network requests from initData have already been sent.
        LoginUtils.judgeLogin(this);
    }

    private void initData() {
        // The button stays disabled until changeStatus finds every required field filled.
        mBtApNext.setEnabled(false);

        // The city asset is parsed first so the region picker is likely ready by the time the user
        // taps it.
        initinCity();
        initNetWorkView();
    }

    /**
     * Requests /userInfo and, on success, fills every view from the response. It is called only
     * from the callbacks of initNetWorkView, so currentPagestatus is already settled when it runs.
     */
    private void initNetWorkData() {
        OkManager.getInstance().asyncGetJsonObjectByURL(Constants.HOST + "/userInfo",
                new OkManager.CallBackJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject, String message, boolean isSuccess, String dataText) {
                        if (isSuccess) {
                            // userInfo is assigned before the data check, so even a response with
                            // no data leaves a non-null userInfo behind.
                            userInfo = JsonUtil.jsonToObject(jsonObject.toString(), UserInfo.class);
                            UserInfo.DataBean data = userInfo.getData();
                            // An empty DataBean is attached so later getData() calls return
                            // non-null. The onClick guard then lets edits through onto this empty
                            // bean.
                            if (data == null) {
                                data = new UserInfo.DataBean();
                                userInfo.setData(data);
                                ToastUtils.showShort("信息获取失败");
                                return;
                            }

                            String avatarUrl = data.getAvatarUrl();
                            Log.e(TAG, "onResponse: avatarUrl" + avatarUrl);
                            // With no URL, the header image keeps whatever the layout shows.
                            if (!TextUtils.isEmpty(avatarUrl)) {
                                Glide.with(ProfileActivity.this).load(avatarUrl)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvApHeader);
                            }

                            String name = data.getName();
                            if (!TextUtils.isEmpty(name))
                                mTvApName.setText(name);
                            String gender = data.getGender();
                            // Only "male" and "female" are mapped; any other value leaves the sex
                            // view unchanged. These are the same codes that showSelectSexMenu
                            // writes.
                            if (gender != null) {
                                if (gender.equals("male")) {
                                    mTvApSex.setText("男");
                                } else if (gender.equals("female")) {
                                    mTvApSex.setText("女");
                                }
                            }
                            String mobile = data.getMobile();
                            // Unlike the name and email, the mobile is tested only for null, so an
                            // empty string is still written into the view.
                            if (mobile != null)
                                mTvApPhone.setText(mobile);
                            String email = data.getEmail();
                            if (!TextUtils.isEmpty(email))
                                mTvApEmail.setText(email);

                            UserInfo.DataBean.TrainingUserDataBean trainingUserData = data.getTrainingUserData();
                            if (trainingUserData != null) {
                                String cityName = trainingUserData.getCityName();
                                if (!TextUtils.isEmpty(cityName)) {
                                    mTvApInCity.setText(cityName);
                                }

                                String schoolName = trainingUserData.getSchoolName();
                                if (!TextUtils.isEmpty(schoolName)) {
                                    mTvApTeachSchool.setText(schoolName);
                                }
                                // changeStatus is not called anywhere in this callback, so the
                                // button stays disabled and isCanSaveData stays false until the
                                // first edit.
                                Log.e(TAG, "onResponse: trainingUserData.getSchoolId()" + trainingUserData.getSchoolId());
                                // Loads the schools of the stored city so the school picker works
                                // without choosing the city again. This call also shows a progress
                                // dialog.
                                initSchoolData(trainingUserData.getCityId());

                                String major = trainingUserData.getMajor();
                                if (!TextUtils.isEmpty(major))
                                    mTvApTeacherProfession.setText(major);

                                String teacherAge = trainingUserData.getTeacherAge();
                                // Shows the stored teacherAge value. Edits store teacherStart
                                // instead, and teacherStart is the field that changeStatus checks.
                                if (!TextUtils.isEmpty(teacherAge))
                                    mTvApTeacheringAge.setText(teacherAge + "年");

                                // Education is a code from 0 to 5, which initHightEdu turns into a
                                // label.
                                int education = trainingUserData.getEducation();

                                String finishMajor = trainingUserData.getFinishMajor();
                                String finishSchool = trainingUserData.getFinishSchool();
                                // The three values are combined and shortened by initHightEdu
                                // before they are shown.
                                initHightEdu(education, finishMajor, finishSchool);


                            }

                        } else {
                            //请求失败，清除登录信息
                            LoginUtils.clearLoginMsg(false, true);
                            // When the request returns without success, the login data is cleared
                            // and the screen closes.
                            finish();
                        }
                    }
                }, new OkManager.CallBackError() {
                    @Override
                    public void onResponse(int error) {
                        // A network error closes the screen without clearing the login data.
                        finish();
                    }
                });
    }

    //需要拼接 学历：高中、大专、本科、硕士、博士及以上 与 毕业大学，毕业专业
    private void initHightEdu(int education, String finishMajor, String finishSchool) {
        // Codes 1 to 5 map to labels. Code 0, or any value outside 1 to 5, leaves eduStr empty, so
        // the degree part is simply left out of the text.
        String eduStr = "";
        switch (education) {
            case 0:
                //未知
                break;
            case 1:
                eduStr = "高中";
                break;
            case 2:
                eduStr = "大专";
                break;
            case 3:
                eduStr = "本科";
                break;
            case 4:
                eduStr = "硕士";
                break;
            case 5:
                eduStr = "博士及以上";
                break;
        }

        // If all three parts are empty, the R.string.empty text is shown.
        String desc = getResources().getString(R.string.empty);
        // Non-empty parts are joined with commas, always in the order school, degree, major. For
        // example, school "A", code 3 and an empty major give "A,本科".
        if (!TextUtils.isEmpty(finishSchool) && !TextUtils.isEmpty(eduStr) && !TextUtils.isEmpty(finishMajor))
            desc = finishSchool + "," + eduStr + "," + finishMajor;
        else if (!TextUtils.isEmpty(finishSchool) && !TextUtils.isEmpty(eduStr))
            desc = finishSchool + "," + eduStr;
        else if (!TextUtils.isEmpty(finishSchool) && !TextUtils.isEmpty(finishMajor))
            desc = finishSchool + "," + finishMajor;
        else if (!TextUtils.isEmpty(eduStr) && !TextUtils.isEmpty(finishMajor))
            desc = eduStr + "," + finishMajor;
        else if (!TextUtils.isEmpty(eduStr))
            desc = eduStr;
        else if (!TextUtils.isEmpty(finishMajor))
            desc = finishMajor;
        else if (!TextUtils.isEmpty(finishSchool))
            desc = finishSchool;

        // A text of 12 or more characters keeps its first 12 and gets "..." appended. A
        // 15-character text becomes 12 characters plus "...", and a text of exactly 12 characters
        // also gains the suffix.
        if (desc.length() >= 12)
            desc = desc.substring(0, 12) + "...";
        mTvApHighestEducation.setText(desc);

    }

    private void initinCity() {
        if (thread == null) {
            // Reading and parsing the asset happens off the main thread. Only the volatile flag
            // tells the UI when the lists are ready.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initJsonData();
                }
            });
            thread.start();
        }
    }

    private void initView() {
        mTvHeaderTitle.setText(getResources().getString(R.string.profile));
        // The comparison is written as "web".equals(...), so a missing extra (null) simply gives
        // false.
        isFromWeb = "web".equals(from_page);
        //网页跳转过来
    }


    private void initNetWorkView() {
        // Status is fetched first, and user info only from its callbacks. This way
        // currentPagestatus is settled before any field edit runs changeStatus. If this request
        // errors, user info is loaded with the status left uncertified.
        OkManager.getInstance().asyncGetJsonObjectByURL(Constants.HOST + "/training/trainingTeacher/status", new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject, String message, boolean isSuccess, String dataText) {
                // A status of 1 or more counts as certified and 0 as not certified. A missing or
                // malformed "status" throws JSONException, which leaves the earlier value (false)
                // in place.
                if (!TextUtils.isEmpty(dataText)) {
                    try {
                        JSONObject statusJson = new JSONObject(dataText);
                        int certStatus = statusJson.getInt("status");
                        currentPagestatus = certStatus >= 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The web extra wins over the server value, including when dataText is empty.
                if (web_status) {
                    currentPagestatus = true;
                }
                // Certified users see no optional markers, since their second-step fields become
                // required in changeStatus.
                if (currentPagestatus) {//已认证--第二，三步选填
                    mTvApOptional1.setVisibility(View.GONE);
                    mTvApOptional2.setVisibility(View.GONE);
                    mTvApOptional4.setVisibility(View.GONE);
                } else {
                    mTvApOptional1.setVisibility(View.VISIBLE);
                    mTvApOptional2.setVisibility(View.VISIBLE);
                    mTvApOptional4.setVisibility(View.VISIBLE);
                }
                // User info is requested only after the status has been applied.
                initNetWorkData();
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int error) {
                initNetWorkData();
            }
        });

    }

    /**
     * Recomputes the save button state and isCanSaveData from the current bean. For example, an
     * uncertified user with name, gender, mobile, cityId 12 and major all set but schoolId 0 fails
     * the first-step check, so the button turns gray.
     */
    private void changeStatus(UserInfo userInfo) {
        if (userInfo == null)
            return;
        if (userInfo.getData() == null)
            return;
        UserInfo.DataBean data = userInfo.getData();
        String name = data.getName();
        String gender = data.getGender();
        String mobile = data.getMobile();
        UserInfo.DataBean.TrainingUserDataBean trainingUserData = userInfo.getData().getTrainingUserData();
        // Ids count as set only when greater than 0, and strings only when non-empty.
        if (trainingUserData != null) {
            int schoolId = trainingUserData.getSchoolId();
            String major = trainingUserData.getMajor();
            int cityId = trainingUserData.getCityId();
            boolean info = false;

            /**
             * 第一步验证：
             *   必填字段  真实姓名  性别  城市  手机号  学校  专业不能为空
             * 第二步验证（已认证）
             *   必填字段  邮箱  毕业院校  毕业专业  教龄 学历不能为空
             * */
            if (!TextUtils.isEmpty(name) && (cityId > 0) && !TextUtils.isEmpty(gender) &&
                    !TextUtils.isEmpty(mobile) && (schoolId > 0) && !TextUtils.isEmpty(major))
                info = true;
            // Uncertified users need only the first-step fields.
            if (!currentPagestatus) {//未认证
                if (info) {//一步验证完成切获取按钮可点击
                    mBtApNext.setEnabled(true);
                    mBtApNext.setBackground(getResources().getDrawable(R.drawable.shape_login_main));
                    isCanSaveData = true;
                } else {
                    mBtApNext.setEnabled(false);
                    mBtApNext.setBackground(getResources().getDrawable(R.drawable.shape_login_gray));
                    isCanSaveData = false;
                }
            } else {//已认证
                // Certified users also need email, teacherStart, finishMajor, finishSchool and an
                // education code above 0.
                String email = data.getEmail();
                String teaherage = trainingUserData.getTeacherStart();
                String finishMajor = trainingUserData.getFinishMajor();
                int education = trainingUserData.getEducation();
                String finishSchool = trainingUserData.getFinishSchool();

                if (info && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(finishMajor) &&
                        !TextUtils.isEmpty(finishSchool) && !TextUtils.isEmpty(teaherage) && education > 0) {
                    //已通过
                    mBtApNext.setEnabled(true);
                    mBtApNext.setBackground(getResources().getDrawable(R.drawable.shape_login_main));
                    isCanSaveData = true;
                } else {
                    //未通过
                    mBtApNext.setEnabled(false);
                    mBtApNext.setBackground(getResources().getDrawable(R.drawable.shape_login_gray));
                    isCanSaveData = false;
                }
            }
        } else {
            // An empty training bean is attached so that later edits find a non-null object. With
            // no city, school or major, saving stays disabled.
            trainingUserData = new UserInfo.DataBean.TrainingUserDataBean();
            userInfo.getData().setTrainingUserData(trainingUserData);
            mBtApNext.setEnabled(false);
            mBtApNext.setBackground(getResources().getDrawable(R.drawable.shape_login_gray));
            isCanSaveData = false;
        }


    }


    @OnClick({R2.id.tv_ap_next, R2.id.iv_arrow, R2.id.ll_ap_change_header, R2.id.ll_ap_name,
            R2.id.ll_ap_sex, R2.id.ll_ap_phone, R2.id.ll_ap_email, R2.id.ll_ap_in_city,
            R2.id.ll_ap_teach_school, R2.id.ll_ap_teacher_profession, R2.id.ll_ap_teachering_age, R2.id.ll_ap_highest_education})
    public void onClick(View view) {
        // The back arrow works at all times. Every other row waits until userInfo and its data
        // exist.
        int id = view.getId();
        if (id == R.id.iv_arrow) {
            onBackPressed();
        } else if (userInfo == null || userInfo.getData() == null) {
            // Guards the edits before user info has loaded, or when it failed to load.
            ToastUtils.showShort("数据加载中...");
        } else if (id == R.id.ll_ap_change_header) {
            //修改头像
            getSdPermission();
        } else if (id == R.id.ll_ap_name) {//修改姓名
            changeName();
        } else if (id == R.id.ll_ap_sex) {
            showSelectSexMenu(this);
        } else if (id == R.id.ll_ap_phone) {//修改手机号
            changePhone();
        } else if (id == R.id.ll_ap_email) {//修改邮箱
            changeEmail();
        } else if (id == R.id.ll_ap_in_city) {//修改所在城市
            chooseCity();
        } else if (id == R.id.ll_ap_teach_school) {//从教学校
            chooseSchool();
        } else if (id == R.id.ll_ap_teacher_profession) {//从教专业
            changeMajor();
        } else if (id == R.id.ll_ap_teachering_age) {//执教年龄
            changeEduAge();
        } else if (id == R.id.ll_ap_highest_education) {//最高学历
            changeHeightEdu();
        } else if (id == R.id.tv_ap_next) {
            // Sends the same userInfo object that all the edits have changed.
            updataInfo(userInfo);
        }
    }

    /**
     * Formats the millisecond timestamp as a four-digit year in the default time zone and parses
     * it back to an int.
     */
    public int stampToYear(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        Date date = new Date(s);
        return Integer.parseInt(simpleDateFormat.format(date));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void changeEduAge() {

        // The list holds 61 entries: the current year first, then the 60 years before it, newest
        // first.
        int currentYear = stampToYear(System.currentTimeMillis());
        final ArrayList<String> yearsStr = new ArrayList<>();
        yearsStr.add(currentYear + "年");
        int year = currentYear;
        for (int i = 0; i < 60; i++) {
            year -= 1;
            yearsStr.add(year + "年");
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The year suffix is stripped before parsing. Picking index 0 gives a teaching age
                // of 0, and index 5 gives an age of 5.
                int startYear = Integer.parseInt(yearsStr.get(options1).replace("年", ""));
                int teacheringAge = currentYear - startYear;
                UserInfo.DataBean data = userInfo.getData();
                UserInfo.DataBean.TrainingUserDataBean trainingUserData = data.getTrainingUserData();
                if (trainingUserData == null)
                    trainingUserData = new UserInfo.DataBean.TrainingUserDataBean();
                // Only the start year is stored, as a string. The age is computed here for display
                // only.
                trainingUserData.setTeacherStart(startYear + "");
                // Re-attaching the bean matters when a new training bean was created just above.
                userInfo.getData().setTrainingUserData(trainingUserData);
                mTvApTeacheringAge.setText(teacheringAge + "年");
                changeStatus(userInfo);
            }
        }).setTitleText(getResources().getString(R.string.teachering_age_desc))//标题
                .setDividerColor(getResources().getColor(R.color.color_dadada))
                .setTitleColor(getResources().getColor(R.color.color_363636))
                .setTitleSize(16)//标题文字大小
                .setDividerColor(getResources().getColor(R.color.color_363636))//设置分割线的颜色
                .setTextColorCenter(getResources().getColor(R.color.color_363636))//设置选中项的颜色
                .setContentTextSize(20)//滚轮文字大小
                .setCancelColor(getResources().getColor(R.color.color_5a5a5a))
                .setSubmitColor(getResources().getColor(R.color.main))
                .build();
        pvOptions.setPicker(yearsStr);
        pvOptions.show();
    }

    private void changeMajor() {
        // The name dialog is reused with a 30-character limit.
        DialogPromptChangeRealName istance = DialogPromptChangeRealName.getIstance(this);
        istance.setLimitInput(getResources().getString(R.string.limit_text_30), 30);
        istance.setMessage(getResources().getString(R.string.major_desc));
        istance.setHint(getResources().getString(R.string.teacher_profession_hint));
        String teacherProfession = mTvApTeacherProfession.getText().toString();
        // "-" is treated as a placeholder and is not pre-filled.
        if (!TextUtils.isEmpty(teacherProfession) && !"-".equals(teacherProfession))
            istance.setText(teacherProfession);
        istance.setNoOnclickListener(new DialogPromptChangeRealName.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                istance.dismiss();
            }
        });
        istance.setYesOnclickListener(new DialogPromptChangeRealName.onYesOnclickListener() {
            @Override
            public void onYesOnclick(String change) {
                // Unlike changeName, empty input is accepted here, and changeStatus then counts
                // the major as missing.
                UserInfo.DataBean data = userInfo.getData();
                UserInfo.DataBean.TrainingUserDataBean trainingUserData = data.getTrainingUserData();
                if (trainingUserData == null)
                    trainingUserData = new UserInfo.DataBean.TrainingUserDataBean();
                trainingUserData.setMajor(change);
                userInfo.getData().setTrainingUserData(trainingUserData);
                mTvApTeacherProfession.setText(change);
                changeStatus(userInfo);
                istance.dismiss();
            }
        });
        istance.show();
    }

    /**
     * Opens the education screen with the current values. Its answer comes back to
     * onActivityResult under REQUEST_CODE_CHANGE_HEIGHT_EDU.
     */
    private void changeHeightEdu() {
        UserInfo.DataBean data = userInfo.getData();
        UserInfo.DataBean.TrainingUserDataBean trainingUserData = data.getTrainingUserData();
        String major = "";
        String school = "";
        int education = 0;
        if (trainingUserData != null) {
            school = trainingUserData.getFinishSchool();
            major = trainingUserData.getFinishMajor();
            education = trainingUserData.getEducation();
        }

        ARouter.getInstance().build("/setting/HightestEducationActivity")
                .withString("school", school)
                .withString("major", major)
                .withInt("edu", education).navigation(ProfileActivity.this, REQUEST_CODE_CHANGE_HEIGHT_EDU);
    }

    private void chooseSchool() {
        String cityText = mTvApInCity.getText().toString().trim();
        // Schools depend on the city, so an empty or "-" city text blocks the picker.
        if (TextUtils.isEmpty(cityText) || cityText.equals("-")) {
            ToastUtils.showShort("请先选择所在地区");
            return;
        }

        // The list is null before any school response and empty when the city has no schools.
        if (schoolList == null || schoolList.size() <= 0) {
            ToastUtils.showShort("无法加载所在城市数据！");
            return;
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(ProfileActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes schoolList directly, since the picker is built from that same
                // list.
                CitySchoolBean citySchoolBean = schoolList.get(options1);
                String schoolName = citySchoolBean.getName();
                int schoolId = citySchoolBean.getId();
                mTvApTeachSchool.setText(schoolName);

                UserInfo.DataBean data = userInfo.getData();
                UserInfo.DataBean.TrainingUserDataBean trainingUserData = data.getTrainingUserData();
                if (trainingUserData == null)
                    trainingUserData = new UserInfo.DataBean.TrainingUserDataBean();

                trainingUserData.setSchoolId(schoolId);
                changeStatus(userInfo);
            }
        }).setTitleText("从教学校")//标题
                .setDividerColor(getResources().getColor(R.color.color_dadada))
                .setTitleColor(getResources().getColor(R.color.color_363636))
                .setTitleSize(16)//标题文字大小
                .setDividerColor(getResources().getColor(R.color.color_363636))//设置分割线的颜色
                .setTextColorCenter(getResources().getColor(R.color.color_363636))//设置选中项的颜色
                .setContentTextSize(20)//滚轮文字大小
                .setCancelColor(getResources().getColor(R.color.color_5a5a5a))
                .setSubmitColor(getResources().getColor(R.color.main))
                .build();
        pvOptions.setPicker(schoolList);
        pvOptions.show();
    }

    /**
     * With no email, the change screen opens at once. Otherwise a dialog first shows the current
     * email, and confirming it opens the same screen.
     */
    private void changeEmail() {

        String email = userInfo.getData().getEmail();
        if (TextUtils.isEmpty(email)) {
            ARouter.getInstance().build("/setting/ChangeEmailActivity").navigation(ProfileActivity.this, REQUEST_CODE_CHANGEEMAIL);
        } else {
            final DialogAskChangeEmail istance = DialogAskChangeEmail.getIstance(this);
            istance.setMessage(email);
            istance.setNoOnclickListener(new DialogAskChangeEmail.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    istance.dismiss();
                }
            });
            istance.setYesOnclickListener(new DialogAskChangeEmail.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {
                    ARouter.getInstance().build("/setting/ChangeEmailActivity").navigation(ProfileActivity.this, REQUEST_CODE_CHANGEEMAIL);
                    istance.dismiss();
                }
            });
            istance.show();
        }
    }

    /**
     * Camera, album and crop results (1, 2, 3) come back through onActivityResult, alongside the
     * edit screens' codes 1001 to 1003.
     */
    private static final int CAMERA_WITH_DATA = 1;  //使用相机回传值
    String cameraPermission = Manifest.permission.CAMERA;

    /**
     * This code is used only with requestPermissions, so its results arrive in
     * onRequestPermissionsResult rather than onActivityResult, a separate channel from
     * REQUEST_CODE_CHANGEMOB.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1001;

    private static final int REQUEST_CODE_CHANGEMOB = 1001;
    private static final int REQUEST_CODE_CHANGEEMAIL = 1002;
    private static final int REQUEST_CODE_CHANGE_HEIGHT_EDU = 1003;
    private static final int FLAG_CHOOSE_IMG = 2;//从相册图片回传的值
    private static final int FLAG_MODIFY_FINISH = 3;

    private String sdPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The camera item writes its photo to Constants.TMP_PATH under CAMERA_WITH_DATA, and the album
     * item uses FLAG_CHOOSE_IMG. Both results are handled in onActivityResult.
     */
    public void showSelectPictureMenu(final Activity activity) {

        new SelectDialog(activity)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSelectItem(
                        activity.getResources().getString(
                                R.string.dialog_photograph).toString(),
                        SelectDialog.SelectItemColor.COLOR_363636,
                        new SelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int index) {
                                Cemera.startCamera(activity, Constants.TMP_PATH,
                                        CAMERA_WITH_DATA);
                            }
                        })
                .addSelectItem(
                        activity.getResources().getString(
                                R.string.dialog_localimage).toString(),
                        SelectDialog.SelectItemColor.COLOR_363636,
                        new SelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int index) {
                                Cemera.startAlbum(activity, FLAG_CHOOSE_IMG);
                            }
                        }).show();
    }

    /**
     * Each item writes the label into the view and the code into the bean, then recomputes the
     * save state.
     */
    public void showSelectSexMenu(final Activity activity) {
        new SelectDialog(activity)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSelectItem(
                        activity.getResources().getString(
                                R.string.man).toString(),
                        SelectDialog.SelectItemColor.COLOR_363636,
                        new SelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int index) {
                                mTvApSex.setText(R.string.man);
                                userInfo.getData().setGender("male");
                                changeStatus(userInfo);
                            }
                        })
                .addSelectItem(
                        activity.getResources().getString(
                                R.string.woman).toString(),
                        SelectDialog.SelectItemColor.COLOR_363636,
                        new SelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int index) {
                                userInfo.getData().setGender("female");
                                mTvApSex.setText(R.string.woman);
                                changeStatus(userInfo);
                            }
                        }).show();
    }

    /**
     * Always asks for confirmation first, showing the phone number currently in the view. The new
     * number returns under REQUEST_CODE_CHANGEMOB.
     */
    private void changePhone() {
        final DialogAskChangePhone istance = DialogAskChangePhone.getIstance(this);
        istance.setNoOnclickListener(new DialogAskChangePhone.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                istance.dismiss();
            }
        });
        istance.setYesOnclickListener(new DialogAskChangePhone.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                ARouter.getInstance().build("/setting/ChangePhoneActivity").navigation(ProfileActivity.this, REQUEST_CODE_CHANGEMOB);
                istance.dismiss();
            }
        });
        istance.setmTvPhone(mTvApPhone.getText().toString().trim());
        istance.show();
    }

    private void changeName() {
        final DialogPromptChangeRealName istance = DialogPromptChangeRealName.getIstance(this);
        // Names are limited to 5 characters.
        istance.setLimitInput(getResources().getString(R.string.limit_text_5), 5);
        String name = mTvApName.getText().toString();
        if (!TextUtils.isEmpty(name) && !"-".equals(name))
            istance.setText(name);
        istance.setNoOnclickListener(new DialogPromptChangeRealName.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                istance.dismiss();
            }
        });
        istance.setYesOnclickListener(new DialogPromptChangeRealName.onYesOnclickListener() {
            @Override
            public void onYesOnclick(String change) {
                // Empty input shows a toast and closes the dialog, leaving the name unchanged.
                if (TextUtils.isEmpty(change)) {
                    ToastUtils.showShort(getResources().getString(R.string.change_name_desc));
                    istance.dismiss();
                    return;
                }

                UserInfo.DataBean data = userInfo.getData();
                // The onClick guard already ensures the data is non-null before this dialog can
                // open.
                if (data != null)
                    data.setName(change);
                mTvApName.setText(change);
                userInfo.setData(data);

                changeStatus(userInfo);
                istance.dismiss();
            }
        });
        istance.show();
    }

    /**
     * PUTs the data bean to /user/userData. On success it caches the name, sets the web result and
     * closes the screen.
     */
    private void updataInfo(final UserInfo userInfo) {
        if (userInfo == null)
            return;
        if (userInfo.getData() == null)
            return;

        // Cleared before the PUT is sent, so a back press while the request is in flight leaves
        // without the confirm dialog. A failed save sets it again, so back still asks.
        isCanSaveData = false;

        UserInfo.DataBean data = userInfo.getData();

        Log.e(TAG, "updataInfo: AAAA" + data.toString());

        OkManager.getInstance().sendStringByPutMethod(Constants.HOST + "/user/userData", data,
                new OkManager.CallBackJsonObject() {
                    @Override
                    public void onResponse(JSONObject jsonObject, String message, boolean isSuccess, String dataText) {
                        if (isSuccess) {

                            // The name is cached in MMKV under "name" only when it is non-null.
                            if (userInfo.getData().getName() != null)
                                MMKV.defaultMMKV().encode("name", userInfo.getData().getName());


                            // A web caller gets JsMsg code 0 after a save, while onBackPressed
                            // sends code 1.
                            if (isFromWeb) {
                                JsMsg jsMsg = new JsMsg(0, "修改个人信息");
                                String json = new Gson().toJson(jsMsg);
                                Intent intent = new Intent();
                                intent.putExtra("data", json);
                                setResult(Activity.RESULT_OK, intent);
                            }


                            finish();
                        } else {
                            // The server's message is shown and back will ask for confirmation
                            // again.
                            isCanSaveData = true;
                            ToastUtils.showShort(message);
                        }
                    }
                }, new OkManager.CallBackError() {
                    @Override
                    public void onResponse(int error) {
                        isCanSaveData = true;
                        ToastUtils.showShort(getString(R.string.no_network_check_label));
                    }
                });

    }


    private void getSdPermission() {
        // SDPermission and sdPermission both name WRITE_EXTERNAL_STORAGE. A grant of either request
        // arrives under REQUEST_SD_PERMISSION, whose handler asks for the camera next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,
                    SDPermission) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{SDPermission}, REQUEST_SD_PERMISSION);
            } else if (ActivityCompat.checkSelfPermission(this,
                    sdPermission) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{sdPermission}, REQUEST_SD_PERMISSION);
            } else {
                // Passing REQUEST_CAMERA_PERMISSION routes the camera request's answer to the case
                // that opens the picture menu.
                changeHeader(this, REQUEST_CAMERA_PERMISSION);
            }

        } else {
            // Before Android M, permissions are granted at install time, so the storage check is
            // skipped.
            changeHeader(this, REQUEST_CAMERA_PERMISSION);

        }
    }


    /**
     * Opens the picture menu when the camera is granted; otherwise it requests the camera under
     * requestCode.
     */
    private void changeHeader(ProfileActivity profileActivity, int requestCode) {
//        权限管理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermissionState = ActivityCompat.checkSelfPermission(this, cameraPermission);
            // Any value other than PERMISSION_GRANTED means the camera is not granted yet.
            // The menu then waits for the permission result.
            if (cameraPermissionState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{cameraPermission}, requestCode);
                return;
            } else {
                showSelectPictureMenu(this);
            }
        } else {
            showSelectPictureMenu(this);

        }
    }

    String SDPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Kept distinct from the camera code 1001 so onRequestPermissionsResult can tell the two steps
     * apart.
     */
    private static final int REQUEST_SD_PERMISSION = 1023;


    /**
     * Chains the avatar flow: a storage grant leads to the camera check, a camera grant opens the
     * picture menu, and a refusal at either step shows a toast and stops.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Each request asks for exactly one permission, so only the first result is read.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSelectPictureMenu(this);
                } else {
                    ToastUtils.showShort(getString(R.string.change_header_premission));
                    // Permission Denied
                }
                break;
            case REQUEST_SD_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    changeHeader(this, REQUEST_CAMERA_PERMISSION);
                } else {
                    ToastUtils.showShort(getString(R.string.readwhite_sd_premission));
                    // Permission Denied
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the region picker once the city lists are ready. If they are not, it waits 2000 ms and
     * checks once more, and if still not loaded it shows a toast so the user must tap again.
     */
    private void chooseCity() {

        // new Handler() binds to the current thread's looper, here the main thread, so the picker
        // is shown there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The lists are shown only once the worker has filled them.
                if (isLoadedinCity) {
                    showPickerView();
                } else {
                    ToastUtils.showShort("数据加载中...");
                }
            }
        }, isLoadedinCity ? 0 : 2000);
    }

    /**
     * Reads the asset, parses it into CityJson objects and builds options2Items so that both lists
     * share the same indexes.
     */
    private void initJsonData() {//解析数据

        String JsonData = getJson(this, "cityjson/citys.json");//获取assets目录下的json文件数据

        ArrayList<CityJson> arrayList = JsonUtil.jsonToObjectArraay(JsonData, CityJson.class);
        Log.e(TAG, "initJsonData: cityJson" + arrayList.toString());

        // options1Items is replaced, while options2Items is appended to. The thread guard in
        // initinCity keeps this from running twice.
        options1Items = arrayList;

        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<CityJson.ChildrenBean> cityList = new ArrayList<>();//该省的城市列表

            List<CityJson.ChildrenBean> childrenBeans = options1Items.get(i).getChildren();
            if (childrenBeans != null && !childrenBeans.isEmpty()) {
                for (int j = 0; j < childrenBeans.size(); j++) {//遍历该省份的所有城市
                    cityList.add(childrenBeans.get(j));
                }
            } else {//无下级城市，以省份本身作为城市
                CityJson.ChildrenBean children = new CityJson.ChildrenBean();
                children.setCode(options1Items.get(i).getCode());
                children.setLabel(options1Items.get(i).getLabel());
                children.setValue(options1Items.get(i).getValue());
                cityList.add(children);
            }
            options2Items.add(cityList);//添加城市数据
        }
        // The flag is set last, so this volatile write publishes both finished lists to the main
        // thread.
        isLoadedinCity = true;
    }

    /**
     * 弹出选择器
     */
    private void showPickerView() {
        // The listener receives the province and city indexes from the two-column picker.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(ProfileActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx;
                if (options1Items.size() > 0)
                    options1Items.get(options1).getLabel();
                // Each province has at least one city entry, itself when it has no cities.
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    tx = options2Items.get(options1).get(option2).getLabel();
                } else {
                    tx = "";
                }
                // The cityId is the chosen entry's value; for a province with no cities, it is the
                // province's own value.
                int cityId = options2Items.get(options1).get(option2).getValue();

                UserInfo.DataBean data = userInfo.getData();
                UserInfo.DataBean.TrainingUserDataBean trainingUserData = data.getTrainingUserData();
                if (trainingUserData == null)
                    trainingUserData = new UserInfo.DataBean.TrainingUserDataBean();

                trainingUserData.setCityId(cityId);

                // When the label differs from the city shown, the school is cleared because
                // schools belong to a city. Picking the same city again keeps the school.
                if (!TextUtils.isEmpty(tx) && !tx.equals(mTvApInCity.getText().toString())) {
                    trainingUserData.setSchoolName("");
                    trainingUserData.setSchoolId(0);
                    mTvApTeachSchool.setText("-");
                }
                userInfo.getData().setTrainingUserData(trainingUserData);
                mTvApInCity.setText(tx);
                // The check runs after the city is stored, and with a new city the cleared
                // schoolId keeps saving disabled.
                changeStatus(userInfo);

                // Loads the schools of the new city for chooseSchool.
                initSchoolData(cityId);

            }
        }).setTitleText("选择地区")//标题
                .setDividerColor(getResources().getColor(R.color.color_dadada))
                .setTitleColor(getResources().getColor(R.color.color_363636))
                .setTitleSize(16)//标题文字大小
                .setDividerColor(getResources().getColor(R.color.color_363636))//设置分割线的颜色
                .setTextColorCenter(getResources().getColor(R.color.color_363636))//设置选中项的颜色
                .setContentTextSize(20)//滚轮文字大小
                .setCancelColor(getResources().getColor(R.color.color_5a5a5a))
                .setSubmitColor(getResources().getColor(R.color.main))
                .build();

        ArrayList<String> str1Items = new ArrayList<>();
        ArrayList<String> str2Items = new ArrayList<>();
        for (CityJson cityjson : options1Items) {
            str1Items.add(cityjson.getLabel());
        }
        for (ArrayList<CityJson.ChildrenBean> strings : options2Items) {
            for (CityJson.ChildrenBean childrenBeab : strings) {
                str2Items.add(childrenBeab.getLabel());
            }
        }
        // The picker takes the bean lists, the first for the left column and the parallel list of
        // lists for the right column.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Requests /training/school/{cityId} behind a progress dialog. dataText is read as a JSON
     * array of objects, each with "name" and "id".
     */
    private void initSchoolData(int cityId) {
        String url = Constants.HOST + "/training/school/" + cityId;

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("获取城市数据中...");
        pd.show();

        OkManager.getInstance().asyncGetJsonObjectByURL(url, new OkManager.CallBackJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject, String message, boolean isSuccess, String dataText) {
                try {
                    // The list is replaced before parsing, so if parsing fails partway, it keeps
                    // only the items parsed so far.
                    schoolList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(dataText);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        CitySchoolBean citySchoolBean = new CitySchoolBean();
                        citySchoolBean.setName(object.getString("name"));
                        citySchoolBean.setId(object.getInt("id"));

                        schoolList.add(citySchoolBean);
                    }
                    pd.dismiss();
                } catch (JSONException e) {

                    // With nothing parsed, "no data" is shown for 1000 ms before the dialog
                    // closes. With some items parsed, the dialog closes right away.
                    if (schoolList.size() == 0) {
                        pd.setMessage("所在城市没有数据");
                        // postDelayed on a view runs the dismiss on the main thread after the
                        // delay.
                        mTvHeaderTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                            }
                        }, 1000);
                    } else {
                        pd.setMessage("城市数据加载失败...");
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }, new OkManager.CallBackError() {
            @Override
            public void onResponse(int error) {
                // On a network error only the dialog closes, and schoolList keeps its previous
                // value.
                pd.dismiss();
            }
        });
    }

    /**
     * Parses a JSON array into JsonBean objects with Gson. On any exception it shows a toast and
     * returns the items parsed so far, which may be none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                Gson gson = new Gson();
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("城市数据加载失败");
        }
        return detail;
    }

    /**
     * Same pattern as parseData, but maps each object through JsonUtil into CityJson.
     */
    public ArrayList<CityJson> parseCityJson(String result) {//json 解析
        ArrayList<CityJson> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                CityJson entity = JsonUtil.jsonToObject(data.optJSONObject(i).toString(), CityJson.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("城市数据加载失败");
        }
        return detail;
    }

    /**
     * Concatenates the asset's lines without separators, which keeps the JSON valid.
     * try-with-resources closes the reader, and an IOException returns whatever was read, possibly
     * nothing.
     */
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Read from MMKV once, when the activity instance is created, and passed to every crop screen.
     */
    private String accessToken = MMKV.defaultMMKV().decodeString("accessToken");

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        Log.e(TAG, "onActivityResult: requestCode" + requestCode);
        Log.e(TAG, "onActivityResult: resultCode" + resultCode);


        // The camera case is handled before the null check, since the photo is already in TMP_PATH
        // and the result may carry no Intent.
        if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {
            //拍照完成，裁剪图片
            startCropImageActivity(this, Constants.TMP_PATH);
        }


        // Every case below reads extras from the returned Intent.
        if (data == null)
            return;

        // These three cases do not check resultCode; any non-null returned Intent is applied.
        if (requestCode == REQUEST_CODE_CHANGEMOB) {

            //-----2、修改手机号码
            String phone = data.getStringExtra("phone");
            mTvApPhone.setText(phone);
            userInfo.getData().setMobile(phone);
            changeStatus(userInfo);
        } else if (requestCode == REQUEST_CODE_CHANGEEMAIL) {

            //------3、修改邮箱
            String email = data.getStringExtra("email");
            mTvApEmail.setText(email);
            userInfo.getData().setEmail(email);
            changeStatus(userInfo);
        } else if (requestCode == REQUEST_CODE_CHANGE_HEIGHT_EDU) {

            //修改最高学历
            int education = data.getIntExtra("edu", 0);//学历（1：高中，2：大专，3：本科，4：硕士，5：博士及以上）
            String school = data.getStringExtra("school");
            String major = data.getStringExtra("major");
            UserInfo.DataBean.TrainingUserDataBean trainingUserData =
                    userInfo.getData().getTrainingUserData();
            if (trainingUserData == null)
                trainingUserData = new UserInfo.DataBean.TrainingUserDataBean();
            trainingUserData.setEducation(education);
            trainingUserData.setFinishMajor(major);
            trainingUserData.setFinishSchool(school);
            userInfo.getData().setTrainingUserData(trainingUserData);
            // The arguments are passed in initHightEdu's parameter order: education, major,
            // school.
            initHightEdu(education, major, school);
            changeStatus(userInfo);
        } else if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
            //从相册中选择头像
            if (data != null) {
                // A URI with an authority is resolved through MediaStore to a file path. Otherwise
                // the URI's own path is passed to the crop screen.
                Uri uri = data.getData();
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    //查询选择图片
                    Cursor cursor = getContentResolver().query(
                            uri,
                            new String[]{MediaStore.Images.Media.DATA},
                            null,
                            null,
                            null);
                    //返回 没找到选择图片
                    if (null == cursor) {
                        ToastUtils.showShort("图片没找到");
                        return;
                    }
                    //光标移动至开头 获取图片路径
                    cursor.moveToFirst();
                    String pathImg = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                    Intent intent = new Intent(this, CutPictureAty.class);
                    intent.putExtra("path", pathImg);
                    intent.putExtra("accesstoken", accessToken);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);

                } else {
                    Intent intent = new Intent(this, CutPictureAty.class);
                    intent.putExtra("path", uri.getPath());
                    intent.putExtra("accesstoken", accessToken);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            }

        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // photoUrl is the uploaded address stored in the bean and sent on save, while
                // imagePath is the local file shown right away.
                String photoUrl = data.getStringExtra("photoUrl");
                String imagePath = data.getStringExtra("imagePath");

                Log.e(TAG, "onActivityResult:photoUrl " + photoUrl);
                if (!TextUtils.isEmpty(photoUrl)) {
                    UserInfo.DataBean.UserFileBean userFile = userInfo.getData().getUserFile();
                    if (userFile == null)
                        userFile = new UserInfo.DataBean.UserFileBean();
                    userFile.setLink(photoUrl);
                    userInfo.getData().setUserFile(userFile);
                    Log.e(TAG, "onActivityResult: " + userInfo.toString());
                    Glide.with(this).load(imagePath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvApHeader);


                    changeStatus(userInfo);
                    // Set after changeStatus, so back asks for confirmation even when the button
                    // itself stays disabled.
                    isCanSaveData = true;
                } else {
                    // A crop result without a URL clears the flag, so back leaves without asking.
                    isCanSaveData = false;
                }
            }

        }
    }

    /**
     * Sends the camera output path to the crop screen, whose answer arrives as FLAG_MODIFY_FINISH.
     */
    private void startCropImageActivity(Activity context, String imagePath) {
        Intent intent = new Intent(context, CutPictureAty.class);
        intent.putExtra("path", imagePath);
        intent.putExtra("accesstoken", accessToken);
        startActivityForResult(intent, FLAG_MODIFY_FINISH);
    }


    /**
     * With unsaved edits, back asks for confirmation first. Leaving always tells a web caller code
     * 1, meaning nothing was saved.
     */
    @Override
    public void onBackPressed() {
        if (isCanSaveData) {
            final DialogAskClaerCache istance = DialogAskClaerCache.getIstance(this);
            istance.setMessage(getResources().getString(R.string.return_str));
            istance.setNoOnclickListener(new DialogAskClaerCache.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    istance.dismiss();
                }
            });
            istance.setYesOnclickListener(new DialogAskClaerCache.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {
                    // Confirming finishes without saving; choosing no just closes the dialog and
                    // stays on the screen.
                    istance.dismiss();
                    if (isFromWeb) {
                        JsMsg jsMsg = new JsMsg(1, "修改个人信息");
                        String json = new Gson().toJson(jsMsg);
                        Intent intent = new Intent();
                        intent.putExtra("data", json);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                }
            });
            istance.show();
        } else {

            if (isFromWeb) {
                JsMsg jsMsg = new JsMsg(1, "修改个人信息");
                String json = new Gson().toJson(jsMsg);
                Intent intent = new Intent();
                intent.putExtra("data", json);
                setResult(Activity.RESULT_OK, intent);
            }

            // With nothing to save, the default back handling closes the screen after the result
            // is set.
            super.onBackPressed();
        }
    }
}
