package com.mirivio.teacher.common.download.model;

import android.content.ContentValues;
import android.content.Context;

import com.mirivio.teacher.common.Constants;
import com.mirivio.teacher.common.download.MDownloadPlugin;
import com.mirivio.teacher.common.download.db.DBCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A chapter's video: downloads downloadUrl into Constants.DOWNLOAD_PATH + videoName, going on from
 * a partial file there with a Range request, and keeps the sizes, progress and state in its row.
 */
public class DownloadVideoNode extends DownloadCourseNode {
    private static final OkHttpClient client = new OkHttpClient();
    private volatile Call call;

    public DownloadVideoNode(Context context) {
        super(context);
    }

    /**
     * Runs on the task's thread until the video is in, the task is cancelled or the transfer
     * fails; gives the bytes on disk.
     */
    @Override
    public long download(DownloadTask downloadTask) {
        File file = new File(Constants.DOWNLOAD_PATH + getVideoName());
        downloadSize = file.length();
        setState(MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_DOWNLOADING.value());
        call = client.newCall(new Request.Builder().url(downloadUrl).header("Range", "bytes=" + downloadSize + "-").build());
        try (Response response = call.execute()) {
            if (response.code() == 416) {
                // The partial file is already the whole video.
                fileSize = downloadSize;
            } else if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            } else {
                boolean resumed = response.code() == 206;
                if (!resumed) {
                    downloadSize = 0;
                }
                fileSize = downloadSize + response.body().contentLength();
                saveFileToLocal();
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                    for (int n; !downloadTask.isCancelled() && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        downloadSize += n;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (downloadTask.isCancelled()) {
            setState(MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_PAUSE.value());
        } else if (!isDownloadOver()) {
            setState(MDownloadPlugin.downloadStatus.DOWNLOAD_STATUS_FAILURE.value());
        }
        saveFileToLocal();
        return downloadSize;
    }

    /**
     * Writes the sizes, progress and state into the chapter's row.
     */
    @Override
    public void saveFileToLocal() {
        ContentValues values = new ContentValues();
        values.put(DBCommon.DownloadColumns.FILESIZE, fileSize);
        values.put(DBCommon.DownloadColumns.DOWNLOADSIZE, downloadSize);
        values.put(DBCommon.DownloadColumns.PROGRESS, getDownloadProgress());
        values.put(DBCommon.DownloadColumns.STATE, getState());
        updateInDB(values);
    }

    /**
     * Deletes the video, its subtitle and the chapter's row.
     */
    @Override
    public void deleteFileFromLocal() {
        new File(Constants.DOWNLOAD_PATH + getVideoName()).delete();
        new File(Constants.VIDEO_SRT_PATH + String.valueOf(getVideoName()).replaceAll("\\.mp4$", ".srt")).delete();
        context.getContentResolver().delete(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                DBCommon.DownloadColumns.CHAPTERID + " = ?", new String[]{String.valueOf(getChapterId())});
    }

    @Override
    public void cancel() {
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }
}
