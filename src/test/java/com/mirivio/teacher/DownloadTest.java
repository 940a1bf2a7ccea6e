/*
 * Exercises the web page's download plug-in end to end. Each test signs up a fresh account on the
 * shared stub server, starts the app signed in on Wi-Fi, adds chapters to the server and sends the
 * page's download commands through WebPage. Results are read from the replies and goWebPage pushes
 * the page gets, from the downloadinfo rows read through the content provider, and from the video
 * and subtitle files, which are compared byte for byte with what the server serves. The server's
 * mediaBytesPerSecond throttle keeps downloads running long enough to pause, switch network or
 * query them. Because the server lives for the whole JVM, each test uses its own mobile number and
 * class ids.
 */
package com.mirivio.teacher;

import static com.mirivio.teacher.AppDriver.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.format.Formatter;

import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.download.GXBManager;
import com.mirivio.teacher.common.download.SPUtils;
import com.mirivio.teacher.common.download.db.DBCommon;
import com.mirivio.teacher.common.download.model.DownloadCourseNode;
import com.mirivio.teacher.common.download.model.DownloadQueue;
import com.mirivio.teacher.common.download.model.DownloadTask;
import com.mirivio.teacher.common.download.model.DownloadVideoNode;
import com.mirivio.teacher.mainweb.MainWebActivity;
import com.mirivio.teacher.stubserver.StubServer;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web page's download plug-in, from the app's start with a signed-in user on Wi-Fi; the page's
 * side is WebPage, the chapters and their media are the stub server's.
 */
@RunWith(AppRunner.class)
public class DownloadTest {

    /**
     * These are set by start; every helper below relies on them, so start must run first in each
     * test.
     */
    private AppDriver app;
    private WebPage page;
    private String uid;
    private String token;

    /**
     * The stub server is shared by every test in the JVM, so a throttle left by one test would
     * slow the next; this resets it after each test.
     */
    @After
    public void fullSpeed() {
        server().mediaBytesPerSecond = 0;
    }

    /**
     * Stores the new account's token so the app starts signed in, and sets Wi-Fi before start,
     * since the network test shows mobile data pauses downloads.
     */
    private void start(String mobile) {
        token = server().signUp(mobile, "周老师");
        uid = server().accounts.get(mobile).id;
        MMKV.defaultMMKV().encode("accessToken", token);
        AppDriver.network(ConnectivityManager.TYPE_WIFI);
        app = AppDriver.start();
        page = new WebPage(app.waitFor(MainWebActivity.class));
    }

    /** The page's download command; gives the callback id of its reply. */
    private String download(String action, JSONArray args) throws JSONException {
        // Returns without waiting, so it is used where the reply is not needed or must not be
        // awaited before the next command.
        return page.goNativePage("download", new JSONObject().put("action", action).put("args", args));
    }

    /** The JsMsg that answers the page's download command. */
    private JSONObject answer(String action, JSONArray args) throws JSONException {
        // Waits through page.reply for the reply to that callback id, then parses it.
        return new JSONObject(page.reply(app, download(action, args)));
    }

    /**
     * An empty call gives [], which pause and resume read as all chapters.
     */
    private static JSONArray args(Object... objects) {
        return new JSONArray(Arrays.asList(objects));
    }

