/*
 * Plain holder for one class in the download list: its id and name, a count of finished tasks, a
 * count of chapters downloading, and the units under it. The counts are stored as set and are not
 * derived from the unit list.
 */
package com.mirivio.teacher.common.download.model;

import java.util.List;

public class ClassModel {
    private String classId;
    private String className;
    //总完成任务数
    private int finishedTasksNum;
    //下载中的章节数
    private int downloadingUnitNum;
    //单元下集合
    private List<UnitModel> unitModel;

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

    public int getFinishedTasksNum() {
        return finishedTasksNum;
    }

    public void setFinishedTasksNum(int finishedTasksNum) {
        this.finishedTasksNum = finishedTasksNum;
    }

    public int getDownloadingUnitNum() {
        return downloadingUnitNum;
    }

    public void setDownloadingUnitNum(int downloadingUnitNum) {
        this.downloadingUnitNum = downloadingUnitNum;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this model.
     */
    public List<UnitModel> getUnitModel() {
        return unitModel;
    }

    public void setUnitModel(List<UnitModel> unitModel) {
        this.unitModel = unitModel;
    }
}
