/*
 * The middle level of ChapterModel's tree. Unlike the question models it isn't Serializable, and
 * it has setters only.
 */
package com.mirivio.teacher.common.bean.paly;

import java.util.List;

/**
 * An item of a unit, with its chapters.
 */
public class SectionModel {

    private String title;
    private String itemId;
    private List<VideoModel> videolist;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setVideolist(List<VideoModel> videolist) {
        this.videolist = videolist;
    }
}
