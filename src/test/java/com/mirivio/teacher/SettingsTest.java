/*
 * Runs the settings and profile screens against the stub server. Each test signs up a fresh
 * account, starts on the web main screen and sends the page's openSetting or personInfo command.
 * It then clicks, types into dialogs and turns pickers, and checks screen texts, MMKV values, the
 * stub account and the page's reply. The helpers reach views of the dialog shown last through
 * ShadowDialog, so each must be called while that dialog is the latest. command keeps the last
 * command's id so page.reply can read the answer after the screen closes. The @After hook clears
 * the unreachable flag that some tests set.
 */
package com.mirivio.teacher;

import static com.mirivio.teacher.AppDriver.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mirivio.teacher.mainweb.MainWebActivity;
import com.mirivio.teacher.common.function.headimage.CutPictureAty;
import com.mirivio.teacher.login.LoginActivity;
import com.mirivio.teacher.setting.ChangePhoneActivity;
import com.mirivio.teacher.setting.HightestEducationActivity;
import com.mirivio.teacher.setting.MessageNotifyActivity;
import com.mirivio.teacher.setting.ProfileActivity;
import com.mirivio.teacher.setting.SettingActivity;
import com.mirivio.teacher.stubserver.StubServer;
import com.mirivio.teacher.common.Constants;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The settings jobs, each from the app's start on the stub server, reached by the web page's
 * commands as its bridge sends them.
 */
@RunWith(AppRunner.class)
public class SettingsTest {

    private WebPage page;
    /** The id of the page's last command, which its reply carries. */
    private String command;

    @After
    public void reachable() {
        server().unreachable = false;
    }

    /** Starts the app signed in as a new account, on the web main screen. */
    private AppDriver start(String mobile) {
        // The token goes into MMKV before the start, so the app opens signed in.
        MMKV.defaultMMKV().encode("accessToken", server().signUp(mobile, "王老师"));
        AppDriver app = AppDriver.start();
        page = new WebPage(app.waitFor(MainWebActivity.class));
        return app;
    }

    /** The page's openSetting command. */
    private SettingActivity openSetting(AppDriver app) throws JSONException {
        command = page.goNativePage("openSetting", new JSONObject());
        return app.waitFor(SettingActivity.class);
    }

    /** The page's personInfo command. */
    private ProfileActivity openProfile(AppDriver app, boolean status) throws JSONException {
        command = page.goNativePage("personInfo", new JSONObject().put("status", status));
        ProfileActivity profile = app.waitFor(ProfileActivity.class);
        // The phone label shows - until the profile has loaded from the server.
        app.until(() -> !"-".equals(text(profile, R.id.tv_ap_phone)));
        return profile;
    }

    /** Fills the fields that an uncertified teacher must have for a save. */
    private static StubServer.Account teacher(String mobile) {
        StubServer.Account account = server().accounts.get(mobile);
        account.gender = "male";
        account.training.cityId = 1301;
        account.training.schoolId = 130101;
        account.training.major = "语文";
        return account;
    }

    /** Opens the profile, edits the sex, and tells whether save is on and the optional markers show; leaves it. */
    private String afterAnEdit(AppDriver app, boolean status) throws JSONException {
        ProfileActivity profile = openProfile(app, status);
        app.click(R.id.ll_ap_sex);
        clickText(app, "女");
        boolean enabled = profile.findViewById(R.id.tv_ap_next).isEnabled();
        // The state reads, for example, save, optional: whether the save button is enabled and
        // whether the optional4 marker is visible.
        String state = (enabled ? "save" : "no save") + (profile.findViewById(R.id.tv_ap_optional4).getVisibility() == View.VISIBLE ? ", optional" : "");
        app.back();
        // With save enabled, Back raises a dialog first. A step lets it show, and its OK button is
        // clicked before the profile can finish.
        if (enabled) {
            app.step();
            clickInDialog(app, R.id.tv_dso_ok);
        }
        app.until(profile::isFinishing);
        return state;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a view of the dialog shown last. */
    private static void clickInDialog(AppDriver app, int id) {
        // performClick is true only if the view had a click listener, so a dead button fails here.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        app.step();
    }

    /**
     * Searches depth-first from the view through its children in order, returning the first match
     * or null.
     */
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
        // Finds the item by its exact text anywhere in the dialog's view tree.
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
        assertTrue(item.performClick());
        app.step();
    }

