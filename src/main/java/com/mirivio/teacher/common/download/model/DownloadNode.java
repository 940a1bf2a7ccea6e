/*
 * Base for one downloadable file. It holds the URL, the name and the byte counts, and leaves
 * saving, deleting, cancelling and the transfer itself to subclasses.
 */
package com.mirivio.teacher.common.download.model;

public abstract class DownloadNode {
    public String downloadUrl;    // 下载路径
    public String filename;    // 文件名


    public long fileSize;
    public long downloadSize;
    public float downloadProgress;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilename() {
        return filename;
    }


    /**
     * 保存文件到本地
     */
    public abstract void saveFileToLocal();

    /**
     * 删除本地文件
     */
    public abstract void deleteFileFromLocal();

    /**
     * 取消下载
     */
    public abstract  void cancel();

    /**
     * 文件下载
     * @param downloadTask
     * @return
     */
    public abstract long download(DownloadTask downloadTask);

    public void setDownloadProgress(float downloadProgress){
        this.downloadProgress = downloadProgress;
    }

    /**
     * Computes the fraction from the byte counts and ignores the downloadProgress field, which
     * only the setter writes. For example, 250 of 1000 bytes gives 0.25, and a zero fileSize gives
     * 0 rather than dividing by zero. The result is a fraction, not a percentage.
     */
    public float getDownloadProgress(){
        if(fileSize != 0) {
            return (float)(downloadSize * 1.0 / (fileSize  * 1.0));
        }else{
            return 0;
        }
    }

    public long getDownloadSize(){
        return downloadSize;
    }

    public long getFileSize(){
        return fileSize;
    }


    /**
     * True only when both sizes are non-zero and downloadSize has reached fileSize, so a 0-byte
     * file never counts as done.
     */
    public boolean isDownloadOver(){
        if(getFileSize() != 0 && getDownloadSize() != 0
                && getFileSize() <= getDownloadSize()){
            return true;
        }
        return false;
    }

}
