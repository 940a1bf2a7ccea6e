/*
 * Each test signs up a user and stores the token, so the app starts straight into the web main
 * screen, which WebPage then wraps to act as the bundled page. Tests post goNativePage requests
 * (host, login, preferences, browser, updateBarStyle, callPhone) and read the replies by callback
 * id. They also read lastMessage for what the host pushes unasked, such as routerBack on back or
 * keyboardHeight on a resize. Where a request sends no reply to wait on, the test calls app.step()
 * before checking the toast, dialog, window flags or launched intent.
 */
package com.mirivio.teacher;

import static com.mirivio.teacher.AppDriver.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.mainweb.MainWebActivity;
import com.mirivio.teacher.mainweb.NewBrowserActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The web main screen and its bridge, from the app's start with a signed-in user; the page's side
 * is WebPage.
 */
@RunWith(AppRunner.class)
public class WebShellTest {

    /**
     * The bundled page the shell is expected to load.
     */
    private static final String PAGE = "file:///android_asset/www/index.html";

    /**
     * The name differs from the mobile, so the splash screen goes past the real-name screen to the
     * shell.
     */
    private static String signedIn(String mobile) {
        String token = server().signUp(mobile, "孙老师");
        MMKV.defaultMMKV().encode("accessToken", token);
        return token;
    }

    private static MainWebActivity shell(AppDriver app) {
        return app.waitFor(MainWebActivity.class);
    }

    @Test
    public void theShellLoadsTheBundledPageWithGoNativePage() throws Exception {
        signedIn("13900000101");
        AppDriver app = AppDriver.start();
        WebPage page = new WebPage(shell(app));
        assertEquals(PAGE, shadowOf(page.view()).getLastLoadedUrl());
        assertEquals("{\"code\":0,\"type\":\"host\",\"message\":\"" + Constants.HOST + "\"}",
                page.reply(app, page.goNativePage("host", new JSONObject())));
    }

    @Test
    public void messagesGoToTheHandlerTheyNameOrTheDefaultHandler() throws Exception {
        signedIn("13900000102");
        AppDriver app = AppDriver.start();
        WebPage page = new WebPage(shell(app));
        // A message with no handlerName goes to the default handler, which replies with "".
        assertEquals("", page.reply(app, page.send(null, "hello")));
        // Callback ids count up per page: "hello" got js_1, the unknown handler gets js_2 and host
        // gets js_3. The last message after host's reply carries js_3 and not js_2, because the
        // unknown handler sends nothing.
        String unknown = page.send("noSuchHandler", "{}");
        String host = page.goNativePage("host", new JSONObject());
        page.reply(app, host);
        assertTrue(page.lastMessage().toString().contains(host));
        assertFalse(page.lastMessage().toString().contains(unknown));
    }

    @Test
    public void loginRepliesTheStoredTokenAtOnce() throws Exception {
        // With a stored token, login answers straight away with type access_token instead of
        // opening the login screen.
        String token = signedIn("13900000103");
        AppDriver app = AppDriver.start();
        WebPage page = new WebPage(shell(app));
        assertEquals("{\"code\":0,\"type\":\"access_token\",\"message\":\"" + token + "\"}",
                page.reply(app, page.goNativePage("login", new JSONObject())));
    }

    @Test
    public void preferencesReadAndWriteTheStoreAndAnEmptyUserInfoSignsOut() throws Exception {
        signedIn("13900000104");
        AppDriver app = AppDriver.start();
        WebPage page = new WebPage(shell(app));
        JSONObject put = new JSONObject().put("type", "putValue").put("key", "grade").put("value", "7");
        assertEquals("{\"code\":0,\"type\":\"putValue\",\"message\":\"7\"}", page.reply(app, page.goNativePage("preferences", put)));
        JSONObject get = new JSONObject().put("type", "getValue").put("key", "grade");
        assertEquals("{\"code\":0,\"type\":\"getValue\",\"message\":\"7\"}", page.reply(app, page.goNativePage("preferences", get)));
        page.reply(app, page.goNativePage("preferences", new JSONObject().put("type", "removeValue").put("key", "grade")));
        // After removeValue, the key reads back as "".
        assertEquals("", MMKV.defaultMMKV().decodeString("grade"));

        // Storing an empty userInfo signs the user out, which clears the token.
        page.reply(app, page.goNativePage("preferences", new JSONObject().put("type", "putValue").put("key", "userInfo").put("value", "")));
        assertEquals("", MMKV.defaultMMKV().decodeString("accessToken"));
    }

