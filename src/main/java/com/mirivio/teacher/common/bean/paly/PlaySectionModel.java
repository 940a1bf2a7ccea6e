/*
 * A plain carrier with a getter and a setter for almost every field, so one object can be filled
 * from the page's request, passed on through Java serialization and updated as playback goes. Its
 * video positions use MCTime, which is itself Serializable.
 */
package com.mirivio.teacher.common.bean.paly;

import java.io.Serializable;
import java.util.List;

/**
 * The chapter to play, as the web page names it, with the user's token, and what the player reads
 * and writes of it.
 */
public class PlaySectionModel implements Serializable {
    /**
     * All ids are strings here, even where other models use ints.
     */
    private String classId;
    private String chapterId;
    private String tenantId;
    private String schoolId;
    /**
     * An int code that is read and written as given; no value of it is checked here.
     */
    private int openVideoTag;
    /**
     * The user's token travels inside the model, so anything that serializes the model writes the
     * token too.
     */
    private String token;
    private String type;
    private String uid;
    private String title;
    private String mediaUrl;
    private String videoSrt;
    private String videoId;
    private String videoCover;
    /**
     * seek and speed are plain flags, and both are false when not set.
     */
    private boolean seek;
    private boolean speed;
    /**
     * learnStatus is a String here, while VideoModel keeps the same idea as an enum whose toString
     * gives "0", "1" or "2".
     */
    private String learnStatus;
    /**
     * progress and maxViewTime hold whole seconds; for example, 75 s gives milliseconds() of
     * 75000. Each is null until set.
     */
    private MCTime progress;
    private MCTime maxViewTime;
    /**
     * Has a getter but no setter, so from Java a value can only come in through reflection;
     * otherwise it stays null.
     */
    private List<OperationStateLogModel> stateLog;
    /**
     * learnStartTime and learnStopTime are stored as given and are 0 until set.
     */
    private long learnStartTime;
    private long learnStopTime;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public int getOpenVideoTag() {
        return openVideoTag;
    }

    public void setOpenVideoTag(int openVideoTag) {
        this.openVideoTag = openVideoTag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getVideoSrt() {
        return videoSrt;
    }

    public void setVideoSrt(String videoSrt) {
        this.videoSrt = videoSrt;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public boolean isSeek() {
        return seek;
    }

    public void setSeek(boolean seek) {
        this.seek = seek;
    }

    public boolean isSpeed() {
        return speed;
    }

    public void setSpeed(boolean speed) {
        this.speed = speed;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public MCTime getProgress() {
        return progress;
    }

    public void setProgress(MCTime progress) {
        this.progress = progress;
    }

    public MCTime getMaxViewTime() {
        return maxViewTime;
    }

    public void setMaxViewTime(MCTime maxViewTime) {
        this.maxViewTime = maxViewTime;
    }

    public List<OperationStateLogModel> getStateLog() {
        return stateLog;
    }

    public long getLearnStartTime() {
        return learnStartTime;
    }

    public void setLearnStartTime(long learnStartTime) {
        this.learnStartTime = learnStartTime;
    }

    public long getLearnStopTime() {
        return learnStopTime;
    }

    public void setLearnStopTime(long learnStopTime) {
        this.learnStopTime = learnStopTime;
    }
}
