/*
 * A mutable holder with no logic of its own: fields are filled one by one through setters, and
 * only the id and the two task counts can be read back through getters here.
 */
package com.mirivio.teacher.common.download.model;

import java.util.List;

/**
 * One unit of a class in the download lists: its task counts and, for the finished list, its
 * chapters.
 */
public class UnitModel {
    private int unitId;
    private int unitIndex;
    private String unitName;
    //单元下的任务数
    private int allTasksNum;
    //单元下已完成的任务数
    private int finishTasksNum;
    /**
     * Stays null until setVideoModels is called; the list reference is stored as given, so later
     * changes to the caller's list show through here.
     */
    private List<VideoModel> videoModels;

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getAllTasksNum() {
        return allTasksNum;
    }

    public void setAllTasksNum(int allTasksNum) {
        this.allTasksNum = allTasksNum;
    }

    /**
     * Nothing here keeps finishTasksNum at or below allTasksNum; either setter stores any int.
     */
    public int getFinishTasksNum() {
        return finishTasksNum;
    }

    public void setFinishTasksNum(int finishTasksNum) {
        this.finishTasksNum = finishTasksNum;
    }

    public void setVideoModels(List<VideoModel> videoModels) {
        this.videoModels = videoModels;
    }
}