    @Test
    public void browserOpensTheFileAfterTheMobileDataRule() throws Exception {
        signedIn("13900000105");
        // The connection is set to mobile data before start, so the large-file rule applies.
        AppDriver.network(ConnectivityManager.TYPE_MOBILE);
        AppDriver app = AppDriver.start();
        MainWebActivity shell = shell(app);
        WebPage page = new WebPage(shell);

        // Null data and an empty fileUrl both give the same toast and open nothing.
        page.goNativePage("browser", null);
        app.step();
        assertEquals("url参数不正确", ShadowToast.getTextOfLatestToast());
        page.goNativePage("browser", new JSONObject().put("fileUrl", ""));
        app.step();
        assertEquals("url参数不正确", ShadowToast.getTextOfLatestToast());

        // 10 * 1024 * 1024 - 1 = 10485759 bytes is just under the limit, so the file opens at once
        // even on mobile data. The next request sends 10485760 bytes, which shows the confirm
        // dialog instead.
        JSONObject file = new JSONObject().put("fileUrl", "http://127.0.0.1:1/notes.pdf").put("format", "pdf")
                .put("fileName", "讲义").put("fileSize", 10 * 1024 * 1024 - 1);
        page.goNativePage("browser", file);
        app.waitFor(NewBrowserActivity.class);
        app.back();
        // The test waits until the shell is back on top, so the next request is sent to a visible
        // shell.
        app.until(() -> app.top() == shell);

        page.goNativePage("browser", file.put("fileSize", 10 * 1024 * 1024));
        app.step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((SwitchCompat) dialog.findViewById(R.id.sc_dso_togglo)).setChecked(true);
        // Turning the switch stores ISMOBNET = true at once, before OK is pressed.
        assertTrue(MMKV.defaultMMKV().decodeBool("ISMOBNET"));
        dialog.findViewById(R.id.tv_dso_ok).performClick();
        app.waitFor(NewBrowserActivity.class);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newBrowserShowsTheFileAndAnswersThePageOnBack() throws Exception {
        signedIn("13900000106");
        AppDriver app = AppDriver.start();
        MainWebActivity shell = shell(app);
        WebPage page = new WebPage(shell);
        String id = page.goNativePage("browser", new JSONObject().put("fileUrl", "http://127.0.0.1:1/notes.pdf")
                .put("format", "pdf").put("fileName", "讲义").put("fileSize", 1024));
        NewBrowserActivity browser = app.waitFor(NewBrowserActivity.class);
        assertEquals("http://127.0.0.1:1/notes.pdf", shadowOf((android.webkit.WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        // The browser's user agent ends with the app's own suffix.
        assertTrue(((android.webkit.WebView) browser.findViewById(R.id.webview)).getSettings().getUserAgentString().endsWith(" MiriVio/6.7.3、"));
        assertEquals("讲义", ((android.widget.TextView) browser.findViewById(R.id.tv_header_title)).getText().toString());
        app.click(R.id.iv_arrow);
        // Leaving through the header arrow answers the original browser request with code 1.
        assertEquals("{\"code\":1,\"type\":\"新浏览器\"}", page.reply(app, id));
    }

    @Test
    public void updateBarStyleSetsTheStatusBarIcons() throws Exception {
        signedIn("13900000107");
        AppDriver app = AppDriver.start();
        MainWebActivity shell = shell(app);
        WebPage page = new WebPage(shell);
        View decor = shell.getWindow().getDecorView();
        page.goNativePage("updateBarStyle", new JSONObject().put("isBarStyleLight", true));
        app.step();
        // isBarStyleLight true leaves SYSTEM_UI_FLAG_LIGHT_STATUS_BAR cleared, and false sets it.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        page.goNativePage("updateBarStyle", new JSONObject().put("isBarStyleLight", false));
        app.step();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void callPhoneAsksForThePermissionThenDials() throws Exception {
        signedIn("13900000108");
        AppDriver app = AppDriver.start();
        MainWebActivity shell = shell(app);
        WebPage page = new WebPage(shell);
        page.goNativePage("callPhone", new JSONObject().put("mobile", "4000000000"));
        app.step();
        // Without the CALL_PHONE permission, the app shows a toast and requests it with
        // REQUEST_CALLPHONE_PERMISSION.
        assertEquals("请授予电话权限", ShadowToast.getTextOfLatestToast());
        assertEquals(MainWebActivity.REQUEST_CALLPHONE_PERMISSION, shadowOf(shell).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission result is delivered by calling the callback directly, after the grant has
        // been made.
        shell.onRequestPermissionsResult(MainWebActivity.REQUEST_CALLPHONE_PERMISSION,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        app.step();
        // The dial intent is the last one recorded in app.external, with ACTION_CALL and a tel:
        // uri.
        Intent dial = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }

    @Test
    public void backLeavesFromTheHomePageOnlyWhenPressedTwiceElseThePageGoesBack() throws Exception {
        signedIn("13900000109");
        AppDriver app = AppDriver.start();
        MainWebActivity shell = shell(app);
        WebPage page = new WebPage(shell);
        // With web_home set to "false", back is handed to the page as goWebPage {url: routerBack}
        // and the shell stays open.
        MMKV.defaultMMKV().encode("web_home", "false");
        app.back();
        assertEquals("goWebPage", page.lastMessage().getString("handlerName"));
        assertEquals("{\"url\":\"routerBack\"}", page.lastMessage().getString("data"));
        assertFalse(shell.isFinishing());

        // The page marks itself as home through preferences. After that, the first back only shows
        // the toast and the second back finishes the shell.
        page.reply(app, page.goNativePage("preferences", new JSONObject().put("type", "putValue").put("key", "web_home").put("value", "true")));
        app.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shell.isFinishing());
        app.back();
        assertTrue(shell.isFinishing());
    }

    @Test
    public void theKeyboardHeightGoesToThePageInDp() throws Exception {
        // The screen starts at 470dp high. Shrinking it to 170dp should report 470 - 170 = 300 dp,
        // and restoring it should report 0, whatever the hdpi pixel density.
        RuntimeEnvironment.setQualifiers("w320dp-h470dp-hdpi");
        signedIn("13900000111");
        AppDriver app = AppDriver.start();
        MainWebActivity shell = shell(app);
        WebPage page = new WebPage(shell);
        View decor = shell.getWindow().getDecorView();
        // The first layout at full height sets the baseline that later heights are compared
        // against.
        decor.requestLayout();
        app.step();
        RuntimeEnvironment.setQualifiers("+h170dp");
        decor.requestLayout();
        app.step();
        assertEquals("{\"url\":\"keyboardHeight\",\"data\":{\"height\":300}}", page.lastMessage().getString("data"));
        RuntimeEnvironment.setQualifiers("+h470dp");
        decor.requestLayout();
        app.step();
        assertEquals("{\"url\":\"keyboardHeight\",\"data\":{\"height\":0}}", page.lastMessage().getString("data"));
    }

    @Test
    public void aDeepLinkIsStoredForThePage() {
        signedIn("13900000110");
        AppDriver app = AppDriver.start();
        shell(app);
        app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("mirivio://course/detail?classId=27883")));
        app.waitFor(MainWebActivity.class);
        // The stored value is the link with its "mirivio:" scheme removed.
        assertEquals("//course/detail?classId=27883", MMKV.defaultMMKV().decodeString("resourceSpecifier"));
    }
}
