package com.mirivio.teacher.common.bean.paly;

import java.io.Serializable;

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

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public void setType(String type) {
        this.type = type;
    }
}
