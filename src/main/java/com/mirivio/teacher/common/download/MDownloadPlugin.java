/*
 * Connects a web page in a BridgeWebView to a native video download queue. execute dispatches on
 * an action name, and most handlers leave a JsMsg in the thread-local answer, which execute turns
 * into JSON for the page's reply function. Tasks are kept by chapter id in
 * GXBManager.mDownloadTasks and moved between waiting, downloading and paused states through
 * DownloadQueue. While downloads run, a Handler runnable repeats every DELYED ms, pushes progress
 * to the page's goWebPage handler and records the downloaded total for the speed figure. A
 * connectivity receiver pauses or resumes every task, and the finish listener writes the new state
 * to the database and updates the page. The constructor must run before init and the static
 * helpers, because they read the static context and web view it stores.
 */
package com.mirivio.teacher.common.download;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.MmkvConfig;
import com.mirivio.teacher.common.R;
import com.mirivio.teacher.common.bean.js.JsMsg;
import com.mirivio.teacher.common.download.db.DBCommon;
import com.mirivio.teacher.common.download.model.ClassModel;
import com.mirivio.teacher.common.download.model.DownloadCourseNode;
import com.mirivio.teacher.common.download.model.DownloadListener;
import com.mirivio.teacher.common.download.model.DownloadManagerModel;
import com.mirivio.teacher.common.download.model.DownloadQueue;
import com.mirivio.teacher.common.download.model.DownloadTask;
import com.mirivio.teacher.common.download.model.DownloadVideoNode;
import com.mirivio.teacher.common.download.model.UnitModel;
import com.mirivio.teacher.common.download.model.VideoModel;
import com.mirivio.teacher.common.network.NetworkDefine;
import com.mirivio.teacher.common.network.NetworkUtils;
import com.liuan.lib.liuanlibrary.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDownloadPlugin {
    /**
     * Each constructor call replaces this reference, and also the static context and webView, so
     * the plugin built last serves every static method.
     */
    public static MDownloadPlugin instance;
    private static Context context;
    private static BridgeWebView webView;
    /** The last answer a worker built on this thread: execute hands it to the command's reply function. */
    private static final ThreadLocal<JsMsg> answer = new ThreadLocal<>();
    /**
     * Refreshed by the connectivity receiver on each broadcast it handles.
     */
    private NetworkInfo netInfo;
    /**
     * Scratch list owned by resumeTask: it is cleared at the start of each call and then filled
     * with the tasks handed to DownloadQueue.addTask.
     */
    private List<DownloadTask> tasks = new ArrayList<>();
    /**
     * A single speed holder, created lazily by init or getNetSpeed and reused for every
     * download-size reply.
     */
    private static NetSpeed netSpeed = null;
    private ConnectivityManager mConnectivityManager;
    public static String path;
    /**
     * Each java.util.Timer runs its tasks on its own background thread. finishDownload uses this
     * one for page pushes delayed by 800 ms.
     */
    public static Timer timer = new Timer();
    /**
     * Used by finishDownload to check, DELYED ms later, whether the queue has gone idle.
     */
    public static Timer timer1 = new Timer();
    /**
     * A no-argument Handler is bound to the Looper of the thread that initialises this class. Both
     * push and the refresh runnable post to it.
     */
    public static Handler handler = new Handler();
    /**
     * Interval in milliseconds between refresh ticks and the delay before timer1's idle check.
     * getNetSpeed also divides it by 1000 to get the tick length in seconds, which is 3.
     */
    private static int DELYED = 3000;
    private static String netSpeedValue = "0 k/s";
    /**
     * Sum of bytes downloaded by the running tasks, recorded at the last refresh tick. getNetSpeed
     * subtracts it from the current sum.
     */
    private static int currentFileSize = 0;

    //执行插件里面的方法(H5)
    public void execute(String action, JSONArray result, CallBackFunction callBack) throws JSONException {
        // Clears any answer left on this thread by an earlier command, so stale data is never
        // sent. Actions that set no answer (start, resume, an unknown action, or
        // getStatusByClassIdAndUnitId with no tasks) send no reply from here.
        answer.remove();
        Log.e("wangli", "result.args:" + result.toString());
        Log.e("wangli", "action:" + action);
        // Action names must match exactly. An unrecognised action does nothing, and the page gets
        // no reply.
        if (action.equals("start")) {
            //解析H5传入的任务数据
            List<VideoModel> videoModels = getTasksDate(result);
            // With no network, or with mobile data not allowed, only a toast is shown. The parsed
            // chapters are dropped, and the page gets no reply.
            NetworkDefine.NetworkStatus networkStatus = NetworkUtils.getNetWorkStatus(context);
            if (networkStatus == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE) {
                ToastUtils.showShort(R.string.no_network_check_label);
            } else if (networkStatus == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WWAN) {
                //获取前端存储的用户是否允许移动网络下下载或播放视频
                boolean allowMobileNetwork = MMKV.defaultMMKV().decodeBool(MmkvConfig.MOB_NET_SWITCH, false);
                // On mobile data the MMKV switch decides. It defaults to false when it was never
                // stored.
                if (allowMobileNetwork) {
                    //用户允许移动网络下下载视频
                    ToastUtils.showShort(context.getString(R.string.network_allow_tip));
                    addTasks(videoModels, callBack);
                } else {
                    //用户'不允许'移动网络下下载视频
                    ToastUtils.showShort(context.getString(R.string.download_noAllow_mobileNet));
                }

            } else if (networkStatus == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WIFI) {
                // On Wi-Fi the tasks are added without a prompt. Any network status other than
                // none, mobile or Wi-Fi leaves the request unhandled.
                addTasks(videoModels, callBack);
            }
        } else if (action.equals("pause")) {

            // An empty array pauses everything. Otherwise only the first element is read, and a
            // missing chapterId leaves that node's chapter id unset.
            Log.e("wangli", "pause:" + result.toString());
            List<DownloadCourseNode> courseNodes = new ArrayList<>();
            // An empty JSONArray prints as "[]", so this string test is the check for "no
            // arguments".
            if (!result.toString().equals("[]")) {
                DownloadCourseNode node = new DownloadVideoNode(context);
                JSONObject jsonObject = new JSONObject(result.getString(0));
                if (jsonObject.has("chapterId")) {
                    node.setChapterId(Integer.parseInt(jsonObject.getString("chapterId")));
                }
                courseNodes.add(node);
            }
            pauseTask(courseNodes);

        } else if (action.equals("resume")) {
            List<DownloadCourseNode> courseNodes = new ArrayList<>();
            if (!result.toString().equals("[]")) {
                // Unlike pause, resume needs chapterId: getString throws JSONException when the
                // key is missing, and that exception leaves execute before any reply is sent.
                JSONObject jsonObject = new JSONObject(result.getString(0));
                DownloadCourseNode node = new DownloadVideoNode(context);
                node.setChapterId(Integer.parseInt(jsonObject.getString("chapterId")));
                courseNodes.add(node);
            }
            /*点击启动任务的时候*/
            resumeTask(courseNodes);


        } else if (action.equals("deleteByChapterId")) {

            List<DownloadCourseNode> courseNodes = new ArrayList<>();
            // Every element is read here, so several chapters can be deleted in one call. Each one
            // needs a numeric chapterId.
            for (int i = 0; i < result.length(); i++) {
                DownloadCourseNode node = new DownloadVideoNode(context);
                JSONObject jsonObject = new JSONObject(result.getString(i));
                node.setChapterId(Integer.parseInt(jsonObject.getString("chapterId")));
                courseNodes.add(node);
            }
            deleteByChapterIdTask(courseNodes);
        } else if (action.equals("deleteByClassId")) {

            List<DownloadCourseNode> courseNodes = new ArrayList<>();
            for (int i = 0; i < result.length(); i++) {
                DownloadCourseNode node = new DownloadVideoNode(context);
                JSONObject jsonObject = new JSONObject(result.getString(i));
                node.setClassId(jsonObject.getString("classId"));
                courseNodes.add(node);
            }
            deleteByClassIdTask(courseNodes);
        } else if (action.equals("getStatusByClassIdAndUnitId")) {

            // Only the first element is read. Both classId and unitId must be present.
            JSONObject jsonObject = new JSONObject(result.getString(0));
            String unitId = jsonObject.getString("unitId");
            String classId = jsonObject.getString("classId");
            getStatusByClassIdAndUnitId(classId, unitId);

        } else if (action.equals("getTaskNumByClassId")) {

            JSONObject jsonObject = new JSONObject(result.getString(0));
            String classId = jsonObject.getString("classId");
            getTaskNumByClassId(classId);

        } else if (action.equals("getAllTaskNum")) {
            getAllTaskNum();

        } else if (action.equals("getAllClassesAndFinishedTask")) {
            // An empty class id asks for the finished count of every class.
            getAllClassesAndFinishedTask("");

        } else if (action.equals("getTotalDownloadingFileSize")) {
            getTotalDownloadingFileSize();

        } else if (action.equals("getCurrentDownloadingFileSize")) {
            getCurrentDownloadingFileSize();

        } else if (action.equals("getTaskDetailByClassId")) {
            JSONObject jsonObject = new JSONObject(result.getString(0));
            String classId = jsonObject.getString("classId");
            String uid = jsonObject.getString("uid");
            getTaskDetailByClassId(classId, uid);

        } else if (action.equals("getAllTaskStatus")) {
            getAllTaskStatus();

        } else if (action.equals("getAllFinishedFileSize")) {
            getAllFinishedFileSize();

        } else if (action.equals("getAvailableMemorySize")) {
            // Beyond reporting, this call pauses all tasks and notifies the page when storage
            // reports zero free bytes.
            getAvailMemory();

        } else if (action.equals("getDownloadFileSize")) {
            getDownloadFileSize();
        }
        // Only the answer left by the last handler is sent, serialised by Gson as a JsMsg.
        if (answer.get() != null) {
            callBack.onCallBack(new Gson().toJson(answer.get()));
        }

    }

    /**
     * Each array element is parsed on its own. An element with a missing key, or with a uid or
     * chapterId that is not an integer, throws inside the try block. That element is logged and
     * skipped, and the remaining elements still load.
     */
    private List<VideoModel> getTasksDate(JSONArray data) {
        List<VideoModel> videoModels = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            VideoModel model = new VideoModel();
            try {
                JSONObject jo = data.getJSONObject(i);
                /*用户ID*/
                model.setUid(Integer.parseInt(jo.getString("uid")));
                model.setToken(jo.getString("token"));
                /*课程ID*/
                model.setClassId(jo.getString("classId"));
                /*课程名称*/
                model.setClassName(jo.getString("className"));
                /*单元ID*/
                model.setUnitId(jo.getString("unitId"));
                /*单元名称*/
                model.setUnitName(jo.getString("unitName"));
                /*单元索引*/
                model.setUnitIndex(jo.getInt("unitIndex"));
                /*项目ID*/
                model.setItemId(jo.getString("itemId"));
                /*项目名称*/
                model.setItemName(jo.getString("itemName"));
                /*文件ID*/
                model.setChapterId(Integer.parseInt(jo.getString("chapterId")));
                /*文件名称*/
                model.setChapterName(jo.getString("chapterName"));
                /*文件索引*/
                model.setChapterIndex(jo.getInt("chapterIndex"));
                /*文件类型*/
                model.setType(jo.getString("type"));

                // Only reached when every field above parsed, so partly parsed models are never
                // returned.
                videoModels.add(model);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return videoModels;
    }


    /**
     * Description:
     * 暂停H5页面任务
     */
    public static void pauseTask(List<DownloadCourseNode> courseNodes) {
        // A non-empty list marks each chapter as manually paused in SPUtils. An empty list means
        // "pause all": it takes every known node, sets the global pause flag and saves the current
        // and total downloading sizes. getDownloadFileSize later reports that saved total while
        // everything is paused.
        if (courseNodes.size() > 0) {
            for (DownloadCourseNode courseNode : courseNodes) {
                //暂停
                SPUtils.saveIsManualPause(courseNode.getChapterId() + "", true, context);
            }

        } else {
            // These size snapshots are taken before any task below is paused.
            courseNodes = GXBManager.getInstance().getListData();
            //点击‘全部停止’按钮
            Constants.isAllTasksPause = true;
            //将正在下载的文件的大小保存到SharedPreferences
            SPUtils.saveCurrentDownloadingFileSize(getCurrentDownloadingFileSize(), context);
            //将总的下载文件大小保存到SharedPreferences
            SPUtils.saveTotalDownloadingFileSize(getTotalDownloadingFileSize(), context);

        }
        if (courseNodes != null && courseNodes.size() != 0) {
            for (DownloadCourseNode courseNode : courseNodes) {
                int chapterId = courseNode.getChapterId();

                // Chapters with no task, or with a finished task, are skipped, so pausing never
                // touches completed downloads.
                if (GXBManager.mDownloadTasks != null) {
                    DownloadTask task = GXBManager.mDownloadTasks.get(chapterId);
                    if (task != null && task.getNode().getState() != downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        DownloadQueue.getInstance().pauseTask(task);
                    }
                }
            }
        }

        // The reply is always "[1]". It replaces the answers the size helpers above just set.
        answer.set(new JsMsg(0, "setAsyncTaskCallBack", "[" + 1 + "]"));


        // With nothing waiting or downloading, the periodic refresh is stopped.
        if (DownloadQueue.getInstance().getWaitingTaskCount() == 0 &&
                DownloadQueue.getInstance().getDownloadingTaskCount() == 0) {
            handler.removeCallbacks(runnable);
        }
    }


    /**
     * Description:
     * 恢复H5页面任务
     */
    public void resumeTask(List<DownloadCourseNode> courseNodes) {

        // A non-empty list clears the manual pause mark of each chapter. An empty list resumes
        // every known node and clears the global pause flag.
        if (courseNodes.size() > 0) {
            for (DownloadCourseNode courseNode : courseNodes) {
                //取消手动暂停标记
                SPUtils.saveIsManualPause(courseNode.getChapterId() + "", false, context);

            }

        } else {
            courseNodes = GXBManager.getInstance().getListData();
            //点击‘全部开始’按钮
            Constants.isAllTasksPause = false;

        }
        // With no known nodes, this returns before any network check. resumeTask never sets an
        // answer, so the page gets no reply through execute.
        if (courseNodes == null || courseNodes.size() == 0)
            return;
        tasks.clear();
        for (DownloadCourseNode courseNode : courseNodes) {
            if (GXBManager.mDownloadTasks != null) {
                DownloadTask task = GXBManager.mDownloadTasks.get(courseNode.getChapterId());
                if (task != null && task.getNode().getState() != downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                    // Downloading tasks are left alone. Waiting tasks go through pauseTask first
                    // and are then collected like paused ones. Any other unfinished task is
                    // collected directly.
                    if (DownloadQueue.getInstance().isTaskDownloading(task)) {
                        continue;
                    } else if (DownloadQueue.getInstance().isTaskWaiting(task) || DownloadQueue.getInstance().isTaskPausing(task)) {
                        if (DownloadQueue.getInstance().isTaskPausing(task)) {
                            tasks.add(task);
                        } else {
                            DownloadQueue.getInstance().pauseTask(task);
                            tasks.add(task);
                        }
                    } else {
                        tasks.add(task);
                    }
                }
            }
        }

        // The network rules match execute's start action. When resuming is allowed, the refresh
        // runnable is restarted before the tasks are queued.
        if (tasks.size() > 0) {
            NetworkDefine.NetworkStatus networkStatus = NetworkUtils.getNetWorkStatus(context);
            if (networkStatus == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_NONE) {
                ToastUtils.showShort(context.getString(R.string.no_network_check_label));

            } else if (networkStatus == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WWAN) {
                //获取前端存储的用户是否允许移动网络下下载或播放视频
                boolean allowMobileNetwork = MMKV.defaultMMKV().decodeBool(MmkvConfig.MOB_NET_SWITCH, false);
                if (allowMobileNetwork) {
                    //用户允许移动网络下下载视频
                    handler.removeCallbacks(runnable);
                    // Removing pending posts before posting again keeps a single refresh loop
                    // running, whatever number of resumes arrive.
                    handler.postDelayed(runnable, DELYED);
                    DownloadQueue.getInstance().addTask(tasks);
                    ToastUtils.showShort(context.getString(R.string.network_allow_tip).toString());

                } else {
                    //用户'不允许'移动网络下下载视频
                    ToastUtils.showShort(context.getString(R.string.download_noAllow_mobileNet));
                }

            } else if (networkStatus == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WIFI) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, DELYED);
                DownloadQueue.getInstance().addTask(tasks);
            }

        }

    }


    /**
     * Deletes matching chapters whatever their state, finished or not. For each match it removes
     * the queue task, the map entry and the chapter's saved question data. With no known nodes at
     * all, it only logs, and the page gets no reply.
     */
    private void deleteByChapterIdTask(List<DownloadCourseNode> courseNodes) {

        if (GXBManager.getInstance().getListData().size() > 0) {
            DownloadTask task = null;
            for (DownloadCourseNode hasNode : GXBManager.getInstance().getListData()) {
                for (DownloadCourseNode courseNode : courseNodes) {
                    if (courseNode.getChapterId() == hasNode.getChapterId()) {
                        // Looked up before deletion, so the code can tell whether the removed task
                        // was the one downloading.
                        DownloadTask matchedTask = GXBManager.mDownloadTasks.get(hasNode.getChapterId());
                        //记录被删除的正在下载的任务
                        if (DownloadQueue.getInstance().isTaskDownloading(matchedTask)) {
                            task = matchedTask;
                        }
                        DownloadQueue.getInstance().deleteTask(GXBManager.mDownloadTasks.get(hasNode.getChapterId()));

                        GXBManager.mDownloadTasks.remove(hasNode.getChapterId());
                        SPUtils.removeQuestionData(hasNode.getChapterId() + "", context);
                    }
                }

            }
            // When a downloading task was removed and the downloading count is below
            // Constants.MAXCOREPOOLSIZE, completeTask is called with that removed task.
            if (task != null && DownloadQueue.getInstance().getDownloadingTaskCount() < Constants.MAXCOREPOOLSIZE) {
                DownloadQueue.getInstance().completeTask(task);
            }
            // The refresh is restarted only when tasks are both downloading and waiting.
            if (DownloadQueue.getInstance().getDownloadingTaskCount() > 0 && DownloadQueue.getInstance().getWaitingTaskCount() > 0) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, DELYED);
            }

            answer.set(new JsMsg(0, "DownPlugin", "[" + 1 + "]"));   //修改H5


        } else {
            Log.e("wangli", "no task delete");
        }
    }

    /**
     * Unlike deleting by chapter, only finished tasks of the given classes are removed, and
     * unfinished ones stay queued. This relies on every listed node having an entry in
     * mDownloadTasks, because task.getNode() is called without a null check.
     */
    private void deleteByClassIdTask(List<DownloadCourseNode> courseNodes) {

        if (GXBManager.getInstance().getListData().size() > 0 && courseNodes.size() > 0) {

            for (DownloadCourseNode courseNode : courseNodes) {
                for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                    DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                    if (task.getNode() != null && node.getClassId().equals(courseNode.getClassId()) && task.getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        DownloadQueue.getInstance().deleteTask(GXBManager.mDownloadTasks.get(node.getChapterId()));
                        GXBManager.mDownloadTasks.remove(node.getChapterId());
                        SPUtils.removeQuestionData(node.getChapterId() + "", context);
                    }
                }
            }
            answer.set(new JsMsg(0, "DownPlugin", "[" + 1 + "]"));   //修改H5
        } else {
            Log.e("wangli", "no task delete");
        }
    }


    /**
     * Builds the status of each chapter in one unit of one class. Progress and size come from the
     * task's node, and the state comes from setDownloadState. With no known nodes, no answer is
     * set.
     */
    private void getStatusByClassIdAndUnitId(String classId, String unitId) {

        if (GXBManager.getInstance().getListData().size() > 0) {
            List<VideoModel> videoModels = new ArrayList<>();
            for (final DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                if (node.getClassId().equals(classId) && node.getUnitId().equals(unitId)) {
                    final DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                    VideoModel model = new VideoModel();
                    model.setUid(node.getUid());
                    model.setClassId(node.getClassId());
                    model.setClassName(node.getClassName());
                    model.setUnitId(node.getUnitId());
                    model.setUnitName(node.getUnitName());
                    model.setItemId(node.getItemId());
                    model.setItemName(node.getItemName());
                    model.setChapterId(node.getChapterId());
                    model.setChapterName(node.getChapterName());

                    model.setDownloadProgress(task.getNode().getDownloadProgress());
                    // The local file path is the fixed download directory joined with the node's
                    // video name.
                    model.setVideoPath(Constants.DOWNLOAD_PATH + node.getVideoName());
                    model.setVideoSize(task.getNode().getFileSize());
                    setDownloadState(model, task);
                    videoModels.add(model);
                }

            }
            answer.set(new JsMsg(0, "DownPlugin", new Gson().toJson(videoModels)));   //修改H5
        }
    }

    /**
     * Both arrays have one slot per known node. Slots of other classes stay 0, and unfinished
     * slots in the finished array stay 0, so 0 acts as a "no unit" marker. Example: class A nodes
     * in units 3, 3 and 5, the first and the third finished, plus one class B node, give [3,3,5,0]
     * and [3,0,5,0]. The result is unit 3 with 2 tasks and 1 finished, and unit 5 with 1 task and
     * 1 finished.
     */
    private void getTaskNumByClassId(String classId) {

        int[] unitId_list = new int[GXBManager.getInstance().getListData().size()];
        int[] unitId_finish_list = new int[GXBManager.getInstance().getListData().size()];
        for (int i = 0; i < GXBManager.getInstance().getListData().size(); i++) {
            //根据课程号得到相应有多少个子任务
            if (GXBManager.getInstance().getListData().get(i).getClassId().equals(classId)) {
                // Unit ids must parse as integers, and a unit id of 0 can never be reported
                // because it matches the marker.
                unitId_list[i] = Integer.parseInt(GXBManager.getInstance().getListData().get(i).getUnitId());
                /*根据课程ID找到相应的任务，把所有已完成任务的单元ID保存为一个数组*/
                DownloadTask task = GXBManager.mDownloadTasks.get(GXBManager.getInstance().getListData().get(i).getChapterId());
                // Relies on each listed node having a task in the map, because task.getNode() is
                // called without a null check.
                if (task.getNode() != null && task.getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                    unitId_finish_list[i] = Integer.parseInt(GXBManager.getInstance().getListData().get(i).getUnitId());
                }
            }
        }

        ClassModel allTasksNumAndFinishedTasksNum = new ClassModel();
        allTasksNumAndFinishedTasksNum.setClassId(classId);
        List<UnitModel> unitModels = new ArrayList<>();
        //全部
        List<UnitModel> all_list = countUnitIds(unitId_list, 1);
        //已完成
        List<UnitModel> finish_list = countUnitIds(unitId_finish_list, 2);
        for (UnitModel all : all_list) {
            // Skips the entry that countUnitIds builds from the 0 markers.
            if (all.getUnitId() != 0) {
                UnitModel model = new UnitModel();
                model.setUnitId(all.getUnitId());
                model.setAllTasksNum(all.getAllTasksNum());
                for (UnitModel finish : finish_list) {
                    // A unit with no finished chapters never gets setFinishTasksNum called, so its
                    // finished count keeps UnitModel's default.
                    if (all.getUnitId() == finish.getUnitId()) {
                        model.setFinishTasksNum(finish.getFinishTasksNum());
                    }
                }
                unitModels.add(model);


            }
        }
        allTasksNumAndFinishedTasksNum.setUnitModel(unitModels);
        answer.set(new JsMsg(0, "获取前端存储的用户是否允许移动网络下下载或播放视频", new Gson().toJson(allTasksNumAndFinishedTasksNum)));   //修改H5
    }


    /**
     * Counts how often each distinct value occurs, in order of first occurrence, with O(n²) scans.
     * A value already seen at an earlier index is skipped. Otherwise all its occurrences are
     * counted. Type 1 stores the count as the all-tasks number and type 2 as the finished number.
     * Example: [3,3,5,0] with type 1 gives (3,2), (5,1), (0,1).
     */
    private List<UnitModel> countUnitIds(int unitId_list[], int type) {

        List<UnitModel> unitId_list_new = new ArrayList<>();
        //统计每个单元ID出现的次数
        for (int i = 0; i < unitId_list.length; i++) {
            boolean flag = false;
            //判断该元素在之前是否出现过
            for (int j = 0; j < i; j++) {
                if (unitId_list[i] == unitId_list[j]) {
                    flag = true;
                    break;
                }
            }
            UnitModel model = new UnitModel();
            if (!flag) {
                int count = 0;
                for (int j = 0; j < unitId_list.length; j++) {
                    if (unitId_list[i] == unitId_list[j]) {
                        count++;
                    }
                }
                model.setUnitId(unitId_list[i]);
                if (type == 1) {
                    model.setAllTasksNum(count);
                } else if (type == 2) {
                    model.setFinishTasksNum(count);
                }
                unitId_list_new.add(model);
            }
        }
        return unitId_list_new;
    }


    /**
     * Description:
     * 获取当前所有的下载任务个数
     */
    private static int getAllTaskNum() {
        // Counts unfinished tasks only. It relies on every listed node having a task in the map.
        // The page receives the count wrapped as "[n]".
        int result = 0;
        if (GXBManager.getInstance().getListData().size() > 0) {
            for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {

                if (GXBManager.mDownloadTasks != null) {
                    if (GXBManager.mDownloadTasks.get(node.getChapterId()).getNode().getState() != downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        result++;
                    }
                }
            }
        }
        answer.set(new JsMsg(0, "获取前端存储的用户是否允许移动网络下下载或播放视频", "[" + result + "]"));   //修改H5

        return result;
    }

    /**
     * Description:
     * 获取已完成的任务.包括1.单个完成的课程数量； 2.全部完成的课程数量
     */
    public static String getAllClassesAndFinishedTask(String classId) {
        // Maps each class id to its number of finished tasks. Every class that has a node gets an
        // entry, with 0 when none of its tasks finished. Example: class A with two finished and
        // one unfinished task, and class B with one unfinished task, give {A:2, B:0}.
        List<ClassModel> classModels = new ArrayList<>();
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
            DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
            int value = 0;
            if (map.containsKey(node.getClassId())) {
                value = map.get(node.getClassId());
            }
            if (task != null && task.getNode() != null && task.getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                map.put(node.getClassId(), value + 1);
            } else {
                map.put(node.getClassId(), value);
            }
        }

        // Keys and values are copied in the same key-set pass, so index i of both lists belongs to
        // the same class. HashMap order is unspecified, so the reply order is too.
        List<String> listKey = new ArrayList<>();
        List<Object> listValue = new ArrayList<>();
        Set<String> set = map.keySet();
        for (Object obj : set) {
            listKey.add(obj.toString());
            listValue.add(map.get(obj.toString()));
        }

        // An empty class id returns every class. Otherwise the result holds at most the one
        // matching class, or is empty if no node has that class.
        if (TextUtils.isEmpty(classId)) {
            //启动后，JS获取全部已完成的任务
            for (int i = 0; i < listKey.size(); i++) {
                ClassModel model = new ClassModel();
                model.setClassId(listKey.get(i) + "");
                model.setFinishedTasksNum(Integer.parseInt(listValue.get(i) + ""));
                classModels.add(model);
            }

        } else {
            //根据classId获取相应课程的完成任务个数
            for (int i = 0; i < listKey.size(); i++) {
                ClassModel model = new ClassModel();
                if (classId.equals(listKey.get(i) + "")) {
                    model.setClassId(listKey.get(i) + "");
                    model.setFinishedTasksNum(Integer.parseInt(listValue.get(i) + ""));
                    classModels.add(model);
                }
            }

        }

        answer.set(new JsMsg(0, "classModels", new Gson().toJson(classModels)));
        // The same JSON is returned so finishDownload can push it without going through execute.
        return new Gson().toJson(classModels).toString();
    }

    /**
     * Description:
     * 获取所有正在下载的视频文件的总大小
     */
    private static int getTotalDownloadingFileSize() {
        // Sums the file sizes of the tasks that DownloadQueue reports as downloading. The sum is
        // accumulated in an int, so totals past Integer.MAX_VALUE bytes wrap around.
        int result = 0;
        List<DownloadTask> downloadingTask = DownloadQueue.getInstance().getDownloadingTask();
        for (DownloadTask task : downloadingTask) {
            result += task.getNode().fileSize;
        }
        answer.set(new JsMsg(0, "classModels", "" + result));
        return result;

    }

    /**
     * Description:
     * 获取所有正在下载的任务已下载的大小
     */
    public static int getCurrentDownloadingFileSize() {
        // Sums the bytes already downloaded by each downloading task, skipping null tasks and
        // nodes. It returns 0 when nothing is downloading. The refresh runnable and getNetSpeed
        // use this figure.
        int result = 0;
        List<DownloadTask> downloadingTask = DownloadQueue.getInstance().getDownloadingTask();


        if (downloadingTask.size() > 0) {
            for (DownloadTask task : downloadingTask) {
                if (task != null && task.getNode() != null) {
                    result += task.getNode().downloadSize;
                }
            }
        }
        answer.set(new JsMsg(0, "classModels", "" + result));
        return result;
    }


    /**
     * Uses the same 0-marker unit counting as getTaskNumByClassId. For each real unit it lists
     * only the finished chapters of the class. Units with no finished chapter are left out, while
     * allTasksNum still counts every chapter of the unit.
     */
    private void getTaskDetailByClassId(String classId, String uid) {

        int[] unitId_list = new int[GXBManager.getInstance().getListData().size()];

        for (int i = 0; i < GXBManager.getInstance().getListData().size(); i++) {
            /*根据课程号得到相应有多少个子任务*/
            if (GXBManager.getInstance().getListData().get(i).getClassId().equals(classId)) {
                unitId_list[i] = Integer.parseInt(GXBManager.getInstance().getListData().get(i).getUnitId());
            }
        }

        List<UnitModel> lessionModels = new ArrayList<>();
        /*全部单元*/
        List<UnitModel> all_list = countUnitIds(unitId_list, 1);

        for (UnitModel all : all_list) {
            if (all.getUnitId() != 0) {
                UnitModel unitModel = new UnitModel();
                List<VideoModel> videoModels = new ArrayList<>();
                for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                    // Relies on every listed node having a task in the map. Nodes of every class
                    // are scanned here, and the class filter comes second.
                    if (GXBManager.mDownloadTasks.get(node.getChapterId()).getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        if (node.getClassId().equals(classId) && node.getUnitId().equals(all.getUnitId() + "")) {
                            unitModel.setUnitId(Integer.parseInt(node.getUnitId()));
                            unitModel.setUnitIndex(node.getUnitIndex());
                            unitModel.setUnitName(node.getUnitName());
                            unitModel.setAllTasksNum(all.getAllTasksNum());
                            VideoModel model = new VideoModel();
                            model.setChapterId(node.getChapterId());
                            model.setChapterIndex(node.getChapterIndex());
                            model.setChapterName(node.getChapterName());
                            model.setVideoPath(Constants.DOWNLOAD_PATH + node.getVideoName());
                            model.setLearnState(0);
                            videoModels.add(model);
                        }
                    }
                }
                if (videoModels.size() > 0) {
                    unitModel.setVideoModels(videoModels);
                    lessionModels.add(unitModel);
                }


            }
        }
        Log.e("wangli", "getTaskDetailByClassId:" + new Gson().toJson(lessionModels).toString());
        answer.set(new JsMsg(0, "getTaskDetailByClassId", new Gson().toJson(lessionModels)));   //修改H5
    }

    /**
     * Reports each unfinished task with its metadata, progress, URL, size and derived state.
     * Finished tasks and nodes without a task or node are skipped. The JSON is also returned for
     * finishDownload's delayed push.
     */
    private static String getAllTaskStatus() {
        List<VideoModel> videoModels = new ArrayList<>();
        if (GXBManager.getInstance().getListData().size() > 0) {

            for (final DownloadCourseNode node : GXBManager.getInstance().getListData()) {
                VideoModel model = new VideoModel();
                if (GXBManager.mDownloadTasks != null) {
                    final DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                    if (task != null && task.getNode() != null && task.getNode().getState() != downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {

                        model.setUid(node.getUid());
                        model.setClassId(node.getClassId());
                        model.setClassName(node.getClassName());
                        model.setUnitId(node.getUnitId());
                        model.setUnitName(node.getUnitName());
                        model.setUnitIndex(node.getUnitIndex());
                        model.setItemId(node.getItemId());
                        model.setItemName(node.getItemName());
                        model.setChapterId(node.getChapterId());
                        model.setChapterName(node.getChapterName());
                        model.setChapterIndex(node.getChapterIndex());
                        model.setVideoPath(Constants.DOWNLOAD_PATH + node.getVideoName());

                        model.setDownloadProgress(task.getNode().getDownloadProgress());
                        model.setVideoUrl(task.getNode().getDownloadUrl());
                        model.setVideoSize(task.getNode().getFileSize());
                        setDownloadState(model, task);
                        videoModels.add(model);

                    }
                }
            }
        }
        answer.set(new JsMsg(0, "获取前端存储的用户是否允许移动网络下下载或播放视频", new Gson().toJson(videoModels)));   //修改H5
        return new Gson().toJson(videoModels).toString();
    }


    /**
     * Sums, as a long, the file sizes of finished tasks only.
     */
    private static long getAllFinishedFileSize() {
        long result = 0;
        for (DownloadCourseNode node : GXBManager.getInstance().getListData()) {
            DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
            if (task != null && task.getNode() != null && task.getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                result += task.getNode().getFileSize();
            }

        }
        answer.set(new JsMsg(0, "获取前端存储的用户是否允许移动网络下下载或播放视频", result + ""));   //修改H5
        return result;
    }

    /**
     * Free space is the number of available blocks times the block size of external storage.
     * Example: 1000 blocks of 4096 bytes give 4,096,000 bytes, which Formatter renders as a short
     * human-readable size.
     */
    private static String getAvailMemory() {

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableBytes = availableBlocks * blockSize;
        // At zero free bytes every task is paused, the current list is pushed to a downloading or
        // course_detail page, and refreshing stops. The size is still reported afterwards and
        // replaces pauseTask's answer.
        if (availableBytes == 0) {
            pauseTask(new ArrayList<>());
            final String page = SPUtils.getRefreshDownloadBypage(context);
            List<VideoModel> videoModels = refreshH5Download();
            if (page.equals("downloading")) {
                push(new JsMsg(0, "getAvailMemory", new Gson().toJson(videoModels)));   //修改H5
            }
            if (page.equals("course_detail")) {
                push(new JsMsg(0, "getAvailMemory", new Gson().toJson(videoModels)));   //修改H5
            }
            handler.removeCallbacks(runnable);
            ToastUtils.showShort(context.getString(R.string.download_Avail_null));
        }

        String size = Formatter.formatFileSize(context, availableBytes);
        // The size string is encoded by Gson, so the reply carries it as a quoted JSON string.
        answer.set(new JsMsg(0, "getAvailMemory", new Gson().toJson(size)));   //修改H5

        return size;
    }

    /**
     * Speed is the growth in downloaded bytes since the last refresh tick, divided by the 3-second
     * tick length, then by 1024. Example: 3,145,728 bytes recorded and 9,437,184 now give
     * 6,291,456 / 3 / 1024 = 2048, which is at least 1024 and shows as "2M/s". Integer division
     * truncates, so 1536 shows as "1M/s".
     */
    private static NetSpeed getNetSpeed() {
        if (netSpeed == null) {
            netSpeed = new NetSpeed();

        }

        int delay = (DELYED / 1000);
        int good_speed = ((getCurrentDownloadingFileSize() - currentFileSize) / delay) / 1024;
        // No growth, or less than 1 k/s, shows "0k/s".
        if (good_speed < 1024 && (good_speed) > 0) {
            netSpeedValue = (good_speed) + "k/s";
        } else if ((good_speed) >= 1024) {
            netSpeedValue = (good_speed / 1024) + "M/s";
        } else if (good_speed <= 0) {
            netSpeedValue = "0k/s";
        }
        netSpeed.setNetSpeed(netSpeedValue);
        return netSpeed;
    }


    /**
     * Gathers finished size, total size, unfinished task count, free space and speed into one
     * reply. Each helper sets its own answer, and the one set at the end wins. While all tasks are
     * paused, the total comes from the size saved at pause time instead of the live queue.
     */
    public static String getDownloadFileSize() {
        long mTotalDownloadingFileSize = SPUtils.getTotalDownloadingFileSize(context);
        DownloadManagerModel result = new DownloadManagerModel();
        result.setFinishedFileSize(getAllFinishedFileSize());
        if (Constants.isAllTasksPause) {
            result.setTotalFileSize(mTotalDownloadingFileSize);
        } else {
            result.setTotalFileSize(getTotalDownloadingFileSize());
        }
        result.setAllTaskNum(getAllTaskNum());
        result.setAvailableSize(getAvailMemory());
        result.setNetSpeed(getNetSpeed().getNetSpeed());
        String json = new Gson().toJson(result).toString();
        answer.set(new JsMsg(0, "获取前端存储的用户是否允许移动网络下下载或播放视频", json + ""));   //修改H5
        return json;
    }

    /**
     * Holds only the last formatted speed string, so Gson can serialise it.
     */
    static class NetSpeed {
        private String netSpeed;

        public String getNetSpeed() {
            return netSpeed;
        }

        public void setNetSpeed(String netSpeed) {
            this.netSpeed = netSpeed;
        }
    }

    //初始化下载管理并注册网络监听
    public void init() {

        // GXBManager is initialised with the static context, so the constructor must have run
        // first. The receiver is registered on the application context, and Constants.isReceiver
        // records that it was registered.
        GXBManager.initialize(context);
        if (netSpeed == null) {
            netSpeed = new NetSpeed();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(mNetworkReceiver, filter);
        Constants.isReceiver = true;

    }

    /**
     * Stores the context and web view in static fields that every static helper, the listener and
     * the receiver read.
     */
    public MDownloadPlugin(Context context, BridgeWebView webView) {
        instance = this;
        MDownloadPlugin.context = context;
        MDownloadPlugin.webView = webView;
    }

    /**
     * Sends the message to the page's goWebPage handler, from the main thread.
     */
    private static void push(JsMsg msg) {
        handler.post(() -> webView.callHandler("goWebPage", new Gson().toJson(msg), data -> { }));
    }

    /**
     * Adds the chapters as download tasks; the page's reply function gets the new unfinished ones.
     */
    private void addTasks(List<VideoModel> videoModels, CallBackFunction callBack) {
        AddTasksAsyncTask task = new AddTasksAsyncTask(videoModels);
        // The reply is sent from onPostExecute, not from execute, because start sets no answer. It
        // is sent only when at least one new task was created.
        task.setAsyncTaskCallBack(result -> callBack.onCallBack(new Gson().toJson(new JsMsg(0, "setAsyncTaskCallBack", (String) result))));
        task.execute();
    }

    /**
     * Description:
     * 播放、下载Activity创建显示进度结果
     */
    public static DownloadListener downloadListener = new DownloadListener() {
        //任务之前
        @Override
        public void preDownload(DownloadCourseNode node) {
        }

        //任务进程
        @Override
        public void updateProcess(DownloadCourseNode node) {
        }

        //任务结束
        @Override
        public void finishDownload(DownloadCourseNode node) {
            // The finished state is set on the node and written to the database before any page is
            // told.
            node.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            updateDownloadStateInDB(node);
            // Without a stored context, no page update is sent, but timer1's idle check below is
            // still scheduled.
            if (MDownloadPlugin.context != null) {

                //通知前端视频已经下载完成
                List<VideoModel> videoModels = new ArrayList<>();
                if (GXBManager.mDownloadTasks != null) {
                    VideoModel model = new VideoModel();
                    // Relies on the finished chapter still having a task in the map. Its question
                    // data is saved under the chapter id, and the delete methods remove it again.
                    DownloadTask task = GXBManager.mDownloadTasks.get(node.getChapterId());
                    model.setChapterId(node.getChapterId());
                    model.setUnitId(node.getUnitId());
                    model.setItemId(node.getItemId());
                    model.setClassId(node.getClassId());

                    model.setDownloadProgress(task.getNode().getDownloadProgress());
                    model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
                    model.setVideoPath(Constants.DOWNLOAD_PATH + node.getVideoName());
                    SPUtils.saveQuestionData(task.getNode().getChapterId() + "", node.getQuestionData(), context);
                    videoModels.add(model);

                }

                // The page name saved in SPUtils decides which messages are pushed. A page
                // matching none of the names below still receives downloadFinishDefault.
                final String page = SPUtils.getRefreshDownloadBypage(context);

                if (page.equals("downloading")) {
                    push(new JsMsg(0, "downloading", new Gson().toJson(videoModels)));   //修改H5
                }
                // After 800 ms, on the Timer thread, this pushes the task count, the size summary
                // and the full unfinished list. The helpers it calls set answer only on that Timer
                // thread, so execute never sees those values.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (page.equals("me")) {
                            push(new JsMsg(0, "me", "[" + MDownloadPlugin.getAllTaskNum() + "]"));   //修改H5
                        }
                        if (page.equals("download")) {
                            push(new JsMsg(0, "downloading", MDownloadPlugin.getDownloadFileSize()));   //修改H5
                        }
                        push(new JsMsg(0, "downloadFinishDefault", MDownloadPlugin.getAllTaskStatus()));   //修改H5

                    }
                }, 800);
                // The download page gets the finished count of just this node's class.
                if (page.equals("download")) {
                    push(new JsMsg(0, "download", MDownloadPlugin.getAllClassesAndFinishedTask(node.getClassId())));   //修改H5
                }
                if (page.equals("course_detail")) {
                    push(new JsMsg(0, "course_detail", new Gson().toJson(videoModels)));   //修改H5
                }
            }

            // DELYED ms after each finish, the refresh loop is stopped if nothing is downloading
            // or waiting.
            timer1.schedule(new TimerTask() {
                @Override
                public void run() {
                    //没有正在下载和等待的任务时停止定时刷新
                    if (DownloadQueue.getInstance().getDownloadingTaskCount() <= 0 && DownloadQueue.getInstance().getWaitingTaskCount() <= 0) {
                        handler.removeCallbacks(runnable);
                    }
                }
            }, DELYED);
        }

        //任务失败
        @Override
        public void errorDownload(DownloadCourseNode node, final String errorMsg) {
            //do nothing
        }
    };


    /**
     * Reposts itself every DELYED ms once started, from resumeTask, deleteByChapterIdTask or
     * AddTasksAsyncTask. pauseTask, getAvailMemory, timer1's check and the callers that restart it
     * all remove it with removeCallbacks.
     */
    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //刷新任务状态，并记录当前已下载大小用于计算网速
            List<VideoModel> videoModels = refreshH5Download();
            final String page = SPUtils.getRefreshDownloadBypage(context);
            if (page.equals("downloading")) {
                push(new JsMsg(0, "changeProgress", new Gson().toJson(videoModels)));   //修改H5
            }
            if (page.equals("course_detail")) {
                push(new JsMsg(0, "stateUpdate", new Gson().toJson(videoModels)));   //修改H5
            }

            // Recorded after the push and before reposting, so the next getNetSpeed difference
            // covers about one interval.
            currentFileSize = getCurrentDownloadingFileSize();
            handler.postDelayed(this, DELYED);
        }
    };

    /**
     * Lists the unfinished tasks with ids, progress and derived state. Any exception, such as a
     * listed node without a task in the map, is caught and gives null, which Gson turns into the
     * JSON text null in the pushes.
     */
    private static List<VideoModel> refreshH5Download() {

        try {

            List<VideoModel> videoModels = new ArrayList<>();
            for (DownloadCourseNode hasNode : GXBManager.getInstance().getListData()) {

                if (GXBManager.mDownloadTasks != null) {
                    VideoModel model = new VideoModel();
                    DownloadTask task = GXBManager.mDownloadTasks.get(hasNode.getChapterId());
                    if (task.getNode().getState() != downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
                        model.setChapterId(hasNode.getChapterId());
                        model.setUnitId(hasNode.getUnitId());
                        model.setItemId(hasNode.getItemId());
                        model.setClassId(hasNode.getClassId());
                        model.setDownloadProgress(task.getNode().getDownloadProgress());
                        setDownloadState(model, task);
                        videoModels.add(model);
                    }
                }
            }
            return videoModels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Updates only the state column of the row whose chapterId matches. Nothing is written while
     * no context is stored.
     */
    public static void updateDownloadStateInDB(DownloadCourseNode node) {
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("state", node.getState());
            resolver.update(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, values,
                    "chapterId"
                            + "=" + node.getChapterId(), null);
        }
    }

    /**
     * Network policy: Wi-Fi resumes all tasks. Ethernet changes nothing. Mobile resumes all tasks
     * when the user has allowed mobile downloads, and else pauses running ones. Any other type, or
     * no network, pauses all tasks and refreshes the page.
     */
    public BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // 监听网络连接 网络断开，wift连接，gprs连接，
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Uses the receiver's own context parameter, not the plugin's static one.
                mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();

                // An empty list makes resumeTask and pauseTask act on every known task.
                List<DownloadCourseNode> nodes = new ArrayList<>();
                if (netInfo != null && netInfo.isAvailable()) {
                    // 判断是当前网络否是wifi
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        resumeTask(nodes);
                        //判断是否是有线连接
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {

                        //判断是否是WWAN连接
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //根据网络类型和用户设置确定是否下载页面是否可以继续播放
                        boolean allowMobileNetwork = MMKV.defaultMMKV().decodeBool(MmkvConfig.MOB_NET_SWITCH, false);
                        if (allowMobileNetwork) {
                            resumeTask(nodes);
                            ToastUtils.showShort(context.getString(R.string.network_allow_tip));

                        } else {
                            // Running downloads are paused, and the warning shown, only when something
                            // is actually downloading, so idle users are not toasted on every switch
                            // to mobile. Wi-Fi resumes them.
                            if (GXBManager.mDownloadTasks.size() != 0 && DownloadQueue.getInstance().getDownloadingTaskCount() > 0) {
                                // Pausing everything here also sets the global pause flag and
                                // saves the size snapshots.
                                pauseTask(nodes);
                                ToastUtils.showShort(context.getString(R.string.download_noAllow_mobileNet));

                            }
                        }

                    } else {
                        //暂停所有任务并刷新前端页面
                        pauseTask(nodes);
                        // Unknown network types are handled like no network.
                        final String page = SPUtils.getRefreshDownloadBypage(context);
                        List<VideoModel> videoModels = refreshH5Download();
                        if (page.equals("downloading")) {
                            push(new JsMsg(0, "changeProgress", new Gson().toJson(videoModels)));   //修改H5
                        }
                        if (page.equals("course_detail")) {
                            push(new JsMsg(0, "stateUpdate", new Gson().toJson(videoModels)));   //修改H5
                        }
                        ToastUtils.showShort(context.getString(R.string.no_network_check_label));
                    }
                } else {
                    //断网时暂停所有任务并刷新前端页面
                    pauseTask(nodes);
                    final String page = SPUtils.getRefreshDownloadBypage(context);
                    List<VideoModel> videoModels = refreshH5Download();
                    if (page.equals("downloading")) {
                        push(new JsMsg(0, "changeProgress", new Gson().toJson(videoModels)));   //修改H5
                    }
                    if (page.equals("course_detail")) {
                        push(new JsMsg(0, "stateUpdate", new Gson().toJson(videoModels)));   //修改H5
                    }
                    ToastUtils.showShort(context.getString(R.string.no_network_check_label));
                }
            }
        }
    };


    /**
     * The numbers are stored in the database state column, so renumbering breaks saved rows.
     */
    public enum downloadStatus {

        DOWNLOAD_STATUS_WAITING(0),
        DOWNLOAD_STATUS_DOWNLOADING(1),
        DOWNLOAD_STATUS_PAUSE(2),
        DOWNLOAD_STATUS_FAILURE(3),
        DOWNLOAD_STATUS_FINISHED(4),
        DOWNLOAD_STATUS_NONE(5);
        /**
         * Each constant's number is what value() returns and what the state column stores.
         */
        int status;

        downloadStatus(int status) {
            this.status = status;
        }

        public int value() {
            return status;
        }
    }

    /**
     * Queue membership is checked first, in the order downloading, pausing, waiting, failure, and
     * then the node's own state. In each case except downloading and a finished node state, a
     * progress of exactly 1 reports finished. Example: a paused task at 0.5 reports 2, and a
     * paused task at 1 reports 4.
     */
    private static void setDownloadState(VideoModel model, DownloadTask task) {
        if (DownloadQueue.getInstance().isTaskDownloading(task)) {
            //下载中
            model.setState(downloadStatus.DOWNLOAD_STATUS_DOWNLOADING.value());
        } else if (DownloadQueue.getInstance().isTaskPausing(task)) {
            //暂停中
            if (model.getDownloadProgress() == 1) {
                model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            } else {
                model.setState(downloadStatus.DOWNLOAD_STATUS_PAUSE.value());
            }
        } else if (DownloadQueue.getInstance().isTaskWaiting(task)) {
            //等待中
            if (model.getDownloadProgress() == 1) {
                model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            } else {
                model.setState(downloadStatus.DOWNLOAD_STATUS_WAITING.value());
            }
        } else if (DownloadQueue.getInstance().isTaskFailure(task)) {
            //失败中
            if (model.getDownloadProgress() == 1) {
                model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            } else {
                model.setState(downloadStatus.DOWNLOAD_STATUS_FAILURE.value());
            }
        } else if (task.getNode().getState() == downloadStatus.DOWNLOAD_STATUS_FINISHED.value()) {
            //已完成
            model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
        } else {
            //需要判断是否下载完成

            if (model.getDownloadProgress() == 1) {
                // A task that is in no queue state and not marked finished is reported as waiting
                // (0), unless its progress is 1.
                model.setState(downloadStatus.DOWNLOAD_STATUS_FINISHED.value());
            } else {
                model.setState(downloadStatus.DOWNLOAD_STATUS_WAITING.value());
            }
        }
    }


    /**
     * Builds and persists new tasks off the main thread. Each new task enters the shared
     * mDownloadTasks map at once, so a chapter given twice, in one batch or in the next, gets one
     * task.
     */
    static class AddTasksAsyncTask extends AsyncTask<Void, DownloadTask, List<DownloadTask>> {
        /**
         * The models parsed from the page, read in doInBackground.
         */
        private List<VideoModel> videoModels;
        /**
         * Must be set before execute, because onPostExecute calls it without a null check whenever
         * tasks were added.
         */
        AsyncTaskCallBack asyncTaskCallBack;

        public interface AsyncTaskCallBack {
            void callBackSuccess(Object result);
        }

        public void setAsyncTaskCallBack(AsyncTaskCallBack asyncTaskCallBack) {
            this.asyncTaskCallBack = asyncTaskCallBack;
        }


        public AddTasksAsyncTask(List<VideoModel> videoModels) {
            this.videoModels = videoModels;

        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<DownloadTask> doInBackground(Void... voids) {
            // When the task map is null, no task is created, and the page gets no reply.
            List<DownloadTask> tasks = new ArrayList<>();
            for (VideoModel videoModel : videoModels) {
                if (GXBManager.mDownloadTasks != null) {
                    if (!GXBManager.mDownloadTasks.containsKey(videoModel.getChapterId())) {
                        DownloadCourseNode node = new DownloadVideoNode(context);

                        node.setUid(videoModel.getUid());
                        node.setClassId(videoModel.getClassId());
                        node.setClassName(videoModel.getClassName());
                        node.setUnitId(videoModel.getUnitId());
                        node.setUnitName(videoModel.getUnitName());
                        node.setItemId(videoModel.getItemId());
                        node.setItemName(videoModel.getItemName());
                        node.setChapterId(videoModel.getChapterId());
                        node.setChapterName(videoModel.getChapterName());
                        node.setTotalChaptersNum(videoModel.getTotalChaptersNum());
                        node.setChapterIndex(videoModel.getChapterIndex());
                        node.setUnitIndex(videoModel.getUnitIndex());
                        node.setToken(videoModel.getToken());

                        node.fileSize = videoModel.getVideoSize();
                        node.downloadUrl = videoModel.getVideoUrl();
                        node.filename = videoModel.getVideoName();
                        DownloadTask task = new DownloadTask(node, downloadListener);
                        // Each task is in the map before it is saved to the database.
                        GXBManager.mDownloadTasks.put(node.getChapterId(), task);
                        tasks.add(task);
                        node.saveVideoNodeToDB();
                    }
                }

            }
            return tasks;
        }

        @Override
        protected void onPostExecute(List<DownloadTask> tasks) {
            super.onPostExecute(tasks);

            // An empty result, for example because every chapter already had a task, is only
            // logged, and the page's reply function is never called.
            if (tasks != null && tasks.size() != 0) {
                // The refresh loop is restarted before the new tasks reach the queue, so exactly
                // one loop polls their progress.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, DELYED);
                DownloadQueue.getInstance().addTask(tasks);

                List<VideoModel> responseModels = new ArrayList<>();
                VideoModel responseModel;
                for (DownloadTask task : tasks) {
                    responseModel = new VideoModel();
                    DownloadTask storedTask = GXBManager.mDownloadTasks.get(task.getNode().getChapterId());
                    // Tasks whose node reports the download as over are left out of the reply, so
                    // the page gets only the chapters still to download.
                    if (!storedTask.getNode().isDownloadOver()) {
                        responseModel.setUid(task.getNode().getUid());
                        responseModel.setClassId(task.getNode().getClassId());
                        responseModel.setClassName(task.getNode().getClassName());
                        responseModel.setUnitId(task.getNode().getUnitId());
                        responseModel.setUnitName(task.getNode().getUnitName());
                        responseModel.setUnitIndex(task.getNode().getUnitIndex());
                        responseModel.setItemId(task.getNode().getItemId());
                        responseModel.setItemName(task.getNode().getItemName());
                        responseModel.setChapterId(task.getNode().getChapterId());
                        responseModel.setChapterName(task.getNode().getChapterName());
                        responseModel.setChapterIndex(task.getNode().getChapterIndex());
                        responseModel.setVideoPath(Constants.DOWNLOAD_PATH + task.getNode().getVideoName());

                        responseModel.setDownloadProgress(storedTask.getNode().getDownloadProgress());
                        responseModel.setVideoUrl(storedTask.getNode().getDownloadUrl());
                        responseModel.setVideoSize(storedTask.getNode().getFileSize());
                        responseModels.add(responseModel);
                    }
                }
                // The reply is a JSON array string, which addTasks wraps in a JsMsg.
                asyncTaskCallBack.callBackSuccess(new Gson().toJson(responseModels).toString());

            } else {
                Log.e("wangli", "addTasks result null");
            }
        }
    }

}