    /**
     * Keys and values alternate, so an odd count throws on the missing value, and a non-String key
     * throws ClassCastException.
     */
    private static JSONObject json(Object... pairs) throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json;
    }

    /** The page's description of a chapter to download, as the start action reads it. */
    private JSONObject task(StubServer.Chapter chapter, String unitId, int index) throws JSONException {
        // unitId must be numeric, because it is parsed for unitIndex; with unitId "1" the unit is
        // named 第1单元, which getTaskDetailByClassId later reports back.
        return json("uid", uid, "token", token, "classId", chapter.classId, "className", "教学法", "unitId", unitId,
                "unitName", "第" + unitId + "单元", "unitIndex", Integer.parseInt(unitId), "itemId", "1", "itemName", "视频",
                "chapterId", chapter.chapterId, "chapterName", chapter.title, "chapterIndex", index, "type", "video");
    }

    /** The downloadinfo rows: state by chapterId. */
    private static Map<Integer, Integer> rows() {
        // Reads every downloadinfo row through the content provider; a chapterId seen twice would
        // keep its last state.
        Map<Integer, Integer> states = new HashMap<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                new String[]{"chapterId", "state"}, null, null, null)) {
            while (cursor.moveToNext()) {
                states.put(cursor.getInt(0), cursor.getInt(1));
            }
        }
        return states;
    }

    private static boolean rowState(StubServer.Chapter chapter, int state) {
        // This is false while the chapter has no row yet, so it can be polled from before the
        // start takes effect.
        Integer row = rows().get(Integer.parseInt(chapter.chapterId));
        return row != null && row == state;
    }

    /** The states the page is told for the chapters of a class's unit, by chapterId. */
    private Map<Integer, Integer> states(String classId, String unitId) throws JSONException {
        // The reply's message is itself a JSON array string of chapter models, so it is parsed a
        // second time.
        JSONArray models = new JSONArray(answer("getStatusByClassIdAndUnitId", args(json("unitId", unitId, "classId", classId))).getString("message"));
        Map<Integer, Integer> states = new HashMap<>();
        for (int i = 0; i < models.length(); i++) {
            states.put(models.getJSONObject(i).getInt("chapterId"), models.getJSONObject(i).getInt("state"));
        }
        return states;
    }

    /**
     * This is where the app saves a chapter's video, named by its title.
     */
    private static File video(StubServer.Chapter chapter) {
        return new File(Constants.DOWNLOAD_PATH + chapter.title + ".mp4");
    }

    private static File subtitles(StubServer.Chapter chapter) {
        return new File(Constants.VIDEO_SRT_PATH + chapter.title + ".srt");
    }

    /**
     * Compares the whole saved file with the bytes the server serves for that chapter.
     */
    private static void assertDownloaded(StubServer.Chapter chapter) throws Exception {
        assertArrayEquals(server().video(chapter), Files.readAllBytes(video(chapter).toPath()));
    }

    /** The models of each goWebPage push of that type the page has had. */
    private List<JSONArray> pushes(String type) {
        // Only goWebPage messages whose data has the given type count, and their message field is
        // a JSON array string. A JSONException is rethrown unchecked so this can be called inside
        // the lambdas given to app.until.
        List<JSONArray> pushes = new ArrayList<>();
        try {
            for (JSONObject message : page.messages()) {
                JSONObject push = "goWebPage".equals(message.optString("handlerName")) ? new JSONObject(message.getString("data")) : null;
                if (push != null && type.equals(push.optString("type"))) {
                    pushes.add(new JSONArray(push.getString("message")));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return pushes;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void startDownloadsEachChapterWithItsSubtitlesAndTellsThePageTheProgress() throws Exception {
        start("13900000501");
        StubServer.Chapter one = server().addChapter("501", "50101", "第一讲 课堂导入", 40);
        StubServer.Chapter two = server().addChapter("501", "50102", "第二讲 课堂提问", 40);
        // The preference is set through the page's own command and its reply is awaited, so it is
        // stored before the start command.
        page.reply(app, page.goNativePage("preferences", json("type", "putValue", "key", "page", "value", "downloading")));
        // The throttle keeps both chapters downloading long enough for a progress push in
        // mid-download to be seen.
        server().mediaBytesPerSecond = 2048;

        // The batch is made before the main thread handles anything else, as on a busy device.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JSONObject started = answer("start", args(task(one, "1", 1), task(one, "1", 1), task(two, "1", 2)));
        assertEquals("setAsyncTaskCallBack", started.getString("type"));
        // Three tasks with chapter one twice give two entries in the reply and two rows, so the
        // duplicate is dropped when the batch is made.
        assertEquals(2, new JSONArray(started.getString("message")).length());
        assertEquals(2, rows().size());
        // Waits for a changeProgress push listing both chapters whose first is at state 1 with
        // progress strictly between 0 and 1, so a mid-download report reaches the page.
        app.until(() -> pushes("changeProgress").stream().anyMatch(progress -> progress.length() == 2
                && progress.optJSONObject(0).optInt("state") == 1 && progress.optJSONObject(0).optDouble("downloadProgress") > 0
                && progress.optJSONObject(0).optDouble("downloadProgress") < 1));
        app.until(() -> rowState(one, 4) && rowState(two, 4));
        assertDownloaded(one);
        assertDownloaded(two);
        // Subtitles can land after the row reaches 4, so they are awaited separately.
        app.until(() -> subtitles(one).exists() && subtitles(two).exists());
        assertArrayEquals(server().subtitles(one), Files.readAllBytes(subtitles(one).toPath()));
        assertArrayEquals(server().subtitles(two), Files.readAllBytes(subtitles(two).toPath()));
    }

    @Test
    public void pauseAndResumeOneChapterOrAllAnswerThePage() throws Exception {
        start("13900000502");
        StubServer.Chapter one = server().addChapter("502", "50201", "第一讲 教学目标", 40);
        StubServer.Chapter two = server().addChapter("502", "50202", "第二讲 教学过程", 40);
        server().mediaBytesPerSecond = 2048;
        answer("start", args(task(one, "1", 1), task(two, "1", 2)));
        // Both chapters run at once under the throttle, so both rows reach 1 and stay there while
        // pause is tried.
        app.until(() -> rowState(one, 1) && rowState(two, 1));

        // Pausing one chapter answers at once with message [1] and moves only that chapter to 2.
        JSONObject paused = answer("pause", args(json("chapterId", one.chapterId)));
        assertEquals("{\"code\":0,\"type\":\"setAsyncTaskCallBack\",\"message\":\"[1]\"}", paused.toString());
        assertEquals(Map.of(50201, 2, 50202, 1), states("502", "1"));
        // Resume is sent without awaiting its reply; one step of the app is enough for the state
        // to return to 1.
        download("resume", args(json("chapterId", one.chapterId)));
        app.step();
        assertEquals(1, (int) states("502", "1").get(50201));

        // An empty argument list pauses every chapter.
        assertEquals("[1]", answer("pause", args()).getString("message"));
        assertEquals(Map.of(50201, 2, 50202, 2), states("502", "1"));
        app.until(() -> rowState(one, 2) && rowState(two, 2));
        // The paused file holds fewer bytes than the server's video, so the resume below has bytes
        // left to fetch.
        assertTrue(video(one).length() < server().video(one).length);
        server().mediaBytesPerSecond = 0;
        download("resume", args());
        app.until(() -> rowState(one, 4) && rowState(two, 4));
        assertDownloaded(one);
        assertDownloaded(two);
    }

    @Test
    public void deletingAChapterOrAClassRemovesTheirRowsAndFiles() throws Exception {
        start("13900000503");
        StubServer.Chapter one = server().addChapter("503", "50301", "第一讲 板书设计", 8);
        StubServer.Chapter two = server().addChapter("503", "50302", "第二讲 作业设计", 8);
        // This chapter is in another class, 513, so the class delete can be shown to leave it.
        StubServer.Chapter other = server().addChapter("513", "51301", "第一讲 评价量规", 8);
        answer("start", args(task(one, "1", 1), task(two, "1", 2), task(other, "1", 1)));
        app.until(() -> rowState(one, 4) && rowState(two, 4) && rowState(other, 4));
        // Subtitles are awaited too, so the deletes below have both kinds of file to remove.
        app.until(() -> subtitles(one).exists() && subtitles(two).exists() && subtitles(other).exists());

        // Deleting answers with type DownPlugin, unlike pause's setAsyncTaskCallBack, and removes
        // the chapter's row and both of its files.
        assertEquals("{\"code\":0,\"type\":\"DownPlugin\",\"message\":\"[1]\"}", answer("deleteByChapterId", args(json("chapterId", one.chapterId))).toString());
        assertEquals(Map.of(50302, 4, 51301, 4), rows());
        assertFalse(video(one).exists() || subtitles(one).exists());

        // Deleting class 503 removes chapter two's row and files and leaves class 513's chapter
        // whole.
        assertEquals("[1]", answer("deleteByClassId", args(json("classId", "503"))).getString("message"));
        assertEquals(Map.of(51301, 4), rows());
        assertFalse(video(two).exists() || subtitles(two).exists());
        assertDownloaded(other);
    }

    @Test
    public void theQueriesAnswerThePageFromTheRows() throws Exception {
        start("13900000504");
        StubServer.Chapter one = server().addChapter("504", "50401", "第一讲 说课稿", 8);
        StubServer.Chapter two = server().addChapter("504", "50402", "第二讲 听课记录", 8);
        StubServer.Chapter slow = server().addChapter("514", "51401", "第一讲 课例研究", 40);
        // The two chapters of class 504 finish unthrottled first, so each query below sees
        // finished work beside the throttled chapter still running.
        answer("start", args(task(one, "1", 1), task(two, "1", 2)));
        app.until(() -> rowState(one, 4) && rowState(two, 4));
        server().mediaBytesPerSecond = 2048;
        answer("start", args(task(slow, "2", 1)));
        app.until(() -> rowState(slow, 1));
        // Finished is the sum of the two finished videos' sizes; downloading is the full size of
        // the running video, not what has arrived so far.
        long finished = server().video(one).length + server().video(two).length;
        int downloading = server().video(slow).length;
        // Registers 1000 blocks with 800 free and 800 available; the expected text is those 800
        // blocks of ShadowStatFs.BLOCK_SIZE run through Formatter.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 800, 800);
        String available = Formatter.formatFileSize(RuntimeEnvironment.getApplication(), 800L * ShadowStatFs.BLOCK_SIZE);

        assertEquals(Map.of(51401, 1), states("514", "2"));
        // The reply is compared as an exact string, so field order and every value, zeros
        // included, are fixed.
        assertEquals("{\"classId\":\"504\",\"finishedTasksNum\":0,\"downloadingUnitNum\":0,\"unitModel\":[{\"unitId\":1,\"unitIndex\":0,\"allTasksNum\":2,\"finishTasksNum\":2}]}",
                answer("getTaskNumByClassId", args(json("classId", "504"))).getString("message"));
        assertEquals("[1]", answer("getAllTaskNum", args()).getString("message"));
        JSONArray classes = new JSONArray(answer("getAllClassesAndFinishedTask", args()).getString("message"));
        Map<String, Integer> finishedByClass = new HashMap<>();
        for (int i = 0; i < classes.length(); i++) {
            finishedByClass.put(classes.getJSONObject(i).getString("classId"), classes.getJSONObject(i).getInt("finishedTasksNum"));
        }
        // Counts finished chapters by class: 2 for 504, and 0 for 514, whose chapter is still
        // running.
        assertEquals(Map.of("504", 2, "514", 0), finishedByClass);
        assertEquals("" + downloading, answer("getTotalDownloadingFileSize", args()).getString("message"));
        // The current size is above zero and at most the whole video, since the download is
        // partway.
        int current = answer("getCurrentDownloadingFileSize", args()).getInt("message");
        assertTrue(current > 0 && current <= downloading);
        JSONArray units = new JSONArray(answer("getTaskDetailByClassId", args(json("classId", "504", "uid", uid))).getString("message"));
        assertEquals(1, units.length());
        assertEquals("第1单元", units.getJSONObject(0).getString("unitName"));
        JSONArray chapters = units.getJSONObject(0).getJSONArray("videoModels");
        assertEquals(2, chapters.length());
        // The first chapter model's videoPath is the same file that the video helper names.
        assertEquals(video(one).getPath(), chapters.getJSONObject(0).getString("videoPath"));
        // getAllTaskStatus lists only the unfinished chapter, with its full size as videoSize.
        JSONArray unfinished = new JSONArray(answer("getAllTaskStatus", args()).getString("message"));
        assertEquals(1, unfinished.length());
        assertEquals(51401, unfinished.getJSONObject(0).getInt("chapterId"));
        assertEquals(1, unfinished.getJSONObject(0).getInt("state"));
        assertEquals(downloading, unfinished.getJSONObject(0).getInt("videoSize"));
        assertEquals("" + finished, answer("getAllFinishedFileSize", args()).getString("message"));
        // Here the message is a JSON-encoded string and keeps its quotes; in getDownloadFileSize
        // below it is a plain field.
        assertEquals("\"" + available + "\"", answer("getAvailableMemorySize", args()).getString("message"));
        JSONObject sizes = new JSONObject(answer("getDownloadFileSize", args()).getString("message"));
        assertEquals(1, sizes.getInt("allTaskNum"));
        assertEquals(downloading, sizes.getInt("totalFileSize"));
        assertEquals(finished, sizes.getLong("finishedFileSize"));
        assertEquals(available, sizes.getString("availableSize"));

        // With no available blocks, the query shows the no-space toast and pauses the running
        // chapter to 2.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
        answer("getAvailableMemorySize", args());
        assertEquals(text(R.string.download_Avail_null), ShadowToast.getTextOfLatestToast());
        assertEquals(Map.of(51401, 2), states("514", "2"));
    }

    @Test
    public void wifiResumesMobileDataWithoutConsentWarnsAndPausesAndNoNetworkPausesAll() throws Exception {
        start("13900000505");
        StubServer.Chapter one = server().addChapter("505", "50501", "第一讲 小组合作", 40);
        StubServer.Chapter two = server().addChapter("505", "50502", "第二讲 课堂小结", 40);
        server().mediaBytesPerSecond = 2048;
        answer("start", args(task(one, "1", 1), task(two, "1", 2)));
        app.until(() -> rowState(one, 1) && rowState(two, 1));

        // Mobile data without consent shows the not-allowed toast and pauses both chapters before
        // switchNetwork returns.
        app.switchNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(text(R.string.download_noAllow_mobileNet), ShadowToast.getTextOfLatestToast());
        assertEquals(Map.of(50501, 2, 50502, 2), states("505", "1"));

        // Back on Wi-Fi, both chapters resume on their own.
        app.switchNetwork(ConnectivityManager.TYPE_WIFI);
        app.until(() -> rowState(one, 1) && rowState(two, 1));
        // -1 is passed as no network; it shows the no-network toast and pauses both chapters.
        app.switchNetwork(-1);
        assertEquals(text(R.string.no_network_check_label), ShadowToast.getTextOfLatestToast());
        assertEquals(Map.of(50501, 2, 50502, 2), states("505", "1"));

        server().mediaBytesPerSecond = 0;
        app.switchNetwork(ConnectivityManager.TYPE_WIFI);
        app.until(() -> rowState(one, 4) && rowState(two, 4));
        assertDownloaded(one);
        assertDownloaded(two);
    }

    @Test
    public void aFinishedChapterIsFoundWithItsFileForOfflinePlay() throws Exception {
        start("13900000506");
        StubServer.Chapter chapter = server().addChapter("506", "50601", "第一讲 离线观看", 8);
        answer("start", args(task(chapter, "1", 1)));
        app.until(() -> rowState(chapter, 4));

        // The node found by chapterId has state 4 and a video name that resolves under
        // DOWNLOAD_PATH to the whole file.
        DownloadCourseNode node = GXBManager.getInstance().getNode(RuntimeEnvironment.getApplication(), chapter.chapterId);
        assertEquals(4, node.getState());
        assertArrayEquals(server().video(chapter), Files.readAllBytes(new File(Constants.DOWNLOAD_PATH + node.getVideoName()).toPath()));
        // The chapter's stored question data is awaited until it reads [].
        app.until(() -> "[]".equals(SPUtils.getQuestionData(chapter.chapterId, RuntimeEnvironment.getApplication())));
    }

    @Test
    public void twoChaptersDownloadAtOnceTheNextStartsWhenOneEndsAndStatesFollowTheQueue() throws Exception {
        start("13900000507");
        StubServer.Chapter one = server().addChapter("507", "50701", "第一讲 情境创设", 40);
        StubServer.Chapter two = server().addChapter("507", "50702", "第二讲 问题链", 24);
        StubServer.Chapter three = server().addChapter("507", "50703", "第三讲 变式练习", 40);
        server().mediaBytesPerSecond = 2048;
        answer("start", args(task(one, "1", 1), task(two, "1", 2), task(three, "1", 3)));
        // Of three started, two reach 1 and the third stays at 0.
        app.until(() -> rowState(one, 1) && rowState(two, 1));
        assertEquals(Map.of(50701, 1, 50702, 1, 50703, 0), states("507", "1"));

        // Pausing one does not start the third; it stays at 0 until chapter two finishes, and only
        // then moves to 1.
        answer("pause", args(json("chapterId", one.chapterId)));
        assertEquals(Map.of(50701, 2, 50702, 1, 50703, 0), states("507", "1"));
        app.until(() -> rowState(two, 4));
        app.until(() -> rowState(three, 1));
        assertEquals(Map.of(50701, 2, 50702, 4, 50703, 1), states("507", "1"));

        server().mediaBytesPerSecond = 0;
        // Resuming the paused chapter unthrottled lets it and the third finish.
        download("resume", args(json("chapterId", one.chapterId)));
        app.until(() -> rowState(one, 4) && rowState(three, 4));
        assertDownloaded(one);
        assertDownloaded(three);
    }

    @Test
    public void aChapterWhoseDetailsCantBeHadFailsAndLeavesItsSlot() throws Exception {
        start("13900000509");
        StubServer.Chapter gone = server().addChapter("509", "50901", "第一讲 已下架", 8);
        // Removing the chapter from the server after adding it leaves a task whose details can't
        // be fetched.
        server().chapters.remove(gone.chapterId);
        // The server has a null title for this chapter, while its task still supplies a
        // chapterName.
        StubServer.Chapter untitled = server().addChapter("509", "50902", null, 8);
        StubServer.Chapter chapter = server().addChapter("509", "50903", "第三讲 课堂观察", 8);
        answer("start", args(task(gone, "1", 1), task(untitled, "1", 2).put("chapterName", "第二讲"), task(chapter, "1", 3)));

        // Both bad chapters end at state 3 and free their slots, as nothing is left downloading
        // and the good chapter still completes.
        app.until(() -> rowState(chapter, 4) && DownloadQueue.getInstance().getFailureTaskCount() == 2
                && DownloadQueue.getInstance().getDownloadingTaskCount() == 0);
        assertDownloaded(chapter);
        assertEquals(Map.of(50901, 3, 50902, 3, 50903, 4), states("509", "1"));
    }

    @Test
    public void aChapterResumedWhileADeletedOnesSlotIsRefilledWaitsForTheNextSlot() throws Exception {
        start("13900000510");
        StubServer.Chapter one = server().addChapter("510", "51001", "第一讲 导学案", 40);
        StubServer.Chapter two = server().addChapter("510", "51002", "第二讲 学习单", 24);
        StubServer.Chapter three = server().addChapter("510", "51003", "第三讲 练习单", 8);
        StubServer.Chapter four = server().addChapter("510", "51004", "第四讲 反思单", 8);
        server().mediaBytesPerSecond = 2048;
        // Of the four started, one and two take the running slots while three and four wait.
        answer("start", args(task(one, "1", 1), task(two, "1", 2), task(three, "1", 3), task(four, "1", 4)));
        app.until(() -> rowState(one, 1) && rowState(two, 1));
        // Four is paused while it is still waiting.
        answer("pause", args(json("chapterId", four.chapterId)));

        // Deleting one frees a slot that three takes, and four is resumed straight after without
        // awaiting either reply, so four must wait for the next free slot.
        download("deleteByChapterId", args(json("chapterId", one.chapterId)));
        download("resume", args(json("chapterId", four.chapterId)));
        // The throttle is lifted so that everything left can finish.
        server().mediaBytesPerSecond = 0;
        app.until(() -> rowState(two, 4) && rowState(three, 4) && rowState(four, 4));
        assertDownloaded(four);
    }

    @Test
    public void aPartialVideoIsDownloadedOnFromWhereItStopped() throws Exception {
        start("13900000508");
        StubServer.Chapter chapter = server().addChapter("508", "50801", "第一讲 断点续传", 8);
        // Writes a partial file of the first 1000 bytes with byte 0 changed to 'x', so a continued
        // download can be told from a fresh one.
        byte[] whole = server().video(chapter);
        byte[] part = Arrays.copyOf(whole, 1000);
        part[0] = 'x';
        Files.write(video(chapter).toPath(), part);
        // The node is built directly, not through the plug-in, and points at the server's media
        // URL for the chapter.
        DownloadVideoNode node = new DownloadVideoNode(RuntimeEnvironment.getApplication());
        node.setVideoName(chapter.title + ".mp4");
        node.setDownloadUrl(server().url() + "/media/" + chapter.chapterId + "_trans360p.mp4");

        // The download returns the full length; byte 0 still being 'x' shows the first 1000 bytes
        // were kept, while the rest match the server.
        assertEquals(whole.length, node.download(new DownloadTask(node)));
        assertTrue(node.isDownloadOver());
        byte[] resumed = Files.readAllBytes(video(chapter).toPath());
        assertEquals('x', resumed[0]);
        assertArrayEquals(Arrays.copyOfRange(whole, 1, whole.length), Arrays.copyOfRange(resumed, 1, resumed.length));

        // A second download of the already complete file still reports the full length and
        // completion.
        assertEquals(whole.length, node.download(new DownloadTask(node)));
        assertTrue(node.isDownloadOver());
    }
}
