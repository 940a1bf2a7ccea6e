/*
 * One chapter entry, with its learning status as an enum and three long progress values; the
 * fields are filled through setters.
 */
package com.mirivio.teacher.common.bean.paly;

/**
 * A chapter of an item, as the chapter list gives it.
 */
public class VideoModel {

    /**
     * Each status prints as the learnStatus code it was read from: "0", "1", "2" (finished).
     */
    public enum VideoPlayStatus {
        /**
         * toString gives the code, so VIEDO_PLAYED prints "2". name() and valueOf still use the
         * constant names, so a "2" has to be matched against toString to find its constant.
         */
        VIEDO_UNPLAY("0"), VIEDO_PLAYING("1"), VIEDO_PLAYED("2");

        private final String code;

        VideoPlayStatus(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    private String title;
    private String chapterId;
    private String contentId;
    private String contentType;
    /**
     * Null until set, so getLearnStatus can return null as well as the three statuses.
     */
    private VideoPlayStatus learnStatus;
    /**
     * process, processStart and processEnd are longs kept as given; no relation among them is
     * enforced here.
     */
    private long process;
    private long processEnd;
    private long processStart;
    private String state;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public VideoPlayStatus getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(VideoPlayStatus learnStatus) {
        this.learnStatus = learnStatus;
    }

    public void setProcess(long process) {
        this.process = process;
    }

    public void setProcessEnd(long processEnd) {
        this.processEnd = processEnd;
    }

    public void setProcessStart(long processStart) {
        this.processStart = processStart;
    }

    public void setState(String state) {
        this.state = state;
    }
}
