/*
 * Drives each sign-in path against the stub server and checks both the screens reached and the
 * state stored. A test either stores a token from a stub sign-up before the app starts, so that
 * the splash screen routes by that login, or starts fresh and walks the login, register, real-name
 * and bind-phone screens through AppDriver. Assertions then read the stub server's accounts, codes
 * and sessions and the MMKV keys the app writes. The web cases use WebPage to post goNativePage
 * requests and wait for each reply by its callback id.
 */
package com.mirivio.teacher;

import static com.mirivio.teacher.AppDriver.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mirivio.teacher.common.utils.LoginUtils;
import com.mirivio.teacher.login.BindPhoneActivity;
import com.mirivio.teacher.login.LoginActivity;
import com.mirivio.teacher.login.RegisterActivity;
import com.mirivio.teacher.login.RegisterRealNameActivity;
import com.mirivio.teacher.mainweb.MainWebActivity;
import com.mirivio.teacher.stubserver.StubServer;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in jobs, each from the app's start on the stub server.
 */
@RunWith(AppRunner.class)
public class SignInTest {

    /**
     * Creates the account on the stub server and stores its token before the app starts. The token
     * is returned so a test can later drop that session.
     */
    private static String signedIn(String mobile, String name) {
        String token = server().signUp(mobile, name);
        MMKV.defaultMMKV().encode("accessToken", token);
        return token;
    }

    /** Phone sign-in on the login screen's first button, up to the real-name screen. */
    private static void signInByPhone(AppDriver app, String mobile) {
        app.click(R.id.bt_login);
        app.waitFor(RegisterActivity.class);
        app.type(R.id.ed_ar_phone, mobile);
        app.click(R.id.tv_ar_get_vode);
        // Waits until the stub server has recorded a code for this mobile, so the next line never
        // types null.
        app.until(() -> server().codes.containsKey(mobile));
        app.type(R.id.ed_ar_code, server().codes.get(mobile));
        app.type(R.id.ed_ar_password, "abc123");
        app.click(R.id.bt_ar_next);
        app.waitFor(RegisterRealNameActivity.class);
    }

    @Test
    public void splashSendsAFreshInstallToTheLoginScreen() {
        // A userId with no token. The splash screen is expected to clear it to "" and open the
        // login screen.
        MMKV.defaultMMKV().encode("userId", "7");
        AppDriver app = AppDriver.start();
        LoginActivity login = app.waitFor(LoginActivity.class);
        assertEquals("splash", login.getIntent().getStringExtra("from_page"));
        assertEquals("", MMKV.defaultMMKV().decodeString("userId"));
    }

    @Test
    public void splashSendsAUserWithoutRealNameToTheRealNameScreen() {
        // The name equals the mobile, which is the case the splash screen is expected to send to
        // the real-name screen.
        signedIn("13900000011", "13900000011");
        AppDriver.start().waitFor(RegisterRealNameActivity.class);
    }

