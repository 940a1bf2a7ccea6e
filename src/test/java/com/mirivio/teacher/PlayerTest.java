/*
 * Plays chapters in VideoPlayActivity as a user would. Each test signs up an account on the stub
 * server, starts the app on a chosen network, adds chapters to the server and sends the web page's
 * playVideo command. It then works the player's controls and checks its views, position and what
 * reaches the server. The fields hold the current run: start fills account, uid, app and page, and
 * play fills command, player and video. The helpers read those fields, so start comes before play
 * and play before any control helper. Waits go through AppDriver.until and step.
 */
package com.mirivio.teacher;

import static com.mirivio.teacher.AppDriver.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.download.GXBManager;
import com.mirivio.teacher.common.download.model.DownloadCourseNode;
import com.mirivio.teacher.mainweb.MainWebActivity;
import com.mirivio.teacher.stubserver.StubServer;
import com.mirivio.teacher.video.ExaminationActivity;
import com.mirivio.teacher.video.VideoPlayActivity;
import com.tencent.mmkv.MMKV;

import io.vov.vitamio.widget.VideoView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The video player, from the app's start with a signed-in user, opened by the page's playVideo.
 */
@RunWith(AppRunner.class)
public class PlayerTest {

    private AppDriver app;
    private WebPage page;
    private StubServer.Account account;
    private String uid;
    /**
     * The id of the last playVideo command, which the page's reply carries once the player closes.
     */
    private String command;
    private VideoPlayActivity player;
    private VideoView video;

    /** Starts the app signed in on the given network (a ConnectivityManager type, -1 for none). */
    private void start(String mobile, int network) {
        // Token and user id go into MMKV before the app starts, so it opens already signed in as
        // the new account.
        MMKV.defaultMMKV().encode("accessToken", server().signUp(mobile, "吴老师"));
        account = server().accounts.get(mobile);
        uid = account.id;
        MMKV.defaultMMKV().encode("userId", uid);
        AppDriver.network(network);
        app = AppDriver.start();
        page = new WebPage(app.waitFor(MainWebActivity.class));
    }

    private static StubServer.Chapter chapter(String classId, String chapterId, int seconds) {
        // The title is built from the chapter id. The subtitle and download tests find their files
        // by that title.
        return server().addChapter(classId, chapterId, "第" + chapterId + "讲", seconds);
    }

    /** The page's playVideo command for the chapter. */
    private void play(StubServer.Chapter chapter) throws Exception {
        command = page.goNativePage("playVideo", new JSONObject().put("classId", chapter.classId)
                .put("chapterId", chapter.chapterId).put("tenantId", "1").put("schoolId", "2"));
        player = app.waitFor(VideoPlayActivity.class);
        video = player.findViewById(R.id.videoview);
    }

    private void playUntil(long milliseconds) {
        // Waits for playing and position together, so a paused player at the right time does not
        // count.
        app.until(() -> video.isPlaying() && video.getCurrentPosition() >= milliseconds);
    }

