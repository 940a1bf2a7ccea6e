/*
 * Immutable, and built only through timeWithSeconds, with no setters.
 */
package com.mirivio.teacher.common.bean.paly;

import java.io.Serializable;

/**
 * A point in a video, kept in whole seconds.
 */
public class MCTime implements Serializable {

    private final long seconds;

    private MCTime(long seconds) {
        this.seconds = seconds;
    }

    public static MCTime timeWithSeconds(int seconds) {
        return new MCTime(seconds);
    }

    public long seconds() {
        return seconds;
    }

    /**
     * The long arithmetic avoids int overflow; for example, 90 s gives 90000 ms.
     */
    public long milliseconds() {
        return seconds * 1000;
    }
}
