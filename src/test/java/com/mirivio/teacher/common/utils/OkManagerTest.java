/*
 * Tests OkManager's JSON GET against the test server: a helper starts one request, then pumps the
 * main looper until either callback has recorded a line or ten seconds pass, and each test
 * compares the lines. A success line joins status, message and data text with "|", and a failure
 * line holds the error code. JUnit makes a new instance for each test, so the answers list holds
 * only that test's replies, in call order.
 */
package com.mirivio.teacher.common.utils;

import static com.mirivio.teacher.AppDriver.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirivio.teacher.AppRunner;
import com.mirivio.teacher.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
public class OkManagerTest {

    private final List<String> answers = new ArrayList<>();

    private void get(String url) {
        int before = answers.size();
        OkManager.getInstance().asyncGetJsonObjectByURL(url,
                (reply, message, status, data) -> answers.add(status + "|" + message + "|" + data),
                code -> answers.add("error " + code));
        // The wait gives up after ten seconds; a reply that never comes then shows up as a short
        // list in the assertion.
        long end = System.currentTimeMillis() + 10000;
        while (answers.size() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theReplyIsSplitIntoMessageStatusAndDataText() {
        // An empty token gets the not-logged-in reply, whose data text is empty, hence the
        // trailing "|".
        OkManager.getInstance().addHeader("access_token", "");
        get(Constants.HOST + "/userInfo");
        OkManager.getInstance().addHeader("access_token", server().signUp("13900000031", "周老师"));
        get(Constants.HOST + "/userInfo");
        String id = server().accounts.get("13900000031").id;
        assertEquals(List.of("false|没有登录|",
                "true|成功|{\"id\":\"" + id + "\",\"name\":\"周老师\",\"mobile\":\"13900000031\",\"trainingUserData\":{\"cityId\":0,\"schoolId\":0,\"education\":0}}"), answers);
    }

    @Test
    public void httpAndNetworkFailuresGoToTheErrorCallback() {
        get(Constants.HOST + "/no/such/endpoint");
        get("http://127.0.0.1:1/cloud-service/userInfo");
        // A 404 reply passes its status code, while the refused connection to port 1 has no status
        // and arrives as -1.
        assertEquals(List.of("error 404", "error -1"), answers);
    }
}
