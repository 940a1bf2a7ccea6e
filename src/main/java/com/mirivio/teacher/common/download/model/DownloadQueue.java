/*
 * Schedules download tasks through a process-wide singleton that sorts each task into waiting,
 * downloading, paused or failed collections. A waiting task moves to the downloading list only
 * while fewer than Constants.MAXCOREPOOLSIZE are downloading. It then gets a new thread, which
 * fetches its chapter details over HTTP. That thread stores the video name, subtitle URL, file
 * path and seek/speed flags on the node and in MMKV, starts the subtitle download, and submits the
 * task to the fixed thread pool. completeTask posts a message to the main-looper handler, which
 * starts the next waiting task when a slot is free.
 */
package com.mirivio.teacher.common.download.model;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mirivio.teacher.common.Constants;
import com.liuan.lib.liuanlibrary.utils.OKHttpUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadQueue {
    private static final String TAG = "DownloadQueue";
    private static DownloadQueue queue;

    /**
     * Monitor for getInstance only; no other method here takes it.
     */
    private static byte[] lock = new byte[] {};

    private OnDownLoadStatusChangedListener mListener;

    /** 下载中的任务 */
    private DownloadTask mCurrentDownloadTask = null;

    /** 下载中的任务列表 */
    private List<DownloadTask> mDownloadingTask;

    /** 暂停的任务列表 */
    private List<DownloadTask> mPausingTask;

    /** 等待下载的任务列表 */
    private Queue<DownloadTask> mWaitingTask;

    /** 下载失败的任务列表 */
    private LinkedList<DownloadTask> mFailedTask;

    /** 下载线程池 */
    private ExecutorService threadPool;

    /**
     * 启动下一个任务
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Runs on the main looper. With no waiting task, or no free slot, it does nothing: the
            // waiting task stays queued until a slot frees.
            if (msg.what == START_NEXT_TASK) {
                if (mWaitingTask.size() == 0 || isQueueFulled()) {
                    return;
                }
                mCurrentDownloadTask = mWaitingTask.poll();
                execute(mCurrentDownloadTask);// 启动当前最顶位置的任务

            }

        }
    };
    /**
     * The only message code the handler acts on; any other what value is ignored.
     */
    private static final int START_NEXT_TASK = 1;

    /**
     * Private, so instances come only from getInstance. All four collections start empty, and no
     * thread pool exists yet.
     */
    private DownloadQueue() {
        mDownloadingTask = new ArrayList<DownloadTask>();//正在下载的任务
        mPausingTask = new ArrayList<DownloadTask>();//暂停的任务
        mWaitingTask = new LinkedList<DownloadTask>();//等待下载的任务
        mFailedTask = new LinkedList<DownloadTask>();//下载失败的集合

    }

    /**
     * 获取单例对象
     * 
     * @return
     */
    public static DownloadQueue getInstance() {
        // Locking keeps two threads from each creating an instance. closeQueue sets the field back
        // to null, so the next call builds a new, empty queue.
        synchronized (lock) {
            if (queue == null) {
                queue = new DownloadQueue();
            }
            return queue;
        }
    }

    /**
     * 启动队列
     */
    public void startQueue() {
        try {
            // Calling this before addTask means addTask skips its own lazy creation of the pool.
            threadPool = Executors
                    .newFixedThreadPool(Constants.MAXCOREPOOLSIZE);// 启动线程池
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 启动任务
     */
    private void execute(final DownloadTask task) {

        // Moves a task into the downloading list, then fetches its chapter details on a new thread
        // before the pool runs it. A null task, or a queue already full, returns with nothing
        // changed.
        try {
            if (task == null) {
                return;
            }

            if (isQueueFulled()) {
                return;
            }
            // The task counts against the slot limit from here, before any network work, so tasks
            // started right after it see it as running.
            addDownloadingTask(task);
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Built from the node's class id, chapter id and token. A null value is
                    // written into the URL as the text null.
                    String url = Constants.HOST + "/study/class/"+task.getNode().getClassId()+"/chapter/"+task.getNode().getChapterId()+"?refresh=no&access_token="+task.getNode().getToken();
                    try {
                        String result = OKHttpUtils.loadStringFromUrl(url);
                        Log.e(TAG, "run: "+result );
                        // An empty response fails the task without submitting the download.
                        if(TextUtils.isEmpty(result)){
                            failTask(task);
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            // A JSON parse error or a missing required key below (title, video,
                            // srt, file, chapterId) goes to the catch and fails the task.
                            jsonObject = new JSONObject(result);
                            if (jsonObject.has("questionList")) {
                                task.getNode().setQuestionData(jsonObject.getString("questionList"));
                            }
                            if (jsonObject.has("data")) {
                                // data and video are read as strings and parsed again, which works
                                // whether the server sends nested objects or JSON text.
                                JSONObject videoObj = new JSONObject(jsonObject.getString("data"));
                                task.getNode().setVideoName(videoObj.getString("title") + ".mp4");
                                task.getNode().setTitle(videoObj.getString("title"));
                                JSONObject videoFileObj = new JSONObject(videoObj.getString("video"));
                                task.getNode().setVideoSrt(videoFileObj.getString("srt"));
                                String fileName = videoFileObj.getString("file");
                                // Swaps the extension for a fixed suffix, e.g. "v/lesson.flv"
                                // becomes "v/lesson_trans360p.mp4". A name without '.' makes
                                // substring throw, which is caught below, so the task fails.
                                String nameWithoutExtension = fileName.substring(0,fileName.lastIndexOf("."));
                                fileName = nameWithoutExtension+"_trans360p.mp4";
                                String chapterId = videoObj.getString("chapterId");

                                // Maps the chapter id to the derived path in the offline MMKV
                                // store; for example, key 12 holds v/lesson_trans360p.mp4.
                                MMKV mmkv = MMKV.mmkvWithID("offline");
                                mmkv.encode(chapterId,fileName);
                                task.getNode().setDownloadUrl(fileName);
                                // Defaults used when a flag is missing: seek off, speed on. A
                                // missing flag only prints its exception.
                                String isSeek = "0";
                                String isSpeed = "1";
                                try {
                                    isSeek = videoFileObj.getString("isSeek");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                try {
                                    isSpeed = videoFileObj.getString("isSpeed");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                task.getNode().setSeek("1".equals(isSeek));
                                // Stored per chapter in the default MMKV store under isSeek or
                                // isSpeed followed by the id; only the seek flag is also set on
                                // the node.
                                MMKV.defaultMMKV().encode("isSeek"+chapterId,"1".equals(isSeek));
                                MMKV.defaultMMKV().encode("isSpeed"+chapterId,"1".equals(isSpeed));
                                task.getNode().updateVideoDetailInDB();
                            }
                            // Starts the subtitle fetch without waiting for it. The video download
                            // is submitted whether or not the response had a data block.
                            downloadVideoStr(task);
                            threadPool.execute(task);// 开始下载
                        } catch (Exception e) {

                            e.printStackTrace();
                            failTask(task);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        failTask(task);
                    }

                }
            }).start();

        } catch (Exception e) {
            // Catches only errors from starting the thread; errors inside it go through failTask.
            e.printStackTrace();
        }

    }

    /**
     * A task whose chapter details could not be had leaves its download slot for the failed list,
     * and the next waiting task starts, on the main thread. A task paused meanwhile stays paused.
     */
    private void failTask(final DownloadTask task) {
        handler.post(() -> {
            if (mDownloadingTask.remove(task)) {
                addToFailedQueue(task);
            }
            completeTask(task);
        });
    }

    /**
     * Saves the subtitle in the subtitle folder as the node title plus .srt, and only when a
     * subtitle URL is set. If the path resolves outside the folder, for example from a title
     * containing ../, nothing is downloaded. An existing file is kept and not fetched again.
     */
    private void downloadVideoStr(DownloadTask task){
        String path = Constants.VIDEO_SRT_PATH+task.getNode().getTitle()+".srt";
        if(!TextUtils.isEmpty(task.getNode().getVideoSrt())) {
            File file = new File(path);
            if(!isInSrtFolder(file)) {
                return;
            }
            if(!file.exists()) {
                RequestParams params = new RequestParams(task.getNode().getVideoSrt());
                params.setSaveFilePath(path);
                // The request runs asynchronously and writes the body to the save path. All
                // callbacks except onError are empty, so a failure is only printed and the task
                // goes on.
                x.http().get(params, new Callback.ProgressCallback<File>() {

                    @Override
                    public void onCancelled(CancelledException arg0) {

                    }

                    @Override
                    public void onError(Throwable e, boolean arg1) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onLoading(long arg0, long arg1, boolean arg2) {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onSuccess(File arg0) {

                    }

                    @Override
                    public void onWaiting() {

                    }

                });
            }
        }
    }
    /**
     * Adding a child name and taking its parent gives the canonical folder when VIDEO_SRT_PATH
     * ends with a separator, as the path built in downloadVideoStr assumes. The trailing separator
     * added below keeps a sibling such as srt2 from passing as inside srt. An IOException counts
     * as outside.
     */
    private static boolean isInSrtFolder(File file) {
        try {
            File baseDir = new File(Constants.VIDEO_SRT_PATH + "x").getCanonicalFile().getParentFile();
            if (baseDir == null) {
                return false;
            }
            String basePath = baseDir.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 添加任务
     * 
     * @param tasks
     *            下载任务
     */
    public void addTask(List<DownloadTask> tasks) {
        // Each task is reset, appended to the waiting queue, taken out of the paused list and
        // given this queue as its owner.
        for(DownloadTask task:tasks) {
            task.reset();
            mWaitingTask.offer(task);
            if (isTaskPausing(task))// 如果任务是暂停状态，那么从暂停状态列表中删除该任务
            {
                mPausingTask.remove(task);
            }
            task.setDownloadQueue(this);
        }
        // Creates the pool here when startQueue was never called.
        if (threadPool == null) {
            threadPool = Executors
                    .newFixedThreadPool(Constants.MAXCOREPOOLSIZE);// 启动线程池
        }
        // A single task starts at once if a slot is free, but what starts is the head of the
        // queue, which may be an older waiting task. For several tasks, the loop starts waiting
        // tasks until the slots fill. For example, with a limit of 3 and one downloading, two
        // start and the rest wait for completeTask. An empty list starts nothing.
        if (tasks.size() == 1 && mDownloadingTask.size() < Constants.MAXCOREPOOLSIZE) {
            mCurrentDownloadTask = mWaitingTask.poll();
            execute(mCurrentDownloadTask);
        } else {    // 如果下载队列未满，启动任务
            while(tasks.size() > 1 && mDownloadingTask.size() < Constants.MAXCOREPOOLSIZE
                    && mWaitingTask.size() > 0) {
                mCurrentDownloadTask = mWaitingTask.poll();
                execute(mCurrentDownloadTask);
            }
        }
    }

    /**
     * 暂停任务
     * 
     * @param task 下载任务
     * 
     */
    public DownloadTask pauseTask(DownloadTask task) {
        // Each branch ends with the task in the paused list and cancelled, except that a task
        // already paused is left alone. No next task is started here; that happens only through
        // completeTask.
        if (task == null) {
            return null;
        }
        if (mDownloadingTask.contains(task)) {// 任务正在下载
            // 1、从正在下载的集合中删除该任务
            mDownloadingTask.remove(task);
            // 2、将该任务加入到暂停集合中
            mPausingTask.add(task);
            // 3、取消下载
            task.cancel();
        } else if (mWaitingTask.contains(task)) {// 任务正在等待状态
            // 1、从等待集合中删除该任务
            mWaitingTask.remove(task);
            // 2、将该任务加入到暂停集合中
            mPausingTask.add(task);
            // 3、取消下载
            task.cancel();
        } else {
            if (!mPausingTask.contains(task)) {
                mPausingTask.add(task);
                // 3、取消下载
                task.cancel();
            }
        }
        return task;
    }

    /**
     * 队列中是否包含指定的任务
     * 
     * @param task
     */
    public boolean hasTask(DownloadTask task) {
        if (task == null) {
            return false;
        }

        // Paused and failed tasks count as absent.
        return mWaitingTask.contains(task) || mDownloadingTask.contains(task);
    }

    /**
     * 将任务添加到下载队列中
     * 
     * @param task
     */
    public void addDownloadingTask(DownloadTask task) {
        // Called by execute after the task has been polled, so the remove only matters for a task
        // still in the waiting queue.
        mDownloadingTask.add(task);
        mWaitingTask.remove(task);
    }

    /**
     * 任务是否正在下载中
     * 
     * @param task
     * @return
     */
    public boolean isTaskDownloading(DownloadTask task) {
        return mDownloadingTask.contains(task);
    }

    /**
     * 任务是否正在等待
     * 
     * @param task
     * @return
     */
    public boolean isTaskWaiting(DownloadTask task) {
        return mWaitingTask.contains(task);
    }

    /**
     * 任务是否处于暂停状态
     * 
     * @param task
     * @return
     */
    public boolean isTaskPausing(DownloadTask task) {
        return mPausingTask.contains(task);
    }

    /**
     * 任务是否处于失败状态
     * 
     * @param task
     * @return
     */
    public boolean isTaskFailure(DownloadTask task) {
        return mFailedTask.contains(task);
    }

    /**
     * 获取任务列表
     * 
     * @return
     */
    public Queue<DownloadTask> getWaitingTasks() {
        return mWaitingTask;
    }

    /**
     * 将任务置于最顶,先从队列中删除，然后将任务放到最顶端
     * 
     * @param task
     */
    public void putTaskToFront(DownloadTask task) {
        try {
            // The cast holds because the constructor makes mWaitingTask a LinkedList. A task that
            // was not waiting is simply added at the head, and the next start takes it first.
            LinkedList<DownloadTask> queue = (LinkedList<DownloadTask>) mWaitingTask;
            queue.remove(task);
            queue.addFirst(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取正在下载的任务集合
     * 
     * @return
     */
    public List<DownloadTask> getDownloadingTask() {
        try {
            // Returns the live list, so callers can read and change queue state through it.
            return mDownloadingTask;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将任务放入失败队列
     * 
     * @param task
     */
    private void addToFailedQueue(DownloadTask task) {
        // Removing and then adding moves a repeated failure to the end instead of listing it
        // twice.
        mFailedTask.remove(task);
        mFailedTask.add(task);
    }

    /**
     * 清空失败队列
     */
    public void clearFailedQueue() {
        mFailedTask.clear();
    }

    /**
     * 获取失败队列
     * 
     * @return
     */
    public LinkedList<DownloadTask> getFailedTaskQueue() {
        return mFailedTask;
    }

    /**
     *
     * @param size
     *            最大线程数
     */
    public void setMaxDownloadSize(int size) {
        // Changes the global slot limit that isQueueFulled and addTask read. A pool that already
        // exists keeps the size it was created with.
        Constants.MAXCOREPOOLSIZE = size;
    }

    /**
     * 获取最大线程数
     * 
     * @return
     */
    public int getMaxDownloadSize() {
        return Constants.MAXCOREPOOLSIZE;
    }

    /**
     * 队列是否已满
     * 
     * @return true 已满 false 未满
     */
    public boolean isQueueFulled() {
        // For example, with a limit of 2 and two downloading this returns true, and waiting tasks
        // stay queued.
        return mDownloadingTask.size() >= Constants.MAXCOREPOOLSIZE;
    }

    /**
     * 删除任务
     * 
     * @param task 下载任务
     */
    public void deleteTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Cancels first, then removes the task from the first of the downloading, waiting or
        // paused collections that holds it, and finally deletes its local file.
        task.cancel();
        boolean isRemoved = mDownloadingTask.remove(task);
        if (!isRemoved) {
            isRemoved = mWaitingTask.remove(task);
        }
        if (!isRemoved) {
            mPausingTask.remove(task);
        }

        task.getNode().deleteFileFromLocal();
    }

    /**
     * 开始任务
     * 
     * @param task
     * @return
     */
    public DownloadTask beginTask(DownloadTask task) {
        // A matching paused task goes through addTask: it leaves mPausingTask, is queued once and
        // starts when a slot is free. The task is returned; without a match, null.
        for (DownloadTask pausedTask : mPausingTask) {
            if (task.equals(pausedTask)) {
                addTask(Collections.singletonList(pausedTask));
                return pausedTask;
            }
        }

        return null;
    }

    /**
     * 完成一个任务
     * 
     * @param task 下载任务
     * 
     */
    public void completeTask(DownloadTask task) {
        // Sends START_NEXT_TASK to the main-looper handler, which starts at most one waiting task
        // per message.
        handler.sendEmptyMessage(START_NEXT_TASK);
    }

    /**
     * 正在下载的任务数量
     * 
     * @return
     */
    public int getDownloadingTaskCount() {
        return mDownloadingTask.size();
    }

    /**
     * 等待下载任务数量
     * 
     * @return
     */
    public int getWaitingTaskCount() {
        return mWaitingTask.size();
    }

    /**
     * 暂停的任务数量
     * 
     * @return
     */
    public int getPausingTaskCount() {
        return mPausingTask.size();
    }
    /**
     * 下载失败的任务数量
     * 
     * @return
     */
    public int getFailureTaskCount() {
        return mFailedTask.size();
    }
    /**
     * 关闭队列
     */
    public void closeQueue() {
        // Clearing the singleton lets getInstance build a new queue. This instance's collections
        // are emptied, running tasks are cancelled and the pool is shut down, which lets submitted
        // work finish but accepts no new work.
        queue = null;
        mWaitingTask.clear();
        mPausingTask.clear();
        for (DownloadTask task : mDownloadingTask) {
            if (task != null) {
                task.cancel();
            }
        }
        mDownloadingTask.clear();
        mFailedTask.clear();
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
        }
    }


    public void setOnDownLoadStatusChangedListener(OnDownLoadStatusChangedListener listener){
        mListener = listener;
    }

    /**
     * Passes the node to the registered listener; with no listener set, the change is dropped.
     */
    public void onDownLoadChange(DownloadNode node){
        if(mListener != null){
            mListener.onDownLoadChange(node);
        }
    }

    public interface OnDownLoadStatusChangedListener{
        public void onDownLoadChange(DownloadNode node);
    }

}