    @Test
    public void splashOpensTheWebShellForASignedInUserAndRegistersPush() {
        // The granted permission and the fixed device id let the push registration carry an imei
        // that the test can compare.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        signedIn("13900000012", "王老师");
        AppDriver app = AppDriver.start();
        StubServer.Account account = server().accounts.get("13900000012");
        // Push registration arrives asynchronously, so the test waits for the account to record it
        // before reading it.
        app.until(() -> account.pushInfo != null);
        assertEquals("860000000000001", account.pushInfo.get("imei"));
        assertFalse(account.pushInfo.get("registrationId").isEmpty());
        app.waitFor(MainWebActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneSignInChecksThePhoneAndTheCodeAndStoresTheLogin() {
        AppDriver app = AppDriver.start();
        app.waitFor(LoginActivity.class);
        app.click(R.id.bt_login);
        app.waitFor(RegisterActivity.class);
        // "1390000" has only seven digits, so the app rejects it with a toast.
        app.type(R.id.ed_ar_phone, "1390000");
        app.click(R.id.tv_ar_get_vode);
        assertEquals("手机号有误,请核对后再试", ShadowToast.getTextOfLatestToast());

        String mobile = "13900000013";
        app.type(R.id.ed_ar_phone, mobile);
        app.click(R.id.tv_ar_get_vode);
        TextView getCode = app.top().findViewById(R.id.tv_ar_get_vode);
        // The button is expected to turn into a countdown label such as "59s" and stay disabled
        // while it counts.
        app.until(() -> !getCode.isEnabled() && getCode.getText().toString().matches("\\d+s"));

        // Appending a digit makes the code wrong while keeping the rest of the form valid.
        app.type(R.id.ed_ar_code, server().codes.get(mobile) + "9");
        app.type(R.id.ed_ar_password, "abc123");
        app.click(R.id.bt_ar_next);
        // The wrong-code toast appears only after the server answers, so the test waits for it.
        app.until(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        app.type(R.id.ed_ar_code, server().codes.get(mobile));
        app.click(R.id.bt_ar_next);
        app.waitFor(RegisterRealNameActivity.class);
        StubServer.Account account = server().accounts.get(mobile);
        MMKV mmkv = MMKV.defaultMMKV();
        // The stored token must map to this same account in the stub server's sessions.
        assertEquals(account, server().sessions.get(mmkv.decodeString("accessToken")));
        assertEquals(account.id, mmkv.decodeString("userId"));
        assertEquals(mobile, mmkv.decodeString("username"));
        assertTrue(mmkv.decodeString("userInfo").contains(mobile));
    }

    @Test
    public void loginScreenOpensTheWebPageWithoutSigningIn() {
        AppDriver app = AppDriver.start();
        app.waitFor(LoginActivity.class);
        app.click(R.id.bt_login_agentweb);
        app.waitFor(MainWebActivity.class);
    }

    @Test
    public void loginScreenAnswersTheWebPage() throws Exception {
        AppDriver app = AppDriver.start();
        app.waitFor(LoginActivity.class);
        app.click(R.id.bt_login_agentweb);
        WebPage page = new WebPage(app.waitFor(MainWebActivity.class));
        // The first request is cancelled by pressing back on the login screen, which must reply
        // with code 1.
        String cancelled = page.goNativePage("login", new JSONObject());
        app.waitFor(LoginActivity.class);
        app.back();
        assertEquals("{\"code\":1,\"type\":\"login\",\"message\":\"用户取消登录\"}", page.reply(app, cancelled));

        String login = page.goNativePage("login", new JSONObject());
        app.waitFor(LoginActivity.class);
        signInByPhone(app, "13900000014");
        app.type(R.id.ed_arrn_real_name, "钱老师");
        app.click(R.id.bt_arrn_complete_registration);
        // The real-name screen opens a shell of its own; the login screen answers once it is back.
        Activity second = app.waitFor(MainWebActivity.class);
        // With web_home set to "true", back on the second shell first shows the toast and then
        // finishes it (see WebShellTest), so two backs close that shell. The first shell's login
        // screen then answers with code 0 and the stored token.
        MMKV.defaultMMKV().encode("web_home", "true");
        app.back();
        app.back();
        assertTrue(second.isFinishing());
        assertEquals("{\"code\":0,\"type\":\"login\",\"message\":\"" + MMKV.defaultMMKV().decodeString("accessToken") + "\"}",
                page.reply(app, login));
    }

    @Test
    public void realNameIsRequiredAndSaved() {
        signedIn("13900000015", "13900000015");
        AppDriver app = AppDriver.start();
        Activity realName = app.waitFor(RegisterRealNameActivity.class);
        app.click(R.id.bt_arrn_complete_registration);
        assertEquals("真实姓名必须填写", ShadowToast.getTextOfLatestToast());
        app.type(R.id.ed_arrn_real_name, "李老师");
        app.click(R.id.bt_arrn_complete_registration);
        app.waitFor(MainWebActivity.class);
        assertEquals("李老师", server().accounts.get("13900000015").name);
        assertEquals("李老师", MMKV.defaultMMKV().decodeString("name"));
    }

    @Test
    public void realNameAfterAThirdPartySignUpFromTheWebReturnsSuccess() {
        AppDriver app = AppDriver.start();
        Activity login = app.waitFor(LoginActivity.class);
        // Opens bind-phone directly with isFromWeb set and request code 1, just as a third-party
        // sign-up from the web would.
        ARouter.getInstance().build("/login/BindPhoneActivity").withString("keyType", "qq").withString("loginKey", "qq-key-2")
                .withString("unionId", "qq-union-2").withBoolean("isFromWeb", true).navigation(login, 1);
        Activity bind = app.waitFor(BindPhoneActivity.class);
        app.type(R.id.ed_abp_phone, "13900000016");
        app.click(R.id.tv_abp_get_vode);
        app.until(() -> server().codes.containsKey("13900000016"));
        app.type(R.id.ed_abp_code, server().codes.get("13900000016"));
        app.click(R.id.bt_abp_bind_phone);
        Activity realName = app.waitFor(RegisterRealNameActivity.class);
        // When the flow comes from the web, the complete button shows the yes string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yes), ((TextView) realName.findViewById(R.id.bt_arrn_complete_registration)).getText().toString());
        app.type(R.id.ed_arrn_real_name, "赵老师");
        app.click(R.id.bt_arrn_complete_registration);
        // Finishing bind-phone with status login_success is how this flow reports success back to
        // its caller.
        app.until(bind::isFinishing);
        assertEquals("login_success", shadowOf(bind).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void judgeLoginSignsOutAnExpiredSession() {
        String token = signedIn("13900000017", "13900000017");
        AppDriver app = AppDriver.start();
        Activity realName = app.waitFor(RegisterRealNameActivity.class);
        // Dropping the session makes the stored token invalid at the server while the app still
        // holds it.
        server().sessions.remove(token);
        LoginUtils.judgeLogin(realName);
        app.waitFor(LoginActivity.class);
        assertTrue(realName.isFinishing());
        // Signing out clears the stored token to "".
        assertEquals("", MMKV.defaultMMKV().decodeString("accessToken"));
    }
}