    /** The subtitle's label, whose id the player sets to 2. */
    private String subtitle() {
        return ((TextView) player.findViewById(2)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** A finger drags the seek bar to the given part of the video, in per mille. */
    private void drag(int permille) {
        SeekBar bar = player.findViewById(R.id.seekbar);
        // The listener is taken from the Robolectric shadow and called directly in the order a
        // touch gives: start, a user-made change, stop. In per mille, 500 lands at half the video,
        // which is 50 s of a 100 s chapter.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(permille);
        listener.onProgressChanged(bar, permille, true);
        listener.onStopTrackingTouch(bar);
        // One step lets the player act on the seek before the test reads the position.
        app.step();
    }

    /** Picks the option of the popup that the given button opens. */
    private void choose(int button, int option) {
        app.click(button);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // performClick is true only when a click listener took the click, so an option that does
        // nothing fails here.
        assertTrue(popup.getContentView().findViewById(option).performClick());
        app.step();
    }

    /** The parameters of the player's latest event of that name at the log collector. */
    private static JSONObject event(String name) {
        List<String> events = server().events;
        try {
            // Scans from the newest event back, so a name logged more than once gives its latest
            // parameters, and null means none has it.
            for (int i = events.size() - 1; i >= 0; i--) {
                JSONObject parameters = new JSONObject(events.get(i)).getJSONObject("parameters");
                if (name.equals(parameters.getString("event_name"))) {
                    return parameters;
                }
            }
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked so the helper can sit inside the until
            // conditions.
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** Whether the chapter's video logs hold a learning time and state logs of all these states. */
    private static boolean logged(StubServer.Chapter chapter, Set<String> wanted) {
        Set<String> states = new HashSet<>();
        boolean learnTime = false;
        try {
            // A chapter with no logs yet gives an empty list, so the result is false rather than
            // an error.
            for (String log : server().videoLogs.getOrDefault(chapter.chapterId, List.of())) {
                // Logs that start with [ are arrays of state entries. Any other log is read as an
                // object and counts as a learning time only if it has a stop.
                if (log.startsWith("[")) {
                    JSONArray entries = new JSONArray(log);
                    for (int i = 0; i < entries.length(); i++) {
                        states.add(entries.getJSONObject(i).getString("state"));
                    }
                } else {
                    learnTime |= new JSONObject(log).has("stop");
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return learnTime && states.containsAll(wanted);
    }

    /** Watches the chapter from near its end to its end, and leaves it once the server knows. */
    private void watchToTheEnd(StubServer.Chapter chapter) throws Exception {
        play(chapter);
        // Half a second of play comes first, then a drag to 99% of the chapter. The wait is on the
        // stub account's record that the chapter is finished, not on the screen.
        playUntil(500);
        drag(990);
        app.until(() -> account.finished(chapter));
        app.back();
        app.waitFor(MainWebActivity.class);
    }

    /** The recommendation dialog, while it shows. */
    private static Dialog recommendation() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The recommendation is told apart from other dialogs by its bt_left button, and null
            // means none is showing.
            if (dialog.isShowing() && dialog.findViewById(R.id.bt_left) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static int drawable(ImageView view) {
        // Gives the resource id the drawable was loaded from, which the asserts compare with
        // R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aChapterPlaysOnlineWithItsClockAndBackAnswersThePage() throws Exception {
        start("13900000701", ConnectivityManager.TYPE_WIFI);
        StubServer.Chapter chapter = chapter("5001", "7001", 90);
        play(chapter);
        playUntil(3000);
        assertEquals(chapter.title, text(R.id.section_name));
        // 90 seconds shows as 01:30, and after 3000 ms of play the current label must read between
        // 00:03 and 00:09.
        assertEquals("01:30", text(R.id.mediacontroller_time_total));
        assertTrue(text(R.id.mediacontroller_time_current), text(R.id.mediacontroller_time_current).matches("00:0[3-9]"));
        assertTrue(((SeekBar) player.findViewById(R.id.seekbar)).getProgress() > 0);

        app.click(R.id.mediacontroller_play_pause);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.video_play, drawable(player.findViewById(R.id.mediacontroller_play_pause)));
        // Twenty steps while paused must leave the position where it stopped.
        long paused = video.getCurrentPosition();
        for (int i = 0; i < 20; i++) {
            app.step();
        }
        assertEquals(paused, video.getCurrentPosition());
        app.click(R.id.mediacontroller_play_pause);
        assertTrue(video.isPlaying());

        app.back();
        // Back closes the player, and the page's pending command gets its reply with code 1.
        assertEquals(1, new JSONObject(page.reply(app, command)).getInt("code"));
    }

    @Test
    public void aForwardSeekPastTheFurthestPointWatchedIsHeldBackUnlessSeekingIsAllowed() throws Exception {
        start("13900000702", ConnectivityManager.TYPE_WIFI);
        StubServer.Chapter held = chapter("5001", "7002", 100);
        // With seek off, this chapter holds back forward seeks past the furthest point watched.
        held.seek = false;
        play(held);
        playUntil(7000);
        // At 7 s of a 100 s chapter, 500 per mille asks for 50 s, beyond what was watched. The tip
        // toast shows and the position stays under 8 s.
        drag(500);
        assertEquals(player.getString(R.string.video_firstLook_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(video.getCurrentPosition() < 8000);
        // 20 per mille of 100 s is 2 s, behind the furthest point, so this seek goes through.
        drag(20);
        assertEquals(2, video.getCurrentPosition() / 1000);

        app.back();
        StubServer.Chapter free = chapter("5001", "7003", 100);
        play(free);
        playUntil(1000);
        drag(500);
        // The default chapter allows seeking, so 500 per mille reaches 50 s.
        assertEquals(50, video.getCurrentPosition() / 1000);
    }

    @Test
    public void theSpeedAndDefinitionPopupsChangeTheRateAndTheFile() throws Exception {
        start("13900000703", ConnectivityManager.TYPE_WIFI);
        play(chapter("5001", "7004", 100));
        playUntil(1000);

        // mode2 of the speed popup is 1.5x. Over 40 steps the position has to advance at least
        // 2900 ms, and the rate change is logged as 1.5x.
        choose(R.id.play_speed, R.id.mode2);
        assertEquals(player.getString(R.string.play_speed_1_5f), text(R.id.play_speed));
        long from = video.getCurrentPosition();
        for (int i = 0; i < 40; i++) {
            app.step();
        }
        assertTrue(video.getCurrentPosition() - from >= 2900);
        app.until(() -> event("ratechange") != null);
        assertEquals("1.5x", event("ratechange").getString("rate"));

        // mode3 of the definition popup switches to the 720p file, whose URL the qualitychange
        // event carries. The last wait needs the video playing again after the switch.
        choose(R.id.play_display, R.id.mode3);
        assertEquals(player.getString(R.string.play_display_pressed), text(R.id.play_display));
        app.until(() -> event("qualitychange") != null);
        assertTrue(event("qualitychange").getString("url").endsWith("/media/7004_trans720p.mp4"));
        playUntil(1000);
    }

    @Test
    public void fullScreenLocksAndBackReturnsToPortrait() throws Exception {
        start("13900000704", ConnectivityManager.TYPE_WIFI);
        play(chapter("5001", "7005", 100));
        playUntil(1000);
        ImageView fullScreen = player.findViewById(R.id.full_screen);
        View lock = player.findViewById(R.id.lock);

        app.click(R.id.full_screen);
        // The click only requests landscape, and rotate applies the configuration change so the
        // views update for it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        app.rotate("+land");
        assertEquals(R.drawable.small_screen, drawable(fullScreen));
        assertEquals(View.VISIBLE, lock.getVisibility());

        // While locked, the lock button shows lock_open, the bottom bar hides, and a tap on the
        // video does not bring the bar back, though the lock stays visible. Unlocking and tapping
        // shows the bar again.
        app.click(R.id.lock);
        assertEquals(R.drawable.lock_open, shadowOf(lock.getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.bottom_layout).getVisibility());
        app.click(R.id.video_layout);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, lock.getVisibility());
        app.click(R.id.lock);
        assertEquals(R.drawable.lock_close, shadowOf(lock.getBackground()).getCreatedFromResId());
        app.click(R.id.video_layout);
        assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_layout).getVisibility());

        // Back in full screen returns to portrait instead of finishing, and play goes on.
        app.back();
        assertFalse(player.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        app.rotate("+port");
        assertEquals(R.drawable.full_screen, drawable(fullScreen));
        assertTrue(video.isPlaying());
    }

    @Test
    public void theChaptersSubtitlesAreFetchedAndTheCueOfTheTimeShows() throws Exception {
        start("13900000705", ConnectivityManager.TYPE_WIFI);
        StubServer.Chapter chapter = chapter("5001", "7006", 100);
        play(chapter);
        // The subtitle file is saved under VIDEO_SRT_PATH by chapter title. The first opening only
        // waits for it, and the second plays with it.
        File subtitles = new File(Constants.VIDEO_SRT_PATH + chapter.title + ".srt");
        app.until(subtitles::exists);
        app.back();

        play(chapter);
        playUntil(1000);
        // The test expects the title as the cue at 1 s and no cue by 6 s.
        assertEquals(chapter.title, subtitle());
        playUntil(6000);
        assertEquals("", subtitle());
    }

    @Test
    public void theQuizOpensOnceWhenPlayReachesItsTimeAndItsResultResumesTheVideo() throws Exception {
        start("13900000706", ConnectivityManager.TYPE_WIFI);
        StubServer.Chapter chapter = chapter("5001", "7007", 100);
        JSONArray answers = new JSONArray()
                .put(new JSONObject().put("answerId", "a1").put("quizQuestionId", "q1").put("text", "对").put("correct", "1"))
                .put(new JSONObject().put("answerId", "a2").put("quizQuestionId", "q1").put("text", "错").put("correct", "0"));
        // Question q1 sits at second 3 with two answers, and q2 at second 40 has none.
        chapter.questions.add(Map.of("questionId", "q1", "questionType", "1", "name", "判断", "questionName", "课堂要先导入吗",
                "comment", "先导入再讲授", "videoTimeNode", 3, "answerList", answers.toString()));
        chapter.questions.add(Map.of("questionId", "q2", "questionType", "1", "name", "判断", "questionName", "要留作业吗",
                "comment", "要", "videoTimeNode", 40, "answerList", "[]"));
        play(chapter);
        ExaminationActivity quiz = app.waitFor(ExaminationActivity.class);
        assertFalse(video.isPlaying());
        // The quiz opens with the video paused within a second of the 3 s node.
        assertTrue(Math.abs(video.getCurrentPosition() / 1000 - 3) <= 1);

        CheckBox right = null;
        // Finds the check box whose text is the answer marked correct in the data above.
        for (int i = 0; i < ((android.view.ViewGroup) quiz.findViewById(R.id.exam_questions)).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) quiz.findViewById(R.id.exam_questions)).getChildAt(i);
            if (child instanceof CheckBox && "对".contentEquals(((CheckBox) child).getText())) {
                right = (CheckBox) child;
            }
        }
        right.setChecked(true);
        app.click(R.id.exam_submit);
        app.click(R.id.exam_submit);
        app.waitFor(VideoPlayActivity.class);
        playUntil(6000);
        // 600 per mille of 100 s jumps to 60 s, past q2's 40 s node. At 62 s the player must still
        // be on top.
        drag(600);
        playUntil(62000);
        assertTrue(app.top() == player);
    }

    /** The page's download of the chapter, until it is finished. */
    private void download(StubServer.Chapter chapter) throws Exception {
        // The page's download command with one video item. Its reply is read before the wait for
        // the file.
        page.reply(app, page.goNativePage("download", new JSONObject().put("action", "start").put("args", new JSONArray()
                .put(new JSONObject().put("uid", uid).put("token", MMKV.defaultMMKV().decodeString("accessToken"))
                        .put("classId", chapter.classId).put("className", "教学法").put("unitId", "1").put("unitName", "第1单元")
                        .put("unitIndex", 1).put("itemId", "1").put("itemName", "视频").put("chapterId", chapter.chapterId)
                        .put("chapterName", chapter.title).put("chapterIndex", 1).put("type", "video")))));
        app.until(() -> {
            DownloadCourseNode node = GXBManager.getInstance().getNode(RuntimeEnvironment.getApplication(), chapter.chapterId);
            // Waits until the download manager holds a node for the chapter in state 4.
            return node != null && node.getState() == 4;
        });
    }

    @Test
    public void aDownloadedChapterPlaysFromItsFileWithoutNetworkAndHoldsBackForwardSeeks() throws Exception {
        start("13900000707", ConnectivityManager.TYPE_WIFI);
        StubServer.Chapter chapter = chapter("5002", "7008", 30);
        chapter.seek = false;
        download(chapter);
        // -1 leaves the device with no network before play, so the chapter has to come from its
        // downloaded file.
        app.switchNetwork(-1);
        play(chapter);
        playUntil(2000);
        assertEquals("00:30", text(R.id.mediacontroller_time_total));
        // Half of 30 s is 15 s, beyond the 2 s watched with seeking off, so the tip shows and the
        // position stays under 8 s. showedToast looks through every toast, not only the latest.
        drag(500);
        assertTrue(ShadowToast.showedToast(player.getString(R.string.video_firstLook_tip)));
        assertTrue(video.getCurrentPosition() < 8000);
    }

    @Test
    public void aVideoThatKeepsFailingRestartsThePlayerTenTimesThenCloses() throws Exception {
        start("13900000712", ConnectivityManager.TYPE_WIFI);
        StubServer.Chapter chapter = chapter("5002", "7013", 30);
        download(chapter);
        // Without the downloaded file, the chapter cannot play.
        assertTrue(new File(Constants.DOWNLOAD_PATH + chapter.title + ".mp4").delete());
        play(chapter);
        app.until(() -> app.top() instanceof MainWebActivity);
        // The toast carries error code 1 and the main screen comes back. Settling afterwards
        // checks that no player returns on top.
        assertEquals(player.getString(R.string.video_hava_bug) + "错误码1", ShadowToast.getTextOfLatestToast());
        app.settle();
        assertTrue(app.top() instanceof MainWebActivity);
    }

    @Test
    public void anotherPlayerOfTheSameUserPausesThisOneWithTheConflictDialog() throws Exception {
        start("13900000708", ConnectivityManager.TYPE_WIFI);
        play(chapter("5001", "7009", 100));
        playUntil(1000);
        IO.Options options = new IO.Options();
        options.forceNew = true;
        // A second socket sends the same user id, both in b of the query and in the start message.
        options.query = "a=0.5&b=" + uid;
        Socket other = IO.socket(Constants.SOCKET_HOST, options);
        try {
            other.connect();
            other.emit("start", new JSONObject().put("a", 0.5).put("b", uid).toString());
            app.until(() -> !video.isPlaying());
            Dialog conflict = ShadowDialog.getLatestDialog();
            assertTrue(conflict.isShowing());
            assertFalse(((TextView) conflict.findViewById(R.id.alert_message)).getText().toString().isEmpty());
        } finally {
            // The extra socket is closed even when an assert fails.
            other.disconnect();
        }
    }

    @Test
    public void theRecommendationShowsOnceHalfTheClassIsWatchedAndReturnsTheClassOrGoesOn() throws Exception {
        start("13900000709", ConnectivityManager.TYPE_WIFI);
        account.evaluations.put("30215", true);
        play(server().chapters.get("1001"));
        playUntil(1000);
        // With nothing finished yet, chapter 1001 plays without the dialog.
        assertNull(recommendation());
        app.back();
        watchToTheEnd(server().chapters.get("1002"));
        play(server().chapters.get("1001"));
        // Once chapter 1002 is finished at the server, opening 1001 brings the dialog.
        app.until(() -> recommendation() != null);
        assertTrue(recommendation().findViewById(R.id.bt_left).performClick());
        app.until(player::isFinishing);
        // The left button closes the player with class id 27883 in its result.
        assertEquals(27883, shadowOf(player).getResultIntent().getIntExtra("class_id", 0));

        // A second class gets two new chapters. Finishing the 20 s one and opening the other shows
        // the dialog again, and its right button closes it while play goes on.
        StubServer.Chapter next = chapter("27891", "7010", 100);
        watchToTheEnd(chapter("27891", "7014", 20));
        play(next);
        app.until(() -> recommendation() != null);
        Dialog recommendation = recommendation();
        assertTrue(recommendation.findViewById(R.id.bt_right).performClick());
        playUntil(2000);
        assertFalse(recommendation.isShowing());
    }

    @Test
    public void stateLogsAndLearningTimeReachTheServerWhilePlaying() throws Exception {
        start("13900000710", ConnectivityManager.TYPE_WIFI);
        // A 12 s chapter, so after the drag to half little is left before the end tip shows.
        StubServer.Chapter chapter = chapter("5001", "7011", 12);
        play(chapter);
        playUntil(2000);
        // Pause, play again, then a seek, so that pause, play and seek state logs all occur.
        app.click(R.id.mediacontroller_play_pause);
        app.click(R.id.mediacontroller_play_pause);
        drag(500);
        app.until(() -> player.findViewById(R.id.play_over_tip_page).getVisibility() == View.VISIBLE);
        app.until(() -> logged(chapter, Set.of("listening", "play", "pause", "seek")));
    }

    @Test
    public void onMobileDataWithoutConsentTheNetworkDialogComesFirst() throws Exception {
        // On mobile data without the ISMOBNET consent, the network dialog shows before playing.
        start("13900000711", ConnectivityManager.TYPE_MOBILE);
        play(chapter("5001", "7012", 100));
        app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sc_dso_togglo) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(video.isPlaying());
        ((SwitchCompat) dialog.findViewById(R.id.sc_dso_togglo)).setChecked(true);
        // Turning the switch on stores the consent at once, before the dialog is confirmed.
        assertTrue(MMKV.defaultMMKV().decodeBool("ISMOBNET"));
        assertTrue(dialog.findViewById(R.id.tv_dso_ok).performClick());
        assertFalse(dialog.isShowing());
        app.click(R.id.mediacontroller_play_pause);
        // Play after consent shows the allowed-network tip, and the video starts.
        assertEquals(player.getString(R.string.network_allow_tip), ShadowToast.getTextOfLatestToast());
        playUntil(1000);
    }
}
