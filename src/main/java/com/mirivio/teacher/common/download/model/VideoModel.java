/*
 * A mutable bean with one private field per JSON property, since Gson reads and writes fields
 * directly; the accessors only copy values in and out, with no checks, defaults or conversions.
 */
package com.mirivio.teacher.common.download.model;

/**
 * One chapter's download as the page sees it (sent as Gson JSON): the chapter, where its video
 * comes from and goes to, and how far it has got.
 */
public class VideoModel {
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
     * chapterId is an int while unitId, itemId and classId are strings, so code comparing or
     * building ids across these levels has to convert between the two.
     */
    private int chapterId;
    private String chapterName;
    private int chapterIndex;
    /**
     * type, state, videoPath and learnState have setters but no getters, so nothing in this class
     * reads them back; Gson still writes them out because it works on the fields.
     */
    private String type;
    /**
     * totalChaptersNum and videoName have getters but no setters; unless reflection such as Gson
     * fills them from JSON, they keep their defaults of 0 and null.
     */
    private int totalChaptersNum;
    private String videoName;
    private String videoUrl;
    private String videoPath;
    private long videoSize;
    private float downloadProgress;
    private int state;
    private int learnState;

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

    public void setType(String type) {
        this.type = type;
    }

    public int getTotalChaptersNum() {
        return totalChaptersNum;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * Stored as given; no clamping or range check happens here.
     */
    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Any int is accepted; nothing here checks that it is one of the download states.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setLearnState(int learnState) {
        this.learnState = learnState;
    }
}
