/*
 * The top of a three-level tree: a unit holds SectionModel items, and each item holds VideoModel
 * chapters. It is filled through setters only.
 */
package com.mirivio.teacher.common.bean.paly;

import java.util.List;

/**
 * A unit of a class: its items, each with its chapters.
 */
public class ChapterModel {

    private String title;
    private String unitId;
    private String unlockedTime;
    /**
     * canOpen and openStatus are stored side by side; nothing here derives one from the other or
     * from unlockedTime.
     */
    private boolean canOpen;
    private int openStatus;
    private List<SectionModel> itemList;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnlockedTime(String unlockedTime) {
        this.unlockedTime = unlockedTime;
    }

    public void setCanOpen(boolean canOpen) {
        this.canOpen = canOpen;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setItemList(List<SectionModel> itemList) {
        this.itemList = itemList;
    }
}
