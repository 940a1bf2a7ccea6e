/*
 * Drives the app's log uploads against the stub server: a video event and a share event through
 * BeanUtils, and learning time through Utils.uploadLearnTime. Each upload test first checks
 * delivery while the server answers. It then sets server().unreachable so the record is kept in a
 * local file, restores the network with networkBack and waits for the file to go once the record
 * reaches the server. The unreachable flag is shared server state, so the @After hook clears it
 * for the next test even when an assert fails midway.
 */
package com.mirivio.teacher;

import static com.mirivio.teacher.AppDriver.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.liuan.lib.liuanlibrary.utils.AesUtil;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.bean.log.BeanUtils;
import com.mirivio.teacher.common.bean.paly.PlaySectionModel;
import com.mirivio.teacher.common.utils.viodeo.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Event logs and learning time, with the servers reachable and not.
 */
@RunWith(AppRunner.class)
public class LogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reachable() {
        server().unreachable = false;
    }

    /** The network is back: the servers answer again, and the device says so. */
    private void networkBack(AppDriver driver) {
        // Clears the flag before the switch, so the uploads that the connectivity change sets off
        // find the server answering.
        server().unreachable = false;
        driver.switchNetwork(ConnectivityManager.TYPE_MOBILE);
    }

    @Test
    public void eventsReachTheCollectorOrWaitEncryptedUntilTheNetworkIsBack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver driver = AppDriver.start();
        // Events already at the collector from the app's start are counted, so the new event is
        // read at index before.
        int before = server().events.size();
        TextView current = new TextView(app);
        current.setText("01:05");
        TextView total = new TextView(app);
        total.setText("12:00");
        PlaySectionModel section = new PlaySectionModel();
        section.setType("0");
        section.setChapterId("301");
        section.setClassId("27883");
        // The labels give the expected duration: 12:00 is 12 × 60 = 720 seconds. 65 matches both
        // the 01:05 label and the last argument, and start 30 is the argument before it. The
        // expected uuid abc is the part of the media file name before _trans360p.
        BeanUtils.uploadVideoLog(app, "study-video", "seeked", "", null, section, current, total,
                "http://127.0.0.1/media/abc_trans360p.mp4", "", false, 30, 65);
        driver.until(() -> server().events.size() > before);
        JSONObject event = new JSONObject(server().events.get(before));
        assertEquals("study-video", event.getString("event_type"));
        JSONObject parameters = event.getJSONObject("parameters");
        assertEquals("online", parameters.getString("mode"));
        assertEquals("abc", parameters.getString("uuid"));
        assertEquals(720, parameters.getInt("duration"));
        assertEquals(65, parameters.getInt("current_time"));
        assertEquals(30, parameters.getInt("start"));

        // From here the collector refuses, so the share event has to be kept in log.txt under
        // SECTION_LOG_PATH.
        server().unreachable = true;
        BeanUtils.upload("分享", "share", "微信分享点击");
        File log = new File(Constants.SECTION_LOG_PATH, "log.txt");
        driver.until(log::exists);
        String line = Files.readAllLines(log.toPath()).get(0);
        // The kept line must not hold the event name in plain text, and decrypting it with AesUtil
        // must give back the JSON event.
        assertFalse(line.contains("微信分享点击"));
        assertEquals("微信分享点击", new JSONObject(AesUtil.decrypt(line)).getJSONObject("parameters").getString("event_name"));

        // The resent event is expected at the first index past what the collector held while
        // offline.
        int offline = server().events.size();
        networkBack(driver);
        // The file is gone once the kept events are sent.
        driver.until(() -> !log.exists());
        assertEquals("微信分享点击", new JSONObject(server().events.get(offline)).getJSONObject("parameters").getString("event_name"));
    }

    @Test
    public void learningTimeGoesToTheChapterVideoLogOrWaitsUntilTheNetworkIsBack() throws Exception {
        AppDriver driver = AppDriver.start();
        PlaySectionModel section = new PlaySectionModel();
        section.setChapterId("302");
        // Start and stop are in milliseconds: 1000 to 61000 is one minute of learning.
        Utils.uploadLearnTime(app, section, 1000L, 61000L, 0);
        driver.until(() -> server().videoLogs.containsKey("302"));
        JSONObject learnTime = new JSONObject(server().videoLogs.get("302").get(0));
        assertEquals(1000L, learnTime.getLong("start"));
        assertEquals(61000L, learnTime.getLong("stop"));

        server().unreachable = true;
        Utils.uploadLearnTime(app, section, 70000L, 90000L, 0);
        // A learning time that fails to send is kept as a file named by chapter id and start time:
        // 302_70000.
        File kept = new File(Constants.UPLOAD_LEARN_TIME, "302_70000");
        driver.until(kept::exists);
        networkBack(driver);
        driver.until(() -> !kept.exists());
        // It becomes the chapter's second record, after the one sent online with stop 61000.
        assertEquals(90000L, new JSONObject(server().videoLogs.get("302").get(1)).getLong("stop"));
    }

    @Test
    public void timeLabelsAreReadBackAsSeconds() {
        TextView label = new TextView(app);
        // Expected: 12:34 is 12 × 60 + 34 = 754, 01:02:03 is 3600 + 120 + 3 = 3723, and 5: reads
        // as 5. A bare number, four parts or a non-numeric part each read as 0.
        String[] texts = {"12:34", "01:02:03", "5:", "90", "1:2:3:4", "aa:10"};
        int[] seconds = {754, 3723, 5, 0, 0, 0};
        for (int i = 0; i < texts.length; i++) {
            label.setText(texts[i]);
            // Each text is the failure message, so a failing case names itself.
            assertEquals(texts[i], seconds[i], BeanUtils.getTimeSecond(label));
        }
    }
}
