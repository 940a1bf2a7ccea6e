/*
 * Serializable record holding a state string, four long values with short names, a slow-load
 * position and duration, a video URL, and three fields whose setters write fixed values. Apart
 * from those three, every setter stores its argument unchanged. The fixed fields keep their Java
 * defaults, null or 0, until their setter has been called once with any argument.
 */
package com.mirivio.teacher.common.bean.paly;

import java.io.Serializable;

public class OperationStateLogModel implements Serializable {

    private String state;

    private long ch;

    private long mh;

    private long ct;

    private long ph;

    // 慢加载的位置
    private long slow_load_position;

    // 慢加载时间
    private long slow_load_duration;

    // 固定为 500，setter 忽略传入值
    private String code_rate;

    // 固定为 2，setter 忽略传入值
    private int is_close_browser;

    // 固定为 1，setter 忽略传入值
    private int slow_down_type;

    // 视频链接
    private String video_url;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getCh() {
        return ch;
    }

    public void setCh(long ch) {
        this.ch = ch;
    }

    public long getMh() {
        return mh;
    }

    public void setMh(long mh) {
        this.mh = mh;
    }

    public long getCt() {
        return ct;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public long getPh() {
        return ph;
    }

    public void setPh(long ph) {
        this.ph = ph;
    }

    public long getSlow_load_position() {
        return slow_load_position;
    }

    public void setSlow_load_position(long slow_load_position) {
        this.slow_load_position = slow_load_position;
    }

    public long getSlow_load_duration() {
        return slow_load_duration;
    }

    public void setSlow_load_duration(long slow_load_duration) {
        this.slow_load_duration = slow_load_duration;
    }

    public String getCode_rate() {
        return code_rate;
    }

    /**
     * Before this runs getCode_rate returns null; after any call, even setCode_rate(null), it
     * returns "500".
     */
    public void setCode_rate(String code_rate) {
        this.code_rate = "500";
    }

    public int getIs_close_browser() {
        return is_close_browser;
    }

    /**
     * Reads 0 until this is called; setIs_close_browser(7) still leaves 2.
     */
    public void setIs_close_browser(int is_close_browser) {
        this.is_close_browser = 2;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getSlow_down_type() {
        return slow_down_type;
    }

    /**
     * Same pattern: 0 before the first call and 1 after it, whatever the argument.
     */
    public void setSlow_down_type(int slow_down_type) {
        this.slow_down_type = 1;
    }
}
