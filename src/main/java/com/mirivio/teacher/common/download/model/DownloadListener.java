/*
 * Callbacks for a course node's download: preparation, progress, completion, and an error with its
 * message.
 */
package com.mirivio.teacher.common.download.model;

public interface DownloadListener {
    public void finishDownload(DownloadCourseNode node);
    public void errorDownload(DownloadCourseNode node,String error);
    public void updateProcess(DownloadCourseNode node);
    public void preDownload(DownloadCourseNode node);
}