    /** Types into the prompt dialog shown last, once it has its current text, and confirms. */
    private static void prompt(AppDriver app, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two steps let the dialog load its current text, so setText below replaces it and is not
        // overwritten.
        app.step();
        app.step();
        ((EditText) dialog.findViewById(R.id.ed_ap)).setText(text);
        clickInDialog(app, R.id.tv_dso_ok);
    }

    /** Turns the wheels of the picker that shows next, as a finger would, and confirms. */
    private static void pick(AppDriver app, int... indexes) {
        // Waits for a showing dialog that holds a NumberPicker.
        app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), view -> view instanceof NumberPicker) != null);
        List<View> wheels = new ArrayList<>();
        // Gathers every wheel, in order: the match itself never holds.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), view -> view instanceof NumberPicker && !wheels.add(view));
        for (int i = 0; i < indexes.length; i++) {
            // setValueInternal with notify true sets the wheel and calls its change listener. The
            // indexes go to the wheels in tree order, so pick(app, 2, 0) sets the first wheel to 2
            // and the second to 0.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ClassParameter.from(int.class, indexes[i]), ClassParameter.from(boolean.class, true));
        }
        clickText(app, "确定");
    }

    @Test
    public void settingsFromTheWebPage() throws IOException, JSONException {
        AppDriver app = start("13900000101");
        // Old files in the external cache are removed so the size counts only the file written
        // next.
        for (File left : RuntimeEnvironment.getApplication().getExternalCacheDir().listFiles()) {
            left.delete();
        }
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache"))) {
            // 3072 bytes are 3072 / 1024 = 3.00KB, as the size label must show.
            out.write(new byte[3072]);
        }
        SettingActivity settings = openSetting(app);
        assertEquals("3.00KB", text(settings, R.id.tv_as_cachesize));

        app.click(R.id.ll_as_allow_4g);
        // One click on the 4G row stores the mobile-data consent as true.
        assertTrue(MMKV.defaultMMKV().decodeBool("ISMOBNET", false));

        app.click(R.id.ll_as_clear_cache);
        clickInDialog(app, R.id.tv_dso_ok);
        // Clearing needs the confirm dialog, and then the label drops to 0B.
        app.until(() -> "0B".equals(text(settings, R.id.tv_as_cachesize)));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        app.click(R.id.ll_as_profile_setting);
        app.waitFor(ProfileActivity.class);
        app.back();
        app.waitFor(SettingActivity.class);
        app.back();
        // Back from settings gives the page code 1 with the settings page type.
        assertEquals("{\"code\":1,\"type\":\"设置页面\"}", page.reply(app, command));

        String token = MMKV.defaultMMKV().decodeString("accessToken");
        // The web screen in front before logout is kept, to check later that it closes.
        Activity shell = app.top();
        openSetting(app);
        app.click(R.id.ll_as_logout);
        clickInDialog(app, R.id.tv_dso_ok);
        app.waitFor(LoginActivity.class);
        // Logout empties the stored token and ends the session at the server.
        assertEquals("", MMKV.defaultMMKV().decodeString("accessToken"));
        assertFalse(server().sessions.containsKey(token));
        // The shell gets the settings' answer once it is back in front, and closes.
        app.back();
        assertEquals("{\"code\":1,\"type\":\"设置页面\"}", page.reply(app, command));
        assertTrue(shell.isFinishing());
    }
    @Test
    public void profileFromTheWebPage() throws JSONException {
        AppDriver app = start("13900000102");
        command = page.goNativePage("personInfo", new JSONObject().put("status", false));
        ProfileActivity profile = app.waitFor(ProfileActivity.class);
        app.click(R.id.ll_ap_email);
        // A click before the profile has loaded shows the loading toast.
        assertEquals("数据加载中...", ShadowToast.getTextOfLatestToast());
        app.until(() -> !"-".equals(text(profile, R.id.tv_ap_phone)));
        Button save = profile.findViewById(R.id.tv_ap_next);

        app.click(R.id.ll_ap_teach_school);
        // The school cannot be picked before a region.
        assertEquals("请先选择所在地区", ShadowToast.getTextOfLatestToast());
        app.click(R.id.ll_ap_name);
        // An empty name is refused with a toast.
        prompt(app, "");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        app.click(R.id.ll_ap_name);
        prompt(app, "周老师");
        app.click(R.id.ll_ap_sex);
        clickText(app, "女");
        app.click(R.id.ll_ap_in_city);
        // Wheels 2 and 0 give 杭州市 in the stub's region data, and the school picker then offers
        // that city's schools.
        pick(app, 2, 0);
        assertEquals("杭州市", text(profile, R.id.tv_ap_in_city));
        app.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        app.click(R.id.ll_ap_teach_school);
        pick(app, 1);
        app.click(R.id.ll_ap_teachering_age);
        pick(app, 3);
        // Save stays off until the profession is filled.
        assertFalse(save.isEnabled());
        app.click(R.id.ll_ap_teacher_profession);
        prompt(app, "数学");
        assertTrue(save.isEnabled());
        assertEquals("[周老师, 女, 杭州市, 杭州市实验小学, 数学, 3年]", List.of(text(profile, R.id.tv_ap_name), text(profile, R.id.tv_ap_sex),
                text(profile, R.id.tv_ap_in_city), text(profile, R.id.tv_ap_teach_school), text(profile, R.id.tv_ap_teacher_profession),
                text(profile, R.id.tv_ap_teachering_age)).toString());

        server().unreachable = true;
        app.click(R.id.tv_ap_next);
        // With the server unreachable, the save fails with the no-network toast and the profile
        // stays open.
        app.until(() -> profile.getString(R.string.no_network_check_label).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        server().unreachable = false;
        app.back();
        app.step();
        // Back with unsaved changes asks with the return_str message, and cancel keeps the profile
        // open.
        assertEquals(profile.getString(R.string.return_str), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_da_message)).getText().toString());
        clickInDialog(app, R.id.tv_dso_canel);
        app.click(R.id.tv_ap_next);
        app.until(profile::isFinishing);
        // This reply has code 0, not the 1 of the settings page.
        assertEquals("{\"code\":0,\"type\":\"修改个人信息\"}", page.reply(app, command));
        StubServer.Account account = server().accounts.get("13900000102");
        // Teaching age index 3 reads 3年 and is stored as a start year, the current year minus 3.
        // City and school go to the server as ids 3301 and 330102.
        assertEquals("周老师 female 3301 330102 数学 " + (Year.now().getValue() - 3), account.name + " " + account.gender + " " + account.training.cityId
                + " " + account.training.schoolId + " " + account.training.major + " " + account.training.teacherStart);
        // The new name is also kept in MMKV.
        assertEquals("周老师", MMKV.defaultMMKV().decodeString("name"));
    }
    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndSaved() throws IOException, JSONException {
        AppDriver app = start("13900000103");
        // Fills only the first-step fields, which are what an uncertified teacher needs to save.
        StubServer.Account account = teacher("13900000103");
        ProfileActivity profile = openProfile(app, false);
        app.click(R.id.ll_ap_change_header);
        // Storage is asked first and camera second, and each request is checked and answered as
        // granted.
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}) {
            ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
            assertEquals(permission, asked.requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            // The system's delivery of the answer ends the request, as here.
            ReflectionHelpers.setField(profile, "mHasCurrentPermissionsRequest", false);
            profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        app.step();
        clickText(app, "拍照");
        // The camera intent is the last one the driver saw leave the app.
        Intent camera = app.external.get(app.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = profile.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // Writes a 300 × 200 JPEG to the output URI the intent gives.
            ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        app.waitFor(CutPictureAty.class);
        // With TMP_PATH a directory with an entry inside, the cropped image cannot be saved, and
        // the toast reports it.
        new File(Constants.TMP_PATH).delete();
        File unwritable = new File(Constants.TMP_PATH, "busy");
        assertTrue(unwritable.mkdirs());
        app.click(R.id.tv_cp_ok);
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        unwritable.delete();
        String token = MMKV.defaultMMKV().decodeString("accessToken");
        // Without the session the upload answers not signed in. Putting it back lets the third
        // click go through.
        StubServer.Account signedIn = server().sessions.remove(token);
        app.click(R.id.tv_cp_ok);
        app.until(() -> "本地服务器提交失败:没有登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        server().sessions.put(token, signedIn);
        app.click(R.id.tv_cp_ok);
        app.waitFor(ProfileActivity.class);
        ImageView header = profile.findViewById(R.id.iv_ap_header);
        // The header shows a bitmap once the upload is done.
        app.until(() -> header.getDrawable() instanceof BitmapDrawable);
        app.click(R.id.tv_ap_next);
        app.until(profile::isFinishing);
        assertTrue(account.avatar, account.avatar.startsWith("/uploads/avatar/link/"));
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(server().objects.get("/gxb-file" + account.avatar)));
        // The 300 × 200 photo is cropped to a square of its shorter side, 200 × 200. The stored
        // object key is /gxb-file plus the avatar path.
        assertEquals("200x200", uploaded.getWidth() + "x" + uploaded.getHeight());
    }
    @Test
    public void changePhoneChecksThePhoneAndTheCode() throws JSONException {
        AppDriver app = start("13900000104");
        StubServer.Account account = server().accounts.get("13900000104");
        ProfileActivity profile = openProfile(app, false);
        app.click(R.id.ll_ap_phone);
        app.step();
        // The confirm dialog shows the current number.
        assertEquals("13900000104", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dacp_phone)).getText().toString());
        clickInDialog(app, R.id.tv_dso_ok);
        app.waitFor(ChangePhoneActivity.class);
        // Seven digits are refused before any request.
        app.type(R.id.ed_ar_phone, "1390000");
        app.click(R.id.tv_ar_get_vode);
        assertEquals("手机号有误,请核对后再试", ShadowToast.getTextOfLatestToast());

        String mobile = "13900000114";
        app.type(R.id.ed_ar_phone, mobile);
        app.click(R.id.tv_ar_get_vode);
        TextView getCode = app.top().findViewById(R.id.tv_ar_get_vode);
        // The button turns into a seconds countdown once the code is sent.
        app.until(() -> getCode.getText().toString().matches("\\d+s"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The server's code with a 9 appended is a wrong code.
        app.type(R.id.ed_ar_code, server().codes.get(mobile) + "9");
        app.click(R.id.bt_ar_next);
        app.until(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        app.type(R.id.ed_ar_code, server().codes.get(mobile));
        app.click(R.id.bt_ar_next);
        app.waitFor(ProfileActivity.class);
        assertEquals(mobile, text(profile, R.id.tv_ap_phone));
        // The account is now found under the new number, and it is the same object as before.
        assertEquals(account, server().accounts.get(mobile));
    }

    @Test
    public void highestEducationOpensWithTheProfilesValuesAndReturnsTheNewOnes() throws JSONException {
        AppDriver app = start("13900000105");
        StubServer.Training training = server().accounts.get("13900000105").training;
        // Education 3 must show as 本科. Below, picker index 3 gives 硕士 and index 2 gives 本科.
        training.education = 3;
        training.finishSchool = "师范大学";
        training.finishMajor = "数学";
        ProfileActivity profile = openProfile(app, false);
        app.click(R.id.ll_ap_highest_education);
        HightestEducationActivity education = app.waitFor(HightestEducationActivity.class);
        assertEquals("[本科, 师范大学, 数学]", List.of(text(education, R.id.tv_ahe_education), text(education, R.id.et_ahe_school),
                text(education, R.id.et_ahe_profession)).toString());
        View save = education.findViewById(R.id.bt_ahe_save);
        assertTrue(save.isClickable());
        // A blank school turns save off.
        app.type(R.id.et_ahe_school, " ");
        assertFalse(save.isClickable());
        app.click(R.id.ll_ahe_education);
        pick(app, 3);
        app.type(R.id.et_ahe_school, "北京大学");
        assertTrue(save.isClickable());
        app.click(R.id.bt_ahe_save);
        app.waitFor(ProfileActivity.class);
        // The summary joins school, level and major with commas.
        assertEquals("北京大学,硕士,数学", text(profile, R.id.tv_ap_highest_education));

        // A teacher without a training record keeps the education entered first.
        server().accounts.get("13900000105").training = null;
        app.back();
        app.until(profile::isFinishing);
        openProfile(app, false);
        app.click(R.id.ll_ap_highest_education);
        app.waitFor(HightestEducationActivity.class);
        app.click(R.id.ll_ahe_education);
        pick(app, 2);
        app.type(R.id.et_ahe_school, "师范学院");
        app.type(R.id.et_ahe_profession, "物理");
        app.click(R.id.bt_ahe_save);
        app.waitFor(ProfileActivity.class);
        app.click(R.id.ll_ap_highest_education);
        HightestEducationActivity again = app.waitFor(HightestEducationActivity.class);
        assertEquals("[本科, 师范学院, 物理]", List.of(text(again, R.id.tv_ahe_education), text(again, R.id.et_ahe_school),
                text(again, R.id.et_ahe_profession)).toString());
    }

    @Test
    public void messageNotifyFromSettingsShowsTheSystemSettingAndStoresItsSwitches() throws JSONException {
        AppDriver app = start("13900000106");
        // With notifications off at the system, the screen shows go_open.
        shadowOf((NotificationManager) app.top().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        openSetting(app);
        app.click(R.id.ll_as_new_message_notify);
        MessageNotifyActivity notify = app.waitFor(MessageNotifyActivity.class);
        assertEquals(notify.getString(R.string.go_open), text(notify, R.id.tv_amn_isopen));
        // The resource row, then the training row and the training switch, must leave resource
        // false and training true. The defaults passed to decodeBool are the opposite, so the
        // asserts read stored values.
        app.click(R.id.ll_amn_resource);
        app.click(R.id.ll_amn_training);
        notify.findViewById(R.id.sc_amn_training).performClick();
        app.step();
        MMKV mmkv = MMKV.defaultMMKV();
        assertEquals("false true", mmkv.decodeBool("switch_resource", true) + " " + mmkv.decodeBool("switch_training", false));
        app.click(R.id.ll_amn_newmessage);
        // The new-message row opens the system's app details page for this package.
        Intent details = app.external.get(app.external.size() - 1);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.mirivio.teacher", details.getDataString());
    }

    @Test
    public void saveNeedsTheFirstStepFieldsAndForACertifiedTeacherTheSecondStepToo() throws JSONException {
        AppDriver app = start("13900000107");
        StubServer.Account account = teacher("13900000107");
        List<String> states = new ArrayList<>();
        // All first-step fields of an uncertified teacher give save with the optional markers, and
        // without the major there is no save. A certified teacher (trainingStatus 1) without the
        // second-step fields gets no save and no markers, and with email, start year, education,
        // school and major gets save. Back to uncertified with status true and no start year,
        // there is no save.
        states.add(afterAnEdit(app, false));
        account.training.major = null;
        states.add(afterAnEdit(app, false));
        account.training.major = "语文";
        account.trainingStatus = 1;
        states.add(afterAnEdit(app, false));
        account.email = "zhou@school.example";
        account.training.teacherStart = "2010";
        account.training.education = 3;
        account.training.finishSchool = "师范大学";
        account.training.finishMajor = "数学";
        states.add(afterAnEdit(app, false));
        account.trainingStatus = 0;
        account.training.teacherStart = null;
        states.add(afterAnEdit(app, true));
        assertEquals("[save, optional, no save, optional, no save, save, no save]", states.toString());
    }

    @Test
    public void educationSummaryJoinsSchoolLevelAndMajorAndCutsLongOnes() throws JSONException {
        AppDriver app = start("13900000108");
        StubServer.Training training = server().accounts.get("13900000108").training;
        // Each case is education level, school and major.
        Object[][] cases = {{0, null, null}, {2, null, null}, {0, "师范大学", "物理"}, {5, "", "教育学"}, {4, "北京师范大学", "汉语言文学"}};
        List<String> shown = new ArrayList<>();
        for (Object[] edu : cases) {
            training.education = (Integer) edu[0];
            training.finishSchool = (String) edu[1];
            training.finishMajor = (String) edu[2];
            ProfileActivity profile = openProfile(app, false);
            shown.add(text(profile, R.id.tv_ap_highest_education));
            app.back();
            app.until(profile::isFinishing);
        }
        // A level of 0 with nothing shows -, and a level alone shows its name. Level 0 with school
        // and major shows just those two, and an empty school is left out. A long major is cut to
        // its first two characters and ...
        assertEquals("[-, 大专, 师范大学,物理, 博士及以上,教育学, 北京师范大学,硕士,汉语...]", shown.toString());
    }
}
