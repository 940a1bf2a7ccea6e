package com.mirivio.teacher;

import static com.mirivio.teacher.AppDriver.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mirivio.teacher.login.LoginActivity;
import com.mirivio.teacher.login.RegisterRealNameActivity;
import com.mirivio.teacher.setting.ProfileActivity;
import com.mirivio.teacher.setting.SettingActivity;
import com.mirivio.teacher.stubserver.StubServer;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The settings jobs, each from the app's start on the stub server. The web page's commands are
 * sent as its bridge sends them, from the screen the start reaches.
 */
@RunWith(AppRunner.class)
public class SettingsTest {

    /** Starts the app signed in as a new account, on the real-name screen that a new account reaches. */
    private static AppDriver start(String mobile) {
        MMKV.defaultMMKV().encode("accessToken", server().signUp(mobile, mobile));
        AppDriver app = AppDriver.start();
        app.waitFor(RegisterRealNameActivity.class);
        return app;
    }

    /** The page's openSetting command. */
    private static SettingActivity openSetting(AppDriver app) {
        Activity page = app.top();
        ARouter.getInstance().build("/setting/SettingActivity").withString("from_page", "web").navigation(page, 1005);
        return app.waitFor(SettingActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a view of the dialog shown last. */
    private static void clickInDialog(AppDriver app, int id) {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        app.step();
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the text of the dialog shown last, as an item of an action sheet. */
    private static void clickText(AppDriver app, String text) {
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
        assertTrue(item.performClick());
        app.step();
    }

    /** Types into the prompt dialog shown last, once it has its current text, and confirms. */
    private static void prompt(AppDriver app, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        app.step();
        app.step();
        ((EditText) dialog.findViewById(R.id.ed_ap)).setText(text);
        clickInDialog(app, R.id.tv_dso_ok);
    }

    /** Turns the wheels of the picker that shows next, as a finger would, and confirms. */
    private static void pick(AppDriver app, int... indexes) {
        app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), view -> view instanceof NumberPicker) != null);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < indexes.length; i++) {
            final int wheel = i;
            List<View> wheels = new ArrayList<>();
            find(root, view -> view instanceof NumberPicker && !wheels.add(view));
            ReflectionHelpers.callInstanceMethod(wheels.get(wheel), "setValueInternal",
                    ClassParameter.from(int.class, indexes[wheel]), ClassParameter.from(boolean.class, true));
        }
        clickText(app, "确定");
    }

    @Test
    public void settingsFromTheWebPage() throws IOException {
        AppDriver app = start("13900000101");
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache"))) {
            out.write(new byte[3072]);
        }
        SettingActivity settings = openSetting(app);
        assertEquals("3.00KB", text(settings, R.id.tv_as_cachesize));

        app.click(R.id.ll_as_allow_4g);
        assertTrue(MMKV.defaultMMKV().decodeBool("ISMOBNET", false));

        app.click(R.id.ll_as_clear_cache);
        clickInDialog(app, R.id.tv_dso_ok);
        app.until(() -> "0B".equals(text(settings, R.id.tv_as_cachesize)));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        app.click(R.id.ll_as_new_message_notify);
        Intent details = app.external.get(app.external.size() - 1);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.mirivio.teacher", details.getDataString());

        app.click(R.id.ll_as_profile_setting);
        app.waitFor(ProfileActivity.class);
        app.back();
        app.waitFor(SettingActivity.class);
        app.back();
        assertEquals("{\"code\":1,\"type\":\"设置页面\"}", shadowOf(settings).getResultIntent().getStringExtra("data"));

        String token = MMKV.defaultMMKV().decodeString("accessToken");
        SettingActivity again = openSetting(app);
        app.click(R.id.ll_as_logout);
        clickInDialog(app, R.id.tv_dso_ok);
        app.waitFor(LoginActivity.class);
        assertEquals("quit", shadowOf(again).getResultIntent().getStringExtra("type"));
        assertEquals("", MMKV.defaultMMKV().decodeString("accessToken"));
        assertFalse(server().sessions.containsKey(token));
    }
    @Test
    public void profileFromTheWebPage() {
        AppDriver app = start("13900000102");
        ARouter.getInstance().build("/setting/ProfileActivity").withString("from_page", "web").withBoolean("status", false).navigation(app.top(), 1004);
        ProfileActivity profile = app.waitFor(ProfileActivity.class);
        app.until(() -> "13900000102".equals(text(profile, R.id.tv_ap_phone)));
        Button save = profile.findViewById(R.id.tv_ap_next);

        app.click(R.id.ll_ap_teach_school);
        assertEquals("请先选择所在地区", ShadowToast.getTextOfLatestToast());
        app.click(R.id.ll_ap_name);
        prompt(app, "");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        app.click(R.id.ll_ap_name);
        prompt(app, "周老师");
        app.click(R.id.ll_ap_sex);
        clickText(app, "女");
        app.click(R.id.ll_ap_in_city);
        pick(app, 2, 0);
        assertEquals("杭州市", text(profile, R.id.tv_ap_in_city));
        app.click(R.id.ll_ap_teach_school);
        pick(app, 1);
        app.click(R.id.ll_ap_teachering_age);
        pick(app, 3);
        assertFalse(save.isEnabled());
        app.click(R.id.ll_ap_teacher_profession);
        prompt(app, "数学");
        assertTrue(save.isEnabled());
        assertEquals("[周老师, 女, 杭州市, 杭州市实验小学, 数学, 3年]", List.of(text(profile, R.id.tv_ap_name), text(profile, R.id.tv_ap_sex),
                text(profile, R.id.tv_ap_in_city), text(profile, R.id.tv_ap_teach_school), text(profile, R.id.tv_ap_teacher_profession),
                text(profile, R.id.tv_ap_teachering_age)).toString());

        app.back();
        app.step();
        assertEquals(profile.getString(R.string.return_str), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_da_message)).getText().toString());
        clickInDialog(app, R.id.tv_dso_canel);
        app.click(R.id.tv_ap_next);
        app.until(profile::isFinishing);
        assertEquals("{\"code\":0,\"type\":\"修改个人信息\"}", shadowOf(profile).getResultIntent().getStringExtra("data"));
        StubServer.Account account = server().accounts.get("13900000102");
        assertEquals("周老师 female 3301 330102 数学 " + (Year.now().getValue() - 3), account.name + " " + account.gender + " " + account.training.cityId
                + " " + account.training.schoolId + " " + account.training.major + " " + account.training.teacherStart);
        assertEquals("周老师", MMKV.defaultMMKV().decodeString("name"));
    }
}
