/*
 * Sends one xUtils GET for userInfo, without logging in, through HttpXUtils3Manager to the test
 * server and checks that the raw JSON body reaches onSuccess unchanged.
 */
package com.mirivio.teacher.common.xutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirivio.teacher.AppRunner;
import com.mirivio.teacher.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
public class HttpXUtils3ManagerTest {

    @Test
    public void aRequestIsSentAndItsAnswerReachesTheCallback() {
        List<String> answers = new ArrayList<>();
        HttpXUtils3Manager.getHttpRequest(RuntimeEnvironment.getApplication(), new RequestParams(Constants.HOST + "/userInfo"), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onError(Throwable ex, String msg) {
                answers.add("error " + msg);
            }

            @Override
            public void onFinished() {
            }
        });
        // The loop idles the main looper until onSuccess or onError has added an answer, giving up
        // after ten seconds; an error would show in the assertion as "error" and its message, and
        // onFinished is left empty because only the answer matters.
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("{\"status\":false,\"message\":\"没有登录\"}"), answers);
    }
}
