/*
 * Runs the app from its launcher against the shared stub server through two flows: binding a phone
 * to a third-party login, and sharing from the web page. Outcomes are checked on both sides. The
 * server's codes, accounts, sessions and events show what the app sent, while toasts, view
 * visibility, ShareSDK logs and bridge replies show what the user and the page see.
 */
package com.mirivio.teacher;

import static com.mirivio.teacher.AppDriver.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mirivio.teacher.login.BindPhoneActivity;
import com.mirivio.teacher.login.LoginActivity;
import com.mirivio.teacher.mainweb.MainWebActivity;
import com.mirivio.teacher.setting.ShareActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone to a third-party login, and sharing from the web page.
 */
@RunWith(AppRunner.class)
public class BindPhoneAndShareTest {

    @Test
    public void bindingAPhoneChecksTheCodeRegistersAndSignsIn() {
        AppDriver app = AppDriver.start();
        Activity login = app.waitFor(LoginActivity.class);
        // Opens the bind screen through its ARouter path with the extras a WeChat login passes, as
        // a request with code 1 from the login screen.
        ARouter.getInstance().build("/login/BindPhoneActivity").withString("keyType", "wechat").withString("loginKey", "wx-key-1")
                .withString("unionId", "wx-union-1").withString("nickName", "微信老师").withString("avatarUrl", "/logo/a.png")
                .withString("gender", "f").withString("isSigunp", "1").withBoolean("isFromWeb", false).navigation(login, 1);
        app.waitFor(BindPhoneActivity.class);
        String mobile = "13900000601";
        app.type(R.id.ed_abp_phone, mobile);
        app.click(R.id.tv_abp_get_vode);
        // The code exists only once the server has handled the request, so the test waits for the
        // server to record one for this number.
        app.until(() -> server().codes.containsKey(mobile));

        // Appending a digit makes the code wrong, and the test waits for that exact error toast
        // before trying the right code.
        app.type(R.id.ed_abp_code, server().codes.get(mobile) + "9");
        app.click(R.id.bt_abp_bind_phone);
        app.until(() -> "验证码错误。".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        app.type(R.id.ed_abp_code, server().codes.get(mobile));
        app.click(R.id.bt_abp_bind_phone);
        app.waitFor(MainWebActivity.class);
        // The account now carries the route's login key and nickname, and the token the app stored
        // maps to that same account in the server's sessions.
        assertEquals("wx-key-1", server().accounts.get(mobile).loginKey);
        assertEquals("微信老师", server().accounts.get(mobile).name);
        assertEquals(server().accounts.get(mobile), server().sessions.get(MMKV.defaultMMKV().decodeString("accessToken")));
    }

    @Test
    public void shareShowsTheRowsOfItsSourcesSharesAndAnswersThePage() throws Exception {
        // Signing up and storing the token before start makes the app begin signed in, so it
        // reaches the main web screen directly.
        MMKV.defaultMMKV().encode("accessToken", server().signUp("13900000602", "钱老师"));
        AppDriver app = AppDriver.start();
        WebPage page = new WebPage(app.waitFor(MainWebActivity.class));
        JSONObject content = new JSONObject().put("title", "公开课").put("text", "一起来学").put("url", "https://www.example.com/c/1")
                .put("type", "SSDKContentTypeWebPage").put("source", new JSONArray().put("wechat").put("qq"))
                .put("images", new JSONArray().put("https://www.example.com/c/1.png"));
        // The first share's callback id is kept so its reply can be awaited after the cancel.
        String cancelled = page.goNativePage("share", content);
        ShareActivity share = app.waitFor(ShareActivity.class);
        assertEquals(View.VISIBLE, share.findViewById(R.id.wechat_share).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.qq_share).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.weibo_share).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.wechat_moments_share).getVisibility());
        // A click outside the share buttons cancels, and the page is answered with code 1 and the
        // share type.
        app.click(R.id.nullclick);
        assertEquals("{\"code\":1,\"type\":\"分享\"}", page.reply(app, cancelled));

        page.goNativePage("share", content);
        share = app.waitFor(ShareActivity.class);
        // The event count is taken before the click so the index of the new event is known.
        int events = server().events.size();
        app.click(R.id.wechat_share);
        app.until(share::isFinishing);
        // The latest ShareSDK log line is the one for this share, and it records shareType=4 for
        // the web-page content type.
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(ShadowLog.getLogsForTag("ShareSDK").size() - 1).msg;
        assertTrue(shared, shared.startsWith("Wechat shared "));
        for (String value : new String[]{"title=公开课", "text=一起来学", "url=https://www.example.com/c/1", "imageUrl=https://www.example.com/c/1.png", "shareType=4"}) {
            assertTrue(shared, shared.contains(value));
        }
        app.until(() -> server().events.size() > events);
        assertTrue(server().events.get(events).contains("微信分享点击"));
    }
}
