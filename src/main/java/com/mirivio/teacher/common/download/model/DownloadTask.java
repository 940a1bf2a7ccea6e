package com.mirivio.teacher.common.download.model;

import android.os.Handler;
import android.os.Looper;

/**
 * One chapter's download as the queue runs it: runs the node's download on a pool thread, tells
 * the listener how it ended, then, on the main thread, frees its slot in the queue and asks the
 * queue for the next task. A task paused or deleted meanwhile has already left the queue's
 * downloads, and ends quietly.
 */
public class DownloadTask implements Runnable {
    private DownloadCourseNode node;
    private DownloadListener listener;
    private DownloadQueue queue;
    private volatile boolean cancelled;
    /** Counts the times the task was queued again, so a run that a pause overtook ends quietly. */
    private volatile int runs;

    public DownloadTask(DownloadCourseNode node) {
        this.node = node;
    }

    public DownloadTask(DownloadCourseNode node, DownloadListener listener) {
        this(node);
        this.listener = listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadCourseNode getNode() {
        return node;
    }

    public void setDownloadQueue(DownloadQueue queue) {
        this.queue = queue;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Makes a paused task ready to run again.
     */
    public void reset() {
        cancelled = false;
        runs++;
    }

    public void cancel() {
        cancelled = true;
        node.cancel();
    }

    @Override
    public void run() {
        int run = runs;
        if (cancelled) {
            return;
        }
        listener.preDownload(node);
        node.download(this);
        if (cancelled || run != runs) {
            return;
        }
        listener.updateProcess(node);
        if (node.isDownloadOver()) {
            listener.finishDownload(node);
        } else {
            listener.errorDownload(node, "下载失败");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            queue.getDownloadingTask().remove(this);
            queue.completeTask(this);
        });
    }
}
