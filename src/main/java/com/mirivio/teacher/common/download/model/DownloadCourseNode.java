/*
 * Holds one chapter's details together with the download state it inherits from DownloadNode, and
 * mirrors them into the downloadinfo table through the ContentResolver at the URI in DBCommon.
 * saveVideoNodeToDB inserts the row; updateVideoDetailInDB and updateInDB then change that row,
 * matched by chapter id. The insert must therefore come first for the updates to find a row. The
 * class is abstract, so subclasses supply the rest of the node's behavior.
 */
package com.mirivio.teacher.common.download.model;

import android.content.ContentValues;
import android.content.Context;

import com.mirivio.teacher.common.download.db.DBCommon;

/**
 * A chapter's file to download: the chapter's data, and its row in the downloadinfo table, kept
 * through the content provider.
 */
public abstract class DownloadCourseNode extends DownloadNode {
    /**
     * Used for getContentResolver on every write. The node holds it for its whole life, so an
     * Activity passed here is kept as long as the node is.
     */
    protected Context context;
    private int uid;
    private String token;
    private String classId;
    private String className;
    private String unitId;
    private String unitName;
    private int unitIndex;
    private String itemId;
    private String itemName;
    /**
     * An int here, although PlaySectionModel keeps chapterId as a String; updateInDB turns it into
     * a string for the where argument, so 42 becomes "42".
     */
    private int chapterId;
    private String chapterName;
    private int chapterIndex;
    /**
     * totalChaptersNum, title, seek and questionData are kept on the node only; saveVideoNodeToDB
     * writes none of them to the row.
     */
    private int totalChaptersNum;
    private String type;
    /**
     * Copied into the STATE column on insert. Later state changes reach the row only through a
     * separate updateInDB call, since updateVideoDetailInDB doesn't write the state.
     */
    private int state;
    private String title;
    private String videoName;
    private String videoSrt;
    private boolean seek;
    private String questionData;

    public DownloadCourseNode(Context context) {
        this.context = context;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setTotalChaptersNum(int totalChaptersNum) {
        this.totalChaptersNum = totalChaptersNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoSrt() {
        return videoSrt;
    }

    public void setVideoSrt(String videoSrt) {
        this.videoSrt = videoSrt;
    }

    public void setSeek(boolean seek) {
        this.seek = seek;
    }

    public String getQuestionData() {
        return questionData;
    }

    public void setQuestionData(String questionData) {
        this.questionData = questionData;
    }

    /**
     * Adds the chapter's row as the node stands.
     */
    public void saveVideoNodeToDB() {
        // Each call builds a full set of columns and inserts it, never updating; calling it twice
        // for one chapter therefore asks the provider for two rows.
        ContentValues values = new ContentValues();
        values.put(DBCommon.DownloadColumns.UID, uid);
        values.put(DBCommon.DownloadColumns.CLASSID, classId);
        values.put(DBCommon.DownloadColumns.CLASSNAME, className);
        values.put(DBCommon.DownloadColumns.UNITID, unitId);
        values.put(DBCommon.DownloadColumns.UNITNAME, unitName);
        values.put(DBCommon.DownloadColumns.ITEMID, itemId);
        values.put(DBCommon.DownloadColumns.ITEMNAME, itemName);
        values.put(DBCommon.DownloadColumns.CHAPTERID, chapterId);
        values.put(DBCommon.DownloadColumns.CHAPTERNAME, chapterName);
        values.put(DBCommon.DownloadColumns.UNITINDEX, unitIndex);
        values.put(DBCommon.DownloadColumns.CHAPTERINDEX, chapterIndex);
        values.put(DBCommon.DownloadColumns.FILETYPE, type);
        // filename, fileSize, downloadSize and downloadUrl are fields inherited from DownloadNode,
        // taken as they stand at the time of the call.
        values.put(DBCommon.DownloadColumns.FILENAME, filename);
        values.put(DBCommon.DownloadColumns.FILESIZE, fileSize);
        values.put(DBCommon.DownloadColumns.DOWNLOADSIZE, downloadSize);
        values.put(DBCommon.DownloadColumns.DOWNLOADURL, downloadUrl);
        values.put(DBCommon.DownloadColumns.VIDEONAME, videoName);
        values.put(DBCommon.DownloadColumns.VIDEOSRT, videoSrt);
        values.put(DBCommon.DownloadColumns.STATE, state);
        // DownloadNode's getDownloadProgress computes the value at insert time, and it is stored
        // as a number rather than kept up to date.
        values.put(DBCommon.DownloadColumns.PROGRESS, getDownloadProgress());
        // The token is stored in the row alongside the chapter's data.
        values.put(DBCommon.DownloadColumns.TOKEN, token);
        context.getContentResolver().insert(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, values);
    }

    /**
     * Writes the video's name, subtitle and address, known once the chapter's details are in.
     */
    public void updateVideoDetailInDB() {
        // Touches only these three columns, leaving the state, sizes and progress in the row as
        // they were.
        ContentValues values = new ContentValues();
        values.put(DBCommon.DownloadColumns.VIDEONAME, videoName);
        values.put(DBCommon.DownloadColumns.VIDEOSRT, videoSrt);
        values.put(DBCommon.DownloadColumns.DOWNLOADURL, downloadUrl);
        updateInDB(values);
    }

    protected void updateInDB(ContentValues values) {
        // Rows are matched by chapter id alone, so every row with this chapterId is changed,
        // whatever its uid or classId.
        context.getContentResolver().update(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, values,
                DBCommon.DownloadColumns.CHAPTERID + " = ?", new String[]{String.valueOf(chapterId)});
    }
}
