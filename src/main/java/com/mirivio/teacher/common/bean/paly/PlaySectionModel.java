package com.mirivio.teacher.common.bean.paly;

import java.io.Serializable;
import java.util.List;

/**
 * The chapter to play, as the web page names it, with the user's token.
 */
public class PlaySectionModel implements Serializable {

    private String classId;
    private String chapterId;
    private String tenantId;
    private String schoolId;
    private int openVideoTag;
    private String token;
    private String type;
    private String videoCover;
    private String uid;
    private List<OperationStateLogModel> stateLog;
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

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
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

    public String getVideoCover() {
        return videoCover;
    }

    public String getUid() {
        return uid;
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
