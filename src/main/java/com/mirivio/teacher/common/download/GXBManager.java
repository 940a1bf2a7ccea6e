/*
 * Process-wide download manager held in a static field. initialize builds it once: the constructor
 * makes sure the download directory exists and reads every saved download row from the content
 * provider. Each row becomes a DownloadTask keyed by chapter id in mDownloadTasks, unfinished rows
 * are queued only on Wi-Fi, and then DownloadQueue is started. getInstance returns null before
 * initialize and after destroy. destroy closes the queue, removes MDownloadPlugin's pending
 * runnable, unregisters its network receiver and drops all state, so a later initialize builds a
 * new manager.
 */
package com.mirivio.teacher.common.download;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.download.db.DBCommon;
import com.mirivio.teacher.common.download.model.DownloadCourseNode;
import com.mirivio.teacher.common.download.model.DownloadQueue;
import com.mirivio.teacher.common.download.model.DownloadTask;
import com.mirivio.teacher.common.download.model.DownloadVideoNode;
import com.mirivio.teacher.common.network.NetworkDefine;
import com.mirivio.teacher.common.network.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GXBManager {
    /**
     * Static, yet set only in the constructor. The static getListData reads it, so it must not be
     * called before initialize.
     */
    private static Context context;

    /**
     * Holds only the startup tasks that were unfinished while on Wi-Fi. It is handed to the queue
     * in a single call.
     */
    private List<DownloadTask> tasks = new ArrayList<>();

    /** Filled from the main thread and from the thread that adds tasks. */
    public static Map<Integer, DownloadTask> mDownloadTasks = new ConcurrentHashMap<Integer, DownloadTask>();

    private static GXBManager manager;

    public static GXBManager getInstance()
    {
        return manager;
    }

    /**
     * Only the first call creates the manager. Later calls are ignored, even when they pass a
     * different context.
     */
    public static void initialize(Context context)
    {
        if(manager == null)
            manager = new GXBManager(context);
    }

    private GXBManager(Context context) {
        this.context = context;
        // destroyRunning sets the map to null, so it is rebuilt here when initialize runs again
        // after destroy.
        if(mDownloadTasks == null)
            mDownloadTasks = new ConcurrentHashMap<>();
        init();
    }
    /**
     * The directory is created before tasks are loaded, and the queue is started only after the
     * startup tasks have been added.
     */
    private void init() {
        initVideoPath();
        initData();
        //开启下载列表
        DownloadQueue.getInstance().startQueue();
    }
    private void initVideoPath() {
        File file = new File(Constants.DOWNLOAD_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    private void initData() {
        initDownloadTask(context);
    }

    private void initDownloadTask(Context context) {
        List<DownloadCourseNode> listData = getListData();
        for (DownloadCourseNode node : listData) {
            DownloadTask task = new DownloadTask(node);
            task.setListener(MDownloadPlugin.instance.downloadListener);
            // The network is checked for each row. Example: with three rows, one of them finished,
            // Wi-Fi queues two and registers all three in the map. Any other network queues none
            // but still registers all three.
            if ((NetworkUtils.currentNetwork(context)  == NetworkDefine.NetworkStatus.MC_NETWORK_STATUS_WIFI) && (node.getState() != MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_FINISHED.value())) {
                tasks.add(task);
            }
            mDownloadTasks.put(node.getChapterId(), task);
        }
        // addTask is called only when something qualified, so an empty list never reaches the
        // queue.
        if (tasks.size() != 0) {
            DownloadQueue.getInstance().addTask(tasks);
        }
    }

    /**
     * Looks up rows by chapter id. The loop returns on its first pass, so it reads at most the
     * last matching row and fills only state and videoName. It returns null when no row matches or
     * the query throws, and the cursor is closed in either case.
     */
    public DownloadCourseNode getNode(Context context , String chapterId) {
        DownloadVideoNode node = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                    DBCommon.DownloadColumns.projects,
                    "chapterId = ?", new String[]{chapterId}, null);

            while (cursor.moveToLast()) {
                node = new DownloadVideoNode(context);
                node.setState(cursor.getInt(cursor
                        .getColumnIndex("state")));
                node.setVideoName(cursor.getString(cursor
                        .getColumnIndex("videoName")));
                Log.e("wangli", "************" + node.getVideoName());
                return node;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return node;
    }

    /**
     * Reads every row with no filter and copies each column into a new node, in the order the
     * provider returns them. If an exception occurs, it returns the nodes read so far, possibly
     * none. The cursor is always closed.
     */
    public static List<DownloadCourseNode> getListData() {
        List<DownloadCourseNode> listNodes = new ArrayList<DownloadCourseNode>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                    DBCommon.DownloadColumns.projects, null, null, null);

            while (cursor.moveToNext()) {
                DownloadCourseNode node = new DownloadVideoNode(context);
                node.setUid(cursor.getInt(cursor
                        .getColumnIndex("uId")));
                node.setClassId(cursor.getString(cursor
                        .getColumnIndex("classId")));
                node.setClassName(cursor.getString(cursor
                        .getColumnIndex("className")));
                node.setUnitId(cursor.getString(cursor
                        .getColumnIndex("unitId")));
                node.setUnitName(cursor.getString(cursor
                        .getColumnIndex("unitName")));
                node.setItemId(cursor.getString(cursor
                        .getColumnIndex("itemId")));
                node.setItemName(cursor.getString(cursor
                        .getColumnIndex("itemName")));
                node.setChapterId(cursor.getInt(cursor
                        .getColumnIndex("chapterId")));
                node.setChapterName(cursor.getString(cursor
                        .getColumnIndex("chapterName")));
                node.setUnitIndex(cursor.getInt(cursor
                        .getColumnIndex("unitIndex")));
                node.setChapterIndex(cursor.getInt(cursor
                        .getColumnIndex("chapterIndex")));
                node.setType(cursor.getString(cursor
                        .getColumnIndex("filetype")));
                node.setState(cursor.getInt(cursor
                        .getColumnIndex("state")));
                node.setDownloadProgress(cursor.getFloat(cursor
                        .getColumnIndex("progress")));
                // The two sizes are written straight to the node's fields rather than through
                // setters.
                node.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
                node.downloadSize = cursor.getLong(cursor.getColumnIndex("downloadSize"));
                node.setDownloadUrl(cursor.getString(cursor
                        .getColumnIndex("downloadUrl")));
                node.setVideoName(cursor.getString(cursor
                        .getColumnIndex("videoName")));
                node.setVideoSrt(cursor.getString(cursor
                        .getColumnIndex("videosrt")));
                node.setToken(cursor.getString(cursor
                        .getColumnIndex("token")));
                listNodes.add(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return listNodes;
    }




    /**
     * Does nothing when the manager was never initialized or has already been destroyed.
     */
    public static void destroy() {
        if(manager!=null){
            manager.destroyRunning();
        }
    }

    private void destroyRunning(){
        DownloadQueue.getInstance().closeQueue();
        MDownloadPlugin.handler.removeCallbacks(MDownloadPlugin.runnable);
        mDownloadTasks.clear();
        // Unregisters only while the flag says the receiver is registered. The flag is reset only
        // after a successful unregister, so if unregisterReceiver throws, it stays true.
        if (MDownloadPlugin.instance.mNetworkReceiver != null && Constants.isReceiver == true) {
            try {
                context.getApplicationContext().unregisterReceiver(MDownloadPlugin.instance.mNetworkReceiver); // 注销网络监听广播
                Constants.isReceiver = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // From here on getInstance returns null until initialize is called again.
        manager = null;
        mDownloadTasks = null;
    }
}
