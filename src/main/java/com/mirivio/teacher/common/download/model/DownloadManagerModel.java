/*
 * Holds the summary figures for the download screen: total task count, byte totals for all files,
 * the current file and finished files, and free storage and network speed kept as ready-made text.
 * Each value is stored as set; none is derived from another.
 */
package com.mirivio.teacher.common.download.model;

/**
 * @Desc 目前关心的信息：（1）可用存储空间（2）网速（3）任务总数
 * （4）下载完成任务数    (5)下载总进度（6）当前文件总进度
 **/
public class DownloadManagerModel {
    private int allTaskNum;
    private long totalFileSize;
    private long curFileSize;
    private long finishedFileSize;
    private String availableSize;
    private String netSpeed;

    public int getAllTaskNum() {
        return allTaskNum;
    }

    public void setAllTaskNum(int allTaskNum) {
        this.allTaskNum = allTaskNum;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public long getCurFileSize() {
        return curFileSize;
    }

    public void setCurFileSize(long curFileSize) {
        this.curFileSize = curFileSize;
    }

    public long getFinishedFileSize() {
        return finishedFileSize;
    }

    public void setFinishedFileSize(long finishedFileSize) {
        this.finishedFileSize = finishedFileSize;
    }

    /**
     * Overload for int callers, with the value widened to long. An int argument picks this one and
     * a long argument picks the setter above; both write the same field.
     */
    public void setFinishedFileSize(int finishedFileSize) {
        this.finishedFileSize = finishedFileSize;
    }

    public String getAvailableSize() {
        return availableSize;
    }

    public void setAvailableSize(String availableSize) {
        this.availableSize = availableSize;
    }

    public String getNetSpeed() {
        return netSpeed;
    }

    public void setNetSpeed(String netSpeed) {
        this.netSpeed = netSpeed;
    }
}
